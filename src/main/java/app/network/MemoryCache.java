/*
 * Process-wide singleton map from string keys to objects. get casts the stored value to the
 * requested class, returning null for an absent key.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

public class MemoryCache {

    private static final MemoryCache instance = new MemoryCache();
    private final Map<String, Object> cache = new HashMap<>();

    private MemoryCache() {
    }

    public static MemoryCache getInstance() {
        return instance;
    }

    public <T> T get(String key, Class<T> clazz) {
        return clazz.cast(cache.get(key));
    }

    public void put(String key, Object value) {
        cache.put(key, value);
    }
}
