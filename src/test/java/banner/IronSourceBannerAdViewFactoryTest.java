/*
 * Drives the banner ad platform view through a launcher started by a test rule. The messenger of
 * the ads fragment's engine offers received, listen and invokeMethod helpers here. Using them, the
 * test waits for a Success state on the ads channel, asks the platform views channel to create a
 * banner and then watches the ads event stream. A second test clears the wrapper's static init
 * flag by reflection and checks that building a wrapper with no listener sets it again.
 */
package banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import ads.flutter.FlutterAdsFragment;

import com.solvero.launcher3.R;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import ironsource.IronSourceBannerAdWrapper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.LauncherHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class IronSourceBannerAdViewFactoryTest {

    @Rule
    public LauncherHost host = new LauncherHost();

    @Test
    public void bannerViewIsCreatedOnRequestAndReportsItsEvents() {
        host.start();
        FlutterAdsFragment panel = host.waitForFragment(R.id.ad_container_parent, FlutterAdsFragment.class);
        BinaryMessenger dart = panel.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        List<MethodCall> states = dart.received("gamevantage/ads/channel");
        host.waitFor(() -> states.stream().anyMatch(call -> "Success".equals(call.arguments)));
        List<Object> events = dart.listen("gamevantage/ads/events", null);

        // The create call names view id 3 twice, as the platform view id and inside the creation
        // params, and the reply must echo that id.
        BinaryMessenger.Reply reply = dart.invokeMethod("flutter/platform_views", "create", Map.of(
                "id", 3, "viewType", "gamevantage-iron-source-banner-ad-view", "params", Map.of("id", 3, "placement", "side")));
        assertEquals(3, reply.getResult());
        ViewGroup banner = (ViewGroup) panel.getFlutterEngine().getPlatformViewsController().getPlatformViewById(3);
        assertTrue(banner.isAttachedToWindow());

        // The load must fail with No fill and an SDK event must reach the backend before the
        // checks run, because the load completes asynchronously; banner_ready is still expected in
        // the stream.
        host.waitFor(() -> events.contains("{\"event\":\"ad_load_failed\",\"error\":\"No fill\"}")
                && !host.backend.received("ads/sdk_event").isEmpty());
        assertTrue(events.contains("{\"event\":\"banner_ready\"}"));
        // The ad view is taken as the last child added to the banner container, and it must carry
        // the placement passed in the params.
        View ad = banner.getChildAt(banner.getChildCount() - 1);
        assertTrue(ad instanceof LevelPlayBannerAdView);
        assertEquals("side", ((LevelPlayBannerAdView) ad).getPlacementName());
    }

    @Test
    public void aWrapperWithoutAListenerStartsTheSdk() throws Exception {
        // sdkInitialized is static, so it is cleared first; a true value left by an earlier test
        // would otherwise pass the assertion without this wrapper doing anything.
        Field initialized = IronSourceBannerAdWrapper.class.getDeclaredField("sdkInitialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        new IronSourceBannerAdWrapper((Application) host.context(), null, "app-key");
        // The flag is read only after host.settle(), so initialization started by the constructor
        // gets a chance to run first.
        host.settle();
        assertTrue(initialized.getBoolean(null));
    }
}
