package com.mirino.launcher.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bk.Logger;

import com.mirino.launcher.activity.HomeActivity;

/**
 * Forwards the int extra "SHOW_INSTALL_LOADER" to the running launcher. Each missing piece ends
 * the call with only a log line.
 */
public class BstAppInstallStartStopReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.tag("BstAppInstallSSReceiver").log("onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
        if (intent == null || context == null) {
            Logger.tag("BstAppInstallSSReceiver").log("returning from intent or context is null");
            return;
        }
        if (intent.getExtras() == null) {
            Logger.tag("BstAppInstallSSReceiver").log("returning from getExtras is null");
            return;
        }
        // Without this check, an absent key would be read as getInt's default of 0 and still be
        // forwarded.
        if (!intent.hasExtra("SHOW_INSTALL_LOADER")) {
            Logger.tag("BstAppInstallSSReceiver").log("hasExtra SHOW_INSTALL_LOADER not present");
            return;
        }
        HomeActivity.Companion companion = HomeActivity.Companion;
        if (companion.getLauncher() == null) {
            Logger.tag("BstAppInstallSSReceiver").log("HomeActivity.Companion.getLauncher() is null");
            return;
        }
        // getInt gives 0 if the value is not stored as an int.
        companion.getLauncher().showAppInstallLoader(intent.getExtras().getInt("SHOW_INSTALL_LOADER"));
    }
}
