package app.desktop;

import com.mirino.launcher.activity.HomeActivity;

import app.launcher.AppListManager;
import app.launcher.AppSettings;
import app.launcher.IconHelper;
import app.state.AppState;

/**
 * App-wide services bound to one HomeActivity, exposed through the AppState getters.
 */
public final class LauncherComponents extends AppState {

    public LauncherComponents(HomeActivity activity) {
        super(activity);
        feature = new IconHelper(activity);
        database = AppListManager.getInstance(activity);
        itemFactory = new ItemMenuHandler();
    }

    /**
     * Field initializers run before the constructor body, so settings exists before the other
     * three fields are assigned.
     */
    private final AppSettings settings = AppSettings.create();
    private final IconHelper feature;
    private final AppListManager database;
    private final ItemMenuHandler itemFactory;

    @Override
    public AppListManager getAppListManager() {
        return database;
    }

    @Override
    public AppSettings getAppSettings() {
        return settings;
    }

    @Override
    public IconHelper getIconHelper() {
        return feature;
    }

    @Override
    public AppState.ItemActions getItemFactory() {
        return itemFactory;
    }
}
