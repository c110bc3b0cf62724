/*
 * Exercises the deep-link dispatcher on a Robolectric activity, checking which service or activity
 * intent each mix of action, package and install state produces. The activity's shadow records
 * started services and activities in order, so each test makes one call and reads the next
 * recorded intent. Arguments are passed by position: the action, a URL, the package name, two text
 * values, a JSON array of packages that take a separate launch path, and a source tag last.
 */
package app.norrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own activity
     * and its started-intent queues begin empty.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    @Test
    public void userBrowserAsksTheCommandProcessorToOpenTheUrl() {
        // A userbrowser action hands the URL to a service in another package rather than opening
        // it here.
        AppUtils.handleDeepLink(activity, "userbrowser", "https://example.com/a", "com.example.game", "", "", new JSONArray(), "src");

        Intent service = shadow.getNextStartedService();
        assertEquals("openUrl", service.getAction());
        assertEquals("https://example.com/a", service.getStringExtra("url"));
        assertEquals("com.mirino.BstCommandProcessor", service.getComponent().getPackageName());
    }

    @Test
    public void listedPackageGoesToTheDifferentImageLauncher() {
        // The listed package differs from the requested one only in letter case, yet it still
        // selects the listed-package path, and the intent keeps the package exactly as given.
        AppUtils.handleDeepLink(activity, "OpenGameCenter", "", "com.Example.Game", "", "", new JSONArray().put("com.example.game"), "src");

        Intent service = shadow.getNextStartedService();
        assertEquals("differentImagePkgLaunch", service.getAction());
        assertEquals("com.Example.Game", service.getStringExtra("pkg"));
    }

    @Test
    public void openGameCenterForAMissingPackageOpensTheAppCenter() {
        // The package is not installed, so instead of a launch the call opens the app center
        // activity with the package and the source tag as extras.
        AppUtils.handleDeepLink(activity, "OpenGameCenter", "", "com.example.missing", "top", "Missing", new JSONArray(), "dock");

        Intent started = shadow.getNextStartedActivity();
        assertEquals("com.mirino.gamecenter.AppCenterActivity", started.getComponent().getClassName());
        assertEquals("com.example.missing", started.getStringExtra("package_name"));
        assertEquals("dock", started.getStringExtra("source"));
    }

    @Test
    public void openGameCenterForAnInstalledPackageWithoutLauncherActivityOpensTheAppCenter() {
        // The package is installed and enabled but declares no activity to launch, and the test
        // expects the same app center fallback as for a missing package.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.service";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.service";
        info.applicationInfo.enabled = true;
        shadowOf(activity.getPackageManager()).installPackage(info);

        AppUtils.handleDeepLink(activity, "OpenGameCenter", "", "com.example.service", "top", "Service", new JSONArray(), "dock");

        Intent started = shadow.getNextStartedActivity();
        assertEquals("com.mirino.gamecenter.AppCenterActivity", started.getComponent().getClassName());
        assertEquals("com.example.service", started.getStringExtra("package_name"));
    }

    @Test
    public void unknownActionForAMissingPackageGoesToTheAffiliateHandler() {
        // A null action is accepted; with the package missing, the call starts the affiliate
        // handler service.
        AppUtils.handleDeepLink(activity, null, "", "com.example.missing", "", "", new JSONArray(), "dock");

        Intent service = shadow.getNextStartedService();
        assertEquals("com.mirino.home.AFFILIATE_HANDLER_HTML", service.getAction());
        assertEquals("com.example.missing", service.getStringExtra("app_pkg"));
        // The missing package must not also lead to an activity start alongside the service.
        assertNull(shadow.getNextStartedActivity());
    }
}
