package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IronSource SDK's static entry points (Unity LevelPlay is not served here). It
 * serves no ads, so no impression is ever reported; it keeps the metadata and listeners it is given
 * and the activity it was last resumed with, so that a run or a test can read them back.
 */
public final class IronSource {

    private static final String TAG = "IronSourceStandIn";
    private static final Map<String, String> metaData = new HashMap<>();
    private static final List<ImpressionDataListener> impressionDataListeners = new ArrayList<>();
    private static Activity resumedActivity;

    private IronSource() {
    }

    public static synchronized void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static synchronized String getMetaData(String key) {
        return metaData.get(key);
    }

    public static synchronized void addImpressionDataListener(ImpressionDataListener listener) {
        impressionDataListeners.add(listener);
    }

    public static void launchTestSuite(Context context) {
        Log.i(TAG, "launchTestSuite: the stand-in has no test suite to show");
    }

    public static synchronized void onPause(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public static synchronized void onResume(Activity activity) {
        resumedActivity = activity;
    }

    /** The activity that the SDK was last resumed with and not paused since, or null. */
    public static synchronized Activity getResumedActivity() {
        return resumedActivity;
    }
}
