/*
 * Background task that posts a small usage report roughly once per UTC day, with retries.
 * doInBackground loads the last saved day start from shared preferences once per process. It sends
 * the report when more than a day has passed since that day start, or when the previous send
 * failed. onPostExecute then, on the main thread, saves the start of the current UTC day if the
 * send succeeded. Static fields carry the saved day, the retry flag and the pending-save flag
 * between task instances.
 */
package com.solvero.launcher3;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StatsUtility extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    private final static String TAG = "StatsUtility";
    private static boolean retry = false;
    private static boolean editSharedPref = false;
    private long current_timestamp;
    private static long midnight_timestamp = 0;
    private static final String DAU_TIMESTAMP = "dau_timestamp";
    private static final long INTERVAL = 86400000L;


    public StatsUtility(Context context) {
        mContext = context;
        Calendar cal = Calendar.getInstance();
        // The time is taken when the task is constructed, not when it runs, and is used both for
        // the due check and for the saved day.
        current_timestamp = cal.getTimeInMillis();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Log.i(TAG, "in doInBackground of StatsUtility");
        try {

            // checking if there is shared preference
            if (midnight_timestamp == 0) {
                String prefName = LauncherAppState.getSharedPreferencesKey();
                SharedPreferences sharedPreferences = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                Long timestamp = sharedPreferences.getLong(DAU_TIMESTAMP, 0);
                Log.i(TAG, "DAU_TIMESTAMP = " + timestamp);
                midnight_timestamp = timestamp;
            }
            // if it has been longer than the interval


            if (current_timestamp > (midnight_timestamp + INTERVAL) || retry) {
                retry = false;
                sendStatsToCloud();
                editSharedPref = true;
            }
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Log.i(TAG, "in postExecute");
        // A failed send leaves retry set, so the old day stays saved and the next task sends
        // again.
        if (!retry && editSharedPref) {
            Log.i(TAG, "setting dau_timestamp");
            // Rounds down to a whole number of days in epoch time, which is UTC midnight: 90000000
            // % 86400000 = 3600000, so the saved value is 86400000.
            long temp = current_timestamp % INTERVAL;
            Date new_d = new Date(current_timestamp - temp);
            midnight_timestamp = new_d.getTime();
            String prefName= LauncherAppState.getSharedPreferencesKey();
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(DAU_TIMESTAMP, midnight_timestamp);
            editor.commit();
            editSharedPref = false;
            Log.i(TAG, "dau_timestamp = " + midnight_timestamp);
        }
    }

    private boolean sendStatsToCloud() {
        String android_id = "";
        String is_app_player = "false";
        String version_name = "";

        File file = new File("/s" + "y" + "s" + "t" + "e" + "m" + "/" + "x"+ "b"+ "i"+ "n"+ "/" + "b"+ "s"+ "t"+ "k"+ "/" + "s"+ "u");
        // The report's is_app_player flag is "true" only when this system file exists.
        if (file.exists()) {
            is_app_player = "true";
        }
        android_id = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if ((android_id == null) || android_id == "") {
            android_id = "";
        }


        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            version_name = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        // The form sends the app version (empty if the lookup fails), the ANDROID_ID and the file
        // flag.
        Map<Object, Object> nvp = new HashMap<Object, Object>();
        nvp.put("app_version", version_name);
        nvp.put("android_id", android_id);
        nvp.put("is_app_player", is_app_player);
        Log.i(TAG, version_name + " " + android_id + " " + is_app_player);
        try {
            Map<String, String> headers = new HashMap<String, String>();
            String url = "http://stats.example/bigquery/launcherstats";
            HttpRequest httpRequest = HttpRequest.post(url);
            httpRequest.headers(headers).acceptGzipEncoding().uncompress(true).form(nvp).body();

            // A non-ok response or any exception sets retry, which both onPostExecute and the next
            // run read.
            if (!httpRequest.ok()) {
                Log.i(TAG, "response code  is not 200");
                retry = true;
            }
            Log.i(TAG, "query sent");
        } catch (Exception e) {
            e.printStackTrace();
            retry = true;
        }


        return false;
    }

}
