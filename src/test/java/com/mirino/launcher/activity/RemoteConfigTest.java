/*
 * Tests how HomeActivity applies the remote config held in config.json under
 * remote_config.defaults. The default home layout hides and adds apps, store games get a badge,
 * notifications and a promotion overlay are shown and reported, and an empty or malformed layout
 * is skipped while the rest still applies. Tests that edit the config route launcher/remote_config
 * to their copy before start, and changing bst.campaign_hash makes the fake backend give other
 * canned answers. restart destroys the activity, clears notifications and switches the hash, so
 * one test can try several configs. stats() filters launcher/stats requests by event_id.
 */
package com.mirino.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.LauncherUtils;
import app.launcher.view.LabelledIconView;

import backend.Backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirino.launcher.model.Item;
import com.solvero.launcher3.R;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.LauncherHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class RemoteConfigTest {

    @Rule
    public LauncherHost host = new LauncherHost();

    @Test
    public void defaultHomeLayoutHidesTheDefaultAppsItDoesNotNameAndAddsItsApps() throws Exception {
        // Camera is installed but not named by the layout, so it must end up hidden. Chrome stays
        // in the seeded folder.
        host.installApp(new ComponentName("com.android.camera2", "com.android.camera.CameraLauncher"), "Camera");
        host.installApp(new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main"), "Chrome");
        host.installApp("com.android.settings", "Settings");
        host.installApp("com.example.chess", "Chess");
        JsonObject config = remoteConfig();
        JsonObject settings = new JsonObject();
        settings.addProperty("type", "app");
        settings.addProperty("app_package", "com.android.settings");
        // Settings is appended to the layout's items, so the layout must add its icon.
        config.getAsJsonObject("default_home_layout").getAsJsonObject("layout").getAsJsonArray("items").add(settings);
        // The latch holds the config answer on the backend side until the installed apps are on
        // the desktop. This forces the layout to be applied after apps load, which is the order
        // under test.
        CountDownLatch appsLoaded = new CountDownLatch(1);
        host.backend.route("launcher/remote_config", request -> {
            try {
                appsLoaded.await();
            } catch (InterruptedException e) {
                // An interrupted wait is rethrown as IOException, the only checked exception the
                // route handler may throw.
                throw new IOException(e);
            }
            return config.toString();
        });
        HomeActivity activity = host.start();
        host.waitFor(() -> host.appIcon("com.example.chess") != null);
        appsLoaded.countDown();
        host.waitFor(() -> !LauncherUtils.readFile(host.context(), "hiddenappslist").isEmpty()
                && host.appIcon("com.android.settings") != null);
        // The hidden list is comma-joined with a trailing comma. It includes camera2 but not
        // Chrome or Settings, which the layout names.
        assertEquals("com.mirino.gamecenter,com.android.camera2,com.mirino.nowgg,com.mirino.piggy,com.mirino.bsxlauncher,com.mirino.quest,",
                LauncherUtils.readFile(host.context(), "hiddenappslist"));
        // The item store drops camera2 asynchronously after the hidden list is written, so the
        // test polls for it.
        host.waitFor(() -> HomeActivity.itemStore.findItemByData("com.android.camera2") == null);
        host.waitFor(() -> true);
        assertNull(host.appIcon("com.android.camera2"));
        // The first group in the store is the seeded folder. The desktop's folder view is checked
        // separately below, so the store and the screen must agree.
        Item folder = HomeActivity.itemStore.getGroupItems().get(0);
        List<String> members = new ArrayList<>();
        for (Item member : folder.getGroupItems()) {
            members.add(member._packageName);
        }
        assertFalse(members.contains("com.android.camera2"));
        assertTrue(members.contains("com.android.chrome"));
        Item shownFolder = (Item) host.desktopView(item -> item.getType() == Item.Type.GROUP).getTag();
        for (Item member : shownFolder.getGroupItems()) {
            assertNotEquals("com.android.camera2", member._packageName);
        }
    }

    @Test
    public void storeGamesGetTheStoreBadgeOnTheDesktopAndInSearch() throws Exception {
        host.installApp("com.example.puzzlequest", "Puzzle Quest");
        host.installApp("com.example.chess", "Chess");
        HomeActivity activity = host.start();
        // isStoreGame turns true once the store list is loaded, and the Chess icon shows that the
        // desktop apps are loaded.
        host.waitFor(() -> activity.isStoreGame("com.example.puzzlequest") && host.appIcon("com.example.chess") != null);
        // Delayed icon work gets a second to run before badges are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.waitFor(() -> host.appIcon("com.example.puzzlequest") != null
                && badged(((LabelledIconView) host.appIcon("com.example.puzzlequest")).getIcon()));
        assertFalse(badged(((LabelledIconView) host.appIcon("com.example.chess")).getIcon()));

        EditText searchBox = activity.findViewById(R.id.searchEditText);
        // A touch-down on the search box opens the results popup, and the list is taken from the
        // latest popup window.
        searchBox.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        RecyclerView list = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.search_results_recycler_view);
        host.waitFor(() -> list.getAdapter() != null);
        // The list is measured and laid out by hand at 800x1000 so that RecyclerView binds rows.
        // Without this it has no children and rowIcon finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1000);
        host.waitFor(() -> rowIcon(list, "Ocean Quest").getDrawable() != null && rowIcon(list, "Dragon Quarry").getDrawable() != null);
        assertTrue(badged(rowIcon(list, "Ocean Quest").getDrawable()));
        assertFalse(badged(rowIcon(list, "Dragon Quarry").getDrawable()));
    }

    @Test
    public void notificationsTheListenersSelectAreShownAndReported() throws Exception {
        HomeActivity activity = host.start();

        // Three notifications are expected, each with one impression stat. Both arrive
        // asynchronously.
        host.waitFor(() -> notifications().size() == 3 && stats("bs5_launcher_notification_impression").size() == 3);
        List<String> titles = new ArrayList<>();
        for (Notification notification : notifications()) {
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
            if (notification.extras.getString(Notification.EXTRA_TITLE).equals("New games this week")) {
                // The saved intent behind the notification opens the store page for the app in the
                // Play Store package, tagged with the remote-config source.
                Intent click = shadowOf(notification.contentIntent).getSavedIntent();
                assertEquals("market://details?id=com.example.puzzlequest", click.getDataString());
                assertEquals("com.android.vending", click.getPackage());
                assertEquals("launcher_remote_config", click.getStringExtra("source"));
            }
        }
        assertTrue(titles.containsAll(List.of("New games this week", "Daily reward ready", "Racing Club on sale")));
        List<String> reported = new ArrayList<>();
        for (Backend.Request request : stats("bs5_launcher_notification_impression")) {
            reported.add(request.param("type_id"));
        }
        // Each impression reports the notification's id as type_id.
        assertTrue(reported.containsAll(List.of("n-1001", "n-1002", "n-1004")));
    }

    @Test
    public void notificationsAreNotReportedWithoutEnableStatsNorShownWhenDisabled() {
        // With the stats_off hash, two notifications still show but send no impression stats.
        host.property("bst.campaign_hash", "stats_off");
        host.start();
        host.waitFor(() -> notifications().size() == 2);
        host.settle();
        assertTrue(stats("bs5_launcher_notification_impression").isEmpty());

        HomeActivity activity = restart("notifications_off");
        host.waitFor(() -> activity.isStoreGame("com.example.puzzlequest"));
        host.settle();
        // Across both starts the notifications endpoint is asked once, and nothing is shown after
        // the restart with the notifications_off hash.
        assertEquals(1, host.backend.received("launcher/notifications").size());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void promotionOverlayShowsOneItemReportsItOnceAndRunsItsAction() throws Exception {
        HomeActivity activity = host.start();
        ViewGroup overlay = activity.findViewById(R.id.overlay_container);
        // One overlay card is expected. The extra 600 ms of main-looper time lets its delayed work
        // run before the impression is awaited.
        host.waitFor(() -> overlay.getChildCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        host.waitFor(() -> stats("bs5_launcher_promotion_overlay_impression").size() == 1);

        View card = overlay.getChildAt(0);
        String label = ((TextView) card.findViewById(R.id.tv_offer)).getText().toString();
        assertTrue(List.of("Claim your welcome reward", "Play this week's featured game").contains(label));
        assertNotNull(((ImageView) card.findViewById(R.id.iv_offer)).getDrawable());
        String campaign = stats("bs5_launcher_promotion_overlay_impression").get(0).param("type_id");
        // The card's label determines the campaign id, which the impression reports as type_id.
        assertEquals(label.startsWith("Claim") ? "welcome_reward" : "featured_game", campaign);

        card.performClick();
        // welcome_reward opens a deep link as an activity. The other campaign opens its URL
        // through the openUrl service.
        if (campaign.equals("welcome_reward")) {
            Intent deepLink = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, deepLink.getAction());
            assertEquals("launcher://rewards/welcome", deepLink.getDataString());
        } else {
            Intent browser = shadowOf(activity).getNextStartedService();
            assertEquals("openUrl", browser.getAction());
            assertEquals("https://games.example.com/featured", browser.getStringExtra("url"));
        }
        host.waitFor(() -> stats("bs5_launcher_promotion_overlay_click").size() == 1);
        assertEquals(campaign, stats("bs5_launcher_promotion_overlay_click").get(0).param("type_id"));

        // A second pause and resume, plus the same delay, must not report the same campaign's
        // impression again.
        host.controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        host.settle();
        assertEquals(1, stats("bs5_launcher_promotion_overlay_impression").stream().filter(r -> r.param("type_id").equals(campaign)).count());
    }

    @Test
    public void promotionOverlayCardShownAgainAfterTheStopperLoadsItsIcon() throws Exception {
        JsonObject config = remoteConfig();
        for (JsonElement item : config.getAsJsonObject("default_home_layout").getAsJsonObject("overlay").getAsJsonArray("items")) {
            // Every overlay item's icon points at the fake backend's icon endpoint, so an image
            // can really be loaded.
            item.getAsJsonObject().addProperty("icon_url", host.backend.url() + "icon?color=8e24aa");
        }
        host.backend.route("launcher/remote_config", request -> config.toString());
        HomeActivity activity = host.start();
        ViewGroup overlay = activity.findViewById(R.id.overlay_container);
        host.waitFor(() -> overlay.getChildCount() == 1 && offerIcon(overlay).getDrawable() != null);
        // The first card is kept so the test can check that a different view replaces it.
        View firstCard = overlay.getChildAt(0);

        // The card's stopper runs 10 s after it shows; the user comes back after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // A full stop and restart cycle brings the user back after the stopper has already run.
        host.controller.pause().stop().restart().start().resume();

        // A new card view replaces the first one and its icon loads again.
        host.waitFor(() -> overlay.getChildAt(0) != firstCard && offerIcon(overlay).getDrawable() != null);
    }

    private static ImageView offerIcon(ViewGroup overlay) {
        return overlay.getChildAt(0).findViewById(R.id.iv_offer);
    }

    @Test
    public void anEmptyOrMalformedLayoutIsLeftUnappliedAndTheRestOfTheConfigApplies() {
        host.installApp(new ComponentName("com.android.camera2", "com.android.camera.CameraLauncher"), "Camera");
        host.installApp("com.example.puzzlequest", "Puzzle Quest");
        // The empty_layout hash is set before the first start, and the two other broken layouts
        // follow through restart.
        host.property("bst.campaign_hash", "empty_layout");
        HomeActivity activity = host.start();
        assertLayoutUnapplied(activity);
        for (String hash : new String[]{"malformed_layout", "layout_without_items"}) {
            assertLayoutUnapplied(restart(hash));
        }
    }

    private void assertLayoutUnapplied(HomeActivity activity) {
        // Store games and notifications arriving show that the rest of the config was applied
        // despite the bad layout.
        host.waitFor(() -> activity.isStoreGame("com.example.puzzlequest") && !notifications().isEmpty());
        host.settle();
        assertFalse(activity.isFinishing());
        // An empty hidden list, Camera still in the store and no overlay cards together show the
        // layout was not applied.
        assertEquals("", LauncherUtils.readFile(host.context(), "hiddenappslist"));
        assertNotNull(HomeActivity.itemStore.findItemByData("com.android.camera2"));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.overlay_container)).getChildCount());
    }

    private HomeActivity restart(String campaignHash) {
        // The old activity is destroyed so the next start is a cold one. Notifications are
        // cancelled so notifications() counts only those from the new start.
        host.controller.pause().stop().destroy();
        host.context().getSystemService(NotificationManager.class).cancelAll();
        // The property is changed after the teardown and before the new start.
        host.property("bst.campaign_hash", campaignHash);
        return host.start();
    }

    private JsonObject remoteConfig() throws Exception {
        // config.json is parsed again on each call, so edits stay local to the caller's copy.
        return JsonParser.parseString(host.backend.data("config.json")).getAsJsonObject()
                .getAsJsonObject("remote_config").getAsJsonObject("defaults");
    }

    private List<Notification> notifications() {
        return shadowOf(host.context().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private List<Backend.Request> stats(String eventId) {
        List<Backend.Request> found = new ArrayList<>();
        for (Backend.Request request : host.backend.received("launcher/stats")) {
            // Every stats request must carry event_id, since equals is called on it.
            if (request.param("event_id").equals(eventId)) {
                found.add(request);
            }
        }
        return found;
    }

    private static ImageView rowIcon(RecyclerView list, String title) {
        // Only rows currently laid out are searched. A missing title fails with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_item_title)).getText().toString().equals(title)) {
                return row.findViewById(R.id.iv_item_icon);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Whether the icon was drawn with the store badge over it. */
    private static boolean badged(Drawable icon) {
        // Robolectric's shadow bitmap records a text description of what was drawn into it, so the
        // badge is detected by its drawable name in that description.
        return icon instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) icon).getBitmap()).getDescription().contains("drawable/overlay_ribbon");
    }
}
