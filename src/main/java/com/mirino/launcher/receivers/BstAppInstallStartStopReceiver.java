/*
 * Broadcast receiver that forwards an install-loader value to the HomeActivity held in
 * HomeActivity.activityHolder. It returns early, logging why, when the intent, context or extras
 * are missing, when "SHOW_INSTALL_LOADER" is absent, or when the holder has no activity.
 */
package com.mirino.launcher.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

import com.mirino.launcher.activity.HomeActivity;

public class BstAppInstallStartStopReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.tag("BstAppInstallSSReceiver").d("onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
        if (intent == null || context == null) {
            Timber.tag("BstAppInstallSSReceiver").d("returning from intent or context is null");
            return;
        }
        if (intent.getExtras() == null) {
            Timber.tag("BstAppInstallSSReceiver").d("returning from getExtras is null");
            return;
        }
        if (!intent.hasExtra("SHOW_INSTALL_LOADER")) {
            Timber.tag("BstAppInstallSSReceiver").d("hasExtra SHOW_INSTALL_LOADER not present");
            return;
        }
        HomeActivity.ActivityHolder holder = HomeActivity.activityHolder;
        if (holder.getActivity() == null) {
            Timber.tag("BstAppInstallSSReceiver").d("HomeActivity.activityHolder.getActivity() is null");
            return;
        }
        // Bundle.getInt yields 0 if the extra is present but is not an int, so a wrongly typed
        // value is passed on as 0 rather than failing.
        holder.getActivity().showHideAppInstallLoader(intent.getExtras().getInt("SHOW_INSTALL_LOADER"));
    }
}
