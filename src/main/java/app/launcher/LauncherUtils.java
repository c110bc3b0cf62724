/*
 * Static helpers shared across the launcher: screen metrics taken from HomeActivity's static pixel
 * fields, icon and label loading from the package manager, file copying and private-file reading
 * and writing, fade and press animations, crash reporting, and checks of system properties through
 * SystemPropertyReader. Icon loading is the main pipeline. bucketDensity picks a density from the
 * icon size setting, and getRightDensityForPackage may adjust it from the package's resource
 * configurations. The icon is then rounded, capped at 192 px and given a ribbon when the activity
 * marks it a store game. Screen helpers return whatever HomeActivity holds at the time of the
 * call.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.mirino.launcher.activity.HomeActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solvero.launcher3.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.norrelia.AppUtils;
import app.norrelia.SystemPropertyReader;
import app.state.AppState;
import timber.log.Timber;

public class LauncherUtils {

    /**
     * Scales against a 1080 px height in landscape and 1920 px in portrait; e.g. a 1440 px tall
     * landscape screen gives 1440/1080 ≈ 1.33.
     */
    public static float getScreenHeightRatio() {
        if (isLandscape()) {
            return HomeActivity.heightPixels / 1080f;
        } else {
            return HomeActivity.heightPixels / 1920f;
        }
    }

    /**
     * Keeps requiredDensity if the icon lists it or if no configurations can be read; otherwise
     * returns the highest listed density within 120–640. E.g. required 320 with listed {160, 480,
     * 0} gives 480, because 0 fails the range check.
     */
    public static int getRightDensityForPackage(Context context, String packageName, int requiredDensity) {
        Configuration[] configurations = loadResConfigurations(context, packageName);
        int newDensity = requiredDensity;
        if (configurations != null) {
            List<Integer> densities = new ArrayList<>();
            Timber.tag("Tool").i("getRightDensityForPackage: configs size=" + configurations.length);
            boolean matched = false;
            int index = 0;
            while (index < configurations.length) {
                int densityDpi = configurations[index].densityDpi;
                if (requiredDensity == densityDpi) {
                    matched = true;
                    break;
                }
                if (densityDpi >= 120 && densityDpi <= 640) {
                    densities.add(densityDpi);
                }
                index++;
            }
            // Without an exact match, fall back to the highest supported density
            if (!matched && densities.size() > 0) {
                Collections.sort(densities, Collections.reverseOrder());
                newDensity = densities.get(0);
            }
        } else {
            Timber.tag("Tool").w("getRightDensityForPackage: configs is NULL");
        }
        Timber.tag("Tool").i("getRightDensityForPackage: packageName=" + packageName + ", requiredDensity=" + requiredDensity + ", newDensity=" + newDensity);
        return newDensity;
    }

    /**
     * Default density divided by the current one, so it is below 1 on denser screens; e.g. 320 dpi
     * gives 0.5.
     */
    public static float getLdpiScale() {
        return android.util.DisplayMetrics.DENSITY_DEFAULT / getScreenDensity();
    }

    /**
     * Copies in 4 KB chunks and returns false only when opening, reading or writing throws; both
     * streams are closed in finally, and errors while closing are printed but still return true.
     */
    public static boolean copyFile(File source, File target) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Reads HomeActivity.isLandscape as stored, while isLandscape compares the stored width and
     * height.
     */
    public static boolean isLandscapeLayout() {
        return HomeActivity.isLandscape;
    }

    public static Drawable addRibbon(Drawable drawable) {
        // Ribbon at full scale 1.0.
        return addRibbonOverlay(drawable, 1.0f);
    }

    /**
     * A null intent becomes an empty string; parseIntentUri does the reverse and returns null on
     * any failure.
     */
    public static String intentToUri(Intent intent) {
        return intent == null ? "" : intent.toUri(0);
    }

    /**
     * Empty when bst.oem is unset; every OEM check below compares against this value.
     */
    public static String getOem(Context context) {
        return SystemPropertyReader.getWithDefault(context, "bst.oem", "");
    }

    /**
     * The context line is logged before the exception is recorded, so it travels with this report
     * in Crashlytics.
     */
    public static void reportException(java.lang.Exception exception, String packageName, String message, Context context) {
        FirebaseCrashlytics.getInstance().log(buildLogMessage(packageName, message, context));
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    /**
     * Returns null when the package isn't installed, because drawable stays null and the ribbon
     * step is skipped.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        boolean storeGame = HomeActivity.activityHolder.getActivity().isStoreGame(packageName);
        if (storeGame) {
            Log.i("Tool", "package matches for Nimbus store game: " + packageName);
        }
        int density = bucketDensity(AppSettings.get().getIconSize());
        // Only this one package has its density checked against its icon's configurations; every
        // other package uses the bucket as is.
        if (packageName.equals("com.supercell.brawlstars")) {
            density = getRightDensityForPackage(context, packageName, density);
        }
        Drawable drawable = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Resources resourcesForApplication = context.getPackageManager().getResourcesForApplication(applicationInfo);
            // A missing resource is only printed; any other failure is also reported. Either way
            // drawable stays null, and the default icon is loaded next.
            try {
                drawable = resourcesForApplication.getDrawableForDensity(applicationInfo.icon, density, null);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (java.lang.Exception e) {
                e.printStackTrace();
                reportException(e, packageName, "", context);
            }
            if (drawable == null) {
                drawable = context.getPackageManager().getApplicationIcon(packageName);
            }
            // The icon is redrawn into a bitmap at its intrinsic size and given 12 px corners; the
            // size check below sees this bitmap's dimensions.
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), drawableToBitmap(drawable));
            roundedDrawable.setCornerRadius(12.0F);
            drawable = roundedDrawable.getCurrent();
            // Icons larger than 192 px on either side are downscaled to 192 x 192, with the same
            // rounded corners.
            if ((drawable.getIntrinsicWidth() > 192 || drawable.getIntrinsicHeight() > 192) && (drawable instanceof RoundedBitmapDrawable)) {
                // Both sides are forced to 192, so a 256×256 icon becomes 192×192 and a 256×128
                // one is stretched to 192×192; store games get their ribbon on this scaled copy.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(((RoundedBitmapDrawable) drawable).getBitmap(), 192, 192, true);
                RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), scaledBitmap);
                bitmapDrawable.setCornerRadius(12.0F);
                if (storeGame) {
                    return addRibbon(bitmapDrawable);
                }
                return bitmapDrawable;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Icons of 192 px or less on both sides arrive here, and a ribbon is added only for store
        // games and never to a null icon.
        if (drawable == null || !storeGame) {
            return drawable;
        }
        return addRibbon(drawable);
    }

    /**
     * Reads the label from the app's own resources in the default locale; returns "" when the
     * package is missing or has no label resource (labelRes 0).
     */
    public static String getAppLabel(Context context, String packageName) {
        String label = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Configuration configuration = new Configuration();
            configuration.locale = Locale.getDefault();
            Resources resourcesForApplication = context.getPackageManager().getResourcesForApplication(packageName);
            resourcesForApplication.updateConfiguration(configuration, context.getResources().getDisplayMetrics());
            int labelRes = applicationInfo.labelRes;
            if (labelRes != 0) {
                label = resourcesForApplication.getString(labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    // Uses the hidden Resources#getResConfigurations(int) to list the configurations of the app icon
    private static Configuration[] loadResConfigurations(Context context, String packageName) {
        try {
            Method method = context.getClassLoader().loadClass("android.content.res.Resources").getMethod("getResConfigurations", new Class[]{Integer.TYPE});
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Any lookup or reflection failure listed here yields null, which
            // getRightDensityForPackage treats as keeping the requested density.
            return (Configuration[]) method.invoke(context.getPackageManager().getResourcesForApplication(applicationInfo), new Object[]{Integer.valueOf(applicationInfo.icon)});
        } catch (ClassNotFoundException | NoSuchMethodException | PackageManager.NameNotFoundException | IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

    /**
     * setBounds to the full canvas is needed because a drawable draws only inside its bounds.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Converts the icon size setting from dp to px and maps it to a density: ≤36→120, ≤48→160,
     * ≤72→240, ≤96→320, ≤144→480, else 640. E.g. 48 dp at density 2.0 is 96 px, giving 320.
     */
    private static int bucketDensity(int sizeDp) {
        int sizePx = dpToPx(sizeDp);
        if (sizePx <= 36) {
            return 120;
        }
        if (sizePx <= 48) {
            return 160;
        }
        if (sizePx <= 72) {
            return 240;
        }
        if (sizePx <= 96) {
            return 320;
        }
        return sizePx <= 144 ? 480 : 640;
    }

    /**
     * Draws the drawable into a new bitmap and lays the ribbon over its top-right corner at
     * scale×0.3257 of the width and scale×0.3636 of the height. E.g. a 192 px icon at scale 1 gets
     * a 62×69 px ribbon at x=129.
     */
    public static Drawable addRibbonOverlay(Drawable drawable, float scale) {
        Resources resources = HomeActivity.activityHolder.getActivity().getResources();
        float widthRatio = scale * 0.3257f;
        float heightRatio = scale * 0.3636f;
        Bitmap ribbon = BitmapFactory.decodeResource(resources, R.drawable.overlay_ribbon);
        // Opaque drawables use the smaller RGB_565 format; anything with transparency keeps
        // ARGB_8888 so transparent corners survive.
        Bitmap result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Bitmap scaledRibbon = Bitmap.createScaledBitmap(ribbon, (int) (drawable.getIntrinsicWidth() * widthRatio), (int) (drawable.getIntrinsicHeight() * heightRatio), false);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        canvas.drawBitmap(drawableToBitmap(drawable), 0.0f, 0.0f, paint);
        canvas.drawBitmap(scaledRibbon, (int) (drawable.getIntrinsicWidth() * (1.0d - widthRatio)), 0.0f, paint);
        // Only result is kept, wrapped in the returned BitmapDrawable; the ribbon bitmaps are
        // recycled once drawn.
        scaledRibbon.recycle();
        ribbon.recycle();
        return new BitmapDrawable(resources, result);
    }

    public static int getScreenWidth() {
        return HomeActivity.widthPixels;
    }

    /**
     * Joins the message, the package and six system properties with "###" separators into eight
     * fields; each property defaults to an empty string when unset.
     */
    public static String buildLogMessage(String packageName, String message, Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        sb.append("###");
        sb.append(packageName);
        sb.append("###");
        sb.append(SystemPropertyReader.getWithDefault(context, "bst.android_image", ""));
        sb.append("###");
        sb.append(SystemPropertyReader.getWithDefault(context, "bst.dpi", ""));
        sb.append("###");
        sb.append(SystemPropertyReader.getWithDefault(context, "bst.fb_width", ""));
        sb.append("###");
        sb.append(SystemPropertyReader.getWithDefault(context, "bst.fb_height", ""));
        sb.append("###");
        sb.append(SystemPropertyReader.getWithDefault(context, "bst.gl_win_height", ""));
        sb.append("###");
        sb.append(SystemPropertyReader.getWithDefault(context, "bst.status.hypervisor", ""));
        return sb.toString();
    }

    public static boolean isSystemPackage(Context context, String packageName) {
        try {
            // Tests the application flags against mask 129; a package that isn't installed counts
            // as not matching.
            return (context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).flags & 129) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static float clampFloat(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Animates each non-null view's alpha to 1 and makes it VISIBLE when the animation starts; a
     * null array or null entries are skipped.
     */
    public static void fadeIn(long duration, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.animate().alpha(1.0f).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator()).withStartAction(new Runnable() {
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    public static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Reads a file from the app's private storage line by line and joins the lines with no
     * separator, so "a\nb" reads as "ab"; a missing or unreadable file yields "".
     */
    public static String readFile(Context context, String fileName) {
        String content = "";
        try {
            InputStream inputStream = context.openFileInput(fileName);
            if (inputStream != null) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                inputStream.close();
                return sb.toString();
            }
            return content;
        } catch (FileNotFoundException e) {
            Timber.tag("Tool").i("File not found %s", fileName);
            return content;
        } catch (IOException e) {
            Timber.tag("Tool").i("Can not read file %s", fileName);
            return content;
        }
    }

    public static int getScreenHeight() {
        return HomeActivity.heightPixels;
    }

    /**
     * MODE_PRIVATE replaces any existing content; write failures are only logged.
     */
    public static void writeFile(String content, Context context, String fileName) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(content);
            outputStreamWriter.close();
        } catch (IOException e) {
            Timber.tag("Tool").i("File write failed: %s", fileName);
        }
    }

    /**
     * The divisor used by getLdpiScale and getMdpiScale.
     */
    public static float getScreenDensity() {
        return AppUtils.getDensityDpi();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_LONG).show();
    }

    /**
     * Sends an explicit service intent to a fixed component with action launchBsx;
     * launchChromeService targets the same component with another action and the package and class
     * as extras.
     */
    public static void startCompanionAppService(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.mirino.BstCommandProcessor", "com.mirino.BstCommandProcessor.BstCommandProcessorService"));
        intent.setAction("launchBsx");
        context.startService(intent);
    }

    /**
     * The reverse of fadeIn: the view becomes INVISIBLE only once alpha reaches 0, so it keeps its
     * layout space.
     */
    public static void fadeOut(long duration, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.animate().alpha(0.0f).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new Runnable() {
                    public void run() {
                        view.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }

    public static Typeface getRobotoTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
    }

    /**
     * Rounds up using the system display density, so 10 dp at density 1.5 is 15 px and 10.1 dp is
     * 16 px.
     */
    public static int dpToPx(float dp) {
        return (int) Math.ceil(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * 240 divided by the current density; e.g. 480 dpi gives 0.5.
     */
    public static float getMdpiScale() {
        return 240.0f / getScreenDensity();
    }

    public static boolean isSystemApp(ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & 129) != 0;
    }

    /**
     * getOem reads the property again for each comparison.
     */
    public static boolean isPartnerOem(Context context) {
        return getOem(context).equals("msi5") || getOem(context).equals("msi5_cn");
    }

    public static Intent parseIntentUri(String uri) {
        try {
            return Intent.parseUri(uri, 0);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isWmxOem(Context context) {
        return getOem(context).equalsIgnoreCase("wmx");
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this intent start an activity from a context that isn't an
     * activity.
     */
    public static Intent createLauncherIntent(String packageName, String className) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(packageName, className);
        intent.addCategory("android.intent.category.LAUNCHER");
        return intent;
    }

    public static void handleViewAction(Context context, String packageName, String className, View view) {
        HomeActivity.activityHolder.getActivity().onStartApp(context, packageName, className, view);
    }

    public static boolean isNxtMac2Oem(Context context) {
        return getOem(context).equals("nxt_mac2");
    }

    public static boolean isCnOem(Context context) {
        return getOem(context).equalsIgnoreCase("nxt_cn") || getOem(context).equalsIgnoreCase("msi5_cn");
    }

    public static boolean isOemVariant(Context context) {
        return isNxtMac2Oem(context);
    }

    /**
     * These flags read boolean system properties and default to false when unset.
     */
    public static boolean shouldHideDock(Context context) {
        return SystemPropertyReader.getBoolean(context, "bst.hide_dock", false);
    }

    public static boolean shouldHideDockAndSearch(Context context) {
        return SystemPropertyReader.getBoolean(context, "bst.hide_dock_and_search", false);
    }

    public static boolean hasAppCenter(Context context) {
        return SystemPropertyReader.getBoolean(context, "bst.app_center", false);
    }

    public static boolean hidesPlayStore(Context context) {
        return SystemPropertyReader.getBoolean(context, "bst.hide_play_store", false);
    }

    /**
     * The label the launcher shows instead of the app's own, or "" for none: the Play Store keeps
     * its launcher name.
     */
    public static String getCustomLabel(Context context, String packageName) {
        return "com.android.vending".equals(packageName) ? context.getString(R.string.play_store) : "";
    }

    /**
     * Enabled when the property is "1" (case-insensitive) or unset, since the default is "1".
     */
    public static boolean isHomeShortcutEnabled(Context context) {
        return SystemPropertyReader.getWithDefault(context, "bst.home_shortcut_option", "1").equalsIgnoreCase("1");
    }

    /**
     * Compares HomeActivity's stored pixel sizes rather than the configuration, so a square screen
     * counts as portrait.
     */
    public static boolean isLandscape() {
        return HomeActivity.widthPixels > HomeActivity.heightPixels;
    }

    public static void launchChromeService(Context context, String packageName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.mirino.BstCommandProcessor", "com.mirino.BstCommandProcessor.BstCommandProcessorService"));
        intent.putExtra("package_name", packageName);
        intent.putExtra("class_name", className);
        intent.putExtra("class_name", className);
        intent.setAction("launchChrome");
        context.startService(intent);
    }

    /**
     * Shrinks the view to 85%, grows it back after duration ms, then runs runnable after another
     * duration; e.g. an animation unit of 50 gives 200 ms per step and 400 ms before runnable. new
     * Handler() binds to the calling thread's looper, so the caller needs one, such as the UI
     * thread.
     */
    public static void animatePress(final View view, final Runnable runnable) {
        final int duration = AppState.getInstance().getAnimationUnit() * 4;
        view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        new Handler().postDelayed(new Runnable() {
            public void run() {
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        runnable.run();
                    }
                }, duration);
            }
        }, duration);
    }
}
