/*
 * Covers the promotion-code dialog reached from settings, and the rule that invite numbers are not
 * codes. The first test goes from MediaActivity's settings item into SettingsActivity and opens
 * the dialog. It presses OK first with an empty field and then with a wrong code, reading the
 * status line each time. The dialog must stay open and the app locked, and the neutral button must
 * start InviteFriendsActivity. The second test sends one invite and reads back its stored number.
 * It checks that neither that number nor the Base62 codes of its neighbours pass PcodeChecker.
 */
package com.oblatro.goodalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatro.goodalbums.billing.Base62;
import com.oblatro.goodalbums.billing.EmailInviter;
import com.oblatro.goodalbums.billing.PcodeChecker;
import com.oblatro.goodalbums.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {

    @Before
    public void setUp() {
        HostDevice.install();
    }

    @Test
    public void settingsPromoCodeRefusesEmptyAndWrongCodesAndOffersInvite() {
        MediaActivity main = Robolectric.buildActivity(MediaActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started activity, so settings is built by hand from the
        // captured intent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();

        settings.findViewById(R.id.promo_code).performClick();
        // Lets the dialog fragment's transaction commit before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Settings uses the framework fragment manager and DialogFragment, while the dialog itself
        // is the AppCompat AlertDialog.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) settings.getFragmentManager()
                .findFragmentByTag("PromotionCodeDialogFragment")).getDialog();
        TextView status = (TextView) dialog.findViewById(android.R.id.text1);
        int red = settings.getResources().getColor(android.R.color.holo_red_light);

        // With an empty field the status must ask for a code and turn red.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(settings.getString(R.string.enter_promo_code), status.getText().toString());
        assertEquals(red, status.getCurrentTextColor());

        ((EditText) dialog.findViewById(android.R.id.input)).setText("WRONG");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(settings.getString(R.string.enter_valid_promo_code), status.getText().toString());
        // A wrong code must leave the dialog showing, so the positive button cannot dismiss it on
        // failure.
        assertTrue(dialog.isShowing());
        assertFalse(PcodeChecker.isUnlocked(settings));

        // The neutral button leads to the invite screen.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InviteFriendsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesCodesThatNoInviteMade() {
        // A plain Activity is enough as context; none of the app's screens are involved.
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        EmailInviter.sendInvites(context, new String[]{"friend@example.com"});
        // Stored invite codes are decimal strings, which parseLong turns back into the sent
        // number.
        long invite = Long.parseLong(EmailInviter.getInviteCodes(context).get(0));
        // The emailed number itself and the code of a neighbouring number unlock nothing.
        assertFalse(PcodeChecker.isValidPcode(context, String.valueOf(invite)));
        // The numbers one above and one below the invite, Base62-encoded, must also fail, so a
        // code close to a sent number is not accepted.
        assertFalse(PcodeChecker.isValidPcode(context, Base62.encode(invite + 1)));
        assertFalse(PcodeChecker.isValidPcode(context, Base62.encode(invite - 1)));
    }
}
