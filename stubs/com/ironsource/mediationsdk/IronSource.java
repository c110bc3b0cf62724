package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

/**
 * Stand-in for the IronSource SDK's static entry points (Unity LevelPlay is not served here). It
 * serves no ads, so no impression is ever reported; it keeps nothing of what it is given.
 */
public final class IronSource {

    private static final String TAG = "IronSourceStandIn";

    public static void setMetaData(String key, String value) {
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
    }

    public static void removeImpressionDataListener(ImpressionDataListener listener) {
    }

    public static void launchTestSuite(Context context) {
        Log.i(TAG, "launchTestSuite: the stand-in has no test suite to show");
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
