package datastore.preferences

import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.Flow

/**
 * A wrapper around a [DataStore] which casts the result of the transform block
 * to [MutablePreferences] and freezes it.
 */
internal class PreferenceDataStoreWrapper(
    private val delegate: DataStore<Preferences>,
) : DataStore<Preferences> {
    override val data: Flow<Preferences>
        get() = delegate.data

    /**
     * Every transform result must be a MutablePreferences, or the cast throws. Freezing happens
     * inside the delegate's update, before the value is stored or emitted.
     */
    override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences {
        return delegate.updateData {
            return@updateData transform(it).apply {
                (this as MutablePreferences).freeze()
            }
        }
    }
}
