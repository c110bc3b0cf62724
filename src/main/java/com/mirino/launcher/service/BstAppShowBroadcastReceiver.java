/*
 * Forwards a broadcast's int "show_icon" and String "pkg_name" extras to the current
 * HomeActivity's showHideAppInstall, and silently drops the broadcast when the intent, its extras,
 * either key or the activity is missing.
 */
package com.mirino.launcher.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import timber.log.Timber;

import com.mirino.launcher.activity.HomeActivity;

public class BstAppShowBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Timber.tag("BstAppShowIntentService").d("onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
		if (intent == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		Timber.tag("BstAppShowIntentService").d("hasExtra");
		if (intent.hasExtra("show_icon") && intent.hasExtra("pkg_name")) {
			Timber.tag("BstAppShowIntentService").d("HomeActivity.activityHolder.getActivity() %s",
					HomeActivity.activityHolder.getActivity());
			if (HomeActivity.activityHolder.getActivity() == null) {
				return;
			}
			// Bundle.getInt returns 0 when "show_icon" holds a non-int value, so a mistyped extra
			// still reaches the activity as 0.
			HomeActivity.activityHolder.getActivity().showHideAppInstall(intent.getExtras().getInt("show_icon"),
					intent.getExtras().getString("pkg_name"));
		}
	}
}
