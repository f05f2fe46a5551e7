/*
 * Exercises MediaGridAdapter selection and DateHeaderAdapter grouping directly on MatrixCursor
 * rows under Robolectric, with no activity or grid. longPress mirrors the grid's order of events:
 * selectRange, then toggleSelection, on the same position. assertSelected checks the positions and
 * the summed size together. The header test builds rows for two January days and one March day,
 * then reads header ids and titles for month, day and size sorting.
 */
package com.oblatro.goodalbums.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.widget.TextView;

import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.types.BrowseMode;
import com.oblatro.goodalbums.types.SortMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.HashSet;

/** The grid adapters' rules: toggle and range selection, and headers for each sort mode. */
@RunWith(RobolectricTestRunner.class)
public class GridAdaptersTest {

    /**
     * The minimal column mapping the constructor needs; no test here reads bound views.
     */
    private static final String[] FROM = {"_id"};
    private static final int[] TO = {0};

    /** Six rows: _id 10 to 15, media_id 20 to 25, _size 100 to 600. */
    private static MediaGridAdapter adapter(BrowseMode mode) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "media_id", "_size"});
        for (int i = 0; i < 6; i++) {
            // Row i has _id 10+i, media_id 20+i and _size 100*(i+1), so row 2 has _id 12, media_id
            // 22 and size 300.
            cursor.addRow(new Object[] {10 + i, 20 + i, 100 * (i + 1)});
        }
        MediaGridAdapter adapter = new MediaGridAdapter(RuntimeEnvironment.getApplication(),
                R.layout.grid_image_item, cursor, FROM, TO, 0, mode);
        adapter.setShowSize(true);
        return adapter;
    }

    /** A long press on the grid is followed by a click on the same item. */
    private static void longPress(MediaGridAdapter adapter, int position) {
        adapter.selectRange(position);
        adapter.toggleSelection(position);
    }

    private static void assertSelected(MediaGridAdapter adapter, long size, Integer... positions) {
        // Compared as sets, so selection order does not matter; the size is the sum of the
        // selected rows' _size.
        assertEquals(new HashSet<>(Arrays.asList(positions)), adapter.getSelectedPositions());
        assertEquals(size, adapter.getSelectedSize());
    }

    @Test
    public void toggleAndRangeSelection() {
        MediaGridAdapter adapter = adapter(BrowseMode.FILES);
        adapter.toggleSelection(2);
        assertSelected(adapter, 300, 2);
        // In FILES mode the media id comes from _id (12 for position 2); the ALBUM adapter below
        // reports media_id instead.
        assertEquals(new HashSet<>(Arrays.asList(12L)), adapter.getSelectedMediaIds());
        adapter.toggleSelection(2);
        assertSelected(adapter, 0);
        assertTrue(adapter.getSelectedMediaIds().isEmpty());

        // Starts a range: the anchor stays set until the next long press.
        longPress(adapter, 1);
        assertTrue(adapter.hasAnchor());
        // Closes the range from 1 to 4 and clears the anchor; the sizes 200+300+400+500 give 1400.
        longPress(adapter, 4);
        assertFalse(adapter.hasAnchor());
        assertSelected(adapter, 200 + 300 + 400 + 500, 1, 2, 3, 4);

        adapter = adapter(BrowseMode.ALBUM);
        longPress(adapter, 5);
        // A range closed below its anchor works too: 5 then 3 selects 3, 4 and 5, for a size of
        // 1500.
        longPress(adapter, 3);
        assertSelected(adapter, 400 + 500 + 600, 3, 4, 5);
        assertEquals(new HashSet<>(Arrays.asList(23L, 24L, 25L)), adapter.getSelectedMediaIds());
        // Pressing the anchor again ends the range without selecting more.
        adapter.selectRange(0);
        adapter.selectRange(0);
        assertFalse(adapter.hasAnchor());
        assertSelected(adapter, 400 + 500 + 600, 3, 4, 5);
    }

    @Test
    public void headersFollowSortMode() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "date_modified"});
        for (String day : new String[] {"2024-03-05", "2024-01-20", "2024-01-10"}) {
            // _id follows the row count 0, 1, 2, and date_modified is in epoch seconds at local
            // noon.
            cursor.addRow(new Object[] {cursor.getCount(), LocalDate.parse(day).atTime(12, 0)
                    .atZone(ZoneId.systemDefault()).toEpochSecond()});
        }
        DateHeaderAdapter month = header(cursor, SortMode.MONTH);
        assertNotEquals(month.getHeaderId(0), month.getHeaderId(1));
        assertEquals(month.getHeaderId(1), month.getHeaderId(2));
        assertEquals("March 2024", title(month, 0));
        assertEquals("January 2024", title(month, 2));
        DateHeaderAdapter day = header(cursor, SortMode.DAY);
        // Day mode splits the two January rows that month mode grouped together.
        assertNotEquals(day.getHeaderId(1), day.getHeaderId(2));
        assertEquals("20 January 2024", title(day, 1));
        DateHeaderAdapter size = header(cursor, SortMode.SIZE);
        // Size sort puts every row under one header titled By size.
        assertEquals(size.getHeaderId(0), size.getHeaderId(2));
        assertEquals("By size", title(size, 1));
    }

    private static DateHeaderAdapter header(MatrixCursor cursor, SortMode mode) {
        return new DateHeaderAdapter(RuntimeEnvironment.getApplication(), R.layout.grid_image_item,
                cursor, FROM, TO, 0, mode);
    }

    private static String title(DateHeaderAdapter adapter, int position) {
        // getHeaderView accepts a null convert view and a null parent here, and returns a
        // TextView.
        return ((TextView) adapter.getHeaderView(position, null, null)).getText().toString();
    }
}
