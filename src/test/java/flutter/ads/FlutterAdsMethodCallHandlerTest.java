/*
 * Calls the ad panel's method channel from the Dart side of the Flutter ad fragment and checks
 * each answer and its effect on settings, views, the backend or started activities and services.
 * `startPanel` starts the home screen and keeps the fragment's binary messenger. `call` requires
 * every method to be answered and implemented before returning its result. `lastReceived` waits
 * for a backend request on a path and returns the newest one. Device properties are set on the
 * host before the panel starts, so the answers reflect them.
 */
package flutter.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import ads.flutter.FlutterAdsFragment;

import backend.Backend;

import com.mirino.launcher.activity.HomeActivity;
import com.solvero.launcher3.R;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import testing.LauncherHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class FlutterAdsMethodCallHandlerTest {

    @Rule
    public LauncherHost host = new LauncherHost();

    private HomeActivity activity;
    private BinaryMessenger dart;

    private void startPanel() {
        activity = host.start();
        // The fragment is added after the activity starts, so the test waits for it in the ad
        // container before taking its engine's messenger.
        dart = host.waitForFragment(R.id.ad_container_parent, FlutterAdsFragment.class)
                .getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    private Object call(String method, Object arguments) {
        BinaryMessenger.Reply reply = dart.invokeMethod("gamevantage/ads/channel", method, arguments);
        // The method name is the failure message, so a missing handler names the method that
        // failed.
        assertTrue(method, reply.isAnswered() && reply.isImplemented());
        return reply.getResult();
    }

    /**
     * Waits for at least one request on the path, then returns the most recent one, so a test
     * checks the call it just made even if earlier requests were sent.
     */
    private Backend.Request lastReceived(String path) {
        host.waitFor(() -> !host.backend.received(path).isEmpty());
        List<Backend.Request> requests = host.backend.received(path);
        return requests.get(requests.size() - 1);
    }

    @Test
    public void settingsCommandsAnswerFromTheLocalAdSettings() {
        startPanel();
        assertEquals(true, call("isAdsEnabledLocally", null));
        assertEquals(false, call("doesRequireApiStates", null));

        // Setting the video ad shown date turns the local video ad setting off, and clearing it
        // turns the setting back on.
        assertEquals(true, call("isVideoAdEnabledLocally", null));
        assertNull(call("setVideoAdShownDate", null));
        assertEquals(false, call("isVideoAdEnabledLocally", null));
        assertNull(call("clearVideoAdShownDate", null));
        assertEquals(true, call("isVideoAdEnabledLocally", null));

        assertEquals(true, call("retryConfigApi", null));
        // Two config requests are expected, one more besides the retry.
        host.waitFor(() -> host.backend.received("ads/config").size() == 2);
    }

    @Test
    public void visibilityCommandClosesAndReopensThePanel() {
        startPanel();
        View container = activity.findViewById(R.id.ad_container_parent);

        // Both directions answer true; the container goes `GONE` when hidden, not `INVISIBLE`.
        assertEquals(true, call("setAdsVisibility", Map.of("visibility", false)));
        host.waitFor(() -> container.getVisibility() == View.GONE);
        assertEquals(true, call("setAdsVisibility", Map.of("visibility", true)));
        host.waitFor(() -> container.getVisibility() == View.VISIBLE);
    }

    @Test
    public void statsCommandsReachTheBackend() {
        startPanel();
        assertEquals(true, call("cpiAdImpression", Map.of("app_pkg", "com.example.chess", "tag", "Chess", "app_position", 2)));
        Backend.Request impression = lastReceived("ads/banner_impression");
        assertEquals("bs5_sidepanel_impression", impression.param("event"));
        assertEquals("com.example.chess", impression.param("package_name"));
        // The integer position 2 reaches the backend as the string "2".
        assertEquals("2", impression.param("position"));

        assertEquals(true, call("cpiAdClicked", Map.of("app_pkg", "com.example.chess", "action", "OpenGameCenter")));
        assertEquals("bs5_sidepanel_click", lastReceived("ads/banner_click").param("event"));

        assertEquals(true, call("sendVideoAdsStats", Map.of("app_pkg", "com.example.chess", "event", "android_video_impression")));
        assertEquals("android_video_impression", lastReceived("ads/event").param("type"));
    }

    @Test
    public void deepLinkCommandsOpenTheAdvertisedApp() {
        host.installApp("com.example.chess", "Chess");
        startPanel();
        ShadowApplication app = shadowOf(activity.getApplication());

        assertEquals(true, call("cpiAdClicked", Map.of("app_pkg", "com.example.chess", "action", "OpenGameCenter")));
        // An installed package is opened directly, so the next activity belongs to that package.
        assertEquals("com.example.chess", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // A package that is not installed opens the game centre for it instead, tagged with the
        // side-panel video source, and this method answers null, not true.
        assertNull(call("videoAdClicked", Map.of("app_pkg", "com.example.missing", "action", "OpenGameCenter", "app_name", "Missing")));
        Intent appCenter = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mirino.gamecenter.AppCenterActivity", appCenter.getComponent().getClassName());
        assertEquals("com.example.missing", appCenter.getStringExtra("package_name"));
        assertEquals("AndroidLauncherSidepanelVideo", appCenter.getStringExtra("source"));

        assertEquals(true, call("onAdInfoClicked", null));
        // The info click is sent as a service start whose action is `adsInfoClick`.
        assertEquals("adsInfoClick", app.getNextStartedService().getAction());
    }

    @Test
    public void devicePropertyCommandsAndBorderSidesAnswerTheCaller() throws Exception {
        host.property("bst.country", "DE");
        host.property("bst.locale", "de-DE");
        host.property("bst.guid", "guid-1");
        host.property("bst.oem", "nxt");
        startPanel();
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

        assertEquals("DE", call("getCountry", null));
        assertEquals("de-DE", call("getLocale", null));
        assertEquals("guid-1", call("getGuid", null));
        assertEquals("nxt", call("getOem", null));
        // No property is set for the machine id, and the answer is an empty string, not null.
        assertEquals("", call("getMachineId", null));
        assertEquals(host.backend.url(), call("getBaseUrl", null));
        assertEquals("com.solvero.launcher3", call("getAppPackage", null));
        assertEquals(String.valueOf(info.getLongVersionCode()), call("getVersionCode", null));
        // Only the suffix is checked: the user agent ends with the app's version name, or nothing
        // after the slash when the version name is null.
        assertTrue(((String) call("getUserAgent", null)).endsWith(" HomeServices/" + (info.versionName == null ? "" : info.versionName)));
        // The border sides come back as a list of four booleans in fixed order.
        assertEquals(List.of(true, false, true, true), call("getBorderSides", null));
    }
}
