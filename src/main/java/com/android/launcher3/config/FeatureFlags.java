package com.android.launcher3.config;

import android.content.SharedPreferences;

/**
 * Switches read from the launcher's preferences once, at process start.
 */
public final class FeatureFlags {

    /**
     * Whether the all-apps icon is shown. It is on unless the preference turns it off.
     */
    public static boolean showAllAppsIcon = true;

    public static void setShowAllAppsIcon(SharedPreferences pref) {
        showAllAppsIcon = pref.getBoolean("pref_show_all_apps_icon", true);
    }
}
