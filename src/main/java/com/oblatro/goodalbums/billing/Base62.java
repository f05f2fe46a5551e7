/*
 * Writes a positive long as digits drawn from a fixed character alphabet, in a positional system
 * whose base is that alphabet's length.
 */
package com.oblatro.goodalbums.billing;

public class Base62 {
    public static final int ALPHABET_SIZE = "23456789bcdfghjkmnpqrstvwxyzBCDFGHJKLMNPQRSTVWXYZ".length();

    public static String encode(long v) {
        final StringBuilder buf = new StringBuilder();
        long i = v;

        // Zero and negative values skip the loop and give an empty string. Each pass prepends the
        // lowest remaining digit, so the most significant digit ends up first.
        while (i > 0) {
            final int character = (int) (i % ALPHABET_SIZE);
            buf.insert(0, "23456789bcdfghjkmnpqrstvwxyzBCDFGHJKLMNPQRSTVWXYZ".charAt(character));
            i /= ALPHABET_SIZE;
        }

        return buf.toString();
    }
}
