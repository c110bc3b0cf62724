package listener;

import java.util.List;

/**
 * Told the package names of the store's games once the remote config has them.
 */
public interface StoreGamesListener {
    void onStoreGamesLoaded(List<String> packages);
}
