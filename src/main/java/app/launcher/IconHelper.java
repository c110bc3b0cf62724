package app.launcher;

import com.mirino.launcher.activity.HomeActivity;

/**
 * The icon source bound to one HomeActivity, kept by LauncherComponents.
 */
public class IconHelper {

    private final HomeActivity activity;

    public IconHelper(HomeActivity activity) {
        this.activity = activity;
    }
}
