/*
 * Turns ads off and on by broadcast and watches the ad panel's config channel for the resulting
 * local settings. `send` builds the explicit broadcast with an empty JSON extra, and `dartConfig`
 * waits for the Flutter ad fragment and listens on `gamevantage/ads/config`. A broadcast sent
 * before any panel exists is expected to arrive only once about a minute has passed since sending.
 */
package com.mirino.launcher.receivers;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import ads.flutter.FlutterAdsFragment;

import com.solvero.launcher3.R;

import java.time.Duration;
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
public class GcallEnableAndroidAdsReceiverTest {

    @Rule
    public LauncherHost host = new LauncherHost();

    private void send(boolean enable) {
        host.context().sendBroadcast(new Intent().setClass(host.context(), GcallEnableAndroidAdsReceiver.class)
                .putExtra("enable", enable).putExtra("extraData", "{}"));
    }

    /**
     * Returns the list the test checks for config messages arriving on `gamevantage/ads/config`;
     * it is read after the fragment's engine exists.
     */
    private List<Object> dartConfig() {
        return host.waitForFragment(R.id.ad_container_parent, FlutterAdsFragment.class)
                .getFlutterEngine().getDartExecutor().getBinaryMessenger().listen("gamevantage/ads/config", null);
    }

    /**
     * Builds the map a local config message carries, for example `{config_type: local, data:
     * {is_ads_enabled: false}}`, so `contains` compares by value.
     */
    private static Map<String, Object> local(boolean adsEnabled) {
        return Map.of("config_type", "local", "data", Map.of("is_ads_enabled", adsEnabled));
    }

    @Test
    public void broadcastTurnsAdsOffAndOnInTheRunningPanel() {
        host.start();
        List<Object> config = dartConfig();

        send(false);
        host.waitFor(() -> config.contains(local(false)));
        send(true);
        host.waitFor(() -> config.contains(local(true)));
    }

    @Test
    public void broadcastWithoutAPanelIsDeliveredAgainLater() {
        send(false);
        shadowOf(Looper.getMainLooper()).idle();
        long sent = SystemClock.uptimeMillis();
        host.start();
        List<Object> config = dartConfig();
        // The wait is measured from the send time: if starting the activity took 2 s, this idles
        // 57 s more, reaching 59 s after sending, and the setting must still be missing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(sent + 59000 - SystemClock.uptimeMillis()));
        assertFalse(config.contains(local(false)));

        // One more second reaches 60 s after sending, when the setting must arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.waitFor(() -> config.contains(local(false)));
    }
}
