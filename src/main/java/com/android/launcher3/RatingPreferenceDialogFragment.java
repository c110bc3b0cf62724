/*
 * Shows a star-rating dialog for a RatingPreference and acts on the chosen score once it closes.
 * onBindDialogView loads the preference's saved rating into the bar and keeps a weak reference to
 * the hosting activity. On a positive close, onDialogClosed saves the truncated score if the
 * change listener allows it, then opens a follow-up dialog. Scores above 3 lead to an offer to
 * open the app's store listing; scores of 3 or below lead to an offer to send feedback through
 * FeedbackDialog.
 */
package com.android.launcher3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragment;

import com.solvero.launcher3.R;

import java.lang.ref.WeakReference;

public class RatingPreferenceDialogFragment extends PreferenceDialogFragment {
    private RatingBar mRatingBar;
    private WeakReference<Activity> mWeakActivity;

    /**
     * Stores the preference key in the arguments under "key", the argument
     * PreferenceDialogFragment reads to find the preference that getPreference returns.
     */
    public static RatingPreferenceDialogFragment newInstance(String key) {
        RatingPreferenceDialogFragment fragment = new RatingPreferenceDialogFragment();
        Bundle b = new Bundle(1);
        b.putString("key", key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Kept so the feedback button's listener, which runs after this dialog has closed, can
        // reach the activity's fragment manager without holding the activity strongly.
        mWeakActivity = new WeakReference<>(getActivity());
        mRatingBar = view.findViewById(R.id.app_rating_bar);

        // Fails at bind time if the layout lacks the bar, since onDialogClosed reads the score
        // from it.
        if (mRatingBar == null) {
            throw new IllegalStateException(
                    "Dialog view must contain a RatingBar with id 'app_rating_bar'");
        }

        Integer lastRating = null;
        DialogPreference preference = getPreference();
        if (preference instanceof RatingPreference) {
            lastRating = ((RatingPreference) preference).getRating();
        }

        if (lastRating != null) {
            mRatingBar.setRating(lastRating);
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // The bar's float value is truncated, so 3.5 stars becomes 3 and takes the feedback
            // branch below.
            final int rating = (int) mRatingBar.getRating();

            DialogPreference preference = getPreference();
            if (preference instanceof RatingPreference) {
                // The listener can veto saving the rating, but the follow-up dialog below is shown
                // either way.
                if (preference.callChangeListener(rating)) {
                    ((RatingPreference) preference).setRating(rating);
                }
            }

            // 4 or 5 stars ask for a store review; 0 to 3 ask for feedback.
            if (rating > 3) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.thank_you)
                        .setMessage(R.string.rate_us_on_play_store)
                        .setPositiveButton(R.string.sure_thing, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Starts the store view from the dialog's own context; if no
                                    // activity handles the intent, the stack trace is printed and
                                    // nothing else happens.
                                    if (dialog instanceof AlertDialog) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("market://details?id=com.solvero.launcher3"));
                                        ((AlertDialog) dialog).getContext().startActivity(intent);
                                    }
                                } catch (NullPointerException | ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton(R.string.not_right_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            } else {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.title_sorry)
                        .setMessage(R.string.feedback_question)
                        .setPositiveButton(R.string.sure_thing, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // mWeakActivity.get() returns null once the activity has been
                                    // collected; the resulting NullPointerException is caught so
                                    // the dialog is still dismissed.
                                    FeedbackDialog.newInstance(rating).show(mWeakActivity.get().getFragmentManager(), "FeedbackDialog");
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }

                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.not_right_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }
}
