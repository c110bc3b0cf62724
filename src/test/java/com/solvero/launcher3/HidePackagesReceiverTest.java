/*
 * Sends the add and remove hide-package broadcasts to the app's own package and checks the static
 * hidden-package lookup after each one.
 */
package com.solvero.launcher3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HidePackagesReceiverTest {

    private void send(Context context, String action, String pkg) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra("pkgName", pkg));
        // The broadcast is delivered on the main looper, so idling it runs the receiver before the
        // caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addedPackageIsKeptUntilTheRemoveAction() {
        Context context = RuntimeEnvironment.getApplication();
        send(context, "com.android.server.action.BST_ADD_HIDE_PACKAGE", "com.example.hidden");
        assertTrue(HidePackagesReceiver.isBstHiddenPkg("com.example.hidden"));

        send(context, "com.android.server.action.BST_REMOVE_HIDE_PACKAGE", "com.example.hidden");
        assertFalse(HidePackagesReceiver.isBstHiddenPkg("com.example.hidden"));
    }
}
