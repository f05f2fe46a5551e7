/*
 * Trims surrounding whitespace and parses the rest as a decimal long. Anything else throws
 * NumberFormatException, and a null code throws NullPointerException.
 */
package com.oblatro.goodalbums.billing;

/**
 * Reads the number that an invite code stands for. EmailInviter writes each code as a decimal
 * number.
 */
public class PcodeParser {

    public static long parse(String code) {
        return Long.parseLong(code.trim());
    }
}
