/*
 * Supplies fixed launcher settings. Most getters return constants, and a few depend on the
 * landscape layout, the OEM check or the screen size. getHiddenPackages merges a built-in package
 * list with one read from a file. create and get both return a new instance on each call, so no
 * state is kept between calls.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Color;

import com.mirino.launcher.LauncherApplication;
import com.mirino.launcher.activity.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class AppSettings {
    public static AppSettings create() {
        return new AppSettings();
    }

    public static AppSettings get() {
        return create();
    }

    public ColorMode getLayoutMode() {
        return ColorMode.Normal;
    }

    public boolean isShowTitle() {
        return true;
    }

    public int getScrollMode() {
        return 0;
    }

    public int getSortMode() {
        return 0;
    }

    /**
     * In the landscape layout the grid is 6 columns by 2 rows, otherwise 3 by 4. Both give 12 cells.
     */
    public int getColumns() {
        return LauncherUtils.isLandscapeLayout() ? 6 : 3;
    }

    public int getDesktopColumnCount() {
        return getColumns();
    }

    public int getColumnCount() {
        return getColumns();
    }

    public int getRowCount() {
        return LauncherUtils.isLandscapeLayout() ? 2 : 4;
    }

    public boolean isAnimated() {
        return true;
    }

    /**
     * The result is the built-in list, adjusted by the stored one when a file was read, and it may
     * hold the same name more than once.
     */
    public ArrayList<String> getHiddenPackages(Context context) {
        String hiddenApps = LauncherUtils.readFile(context, "hiddenappslist");

        // "def" stands for no stored list
        if(hiddenApps == null || hiddenApps.equals(""))
            hiddenApps = "def";

        ArrayList<String> list = new ArrayList<>(Arrays.asList("com.android.settings", "com.android.contacts","com.android.launcher3","com.android.calculator2", "com.android.deskclock","com.android.dialer",
                "com.google.android.play.games","com.android.launcher3","com.mirino.launcher", "com.android.gallery", "com.android.calendar","com.android.documentsui",
                "com.android.gallery3d","com.android.inputmethod.latin", "com.mirino.nowgg", "com.mirino.piggy", "com.mirino.quest", "com.solvero.launcher3",
                "com.mirino.bsxlauncher", "gg.now.billing.service2"));

        if(!hiddenApps.equals("def")) {
            // Example: stored text ",com.x,com.y" splits to ["", "com.x", "com.y"], and remove
            // drops the empty string to leave ["com.x", "com.y"]. Only the first empty string is
            // removed if there are several, while split already drops trailing empties.
            List<String> preferenceList = new ArrayList<>(Arrays.asList(hiddenApps.split(",")));
            preferenceList.remove("");

            // Each name checked here stays in the built-in list only if the stored list names it
            // too. Continuing the example, every checked name that is in the built-in list is
            // removed from it.
            if(!preferenceList.contains("com.mirino.nowgg"))
                list.remove("com.mirino.nowgg");
            if(!preferenceList.contains("com.mirino.piggy"))
                list.remove("com.mirino.piggy");
            if(!preferenceList.contains("com.mirino.bsxlauncher"))
                list.remove("com.mirino.bsxlauncher");
            if(!preferenceList.contains("com.mirino.quest"))
                list.remove("com.mirino.quest");
            if(!preferenceList.contains("com.mirino.gamecenter"))
                list.remove("com.mirino.gamecenter");

            // Every stored name is then added, so com.x and com.y from the example are hidden as
            // well.
            list.addAll(preferenceList);
        }

        Timber.tag("AppSettings").d("hide :"+ Arrays.toString(list
                .toArray()));
        return list;
    }

    public int getBackgroundColor(Context context) {
        // Returns one of two fixed colours, the first when LauncherUtils reports the OEM variant.
        return LauncherUtils.isOemVariant(context) ? Color.parseColor("#485A87") : Color.parseColor("#1B1E38");
    }

    /**
     * The desktop colour of the application's OEM.
     */
    public int getBackgroundColor() {
        // Uses the application instance as context, so no activity is needed.
        return getBackgroundColor(LauncherApplication.getInstance());
    }

    public int getDefaultPage() {
        return -1;
    }

    public boolean isCompact() {
        return false;
    }

    public boolean isDragEnabled() {
        return true;
    }

    public boolean isLocked() {
        // Derived rather than stored: locked only when dragging is disabled, so false with the
        // current settings.
        return !isDragEnabled();
    }

    // 0 shows the pages as dots.
    public int getIndicatorMode() {
        return 0;
    }

    // 0 lets the sensor decide; 2 locks landscape.
    public int getOrientationMode() {
        return 0;
    }

    // HomeActivity always starts fullscreen.
    public boolean isFullscreen() {
        return true;
    }

    // In tens of milliseconds: 20 gives 200 ms.
    public int getAnimationDuration() {
        return 20;
    }

    // Label size in sp.
    public int getTextSize() {
        return 12;
    }

    public boolean isSearchEnabled() {
        return false;
    }

    public boolean isShowLabels() {
        return false;
    }

    public boolean showDrawerLabels() {
        return isShowLabels();
    }

    public boolean showHomeLabels() {
        return isShowTitle();
    }

    public int getDrawerTextColor() {
        return Color.WHITE;
    }

    public int getPaddingTop() {
        return 0;
    }

    // Size relative to a 1080 px screen side, scaled to 240 dpi
    public int computeIconSize() {
        // Example: portrait with widthPixels 1080 gives 1080*86/1080 = 86; landscape with
        // heightPixels 720 gives 720*66/1080 = 44.
        float sizeInPx = 0f;
        if (LauncherUtils.isLandscape())
            sizeInPx = (float) ((HomeActivity.heightPixels * 66) / 1080);
        else
            sizeInPx = (float) ((HomeActivity.widthPixels * 86) / 1080);

        float density = LauncherUtils.getScreenDensity();
        // A density of 240 leaves 86 unchanged and a density of 480 halves it to 43; the int cast
        // drops any fraction.
        float scale = 240f / density;
        int iconHeight = (int) (sizeInPx * scale);
        return iconHeight;
    }

    public int getIconSize() {
        return computeIconSize();
    }

    public int getIconMargin() {
        return 20;
    }

    public int getTopInset() {
        return 0;
    }

}
