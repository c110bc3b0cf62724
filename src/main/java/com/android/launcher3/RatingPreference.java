/*
 * Stores one integer rating as a dialog preference, keeping a field and the persisted value in
 * step; its dialog uses the rating layout.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.solvero.launcher3.R;

public class RatingPreference extends DialogPreference {
    private int rating = 0;

    public RatingPreference(Context context, AttributeSet attrs) {
        super(context, attrs, androidx.preference.R.attr.dialogPreferenceStyle);
    }

    public RatingPreference(Context context) {
        this(context, null);
    }

    public void setRating (int rating) {
        this.rating = rating;
        persistInt(rating);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the current field (0 unless already set) is the fallback for a missing
        // persisted value; otherwise the XML default applies, read as an int defaulting to 0.
        setRating(restoreValue ? getPersistedInt(rating) : (Integer) defaultValue);
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.rating_layout;
    }

    public int getRating () {
        return rating;
    }
}
