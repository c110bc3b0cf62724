/*
 * A type that returns a T after applying a list of transforms.
 */
package app.transform;

import g1.f0_2;

import java.util.List;

public interface Transformable<T> {

    T transform(List<f0_2> list);
}
