/*
 * Checks that FormatUtils.formatSize picks the largest 1024-based unit that fits and gives an
 * empty string for zero, and that MediaType.fromCode throws on a code it does not know.
 */
package com.oblatro.goodalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.oblatro.goodalbums.billing.FormatUtils;
import com.oblatro.goodalbums.types.MediaType;

import org.junit.Test;

public class ValueRulesTest {

    @Test
    public void formatSizePicksTheUnit() {
        assertEquals("", FormatUtils.formatSize(0));
        assertEquals("1023 bytes", FormatUtils.formatSize(1023));
        assertEquals("1 KB", FormatUtils.formatSize(1024));
        assertEquals("5 MB", FormatUtils.formatSize(5 * 1024 * 1024));
        assertEquals("3 GB", FormatUtils.formatSize(3L * 1024 * 1024 * 1024));
    }

    @Test
    public void mediaTypeRefusesAnUnknownCode() {
        assertThrows(IllegalArgumentException.class, () -> MediaType.fromCode(4));
    }
}
