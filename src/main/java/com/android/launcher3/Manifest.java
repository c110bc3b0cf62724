package com.android.launcher3;

/** Permission names used by the launcher. */
public final class Manifest {
    /**
     * Lowercase name follows android.Manifest.permission, so references read
     * Manifest.permission.NAME.
     */
    public static final class permission {
        /**
         * Both settings permissions use a different prefix from INSTALL_SHORTCUT below.
         */
        public static final String READ_SETTINGS =
                "com.solvero.launcher3.permission.READ_SETTINGS";
        public static final String WRITE_SETTINGS =
                "com.solvero.launcher3.permission.WRITE_SETTINGS";
        
        // The permission to install a shortcut into Launcher
        public static final String INSTALL_SHORTCUT =
                "com.android.launcher.permission.INSTALL_SHORTCUT";
    }
}
