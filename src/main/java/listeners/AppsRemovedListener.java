package listeners;

import com.mirino.launcher.model.App;

import java.util.List;

/**
 * Told the apps that a load found gone; returning true unregisters the listener.
 */
public interface AppsRemovedListener {
    boolean onAppsRemoved(List<App> apps);
}
