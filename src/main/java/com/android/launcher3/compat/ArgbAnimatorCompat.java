/*
 * Builds a colour animator that interpolates ARGB channels on Lollipop MR1 and later, and falls
 * back to plain integer interpolation before that.
 */
package com.android.launcher3.compat;

import android.animation.ObjectAnimator;

import com.android.launcher3.Utilities;

public class ArgbAnimatorCompat {

    public static ObjectAnimator ofArgb(Object target, String propertyName, int... values) {
        if (Utilities.ATLEAST_LOLLIPOP_MR1) {
            return ObjectAnimator.ofArgb(target, propertyName, values);
        }
        return ObjectAnimator.ofInt(target, propertyName, values);
    }
}
