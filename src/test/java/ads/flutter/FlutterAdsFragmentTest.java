/*
 * Runs the Flutter ads panel inside the launcher and reads what the native side sends to it. The
 * test messenger records the config pushes on the config channel and the configApiState calls on
 * the ads channel. The tests cover the first push, a reload when the network comes back after a
 * failed load, and a reload that fails while online and is not retried until another reconnect.
 */
package ads.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.google.gson.JsonParser;
import com.solvero.launcher3.R;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;

import testing.LauncherHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class FlutterAdsFragmentTest {

    @Rule
    public LauncherHost host = new LauncherHost();

    private BinaryMessenger startPanel() {
        host.start();
        return host.waitForFragment(R.id.ad_container_parent, FlutterAdsFragment.class)
                .getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    /**
     * Returns true when any recorded push is a remote config whose data map has ads_enabled equal
     * to the given value. The list is locked during the scan because pushes may be added while the
     * test reads it.
     */
    private static boolean hasRemoteConfig(List<Object> events, boolean adsEnabled) {
        synchronized (events) {
            for (Object event : events) {
                Map<?, ?> config = (Map<?, ?>) event;
                if ("remote".equals(config.get("config_type"))
                        && Boolean.valueOf(adsEnabled).equals(((Map<?, ?>) config.get("data")).get("ads_enabled"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps only the configApiState arguments, in arrival order, so the last element is the latest
     * state.
     */
    private static List<Object> apiStates(BinaryMessenger dart) {
        List<Object> states = new ArrayList<>();
        for (MethodCall call : dart.received("gamevantage/ads/channel")) {
            if (call.method.equals("configApiState")) {
                states.add(call.arguments);
            }
        }
        return states;
    }

    @Test
    public void configIsPushedToTheDartSide() {
        BinaryMessenger dart = startPanel();
        List<Object> config = dart.listen("gamevantage/ads/config", null);

        assertTrue(hasRemoteConfig(config, true));
        Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) config.get(0)).get("data");
        // These values come from the default ads config that the test backend serves.
        assertEquals(List.of("ironsource"), data.get("banner_networks"));
        assertEquals(1024, data.get("min_width_pixels"));
        assertEquals("Success", apiStates(dart).get(apiStates(dart).size() - 1));
    }

    @Test
    public void configIsReloadedWhenTheNetworkReturns() {
        // Every config request fails, so the first load ends in Error and the panel receives a
        // remote config with ads_enabled false.
        host.backend.route("ads/config", request -> {
            throw new IOException("offline");
        });
        BinaryMessenger dart = startPanel();
        List<Object> config = dart.listen("gamevantage/ads/config", null);
        host.waitFor(() -> apiStates(dart).contains("Error"));
        assertTrue(hasRemoteConfig(config, false));

        // Serves the config object from the backend's ads.json, wrapped again as {"config": ...},
        // which is the shape of an ads/config answer.
        host.backend.route("ads/config", request -> "{\"config\": " + JsonParser.parseString(host.backend.data("ads.json")).getAsJsonObject().get("config") + "}");
        ConnectivityManager connectivity = host.context().getSystemService(ConnectivityManager.class);
        // Reports a network as available to every registered callback, as a reconnect would, and
        // that triggers the reload.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        host.waitFor(() -> hasRemoteConfig(config, true));
        assertEquals("Success", apiStates(dart).get(apiStates(dart).size() - 1));
    }

    @Test
    public void aReloadThatFailsWhileOnlineWaitsForTheNextReconnect() {
        host.backend.route("ads/config", request -> {
            throw new IOException("server down");
        });
        BinaryMessenger dart = startPanel();
        host.waitFor(() -> apiStates(dart).contains("Error"));
        ConnectivityManager connectivity = host.context().getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        // After the second Error, settle lets any pending work finish. Exactly two errors show
        // that the failed reload made no further attempt on its own.
        host.waitFor(() -> apiStates(dart).stream().filter("Error"::equals).count() >= 2);
        host.settle();
        assertEquals(2, apiStates(dart).stream().filter("Error"::equals).count());
    }
}
