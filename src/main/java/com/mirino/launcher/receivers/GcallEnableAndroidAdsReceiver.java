/*
 * Receiver that applies an ads enable flag and extra data to the ads fragment of the current
 * HomeActivity. If there is no activity, no fragment in ad_container_parent, or a fragment of
 * another type, it hands the same values to AdsRetryScheduler instead. Intents lacking a context,
 * extras or "enable" are dropped.
 */
package com.mirino.launcher.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import timber.log.Timber;

import com.mirino.launcher.activity.HomeActivity;
import com.solvero.launcher3.R;

import java.util.Objects;

import rf.AdsRetryScheduler;

import ads.flutter.FlutterAdsFragment;

public class GcallEnableAndroidAdsReceiver extends BroadcastReceiver {
    /**
     * requireNonNull throws if the extras are null. onReceive checks the extras first, so each
     * call made after that check is covered. A missing "enable" key would read as false.
     */
    private boolean readEnableExtra(Intent intent) {
        return Objects.requireNonNull(intent.getExtras()).getBoolean("enable");
    }

    private String readExtraDataExtra(Intent intent) {
        return Objects.requireNonNull(intent.getExtras()).getString("extraData");
    }

    private void scheduleAdsRetry(Context context, Intent intent) {
        // A new scheduler is built on each call, receiving both extras and 60 as its last
        // argument.
        new AdsRetryScheduler(context).schedule(readEnableExtra(intent), readExtraDataExtra(intent), 60);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.tag("GcallEnableAndroidAds").d("onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
        if (intent == null || context == null || intent.getExtras() == null || !intent.hasExtra("enable")) {
            return;
        }
        FragmentActivity activity = HomeActivity.activityHolder.getActivity();
        if (activity == null) {
            scheduleAdsRetry(context, intent);
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.ad_container_parent);
        if (fragment == null) {
            scheduleAdsRetry(context, intent);
        } else if (fragment instanceof FlutterAdsFragment) {
            ((FlutterAdsFragment) fragment).onAdsSettingsChanged(readEnableExtra(intent), readExtraDataExtra(intent));
        } else {
            scheduleAdsRetry(context, intent);
        }
    }
}
