package interpolator;

import android.view.animation.Interpolator;

/**
 * Ease-in-out curve: starts and ends slowly and is fastest at the middle (the cubic smoothstep
 * 3t^2 - 2t^3, so 0 maps to 0, 0.5 to 0.5 and 1 to 1).
 */
public class EaseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return input * input * (3f - 2f * input);
    }
}
