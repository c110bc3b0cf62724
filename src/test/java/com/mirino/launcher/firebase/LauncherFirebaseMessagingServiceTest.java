/*
 * Checks the launcher's Firebase messaging service against a Firebase set up as on an installed
 * device. Before each test, Firebase's static app and token store are reset, a cached token and
 * the no-backup marker file are written, and Firebase is initialized again. One test gives the
 * service a new token and waits for the config-topic preference to turn on. The other sends
 * messages from two topics and checks that only the config topic starts the config database
 * service.
 */
package com.mirino.launcher.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.LauncherHost;

@RunWith(RobolectricTestRunner.class)
public class LauncherFirebaseMessagingServiceTest {

    @Rule
    public LauncherHost host = new LauncherHost();

    /**
     * Firebase as an installed app has it: a cached token (and the marker that tells the token store
     * the app was not restored from a backup). Firebase keeps its app and token store in statics,
     * made for the application of an earlier test, so they are made again.
     */
    @Before
    public void firebaseWithAToken() throws Exception {
        Context context = host.context();
        FirebaseApp.clearInstancesForTest();
        // The store reset is not reachable directly, so it is found by reflection, made accessible
        // and invoked as a static method with a null receiver.
        Method clearStore = FirebaseMessaging.class.getDeclaredMethod("clearStoreForTest");
        clearStore.setAccessible(true);
        clearStore.invoke(null);
        new File(ContextCompat.getNoBackupFilesDir(context), "com.google.android.gms.appid-no-backup").createNewFile();
        // The cached token records the installed version code as its app version, written as a
        // string inside the JSON.
        long versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        // `commit` writes at once, so the token entry exists before `initializeApp` runs below.
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|100000000000|*", "{\"token\":\"t\",\"appVersion\":\"" + versionCode + "\",\"timestamp\":" + System.currentTimeMillis() + "}")
                .commit();
        FirebaseApp.initializeApp(context);
    }

    private static RemoteMessage from(String sender) {
        Bundle bundle = new Bundle();
        bundle.putString("from", sender);
        return new RemoteMessage(bundle);
    }

    @Test
    public void newTokenSubscribesToTheConfigTopic() {
        Robolectric.setupService(LauncherFirebaseMessagingService.class).onNewToken("t");
        // Subscribing finishes asynchronously, so the test waits for the default preference
        // `download-config-db` to become true.
        host.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(host.context()).getBoolean("download-config-db", false));
    }

    @Test
    public void configTopicMessageStartsTheConfigDbService() {
        LauncherFirebaseMessagingService service = Robolectric.setupService(LauncherFirebaseMessagingService.class);

        service.onMessageReceived(from("/topics/other"));
        // A message from any other topic must start no service.
        assertNull(shadowOf(service).getNextStartedService());
        service.onMessageReceived(from("/topics/download-config-db"));
        Intent started = shadowOf(service).getNextStartedService();
        // The started service lives in another package, so its component is compared by package
        // and class name.
        assertEquals(new ComponentName("com.mirino.home", "com.mirino.svc.services.ConfigDbManagerService_"), started.getComponent());
        assertEquals("DOWNLOAD_CONFIG_DB", started.getAction());
    }
}
