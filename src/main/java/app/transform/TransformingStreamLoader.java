/*
 * Wraps another loader. It parses the stream with the upstream loader, then applies the transform
 * list to the result through Transformable.transform if a non-empty list was given.
 */
package app.transform;

import android.net.Uri;

import g1.f0_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import k2.n_2;

public final class TransformingStreamLoader<T extends Transformable<T>> implements n_2.a_2<T> {

    private final List<f0_2> transforms;
    private final n_2.a_2<? extends T> upstreamLoader;

    public TransformingStreamLoader(n_2.a_2<? extends T> upstreamLoader, List<f0_2> transforms) {
        this.upstreamLoader = upstreamLoader;
        this.transforms = transforms;
    }

    @Override
    public T a(Uri uri, InputStream inputStream) throws IOException {
        Transformable transformable = (Transformable) this.upstreamLoader.a(uri, inputStream);
        List<f0_2> list = this.transforms;
        // A null or empty list returns the upstream result unchanged without calling transform.
        return (list == null || list.isEmpty()) ? (T) transformable : (T) transformable.transform(this.transforms);
    }
}
