/*
 * Implementation of RangeCompat that keeps its bounds in plain boxed fields and tests membership
 * inclusively at both ends.
 */
package com.android.launcher3.compat;

public class RangeCompatVK extends RangeCompat {
    Float lower;
    Float upper;

    public RangeCompatVK(float lower, float upper) {
        this.lower = Float.valueOf(lower);
        this.upper = Float.valueOf(upper);

        // Rejects inverted bounds; equal bounds form a one-point range, so (2, 2) contains only 2.
        if (this.lower.compareTo(this.upper) > 0)
            throw new IllegalArgumentException("lower must be less than or equal to upper");
    }

    @Override
    public RangeCompat create(float lower, float upper) {
        return new RangeCompatVK(lower, upper);
    }

    @Override
    public boolean contains(Float value) {
        boolean rl = value.compareTo(lower) >= 0;
        boolean ru = value.compareTo(upper) <= 0;
        boolean res = rl && ru;
        return res;
    }


    /**
     * True when tr lies wholly inside this range, for example [1, 2] inside [0, 5]; shared
     * endpoints count as inside.
     */
    public boolean contains(RangeCompat tr) {
        return tr.getLower().compareTo( lower ) >= 0  &&  tr.getUpper().compareTo( upper ) <= 0;
    }

    public Float getLower() {
        return lower;
    }

    public Float getUpper() {
        return upper;
    }
}
