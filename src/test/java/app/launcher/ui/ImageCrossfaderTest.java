/*
 * Checks under Robolectric that the animator built for a pair of image views crossfades them: just
 * before a cycle ends, the first view's alpha must be near 0 and the second's near 1, each within
 * 0.01.
 */
package app.launcher.ui;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCrossfaderTest {

    @Test
    public void eachCycleFadesTheCurrentViewFullyIntoTheNext() {
        ImageView[] views = {new ImageView(RuntimeEnvironment.getApplication()), new ImageView(RuntimeEnvironment.getApplication())};
        ValueAnimator animator = (ValueAnimator) new ImageCrossfader().createAnimator(views);

        animator.setCurrentFraction(0.99f);

        assertEquals(0f, views[0].getAlpha(), 0.01f);
        assertEquals(1f, views[1].getAlpha(), 0.01f);
    }
}
