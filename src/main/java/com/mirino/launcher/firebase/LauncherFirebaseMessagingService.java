/*
 * Subscribes the device to the download-config-db topic when a new token arrives, and turns
 * messages from that topic into a start request for a config-database service in another package.
 * onNewToken fetches the current token asynchronously and, once it is non-empty, calls
 * subscribeToTopic, which also records the subscription in default shared preferences under the
 * topic name. onMessageReceived ignores messages from any other sender.
 */
package com.mirino.launcher.firebase;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import timber.log.Timber;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class LauncherFirebaseMessagingService extends FirebaseMessagingService {
    private final static String tag = LauncherFirebaseMessagingService.class.getSimpleName();

    private void subscribeToTopic(String aTopicName) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Timber.tag(tag).d("subscribeConfigDb inside check");
        FirebaseMessaging.getInstance().subscribeToTopic(aTopicName);
        // The flag is written right after the subscribe call is issued, without waiting for its
        // result, so true only means a subscription was requested.
        sharedPref.edit().putBoolean(aTopicName, true).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(tag, "onMessageReceived() called with: message = [" + remoteMessage.getFrom() + "]");
        // Checks for null first because getFrom can return null; the sender must equal the topic
        // path exactly.
        if (remoteMessage.getFrom() != null && remoteMessage.getFrom().equals("/topics/download-config-db")) {
            Intent intent = new Intent("DOWNLOAD_CONFIG_DB");
            intent.setPackage("com.mirino.home");
            intent.setComponent(new ComponentName("com.mirino.home", "com.mirino.svc.services.ConfigDbManagerService_"));
            startService(intent);
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The listener runs later, when the task completes. A failed task or an empty token leaves
        // the device unsubscribed until the next token callback.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    String token = task.getResult();
                    Timber.tag(tag).d("FirebaseInstanceId.getInstance().getToken() received");
                    if (token != null && !token.isEmpty()) {
                        subscribeToTopic("download-config-db");
                    }
                }
            }
        });
    }
}
