/*
 * Sends the install start/stop broadcast to the receiver and waits for the home screen's install
 * progress layout to follow it: a `SHOW_INSTALL_LOADER` of 1 shows the layout, and 0 hides it as
 * `INVISIBLE`, not `GONE`.
 */
package com.mirino.launcher.receivers;

import android.content.Intent;
import android.view.View;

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
public class BstAppInstallStartStopReceiverTest {

    @Rule
    public LauncherHost host = new LauncherHost();

    @Test
    public void broadcastShowsAndHidesTheInstallProgress() {
        HomeActivity activity = host.start();
        View progress = activity.findViewById(R.id.install_progress_layout);
        Intent intent = new Intent().setClass(host.context(), BstAppInstallStartStopReceiver.class);

        // The same intent is reused; the second `putExtra` overwrites the value, so the two
        // broadcasts differ only in this extra.
        host.context().sendBroadcast(intent.putExtra("SHOW_INSTALL_LOADER", 1));
        host.waitFor(() -> progress.getVisibility() == View.VISIBLE);
        host.context().sendBroadcast(intent.putExtra("SHOW_INSTALL_LOADER", 0));
        host.waitFor(() -> progress.getVisibility() == View.INVISIBLE);
    }
}
