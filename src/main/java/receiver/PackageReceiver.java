package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirino.launcher.activity.HomeActivity;

/**
 * Keeps the desktop in step with the installed packages. HomeActivity registers it for
 * PACKAGE_ADDED, PACKAGE_REMOVED and PACKAGE_CHANGED with the package scheme. An update arrives as
 * REMOVED and then ADDED, both with EXTRA_REPLACING: its icon keeps its place and is refreshed.
 */
public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HomeActivity activity = HomeActivity.activityHolder.getActivity();
        if (activity == null || intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        switch (intent.getAction()) {
            case Intent.ACTION_PACKAGE_ADDED:
                if (replacing) {
                    activity.refreshDesktopItem(packageName);
                } else {
                    activity.addAppToDesktop(packageName);
                }
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                if (!replacing) {
                    activity.removeAppFromDesktop(packageName);
                }
                break;
            case Intent.ACTION_PACKAGE_CHANGED:
                activity.refreshDesktopItem(packageName);
                break;
            default:
                break;
        }
    }
}
