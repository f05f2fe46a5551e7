/*
 * Decides whether the app counts as unlocked by reading the code stored under "pcode" in
 * preferences and validating it. A code is valid if it matches a fixed word or matches one of the
 * codes derived from the invite list. Validation runs again on every call, so storing an invalid
 * code leaves the app locked.
 */
package com.oblatro.goodalbums.billing;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class PcodeChecker {

    public static boolean isUnlocked(Context context) {
        return hasStoredPcode(context);
    }

    public static boolean hasStoredPcode(Context context) {
        String pcode = Prefs.getString(context, "pcode", "");
        if (TextUtils.isEmpty(pcode)) return false;
        return isValidPcode(context, pcode);
    }

    public static void storePcode(Context context, String pcode) {
        Prefs.putString(context, "pcode", pcode);
    }

    public static boolean isValidPcode(Context context, String pcode) {
        // The fixed code is accepted regardless of letter case.
        if (pcode.equalsIgnoreCase("GOOD")) {
            return true;
        }
        // valid if it matches the encoded form of one of the invite codes
        List<String> list = EmailInviter.getInviteCodes(context);
        for (String statement : list) {
            // Each invite entry is parsed to a long and then written in the Base62 alphabet. The
            // comparison against the stored code ignores case.
            long value = PcodeParser.parse(statement);
            String encoded = Base62.encode(value);
            if (encoded.equalsIgnoreCase(pcode)) {
                return true;
            }
        }
        return false;
    }
}
