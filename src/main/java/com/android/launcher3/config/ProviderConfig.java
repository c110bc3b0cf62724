/*
 * Constants shared across the launcher: a build-type flag and the settings provider authority.
 */
package com.android.launcher3.config;

public class ProviderConfig {
    public static final boolean IS_DOGFOOD_BUILD = false;

    public static final String AUTHORITY = "com.solvero.launcher3.settings".intern();
}
