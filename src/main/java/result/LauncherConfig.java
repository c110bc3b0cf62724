package result;

import java.util.List;

/**
 * The launcher's remote config: the default home layout and the notification config as JSON
 * strings, and the package names of the store's games.
 */
public class LauncherConfig {

    private final String defaultHomeLayout;
    private final String notificationConfig;
    private final List<String> storeGames;

    public LauncherConfig(String defaultHomeLayout, String notificationConfig, List<String> storeGames) {
        this.defaultHomeLayout = defaultHomeLayout;
        this.notificationConfig = notificationConfig;
        this.storeGames = storeGames;
    }

    public String getDefaultHomeLayout() {
        return defaultHomeLayout;
    }

    public String getNotificationConfig() {
        return notificationConfig;
    }

    public List<String> getStoreGames() {
        return storeGames;
    }
}
