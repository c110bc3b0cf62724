/*
 * Checks a cold start of HomeActivity on a landscape screen: each view id in IDS must be inflated,
 * and the first desktop page must hold the seeded System Apps folder and the installed Chess app.
 * Crashlytics logs are counted before and after the start, so an exception caught and logged in
 * onCreate fails the test even when the views appear.
 */
package com.mirino.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.graphics.Point;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mirino.launcher.model.Item;
import com.mirino.launcher.widget.CellContainer;
import com.solvero.launcher3.R;

import app.launcher.view.LabelledIconView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.LauncherHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class HomeActivityStartTest {

    /**
     * Views expected after start, spread across the layout. A null lookup fails with the id's
     * resource entry name as the message.
     */
    private static final int[] IDS = {
            R.id.drawer_layout, R.id.constraint_layout, R.id.view_home, R.id.ad_container_parent, R.id.desktop,
            R.id.desktopIndicator, R.id.groupPopup, R.id.item_option, R.id.leftDragHandle, R.id.rightDragHandle,
            R.id.dock, R.id.app_image_one, R.id.app_image_six, R.id.popup_image_one, R.id.popup_image_six,
            R.id.app_name_one, R.id.app_name_six, R.id.viewBackground, R.id.dockLoadingBar, R.id.allappsLinearLayout,
            R.id.popular_gam, R.id.install_progress_layout, R.id.loadingBar, R.id.installingGame, R.id.searchContainer,
            R.id.searchPlayIcon, R.id.searchIcon, R.id.searchEditText, R.id.jpAdsRegulationText, R.id.overlay_container,
    };

    @Rule
    public LauncherHost host = new LauncherHost();

    @Test
    public void startsWithTheSeededFolderAndInstalledAppsOnTheDesktop() {
        host.installApp(new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main"), "Chrome");
        host.installApp("com.example.chess", "Chess");
        // A baseline count is taken first, because the log may already hold matching entries.
        long failedStarts = failedStarts();

        HomeActivity activity = host.start();
        // Page 0 is expected to hold exactly two children: the folder and Chess.
        host.waitFor(() -> activity.getDesktop().getPages().get(0).getChildCount() == 2);

        for (int id : IDS) {
            assertNotNull(activity.getResources().getResourceEntryName(id), activity.findViewById(id));
        }
        CellContainer page = activity.getDesktop().getPages().get(0);
        // Cell (1,0) holds the folder view; its tag is the Item model behind it.
        Item folder = (Item) page.findViewAt(new Point(1, 0)).getTag();
        assertEquals("System Apps", folder.getLabel());
        // Chrome, installed above, and Play Store are the folder's only members, in that order.
        assertEquals("Chrome", folder.getGroupItems().get(0).getLabel());
        assertEquals("Play Store", folder.getGroupItems().get(1).getLabel());
        assertEquals(2, folder.getGroupItems().size());
        // Cell (0,0) shows Chess as a labelled icon with a drawable, and it must be on screen.
        LabelledIconView chess = (LabelledIconView) page.findViewAt(new Point(0, 0));
        assertEquals("Chess", chess.getLabel());
        assertNotNull(chess.getIcon());
        assertTrue(chess.isShown());
        assertEquals("onCreate reported an exception", failedStarts, failedStarts());
    }

    // onCreate reports an exception to Crashlytics with this line and skips the rest of its setup.
    private static long failedStarts() {
        // Only log entries equal to the whole line are counted.
        return FirebaseCrashlytics.getInstance().getLogs().stream().filter("oncreate exception in launcher"::equals).count();
    }
}
