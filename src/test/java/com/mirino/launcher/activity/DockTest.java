/*
 * Robolectric tests of the home screen's six-slot dock of promoted apps, run through the
 * LauncherHost rule against its fake backend, which serves dock.json. Each test either keeps the
 * backend's default answer or reroutes launcher/get_promoted_apps to a trimmed copy built by
 * dock(). It then calls startWithDock, which waits until the all-apps bar shows before any slot is
 * read. Slot contents are read through the parallel id arrays by labels(), and reported events are
 * counted by stats(), which treats each launcher/stats request as one event. Routes are set before
 * startWithDock because the dock is requested while the activity starts.
 */
package com.mirino.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirino.launcher.LauncherApplication;
import com.solvero.launcher3.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.LauncherHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class DockTest {

    /**
     * The four arrays are parallel: index i gives slot i's container, label, icon and popup image.
     * They must keep the same length and order, or labels() and the tests would pair views from
     * different slots.
     */
    private static final int[] SLOTS = {R.id.appOneLinearLayout, R.id.appTwoLinearLayout, R.id.appThreeLinearLayout,
            R.id.appFourLinearLayout, R.id.appFiveLinearLayout, R.id.appSixLinearLayout};
    private static final int[] NAMES = {R.id.app_name_one, R.id.app_name_two, R.id.app_name_three,
            R.id.app_name_four, R.id.app_name_five, R.id.app_name_six};
    private static final int[] IMAGES = {R.id.app_image_one, R.id.app_image_two, R.id.app_image_three,
            R.id.app_image_four, R.id.app_image_five, R.id.app_image_six};
    private static final int[] POPUPS = {R.id.popup_image_one, R.id.popup_image_two, R.id.popup_image_three,
            R.id.popup_image_four, R.id.popup_image_five, R.id.popup_image_six};

    @Rule
    public LauncherHost host = new LauncherHost();

    @Test
    public void startShowsSixPromotedAppsWithCreativesAndSendsImpressionsOnce() throws Exception {
        // Chrome is installed so the request's installed_apps list contains a known package.
        host.installApp(new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main"), "Chrome");
        HomeActivity activity = startWithDock();

        Backend.Request request = host.backend.received("launcher/get_promoted_apps").get(0);
        // installed_apps arrives as JSON text, so searching for the quoted package name matches a
        // whole JSON string and not just part of a longer package name.
        assertTrue(request.param("installed_apps").contains("\"com.android.chrome\""));
        JsonObject data = dockData();
        // These are the titles the two creatives from the fake feed show in the slots they take.
        // Those slots are not compared with promoted_apps below.
        List<String> creatives = Arrays.asList("Sky Pirates", "Farm Days");
        List<String> labels = labels(activity);
        assertEquals(6, labels.size());
        assertTrue(labels.containsAll(creatives));
        for (int i = 0; i < 6; i++) {
            // Every slot's icon is set as a view background, including the slots that hold
            // creatives.
            assertNotNull(activity.findViewById(IMAGES[i]).getBackground());
        }

        // Six dock impressions (one per slot) and two creative impressions (one per creative
        // shown) are expected. They arrive asynchronously, so the test polls for them.
        host.waitFor(() -> stats("bs5_dock_client_impression").size() == 6
                && host.backend.received("cpmstar/impression").size() == 2);
        for (Backend.Request impression : stats("bs5_dock_client_impression")) {
            // position is the zero-based slot index, which also indexes promoted_apps. For
            // example, position 2 is checked against the third promoted app unless a creative took
            // that slot.
            int slot = Integer.parseInt(impression.param("position"));
            assertEquals(labels.get(slot), impression.param("app_label"));
            JsonObject app = data.getAsJsonArray("promoted_apps").get(slot).getAsJsonObject();
            if (!creatives.contains(labels.get(slot))) {
                assertEquals(app.get("app_label").getAsString(), labels.get(slot));
                assertEquals(app.get("app_icon").getAsString(), impression.param("app_icon"));
            }
        }
        // A pause and resume must not send the impressions again, so the count is still six once
        // pending work has settled.
        host.controller.pause().resume();
        host.settle();
        assertEquals(6, stats("bs5_dock_client_impression").size());
    }

    @Test
    @Config(qualifiers = "w540dp-h960dp-port-xhdpi")
    public void narrowScreenShowsThreeSlots() throws Exception {
        HomeActivity activity = startWithDock();

        JsonArray promoted = dockData().getAsJsonArray("promoted_apps");
        // Slot 0 keeps the first promoted app, so the narrow screen drops trailing slots rather
        // than reordering them.
        assertEquals(promoted.get(0).getAsJsonObject().get("app_label").getAsString(), labels(activity).get(0));
        assertEquals(3, labels(activity).size());
        // Slots 3 to 5 are GONE, which is why labels() returns only three entries.
        for (int i = 3; i < 6; i++) {
            assertEquals(View.GONE, activity.findViewById(SLOTS[i]).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "w540dp-h960dp-port-xhdpi")
    public void narrowScreenShowsTheDockWhenThreeAppsAreOffered() throws Exception {
        JsonObject data = dockData();
        // The backend offers exactly as many apps as the narrow dock can show. This route is set
        // before start so that the first request already gets it.
        host.backend.route("launcher/get_promoted_apps", request -> dock(data, 3).toString());
        HomeActivity activity = startWithDock();

        assertEquals(3, labels(activity).size());
        // The loading bar is gone, so three offered apps are enough for the dock to count as
        // loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.dockLoadingBar).getVisibility());
    }

    @Test
    public void tappingASlotRunsItsActionAndSendsClickStats() {
        HomeActivity activity = startWithDock();

        activity.findViewById(SLOTS[0]).performClick();

        // Slot 0's action starts the game center with the app's package and a fixed source extra,
        // not the app itself.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mirino.gamecenter.AppCenterActivity", started.getComponent().getClassName());
        assertEquals("com.example.games.dragonquarry", started.getStringExtra("package_name"));
        assertEquals("AndroidLauncherDock", started.getStringExtra("source"));
        // Click stats are sent asynchronously, so the test polls until exactly one arrives.
        host.waitFor(() -> stats("bs5_dock_click").size() == 1);
        Backend.Request click = stats("bs5_dock_click").get(0);
        assertEquals("com.example.games.dragonquarry", click.param("app_pkg"));
        assertEquals("0", click.param("position"));
        assertEquals("OpenGameCenter", click.param("action"));
    }

    @Test
    public void afterARestartTheDockComesBackFromSavedData() {
        HomeActivity activity = startWithDock();
        List<String> before = labels(activity);

        // recreate replaces the activity, so the new instance must be taken from the controller.
        // The old reference no longer shows the dock.
        host.controller.recreate();
        HomeActivity restarted = host.controller.get();
        host.waitFor(() -> restarted.findViewById(R.id.allappsLinearLayout).getVisibility() == View.VISIBLE);

        assertEquals(before, labels(restarted));
        // There is still only one dock request in total, so the restarted dock was built from
        // saved data without asking the backend again.
        assertEquals(1, host.backend.received("launcher/get_promoted_apps").size());
        restarted.findViewById(SLOTS[0]).performClick();
        host.waitFor(() -> stats("bs5_dock_click").size() == 1);
        // A click on the restored slot reports the same label as before the restart, so stats are
        // built from the restored data too.
        assertEquals(before.get(0), stats("bs5_dock_click").get(0).param("app_label"));
    }

    @Test
    public void creativesReplaceSlotsAfterTheFirstAndOpenTheirClickUrl() throws Exception {
        HomeActivity activity = startWithDock();

        JsonObject data = dockData();
        List<String> labels = labels(activity);
        // Slot 0 is never given to a creative.
        assertFalse(labels.get(0).equals("Sky Pirates") || labels.get(0).equals("Farm Days"));
        for (JsonElement element : data.getAsJsonArray("creatives")) {
            JsonObject creative = element.getAsJsonObject();
            JsonObject macros = creative.getAsJsonObject("creativemacros");
            // Each creative is found through its TITLE macro among the slot labels. If a creative
            // is absent, indexOf gives -1 and the array lookup fails the test.
            int slot = labels.indexOf(macros.get("TITLE").getAsString());
            assertEquals(View.VISIBLE, activity.findViewById(POPUPS[slot]).getVisibility());

            activity.findViewById(SLOTS[slot]).performClick();
            // A creative click starts a service with action openUrl and the creative's click URL,
            // instead of starting an activity.
            Intent service = shadowOf(activity).getNextStartedService();
            assertEquals("openUrl", service.getAction());
            assertEquals(creative.get("click").getAsString(), service.getStringExtra("url"));
            // The test waits for a click stat at this slot's position, then takes the newest click
            // stat as this creative's click.
            host.waitFor(() -> stats("bs5_dock_click").stream().anyMatch(r -> r.param("position").equals(String.valueOf(slot))));
            Backend.Request click = stats("bs5_dock_click").get(stats("bs5_dock_click").size() - 1);
            // Creative clicks report an empty package, the UserBrowser action, the 90x90 image as
            // the icon and the cpm_star promotion_id as type_id.
            assertEquals("", click.param("app_pkg"));
            assertEquals("UserBrowser", click.param("action"));
            assertEquals(macros.get("IMAGE90X90").getAsString(), click.param("app_icon"));
            assertEquals(data.getAsJsonObject("cpm_star").get("promotion_id").getAsString(), click.param("type_id"));
        }
    }

    @Test
    public void creativesWithoutTheRequiredImageLeaveTheSlots() throws Exception {
        JsonObject data = dockData();
        // The feed URL now requires the IMAGE627X627 macro. Because all six slots below still hold
        // the promoted apps in order, no creative lacking that image is placed.
        data.getAsJsonObject("cpm_star").addProperty("server_url", host.backend.url() + "cpmstar/creatives?requiredmacros=IMAGE627X627");
        host.backend.route("launcher/get_promoted_apps", request -> dock(data, 6).toString());
        HomeActivity activity = startWithDock();

        List<String> labels = labels(activity);
        for (int i = 0; i < 6; i++) {
            assertEquals(data.getAsJsonArray("promoted_apps").get(i).getAsJsonObject().get("app_label").getAsString(), labels.get(i));
        }
    }

    @Test
    public void aDockOfTwoAppsIgnoresTapsOnEmptySlots() throws Exception {
        JsonObject data = dockData();
        // With the cpm_star block removed, no creatives fill the dock, so only the two offered
        // apps show.
        data.remove("cpm_star");
        host.backend.route("launcher/get_promoted_apps", request -> dock(data, 2).toString());
        HomeActivity activity = startWithDock();

        assertEquals(2, labels(activity).size());
        // Taps on the empty slots 2 to 5 must send nothing. Only slot 1's tap produces the single
        // click stat, at position 1.
        for (int i = 2; i < 6; i++) {
            activity.findViewById(SLOTS[i]).performClick();
        }
        activity.findViewById(SLOTS[1]).performClick();
        // Settling lets any pending stats arrive before they are counted, so a stray stat from an
        // empty slot would show up.
        host.settle();
        assertEquals(1, stats("bs5_dock_click").size());
        assertEquals("1", stats("bs5_dock_click").get(0).param("position"));
    }

    @Test
    public void fiveClicksWithinFiveSecondsTurnClickStatsOff() {
        HomeActivity activity = startWithDock();
        LauncherApplication application = LauncherApplication.getInstance();
        // Click times are stored in whole seconds. The loop seeds five past clicks, at now-9
        // through now-5.
        long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        for (long time = now - 9; time < now - 4; time++) {
            application.timestamps.add(time);
        }

        activity.findViewById(SLOTS[0]).performClick();
        // After one more click, the list's first entry has moved from now-9 to now-8.
        assertEquals(now - 8, (long) application.timestamps.get(0));
        for (int i = 0; i < 4; i++) {
            activity.findViewById(SLOTS[0]).performClick();
        }
        // Five further taps have been made so far and stats are still enabled. The next tap turns
        // them off.
        assertTrue(application.enabled);
        activity.findViewById(SLOTS[0]).performClick();
        assertFalse(application.enabled);
        activity.findViewById(SLOTS[0]).performClick();

        host.settle();
        // Seven taps were made in total, but only five click stats reach the backend.
        assertEquals(5, stats("bs5_dock_click").size());
    }

    private HomeActivity startWithDock() {
        // host.start creates the activity. The all-apps layout turning visible is the signal that
        // the dock has finished loading.
        HomeActivity activity = host.start();
        host.waitFor(() -> activity.findViewById(R.id.allappsLinearLayout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private JsonObject dockData() throws Exception {
        // dock.json is parsed again on each call, so a test can edit its copy without affecting
        // other reads.
        return JsonParser.parseString(host.backend.data("dock.json")).getAsJsonObject();
    }

    /** The backend's answer with the first count promoted apps and the data's CPMStar block, if any. */
    private static JsonObject dock(JsonObject data, int count) {
        JsonObject answer = new JsonObject();
        JsonArray apps = new JsonArray();
        for (int i = 0; i < count; i++) {
            // count must not exceed the number of promoted apps, or get throws.
            apps.add(data.getAsJsonArray("promoted_apps").get(i));
        }
        // The answer carries the apps under suggested_apps, while dock.json keeps them under
        // promoted_apps.
        answer.add("suggested_apps", apps);
        // When data has no cpm_star block, get returns null and Gson stores it as a JSON null.
        answer.add("cpm_star", data.get("cpm_star"));
        return answer;
    }

    /** The labels of the slots that show an app, in slot order. */
    private static List<String> labels(HomeActivity activity) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < SLOTS.length; i++) {
            TextView name = activity.findViewById(NAMES[i]);
            // A slot counts only when it is visible and its label is non-empty. If some slots are
            // skipped, the list is shorter than six and its indexes no longer match slot numbers.
            if (activity.findViewById(SLOTS[i]).getVisibility() == View.VISIBLE && name.length() > 0) {
                labels.add(name.getText().toString());
            }
        }
        return labels;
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
}
