/*
 * Tracks internet reachability over Wi-Fi or cellular and exposes it as LiveData<Boolean>. A
 * network request is registered on construction, its callback posts true on onAvailable and false
 * on onLost, and the registration is released in onCleared. networkState has no value until the
 * first callback fires, and capability changes leave it unchanged.
 */
package ads

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class NetworkStateViewModel(application: Application) : AndroidViewModel(application) {

    private val _isNetworkAvailable = MutableLiveData<Boolean>()
    val networkState: LiveData<Boolean> = _isNetworkAvailable

    /**
     * Guards stopMonitoring so that a second call, such as one from onCleared after an explicit
     * stop, does not unregister the callback twice.
     */
    private var isCallbackRegistered = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            _isNetworkAvailable.postValue(true)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            _isNetworkAvailable.postValue(false)
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        }
    }

    init {
        monitor(application)
        isCallbackRegistered = true
    }

    private fun monitor(application: Application) {
        // Multiple transport types mean a network on either transport matches, as long as it
        // offers internet capability.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build()
        val connectivityManager = application.getSystemService(ConnectivityManager::class.java)
        connectivityManager.requestNetwork(request, networkCallback)
    }

    fun stopMonitoring() {
        // Returns early when nothing is registered.
        if (!isCallbackRegistered) return
        val connectivityManager = getApplication<Application>().getSystemService(ConnectivityManager::class.java)
        connectivityManager.unregisterNetworkCallback(networkCallback)
        isCallbackRegistered = false
    }

    override fun onCleared() {
        super.onCleared()
        stopMonitoring()
    }
}
