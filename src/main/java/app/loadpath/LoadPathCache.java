/*
 * Caches Glide LoadPath objects keyed by their data, resource and transcode classes. A triple
 * registered without a path is stored as one shared empty path, so get returns null only for
 * triples never put, and isEmptyPath tells "known to have none" apart from that. Lookups reuse one
 * MultiClassKey held in an atomic reference to avoid a new key on each call, while put always
 * builds a fresh key because the map keeps it. All map access is synchronized on the map.
 */
package app.loadpath;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import com.bumptech.glide.util.MultiClassKey;

public class LoadPathCache {
    // Stored for class combinations that were registered without a load path
    private static final LoadPath<?, ?, ?> EMPTY_PATH;

    private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
    private final AtomicReference<MultiClassKey> reusableKey = new AtomicReference();

    static {
        // A path of Object types with one decode path, no decoders and a unit transcoder;
        // isEmptyPath matches against this instance with equals.
        EMPTY_PATH = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder<>(), null)), null);
    }

    private MultiClassKey getKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        // getAndSet(null) gives the cached key to this caller alone; a concurrent caller then
        // finds null and builds its own, so two threads never set the same key object.
        MultiClassKey multiClassKey = this.reusableKey.getAndSet(null);
        if (multiClassKey == null) {
            multiClassKey = new MultiClassKey();
        }
        multiClassKey.set(dataClass, resourceClass, transcodeClass);
        return multiClassKey;
    }

    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
        MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);
        LoadPath<?, ?, ?> loadPath;
        synchronized (this.cache) {
            loadPath = this.cache.get(key);
        }
        // The key goes back for reuse only after the lookup, because the map read does not keep
        // it; a stored key must never be the reused one.
        this.reusableKey.set(key);
        return (LoadPath<Data, TResource, Transcode>) loadPath;
    }

    public boolean isEmptyPath(LoadPath<?, ?, ?> loadPath) {
        return EMPTY_PATH.equals(loadPath);
    }

    public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, LoadPath<?, ?, ?> loadPath) {
        synchronized (this.cache) {
            // A new key each time, since the stored key must never be changed later by getKey's
            // reuse.
            MultiClassKey multiClassKey = new MultiClassKey(dataClass, resourceClass, transcodeClass);
            if (loadPath == null) {
                loadPath = EMPTY_PATH;
            }
            this.cache.put(multiClassKey, loadPath);
        }
    }
}
