package app.state;

import android.content.Context;

import com.mirino.launcher.model.Item;

import app.callback.LabelCallback;
import app.home.HomeDatabase;
import app.launcher.AppListManager;
import app.launcher.AppSettings;
import app.launcher.IconHelper;

/**
 * The launcher's process-wide services: the item database, the settings, the app loader and the
 * item actions. HomeActivity sets it up once with init; everything else reaches it statically.
 */
public abstract class AppState {

    /**
     * What the item option menu does with an item.
     */
    public interface ItemActions {
        void showItemOptions(Context context, Item item);

        void editItemLabel(Context context, Item item, LabelCallback callback);
    }

    private static AppState instance;
    private static HomeDatabase database;
    private final Context context;

    protected AppState(Context context) {
        this.context = context.getApplicationContext();
    }

    public abstract AppListManager getAppListManager();

    public abstract AppSettings getAppSettings();

    public abstract IconHelper getIconHelper();

    public abstract ItemActions getItemActions();

    public static boolean isInitialized() {
        return instance != null;
    }

    public static void init(AppState state) {
        instance = state;
    }

    public static AppState getInstance() {
        return instance;
    }

    /** The item database, opened on first use. */
    public static synchronized HomeDatabase getDatabase() {
        if (database == null) {
            database = new HomeDatabase(instance.context);
        }
        return database;
    }

    public static HomeDatabase database() {
        return getDatabase();
    }

    public static AppSettings getSettings() {
        return instance.getAppSettings();
    }

    public static AppSettings settings() {
        return getSettings();
    }

    public static AppListManager getAppLoader() {
        return instance.getAppListManager();
    }

    public static AppListManager apps() {
        return getAppLoader();
    }

    public static ItemActions itemActions() {
        return instance.getItemActions();
    }

    /** The unit of the icon press animation, from the settings' animation duration. */
    public int getAnimationUnit() {
        return getAppSettings().getAnimationDuration();
    }

    public boolean isEditLocked() {
        return getAppSettings().isLocked();
    }
}
