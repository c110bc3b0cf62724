/*
 * Builds AdViewModel with its dependencies for ViewModelProvider. getInstance wraps the
 * application context and a client from ConfigProvider, and create gives each new view model its
 * own AdsSettingsPreferences and HomeRepository over the shared ApiClient.
 */
package ads

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.ConfigProvider
import network.ApiClient
import preferences.AdsSettingsPreferences
import repository.HomeRepository

class AdViewModelFactory(private val application: Application, private val apiClient: ApiClient) : ViewModelProvider.Factory {
    companion object {
        private val TAG = AdViewModelFactory::class.java.simpleName

        /**
         * Returns a new factory on every call; applicationContext is cast to Application.
         */
        fun getInstance(context: Context): AdViewModelFactory {
            return AdViewModelFactory(
                context.applicationContext as Application, apiClient = ConfigProvider.createClient(context)
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts AdViewModel or any class it can be assigned to; any other request throws
        // IllegalArgumentException.
        return if (modelClass.isAssignableFrom(AdViewModel::class.java)) {
            AdViewModel(
                application, AdsSettingsPreferences(application.applicationContext), HomeRepository(apiClient)
            ) as T
        } else throw IllegalArgumentException("Unknown ViewModel class")
    }

}
