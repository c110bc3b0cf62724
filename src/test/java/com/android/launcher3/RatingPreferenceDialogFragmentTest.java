/*
 * Drives the rating dialog through RatingHostActivity. A click on the rating preference opens the
 * dialog, a star count is set and confirmed, and the next dialog depends on the score. The tests
 * expect 4 stars to be stored and followed by a thank-you dialog that opens the store page, and 5
 * to reach the same dialog. For 3 stars they expect an apology dialog followed by a feedback form
 * that rejects an invalid email address.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.solvero.launcher3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingPreferenceDialogFragmentTest {

    private final RatingHostActivity activity = Robolectric.buildActivity(RatingHostActivity.class).setup().get();

    private RatingBar openRatingDialog() {
        activity.settings.findPreference("rating").performClick();
        // Idling the main looper runs the posted dialog-fragment work; before that,
        // getLatestDialog would not yet return the rating dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.app_rating_bar);
    }

    /**
     * Each step reads the latest dialog again because confirming replaces the rating dialog with
     * the next one, and the looper is idled so that one is shown before it is returned.
     */
    private Dialog rate(int stars) {
        openRatingDialog().setRating(stars);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void highRatingIsKeptAndSendsTheUserToTheStorePage() {
        // The rating is stored under the preference key, rating, in the default shared
        // preferences.
        AlertDialog thanks = (AlertDialog) rate(4);
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(activity).getInt("rating", 0));
        assertEquals(activity.getString(R.string.thank_you), ((TextView) thanks.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.solvero.launcher3", store.getDataString());

        // Opening the dialog again must show the saved 4, so the rating bar is filled from
        // storage.
        assertEquals(4, (int) openRatingDialog().getRating());
    }

    @Test
    public void storePromptWithoutAStoreAppDoesNotCrash() {
        // With checkActivities on, Robolectric makes startActivity throw when no activity can
        // handle the intent, as on a device without a store app; the dialog must still close.
        shadowOf(activity.getApplication()).checkActivities(true);
        AlertDialog thanks = (AlertDialog) rate(5);
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(thanks.isShowing());
    }

    @Test
    public void lowRatingLeadsToFeedbackThatRefusesAnInvalidEmail() {
        AlertDialog sorry = (AlertDialog) rate(3);
        sorry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The feedback form is a framework AlertDialog, unlike the AppCompat thank-you and apology
        // dialogs, hence the different casts.
        android.app.AlertDialog feedback = (android.app.AlertDialog) ShadowDialog.getLatestDialog();

        ((EditText) feedback.findViewById(R.id.feedback_edit_text)).setText("Too few games");
        ((EditText) feedback.findViewById(R.id.email_edit_text)).setText("not-an-address");
        // No looper idle follows the click, so the validation must act on the click itself and
        // keep this same dialog open.
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TextView error = feedback.findViewById(R.id.error_msg_text_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.email_not_valid), error.getText().toString());
        assertTrue(feedback.isShowing());
    }
}
