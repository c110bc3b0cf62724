/*
 * Tests the check made when a desktop icon is tapped, with guest sign-in and the login popup
 * switched on by system properties. Without an account on the device, one app is sent to a sign-in
 * service that offers no skip, while another starts directly. With an account added, the app that
 * needs sign-in starts too. startWithSignInList reads HomeActivity's private nowggConfigLoaded
 * flag by reflection, so taps happen only after the sign-in app list has loaded.
 */
package com.mirino.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.LauncherHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class LaunchGateTest {

    /**
     * The package that needs sign-in; SKIPPABLE_APP is started without any sign-in.
     */
    private static final String SIGN_IN_APP = "com.example.games.starminers";
    private static final String SKIPPABLE_APP = "com.example.games.towertactics";

    @Rule
    public LauncherHost host = new LauncherHost();

    @Before
    public void installApps() {
        // The properties are set in @Before, ahead of each test's activity start, because the
        // features are read as the activity starts.
        host.property("bst.feature.show_guest_signin", "1");
        host.property("bst.feature.nowgg_login_popup", "1");
        host.installApp(SIGN_IN_APP, "Star Miners");
        host.installApp(SKIPPABLE_APP, "Tower Tactics");
    }

    @Test
    public void withoutAnAccountAnAppThatNeedsSignInGoesToSignIn() throws Exception {
        HomeActivity activity = startWithSignInList();

        tap(activity, SIGN_IN_APP);
        Intent signIn = shadowOf(activity).getNextStartedService();
        assertEquals("com.mirino.home.action.ACTION_SHOW_NOWGG_APP_SIGNIN_POPUP", signIn.getAction());
        assertEquals(SIGN_IN_APP, signIn.getStringExtra("app_pkg"));
        // The read defaults to true, so a missing show_skip extra would also fail this check.
        assertFalse(signIn.getBooleanExtra("show_skip", true));
        // No activity is started, so the app stays blocked until sign-in.
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(activity, SKIPPABLE_APP);
        assertEquals(SKIPPABLE_APP, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void withAnAccountTheAppStarts() throws Exception {
        // The account is added through Robolectric's AccountManager shadow before start, which
        // lets the gate pass.
        shadowOf(AccountManager.get(host.context())).addAccount(new Account("player@example.com", "now.gg"));
        HomeActivity activity = startWithSignInList();

        tap(activity, SIGN_IN_APP);
        assertEquals(SIGN_IN_APP, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    private HomeActivity startWithSignInList() throws Exception {
        HomeActivity activity = host.start();
        // Reflection is needed because the field is private. The string must match HomeActivity's
        // field name.
        Field loaded = HomeActivity.class.getDeclaredField("nowggConfigLoaded");
        loaded.setAccessible(true);
        host.waitFor(() -> {
            try {
                return loaded.getBoolean(activity) && host.appIcon(SIGN_IN_APP) != null && host.appIcon(SKIPPABLE_APP) != null;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw checked exceptions, so the reflection failure is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        return activity;
    }

    private void tap(HomeActivity activity, String packageName) {
        host.appIcon(packageName).performClick();
        // One second of main-looper time lets delayed work from the tap run before started intents
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
