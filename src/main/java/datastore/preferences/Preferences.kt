package datastore.preferences

/**
 * Represents an immutable snapshot of preferences.
 *
 * Instances of this type can be read from [DataStore].
 */
abstract class Preferences internal constructor() {
    /**
     * Keys compare by name only, so Key<Int>("a") equals Key<String>("a").
     */
    class Key<T>(val name: String) {
        override fun equals(other: Any?): Boolean {
            return (other as? Key<*>)?.name == this.name
        }

        override fun hashCode(): Int {
            return name.hashCode()
        }

        override fun toString(): String = name
    }

    /**
     * A key paired with its value.
     */
    class Entry<T>(
        val key: Key<T>,
        val value: T,
    )

    /**
     * Both builders copy asMap() into a new map; they differ only in the boolean passed, false
     * here and true in toPreferences.
     */
    fun toMutablePreferences(): MutablePreferences {
        return MutablePreferences(asMap().toMutableMap(), false)
    }

    fun toPreferences(): Preferences {
        return MutablePreferences(asMap().toMutableMap(), true)
    }

    abstract fun asMap(): Map<Key<*>, Any>

    abstract operator fun <T> get(key: Key<T>): T?
}
