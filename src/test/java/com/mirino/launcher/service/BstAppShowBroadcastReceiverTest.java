/*
 * Sends icon show/hide broadcasts for one package and checks the home screen's app icon, install
 * progress layout and error toast. A `show_icon` of 0 removes the icon and shows the progress, 1
 * adds the icon back and hides the progress, and -1 after 0 shows the install error toast and
 * hides the progress.
 */
package com.mirino.launcher.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.mirino.launcher.activity.HomeActivity;
import com.solvero.launcher3.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testing.LauncherHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class BstAppShowBroadcastReceiverTest {

    @Rule
    public LauncherHost host = new LauncherHost();

    private HomeActivity activity;

    private void send(int showIcon) {
        host.context().sendBroadcast(new Intent().setClass(host.context(), BstAppShowBroadcastReceiver.class)
                .putExtra("show_icon", showIcon).putExtra("pkg_name", "com.example.chess"));
    }

    @Test
    public void broadcastHidesTheIconDuringAnInstallAndAddsItBack() {
        // The app is installed before the activity starts, so its icon is on the desktop before
        // any broadcast.
        host.installApp("com.example.chess", "Chess");
        activity = host.start();
        View progress = activity.findViewById(R.id.install_progress_layout);
        host.waitFor(() -> host.appIcon("com.example.chess") != null);

        send(0);
        host.waitFor(() -> host.appIcon("com.example.chess") == null && progress.getVisibility() == View.VISIBLE);
        send(1);
        host.waitFor(() -> host.appIcon("com.example.chess") != null && progress.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void failedInstallShowsTheErrorToast() {
        activity = host.start();
        send(0);
        // The failure follows a hide, so the progress layout has been shown and must be hidden
        // again by the failure.
        send(-1);
        host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.error_installing), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.install_progress_layout).getVisibility());
    }
}
