/*
 * Holds a shared collection of ten package names. The field is final, but the ArrayList behind it
 * accepts adds and removes from any code.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class PackageConstants {

    public static final Collection<String> hiddenPackages = new ArrayList<>(Arrays.asList(
            "com.android.vending",
            "com.mirino.gamecenter",
            "com.android.camera2",
            "com.mirino.settings",
            "com.android.chrome",
            "com.mirino.filemanager",
            "com.mirino.nowgg",
            "com.mirino.piggy",
            "com.mirino.bsxlauncher",
            "com.mirino.quest"
    ));
}
