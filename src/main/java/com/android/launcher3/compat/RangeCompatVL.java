/*
 * Implementation of RangeCompat backed by the platform Range class, returning its bounds as boxed
 * Floats cast from the raw Range.
 */
package com.android.launcher3.compat;

import android.util.Range;

class RangeCompatVL extends RangeCompat {
    Range range;

    public RangeCompatVL(float lower, float upper) {
        range = new Range<Float>(lower, upper);
    }

    @Override
    public RangeCompat create(float lower, float upper) {
        return new RangeCompatVL(lower, upper);
    }

    @Override
    public Float getLower() {
        return (Float) range.getLower();
    }

    @Override
    public Float getUpper() {
        return (Float) range.getUpper();
    }

    @Override
    public boolean contains(Float  value) {
        boolean rl = value.compareTo( getLower() ) >= 0;
        // Inclusive at both ends via Float.compareTo, so for [0, 1] both 0 and 1 are contained.
        boolean ru  = value.compareTo( getUpper() ) <= 0;
        boolean res = rl  && ru;
        return res;
    }


    /**
     * Same subset test as RangeCompatVK: both of tr's bounds must sit within this range's bounds.
     */
    public boolean contains(RangeCompat tr) {
        return tr.getLower().compareTo( getLower() ) >= 0  &&  tr.getUpper().compareTo( getUpper() ) <= 0;
    }

}
