/*
 * Abstract closed float range with a factory that picks the implementation backed by the platform
 * Range class on Lollipop MR1 and later. It falls back to RangeCompatVK on older releases, or when
 * building the platform-backed one throws.
 */
package com.android.launcher3.compat;

import com.android.launcher3.Utilities;

public abstract class RangeCompat {
    public static RangeCompat getRange(float lower, float upper) {
        RangeCompat res = null;

        if (Utilities.ATLEAST_LOLLIPOP_MR1) {
            try {
                res = new RangeCompatVL(lower, upper);
            } catch (Throwable t) {
                // Fall back to the plain implementation below
            }
        }

        if (res == null) res = new RangeCompatVK(lower, upper);
        return res;
    }

    public abstract RangeCompat create(float lower, float upper);

    public abstract Float getLower();

    public abstract Float getUpper();

    public abstract boolean contains(Float  value);
}
