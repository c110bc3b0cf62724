package com.mirino.launcher.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import logging.Logger;

import com.mirino.launcher.activity.HomeActivity;

public class BstAppShowBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.tag("BstAppShowIntentService").log("onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
		if (intent == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		Logger.tag("BstAppShowIntentService").log("hasExtra");
		// Both extras must be present; show_icon is read as an int and yields 0 if it was stored
		// under another type.
		if (intent.hasExtra("show_icon") && intent.hasExtra("pkg_name")) {
			Logger.tag("BstAppShowIntentService").log("HomeActivity.Companion.getLauncher() %s",
					HomeActivity.Companion.getLauncher());
			// With no launcher instance, the request is dropped rather than queued.
			if (HomeActivity.Companion.getLauncher() == null) {
				return;
			}
			HomeActivity.Companion.getLauncher().showHideApp(intent.getExtras().getInt("show_icon"),
					intent.getExtras().getString("pkg_name"));
		}
	}
}
