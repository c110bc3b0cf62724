/*
 * Runs the launcher's start-up steps once per process. It publishes itself as a static singleton,
 * sets up logging and copies a pre-seeded home database when the storage permission is granted. It
 * then reads a device id from a system property, may forward a stored refresh token to a service
 * in another package, and tags crash reports with the id. It also logs memory-pressure callbacks
 * and records a non-fatal crash report when memory is critically low. The id must be read before
 * it is handed to Crashlytics.
 */
package com.mirino.launcher;

import android.Manifest;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

import app.launcher.LauncherUtils;
import app.norrelia.AppUtils;
import app.norrelia.SystemPropertyReader;

import com.android.launcher3.LauncherApp;

import timber.log.Timber;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class LauncherApplication extends LauncherApp {
    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static LauncherApplication instance;
    public ArrayList<String> pendingNames = new ArrayList<>();
    /**
     * Device id read from a system property in onCreate, falling back to "0" when the property is
     * unset.
     */
    String guid;
    public int counter;
    public boolean enabled = true;
    public ArrayList<Long> timestamps = new ArrayList<Long>(5);

    public static LauncherApplication getInstance() {
        return instance;
    }

    // Copies a pre-seeded home database from /data/local/tmp into the app's database directory.
    private void copyHomeDatabases(LauncherApplication applicationContext) {
        // Copying proceeds only with WRITE_EXTERNAL_STORAGE granted; otherwise the method returns
        // without touching the database directory.
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Timber.tag("LauncherApplication").d("permission : " + permission);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            String dbArray[] = new String[]{"/data/local/tmp/home.db",
                    "/data/local/tmp/home.db-shm",
                    "/data/local/tmp/home.db-wal",
                    "/data/local/tmp/home.db-journal"};
            // Only the main .db file decides whether to copy. Once it exists, all four paths are
            // attempted, including companion files that may be absent.
            if ((new File(dbArray[0])).exists()) {
                Timber.tag("LauncherApplication").d(dbArray[0] + " file exists");
                for (String srcLocation : dbArray) {
                    File srcFile = new File(srcLocation);
                    // The destination keeps the source file name, e.g. /data/local/tmp/home.db-wal
                    // lands in the app's databases directory as home.db-wal.
                    File fileDest = getDatabasePath(srcFile.getName()).getAbsoluteFile();
                    Timber.tag("LauncherApplication").d(srcFile.getAbsolutePath() + " copied to " + fileDest.getAbsolutePath());
                    // A failed copy does not stop the loop; each result is only logged.
                    boolean copySuccess = LauncherUtils.copyFile(srcFile, fileDest);
                    Timber.tag("LauncherApplication").d("copySuccess :  " + copySuccess);

                }
            }
        }
    }

    private void syncAccountAfterUpdate() {
        Timber.tag("LauncherApplication").d("syncAccountAfterUpdate() called");
        // With the default "1", a missing property skips the sync; only an explicit "0" sends the
        // token.
        if (SystemPropertyReader.getWithDefault(getApplicationContext(), "bst.nowbux_signin_completed", "1").equals("0")) {
            Timber.tag("LauncherApplication").d("nowbux_signin_completed is 0");
            String nowggRefreshToken = SystemPropertyReader.get(getApplicationContext(), "bst.account.refresh_token");
            Intent intent = new Intent();
            // Explicit component plus a fixed action; the token travels as the "response" extra.
            intent.setComponent(new ComponentName("com.mirino.BstCommandProcessor", "com.mirino.BstCommandProcessor.BstCommandProcessorService"));
            intent.setAction("nowggAccountAdded");
            intent.putExtra("response", nowggRefreshToken);
            getApplicationContext().startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the remaining start-up steps, so getInstance already returns this object
        // while they run.
        instance = this;
        AppUtils.initLogging(this, false);
        copyHomeDatabases(this);
        guid = SystemPropertyReader.getWithDefault(this, "bst.guid", "0");

        syncAccountAfterUpdate();
        AppUtils.setup(getApplicationContext());
        // Uses the guid read above, so crash reports carry the same id that was read from the
        // system property.
        FirebaseCrashlytics.getInstance().setUserId(guid);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Timber.tag("LauncherApplication").w("onLowMemory() called");
    }

    @Override
    public void onTrimMemory(final int trimLevel) {
        super.onTrimMemory(trimLevel);
        String text;
        // Maps each of the seven known trim constants to its name for the log; any other integer
        // is logged as "UNKNOWN".
        switch (trimLevel) {
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                text = "TRIM_MEMORY_COMPLETE";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                text = "TRIM_MEMORY_MODERATE";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                text = "TRIM_MEMORY_BACKGROUND";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                text = "TRIM_MEMORY_UI_HIDDEN";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                text = "TRIM_MEMORY_RUNNING_CRITICAL";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                text = "TRIM_MEMORY_RUNNING_LOW";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                text = "TRIM_MEMORY_RUNNING_MODERATE";
                break;
            default:
                text = "UNKNOWN";
                break;
        }
        Timber.tag("LauncherApplication").w("onTrimMemory() called with: trimLevel = [" + text + "]");

        // Only the running-critical level reaches Crashlytics, as a recorded non-fatal Throwable;
        // the other levels are only logged.
        if (trimLevel == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            FirebaseCrashlytics.getInstance().recordException(
                    new Throwable("onTrimMemory() called with CRITICAL level, app might be killed soon.")
            );
        }
    }

}
