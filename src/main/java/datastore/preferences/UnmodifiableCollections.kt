/*
 * Wraps collections as read-only; the set is copied first, while the map is wrapped as a view of
 * the argument.
 */
package datastore.preferences

import java.util.Collections

fun <T> unmodifiableSet(set: Set<T>): Set<T> = Collections.unmodifiableSet(set.toSet())

fun <K, V> unmodifiableMap(map: Map<K, V>): Map<K, V> = Collections.unmodifiableMap(map)
