/*
 * The activity adds the Settings fragment in onCreate. A click on the rating preference then
 * reaches onPreferenceDisplayDialog through the preference fragment's dialog callback. That
 * callback shows the rating dialog fragment for the clicked preference's key, targeted at the
 * calling fragment.
 */
package com.android.launcher3;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragment;
import androidx.preference.PreferenceScreen;

/**
 * Test helper: a settings screen holding a RatingPreference, which opens the rating dialog the way
 * a settings activity does for a preference type of its own.
 */
public class RatingHostActivity extends AppCompatActivity implements PreferenceFragment.OnPreferenceDisplayDialogCallback {

    public static class Settings extends PreferenceFragment {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getPreferenceManager().getContext());
            RatingPreference rating = new RatingPreference(getPreferenceManager().getContext());
            rating.setKey("rating");
            rating.setTitle("Rate us");
            screen.addPreference(rating);
            setPreferenceScreen(screen);
        }
    }

    public final Settings settings = new Settings();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppCompatActivity needs an AppCompat theme, and it is set before super.onCreate so the
        // window is built with it.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        super.onCreate(savedInstanceState);
        // commitNow adds the fragment synchronously, so settings already holds its preference
        // screen when activity setup returns and tests can call findPreference at once.
        getFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
    }

    @Override
    public boolean onPreferenceDisplayDialog(PreferenceFragment caller, Preference preference) {
        RatingPreferenceDialogFragment dialog = RatingPreferenceDialogFragment.newInstance(preference.getKey());
        // The dialog gets the preference key and the calling fragment as its target, which gives
        // it the means to find the preference it was opened for.
        dialog.setTargetFragment(caller, 0);
        dialog.show(getFragmentManager(), "rating");
        // Returning true tells the preference fragment that the dialog was handled here.
        return true;
    }
}
