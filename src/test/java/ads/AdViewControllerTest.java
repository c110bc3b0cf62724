/*
 * Starts the launcher under Robolectric and checks where the ads panel goes. At 960x540 dp
 * landscape and xhdpi, which is 1920x1080 px, the panel fragment loads, its container is visible
 * and the home view ends at the panel's start. In portrait at 540x960 dp, the container stays gone
 * and the home view reaches the parent's end.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import ads.flutter.FlutterAdsFragment;
import api.ApiResult;

import com.mirino.launcher.activity.HomeActivity;
import com.solvero.launcher3.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.LauncherHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class AdViewControllerTest {

    @Rule
    public LauncherHost host = new LauncherHost();

    @Test
    public void panelOpensBesideTheHomeScreenWhenAdsAreAllowed() {
        HomeActivity activity = host.start();
        host.waitForFragment(R.id.ad_container_parent, FlutterAdsFragment.class);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_container_parent).getVisibility());
        ConstraintLayout.LayoutParams home = (ConstraintLayout.LayoutParams) activity.findViewById(R.id.view_home).getLayoutParams();
        assertEquals(R.id.ad_container_parent, home.endToStart);
    }

    @Test
    @Config(qualifiers = "w540dp-h960dp-port-xhdpi")
    public void panelStaysClosedOnAPortraitScreen() {
        HomeActivity activity = host.start();
        AdViewModel model = new ViewModelProvider(activity, AdViewModelFactory.Companion.getInstance(activity)).get(AdViewModel.class);
        // The test waits for a Success result, then idles the main looper so posted work runs. The
        // checks therefore follow the config's arrival and cannot pass just because nothing has
        // loaded yet.
        host.waitFor(() -> model.getAdsResultLiveData().getValue() instanceof ApiResult.Success);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.ad_container_parent));
        assertEquals(View.GONE, activity.findViewById(R.id.ad_container_parent).getVisibility());
        ConstraintLayout.LayoutParams home = (ConstraintLayout.LayoutParams) activity.findViewById(R.id.view_home).getLayoutParams();
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, home.endToEnd);
    }
}
