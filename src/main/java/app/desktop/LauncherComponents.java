/*
 * Supplies the AppState services for one HomeActivity: an IconHelper built for it, the
 * AppListManager from getInstance, AppSettings, and an ItemMenuHandler for item actions. Each
 * getter returns the instance created at construction.
 */
package app.desktop;

import com.mirino.launcher.activity.HomeActivity;

import app.launcher.AppListManager;
import app.launcher.AppSettings;
import app.launcher.IconHelper;
import app.state.AppState;

public final class LauncherComponents extends AppState {

    public LauncherComponents(HomeActivity activity) {
        super(activity);
        iconHelper = new IconHelper(activity);
        appListManager = AppListManager.getInstance(activity);
        itemActions = new ItemMenuHandler();
    }

    /**
     * Field initializers run after super(activity) and before the constructor body, so settings
     * exists before the other three fields are assigned.
     */
    private final AppSettings settings = AppSettings.create();
    private final IconHelper iconHelper;
    private final AppListManager appListManager;
    private final ItemMenuHandler itemActions;

    @Override
    public AppListManager getAppListManager() {
        return appListManager;
    }

    @Override
    public AppSettings getAppSettings() {
        return settings;
    }

    @Override
    public IconHelper getIconHelper() {
        return iconHelper;
    }

    @Override
    public AppState.ItemActions getItemActions() {
        return itemActions;
    }
}
