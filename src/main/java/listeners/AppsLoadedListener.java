package listeners;

import com.mirino.launcher.model.App;

import java.util.List;

/**
 * Told the visible app list after each load; returning true unregisters the listener.
 */
public interface AppsLoadedListener {
    boolean onAppsLoaded(List<App> apps);
}
