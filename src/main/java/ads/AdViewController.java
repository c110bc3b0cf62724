package ads;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;

import ads.flutter.FlutterAdsFragment;
import api.ApiResult;

/**
 * The ad side panel beside the home screen. It loads the ads config through the activity's
 * AdViewModel, which the panel's FlutterAdsFragment shares, tells when ads may show, and puts the
 * fragment into the container view.
 */
public class AdViewController {

    private final FragmentActivity activity;
    private final View container;
    private boolean followsAdsState;

    public AdViewController(FragmentActivity activity, View container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Starts loading the ads config and returns whether ads may show (AdViewModel's ads state).
     * The first answer comes once the config request has ended, with or without a config; it is
     * decided again for every later config, and set by the panel's setAdsVisibility. The popup
     * height and the caller's provider are not needed: the view model comes from the activity's
     * own AdViewModelFactory.
     */
    public LiveData<Boolean> init(int popupHeight, ViewModelProvider provider) {
        AdViewModel viewModel = new ViewModelProvider(activity, AdViewModelFactory.Companion.getInstance(activity)).get(AdViewModel.class);
        MediatorLiveData<Boolean> adsEnabled = new MediatorLiveData<>();
        adsEnabled.addSource(viewModel.loadAds(false), result -> {
            if (result instanceof ApiResult.Loading) {
                return;
            }
            LiveData<Boolean> state = viewModel.getAdsEnabledState(activity);
            if (!followsAdsState) {
                followsAdsState = true;
                adsEnabled.addSource(state, adsEnabled::setValue);
            }
        });
        return adsEnabled;
    }

    /**
     * Shows the panel: a FlutterAdsFragment with these arguments ("ad_configuration",
     * "border_sides") in the container. A panel that is already there is kept.
     */
    public void loadAd(Bundle arguments) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment current = fragmentManager.findFragmentById(container.getId());
        if (current instanceof FlutterAdsFragment) {
            return;
        }
        FlutterAdsFragment fragment = new FlutterAdsFragment();
        fragment.setArguments(arguments);
        fragmentManager.beginTransaction().replace(container.getId(), fragment).commit();
    }
}
