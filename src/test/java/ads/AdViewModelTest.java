/*
 * Checks AdViewModel.isAdsEnabled after a real config load from the test backend, on the default
 * 960x540 dp xhdpi screen, which is 1920 px wide.
 */
package ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import api.ApiResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.LauncherHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class AdViewModelTest {

    @Rule
    public LauncherHost host = new LauncherHost();

    private AdViewModel loadedModel() {
        AdViewModel model = AdViewModelFactory.Companion.getInstance(host.context()).create(AdViewModel.class);
        // An observer keeps the LiveData returned by loadAds active while the test waits for
        // Success.
        model.loadAds(false).observeForever(result -> { });
        host.waitFor(() -> model.getAdsResultLiveData().getValue() instanceof ApiResult.Success);
        return model;
    }

    @Test
    public void adsFollowTheIapRuleAndTheLocalSettings() {
        Context context = host.context();
        AdViewModel model = loadedModel();
        assertTrue(model.isAdsEnabled(context));

        // An iap_agg of 60 turns ads off and 59 turns them back on, so the cut-off lies between
        // those two values. Each enableAndroidAds call replaces the previous setting, as the last
        // call shows by re-enabling ads after two calls that disabled them.
        model.enableAndroidAds(true, "{\"iap_agg\": 60}");
        assertFalse(model.isAdsEnabled(context));
        model.enableAndroidAds(true, "{\"iap_agg\": 59}");
        assertTrue(model.isAdsEnabled(context));

        model.enableAndroidAds(false, null);
        assertFalse(model.isAdsEnabled(context));
        model.enableAndroidAds(true, "{\"programmatic_ad_enabled\": false}");
        assertFalse(model.isAdsEnabled(context));
        model.enableAndroidAds(true, null);
        assertTrue(model.isAdsEnabled(context));
    }

    @Test
    public void adsNeedTheConfiguredScreenWidth() {
        // 1921 is one pixel more than the 1920-pixel screen width, so ads stay off.
        host.backend.route("ads/config", request -> "{\"config\": {\"ads_enabled\": true, \"min_width_pixels\": 1921}}");
        assertFalse(loadedModel().isAdsEnabled(host.context()));
    }
}
