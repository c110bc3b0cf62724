/*
 * Static helpers for a launcher: a case-insensitive package lookup in a JSON array, MD5 hex
 * hashing, logging setup, a cached debug flag read from system properties, and deep-link dispatch
 * through explicit intents. handleDeepLink is the main path. It chooses among a command-processor
 * service, a browser, a special launch for packages in a JSON list, the package's own launch
 * intent, and an app-center or affiliate-service fallback. initLogging plants the Timber tree that
 * later Timber calls go through, and isDebugLauncher keeps its first answer in a static field for
 * the rest of the process.
 */
package app.norrelia;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import com.solvero.launcher3.HidePackagesReceiver;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONException;

public class AppUtils {

    /**
     * Stays null until isDebugLauncher first runs and holds the cached answer afterwards. It is
     * not synchronized, so concurrent first calls may each read the property and store their own
     * result.
     */
    private static Boolean debugLauncherFlag;

    /**
     * Scans linearly, ignoring case, and returns on the first match; for example, ["com.Foo"] with
     * "com.foo" gives true. An entry that cannot be read as a string is printed and skipped rather
     * than ending the scan. packages must be non-null, or length() throws NullPointerException.
     */
    public static boolean isPackageInList(Context context, JSONArray packages, String packageName) {
        for (int i = 0; i < packages.length(); i++) {
            try {
                // equalsIgnoreCase(null) is false, so a null packageName never matches.
                if (packages.getString(i).equalsIgnoreCase(packageName)) {
                    Timber.tag("Utils").d("return true from package list");
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static float getDensityDpi() {
        return (float) Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. Each of
     * the 16 digest bytes is formatted with %02x, giving 32 characters; a byte 0x0A becomes "0a".
     * Null input returns an empty string.
     */
    public static String md5Hex(String input) {
        if (input == null) return "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(input.getBytes());
            StringBuilder hexBuilder = new StringBuilder();
            for (byte b : md5.digest()) {
                hexBuilder.append(String.format("%02x", b));
            }
            return hexBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            Timber.tag("Utils").e(
                    e,
                    "MD5 algorithm not found, falling back to character replacement"
            );
            // This fallback result has each of \ / : * ? " < > | replaced by an underscore, so it
            // differs from the hex form in both length and content.
            return input.replaceAll("[\\\\/:*?\"<>|]","_");
        }
    }

    /**
     * Builds Crashlytics custom keys from system properties.
     */
    private static Map<String, String> buildCustomKeys(Context context) {
        // Each key is read from a system property with an empty-string default. If a read throws
        // partway, the keys already put are kept, so the returned map may be partial rather than
        // empty.
        Map<String, String> keys = new HashMap<>();
        try {
            keys.put("oem", SystemPropertyReader.getWithDefault(context, "bst.oem", ""));
            keys.put("player_version", SystemPropertyReader.getWithDefault(context, "bst.version", ""));
            keys.put("guid", SystemPropertyReader.getWithDefault(context, "bst.guid", ""));
            keys.put("locale", SystemPropertyReader.getWithDefault(context, "bst.locale", ""));
            keys.put("bluestacks_account_id", SystemPropertyReader.getWithDefault(context, "bst.bluestacks_account_id", ""));
            keys.put("machine_id", SystemPropertyReader.getWithDefault(context, "bst.machine_id", ""));
            keys.put("version_machine_id", SystemPropertyReader.getWithDefault(context, "bst.version_machine_id", ""));
            keys.put("android_id", SystemPropertyReader.getWithDefault(context, "bst.android_id", ""));
            keys.put("android_image", SystemPropertyReader.getWithDefault(context, "bst.android_image", ""));
            keys.put("instance", SystemPropertyReader.getWithDefault(context, "bst.instance", ""));
            keys.put("campaign_hash", SystemPropertyReader.getWithDefault(context, "bst.campaign_hash", ""));
            keys.put("install_id", SystemPropertyReader.getWithDefault(context, "bst.install_id", ""));
            keys.put("country", SystemPropertyReader.getWithDefault(context, "bst.country", ""));
            keys.put("hypervisor", SystemPropertyReader.getWithDefault(context, "bst.status.hypervisor", ""));
        } catch (Exception e) {
            Timber.tag("Utils").e(e, "Error while getting custom keys");
        }
        return keys;
    }

    /**
     * Initialize logging framework.
     * @param context Application context
     * @param isDev true plants a tree that logs nothing, false a {@link CrashlyticsLogTree}
     */
    public static void initLogging(Context context, boolean isDev) {
        // Dev mode plants a tree with an empty log body, so Timber calls produce no output and
        // Crashlytics is not initialized here.
        if (isDev) {
            Timber.plant(new Timber.Tree() {
                @Override
                protected void log(int priority, String tag, String message, Throwable t) {
                }
            });
        } else {
            // The debug flag and custom keys are read before planting because the
            // CrashlyticsLogTree constructor initializes Firebase and pushes the keys immediately.
            // Timber keeps every planted tree, so calling initLogging twice delivers each message
            // twice.
            boolean isDebug = isDebugLauncher(context);
            Map<String, String> customKeys = buildCustomKeys(context);
            Timber.plant(new CrashlyticsLogTree(context, isDebug, customKeys));
        }
    }

    /**
     * Check if launcher is in debug mode.
     */
    public static boolean isDebugLauncher(Context context) {
        // Only the first call reads the property. The catch stores false, so a failed read is
        // cached too and never retried.
        if (debugLauncherFlag == null) {
            try {
                debugLauncherFlag = SystemPropertyReader.getBoolean(context, "bst.debug.launcher", false);
            } catch (Exception e) {
                debugLauncherFlag = false;
            }
        }
        return debugLauncherFlag;
    }

    /**
     * Returns false when the package is not installed, and otherwise the ApplicationInfo.enabled
     * flag.
     */
    public static boolean isPackageEnabled(String packageName, PackageManager packageManager) {
        try {
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * An explicit component means only that service receives the "adsInfoClick" action; no extras
     * are sent.
     */
    public static void openAdsInfo(Activity activity) {
        Timber.tag("Utils").d("ad info clicked");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.mirino.BstCommandProcessor", "com.mirino.BstCommandProcessor.BstCommandProcessorService"));
        intent.setAction("adsInfoClick");
        activity.startService(intent);
    }

    /**
     * Each call creates a fresh random UUID, logs it and passes it as attempt_id.
     * FLAG_ACTIVITY_NEW_TASK lets the activity start in its own task.
     */
    private static void startAppCenter(Activity activity, String packageName, String section, String appName, String source) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName("com.mirino.gamecenter", "com.mirino.gamecenter.AppCenterActivity");
        intent.putExtra("section", section);
        intent.putExtra("package_name", packageName);
        intent.putExtra("app_name", appName);
        intent.putExtra("source", source);
        String attemptId = UUID.randomUUID().toString();
        Timber.tag("Utils").d("attemptId %s", attemptId);
        intent.putExtra("attempt_id", attemptId);
        activity.startActivity(intent);
    }

    /**
     * Dispatches on action. UserBrowser, OpenGameCenter and InstallCDN match case-insensitively, but
     * OpenGuestUrl only matches exactly. A null or unknown action falls through to the generic
     * launch below.
     */
    public static void handleDeepLink(Activity activity, String action, String actionValue, String packageName, String section, String appName, JSONArray differentImagePackages, String source) {
        if (action != null) {
            if (action.equalsIgnoreCase("UserBrowser")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.mirino.BstCommandProcessor", "com.mirino.BstCommandProcessor.BstCommandProcessorService"));
                intent.setAction("openUrl");
                intent.putExtra("url", actionValue);
                activity.startService(intent);
                return;
            } else if (action.equals("OpenGuestUrl")) {
                openUrlInBrowser(activity, actionValue);
                return;
            } else if (action.equalsIgnoreCase("OpenGameCenter") || action.equalsIgnoreCase("InstallCDN")) {
                Timber.tag("Utils").d("inside OpenGameCenter");
                if (isPackageInList(activity, differentImagePackages, packageName)) {
                    launchDifferentImagePkg(activity, packageName);
                    return;
                } else if (isPackageEnabled(packageName, activity.getPackageManager())) {
                    try {
                        // getLaunchIntentForPackage returns null for an enabled package with no
                        // launcher activity. setFlags then throws NullPointerException, and the
                        // catch turns that into the app-center fallback.
                        Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                        launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(launchIntentForPackage);
                    } catch (Exception unused) {
                        // A package that cannot be started opens in the app center instead.
                        startAppCenter(activity, packageName, section, appName, source);
                    }
                    return;
                } else {
                    startAppCenter(activity, packageName, section, appName, source);
                    return;
                }
            }
        }
        // The generic path mirrors the branch above, but a disabled, missing or unlaunchable
        // package goes to the affiliate handler instead of the app center. For example, a null
        // action with an uninstalled package makes isPackageEnabled false, so openAffiliateHandler
        // runs.
        if (isPackageInList(activity, differentImagePackages, packageName)) {
            launchDifferentImagePkg(activity, packageName);
        } else if (isPackageEnabled(packageName, activity.getPackageManager())) {
            try {
                Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(launchIntentForPackage);
            } catch (Exception unused) {
                openAffiliateHandler(activity, packageName, source);
            }
        } else {
            openAffiliateHandler(activity, packageName, source);
        }
    }

    /**
     * setPackage limits this implicit service intent to one package, and is_foreground is always
     * sent as true.
     */
    private static void openAffiliateHandler(Activity activity, String packageName, String source) {
        Intent intent = new Intent();
        intent.setPackage("com.mirino.home");
        intent.setAction("com.mirino.home.AFFILIATE_HANDLER_HTML");
        intent.putExtra("app_pkg", packageName);
        intent.putExtra("is_foreground", true);
        intent.putExtra("WINDOWS_SOURCE", source);
        activity.startService(intent);
    }

    public static void openUrlInBrowser(Activity activity, String url) {
        // Uri.parse throws NullPointerException on null, so url must be non-null. resolveActivity
        // guards the start: when no activity can view the URI, nothing happens instead of an
        // ActivityNotFoundException.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Hands the package to the command-processor service under the "differentImagePkgLaunch"
     * action instead of launching it here.
     */
    private static void launchDifferentImagePkg(Activity activity, String packageName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.mirino.BstCommandProcessor", "com.mirino.BstCommandProcessor.BstCommandProcessorService"));
        intent.setAction("differentImagePkgLaunch");
        intent.putExtra("pkg", packageName);
        activity.startService(intent);
    }

    /**
     * Start-time setup: loads the saved list of hidden packages, which HidePackagesReceiver then
     * keeps up to date.
     */
    public static void setup(Context context) {
        HidePackagesReceiver.loadBstData(context);
    }

    /**
     * Returns false when the property is unset or cannot be read.
     */
    public static boolean isDevDbEnabled(Context context) {
        return SystemPropertyReader.getBoolean(context, "bst.debug.devdb", false);
    }
}
