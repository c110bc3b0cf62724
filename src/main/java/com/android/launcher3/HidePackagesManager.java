/*
 * Decides whether a package name is in a fixed hide list, with a global switch that turns all
 * hiding off.
 */
package com.android.launcher3;

import java.util.Arrays;

public class HidePackagesManager {
    private static final String[] packagesList = {"gg.now.client.android", "tv.game", "com.android.settings", "com.android.contacts"};
    /**
     * When true, every name is reported as not hidden.
     */
    public static boolean disableFeature = false;

    public static boolean isHiddenPackage(String packageName) {
        if (disableFeature) {
            return false;
        }
        if (packageName == null || packageName.trim().isEmpty()) {
            return false;
        }
        // Matching is exact and case-sensitive, and the name is not trimmed, so a padded name does
        // not match.
        return Arrays.asList(packagesList).contains(packageName);
    }
}
