/*
 * Checks PromotionOverlayHelper on a started launcher with the empty_layout campaign. showOverlay
 * puts one item into the overlay container, picked at random by its probability. A click on a deep
 * link that no app handles still sends the click event to the stats API.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.mirino.launcher.activity.HomeActivity;
import com.mirino.launcher.model.defaulthomelayout.PromotionOverlay;
import com.mirino.launcher.model.defaulthomelayout.PromotionOverlayItem;
import com.solvero.launcher3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.ApiClient;
import network.LauncherService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.LauncherHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class PromotionOverlayHelperTest {

    @Rule
    public LauncherHost host = new LauncherHost();

    @Test
    public void oneItemIsShownChosenByItsShowProbability() {
        host.property("bst.campaign_hash", "empty_layout");
        HomeActivity activity = host.start();
        ViewGroup container = activity.findViewById(R.id.overlay_container);
        LauncherService stats = ApiClient.getInstance(activity, "1073", "com.solvero.launcher3").create(LauncherService.class);

        // Each of the 200 calls replaces the overlay already shown, so the container always has
        // exactly one child. The shown label, "weight N", tells which item was picked.
        PromotionOverlayHelper helper = new PromotionOverlayHelper(activity, overlay(30, 0, 150), stats);
        Map<String, Integer> shown = new HashMap<>();
        for (int i = 0; i < 200; i++) {
            helper.showOverlay();
            assertEquals(1, container.getChildCount());
            shown.merge(((TextView) container.getChildAt(0).findViewById(R.id.tv_offer)).getText().toString(), 1, Integer::sum);
        }
        // An item with probability 0 is never picked.
        assertFalse(shown.containsKey("weight 0"));
        // 150 counts as 100, so "weight 30" is expected 200 * 30 / 130 = 46 times (standard deviation 6).
        assertTrue(shown.toString(), shown.get("weight 30") > 20 && shown.get("weight 30") < 75);

        container.removeAllViews();
        // With weights 0 and -5, no item can be picked, so nothing is added to the container.
        new PromotionOverlayHelper(activity, overlay(0, -5), stats).showOverlay();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aDeepLinkThatNoAppOpensIsOnlyCounted() {
        host.property("bst.campaign_hash", "empty_layout");
        HomeActivity activity = host.start();
        ViewGroup container = activity.findViewById(R.id.overlay_container);
        LauncherService stats = ApiClient.getInstance(activity, "1073", "com.solvero.launcher3").create(LauncherService.class);
        PromotionOverlay overlay = overlay(100);
        overlay.getItems().get(0).setActionType("deeplink");
        overlay.getItems().get(0).setActionValue("nohandler://offer");
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, as a device would, so the click goes down the no-handler path.
        shadowOf(activity.getApplication()).checkActivities(true);

        new PromotionOverlayHelper(activity, overlay, stats).showOverlay();
        container.getChildAt(0).performClick();

        // The click is counted even though nothing opened. The stats request arrives
        // asynchronously, so the test waits for it.
        host.waitFor(() -> host.backend.received("launcher/stats").stream()
                .anyMatch(r -> r.param("event_id").equals("bs5_launcher_promotion_overlay_click")));
    }

    /**
     * Builds one item per weight, with a label and UTM campaign taken from the weight, so each
     * pick can be told apart.
     */
    private static PromotionOverlay overlay(int... weights) {
        List<PromotionOverlayItem> items = new ArrayList<>();
        for (int weight : weights) {
            PromotionOverlayItem item = new PromotionOverlayItem();
            item.setLabel("weight " + weight);
            item.setProbability(weight);
            item.setUtmCampaign("campaign " + weight);
            items.add(item);
        }
        PromotionOverlay overlay = new PromotionOverlay();
        overlay.setItems(items);
        return overlay;
    }
}
