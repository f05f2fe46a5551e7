/*
 * Invite codes are kept as one comma-joined string under the invite_codes preference. sendInvites
 * reads that list through getInviteCodes, appends a new code and writes the list back before it
 * opens the email chooser; getInviteCodes splits the string again. getAccountEmails supplies
 * candidate addresses from the device's accounts.
 */
package com.oblatro.goodalbums.billing;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;

import com.oblatro.goodalbums.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sends invites by email. Each invite carries a new invite code, which is recorded so that
 * PcodeChecker can accept the promo code made from it.
 */
public class EmailInviter {

    private static final String INVITE_CODES = "invite_codes";

    /**
     * The device accounts whose names are email addresses, in a list the caller may add to.
     */
    public static List<String> getAccountEmails(Context context) {
        List<String> emails = new ArrayList<>();
        for (Account account : AccountManager.get(context).getAccounts()) {
            // Only account names that match Patterns.EMAIL_ADDRESS are kept; other account names
            // are skipped.
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                emails.add(account.name);
            }
        }
        return emails;
    }

    /**
     * Records a new invite code, the current time in milliseconds, and opens an email chooser to
     * the given addresses with the code in the text.
     */
    public static void sendInvites(Context context, String[] emails) {
        // The decimal digits of the timestamp are the code itself, which is the form PcodeParser
        // reads back.
        String code = String.valueOf(System.currentTimeMillis());
        List<String> codes = getInviteCodes(context);
        codes.add(code);
        // Saved before the chooser opens, so the code is recorded even if no email is ever sent.
        Prefs.putString(context, INVITE_CODES, TextUtils.join(",", codes));

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.invite_email_subject));
        // The code is put into the email body through the placeholder in the invite text resource.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.invite_email_text, code));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.invite_friends)));
    }

    /**
     * The invite codes recorded so far, oldest first; empty before the first invite.
     */
    public static List<String> getInviteCodes(Context context) {
        String codes = Prefs.getString(context, INVITE_CODES, "");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(codes)) {
            // Arrays.asList is fixed-size, so its items are copied into an ArrayList that
            // sendInvites can append to. The isEmpty check avoids a list that holds a single empty
            // string.
            list.addAll(Arrays.asList(codes.split(",")));
        }
        return list;
    }
}
