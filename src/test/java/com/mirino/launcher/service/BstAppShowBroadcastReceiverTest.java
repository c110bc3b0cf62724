package com.mirino.launcher.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.mirino.launcher.activity.HomeActivity;
import com.mirino.launcher.model.Item;
import com.mirino.launcher.widget.CellContainer;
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

    private boolean onDesktop(String packageName) {
        for (CellContainer page : activity.getDesktop().getPages()) {
            for (int i = 0; i < page.getChildCount(); i++) {
                Item item = (Item) page.getChildAt(i).getTag();
                if (item != null && packageName.equals(item._packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void send(int showIcon) {
        host.context().sendBroadcast(new Intent().setClass(host.context(), BstAppShowBroadcastReceiver.class)
                .putExtra("show_icon", showIcon).putExtra("pkg_name", "com.example.chess"));
    }

    @Test
    public void broadcastHidesTheIconDuringAnInstallAndAddsItBack() {
        host.installApp("com.example.chess", "Chess");
        activity = host.start();
        View progress = activity.findViewById(R.id.install_progress_layout);
        host.waitFor(() -> onDesktop("com.example.chess"));

        send(0);
        host.waitFor(() -> !onDesktop("com.example.chess") && progress.getVisibility() == View.VISIBLE);
        send(1);
        host.waitFor(() -> onDesktop("com.example.chess") && progress.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void failedInstallShowsTheErrorToast() {
        activity = host.start();
        send(0);
        send(-1);
        host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.error_installing), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.install_progress_layout).getVisibility());
    }
}
