/*
 * Builds an endless crossfade over a set of image views. Each 600 ms cycle fades the current view
 * out while the next fades in; on repeat, the old view is hidden and both indices advance around
 * the array. The indices are instance fields that the animator's listeners change, so a later
 * createAnimator call starts from wherever the last one stopped. The returned animator is not
 * started.
 */
package app.launcher.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class ImageCrossfader {
    int currentIndex = 0;
    int nextIndex = 1;

    private void applyAlpha(ImageView[] imageViews, ValueAnimator valueAnimator) {
        // The two alphas always add up to 1, so as the value falls from 1 to 0 the current view
        // vanishes exactly as the next becomes opaque.
        imageViews[currentIndex].setAlpha(((Float) valueAnimator.getAnimatedValue()));
        imageViews[nextIndex].setAlpha((1.0f - (Float) valueAnimator.getAnimatedValue()));
    }

    public Animator createAnimator(ImageView... imageViews) {
        // Starts from the index left by any earlier animation, and the modulo wraps past the last
        // view.
        this.nextIndex = (currentIndex + 1) % imageViews.length;
        imageViews[nextIndex].setVisibility(View.VISIBLE);
        imageViews[nextIndex].setAlpha(0.0f);
        // The current view goes from 1 to 0 while the next goes from 0 to 1.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setDuration(600);
        valueAnimator.addUpdateListener(animation -> applyAlpha(imageViews, animation));
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // With three views the hand-offs run 0 to 1, 1 to 2, then 2 to 0. The cycle that
                // returns to view 0 uses a bounce curve and the others a linear one.
                imageViews[currentIndex].setVisibility(View.GONE);
                currentIndex = nextIndex;
                nextIndex = (currentIndex + 1) % imageViews.length;
                imageViews[nextIndex].setVisibility(View.VISIBLE);

                if (nextIndex == 0) {
                    valueAnimator.setInterpolator(new BounceInterpolator());
                } else {
                    valueAnimator.setInterpolator(new LinearInterpolator());
                }
            }
        });
        return valueAnimator;
    }

}
