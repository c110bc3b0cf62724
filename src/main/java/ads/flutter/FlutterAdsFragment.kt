/*
 * Hosts a Flutter UI and carries ad state between Android and Dart over two event channels and one
 * method channel. configureFlutterEngine wires the channels and then observes the shared view
 * model's config result. Each result is sent to Dart both as config and as a state string. A
 * success with banners enabled registers the banner platform view, while an IOException error
 * starts a connectivity watch that reloads ads once the network returns. Banner events reach Dart
 * and are then sent on with an AdRequest or a NoAdRequest, depending on the config at that moment.
 */
package ads.flutter

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import ads.AdViewModel
import ads.AdViewModelFactory
import ads.NetworkStateViewModel
import api.AdsConfigResponse
import api.ApiResult
import app.norrelia.SystemPropertyReader
import banner.IronSourceBannerAdViewFactory
import config.AdsConfig
import config.SessionConfig
import app.core.AppInfo
import app.core.ConfigProvider
import app.core.CrashHandler
import flutter.ads.FlutterAdsMethodCallHandler
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import requests.AdRequest
import requests.AdRequestBase
import requests.NoAdRequest
import timber.log.Timber

class FlutterAdsFragment : FlutterFragment() {
    /**
     * Set only while Dart listens on the events channel. Until then, banner events are dropped
     * silently.
     */
    private var adsEventSink: EventChannel.EventSink? = null
    /**
     * Assigned in configureFlutterEngine. Before that, sendApiStateToFlutter does nothing.
     */
    private var apiStateChannel: MethodChannel? = null
    private var adsConfigEventSink: EventChannel.EventSink? = null

    private val eventsChannelName = "gamevantage/ads/events"
    private val stateChannelName = "gamevantage/ads/channel"

    private val eventsStreamHandler = object : EventChannel.StreamHandler {
        override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
            adsEventSink = events
        }

        override fun onCancel(arguments: Any?) {
            adsEventSink = null
        }
    }

    private val configChannelName = "gamevantage/ads/config"

    private val configStreamHandler = object : EventChannel.StreamHandler {
        override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
            // Replays the current result at once, because a result posted before Dart subscribed
            // would otherwise never reach this listener.
            adsConfigEventSink = events
            if (adsViewModel == null) {
                Timber.tag("FlutterAdsFragment").i("viewmodel is null, adsConfigEventSink set")
            }

            adsViewModel?.getAdsResultLiveData()?.value?.let {
                passRemoteConfigToFlutter(it)
            }
        }

        override fun onCancel(arguments: Any?) {
            adsConfigEventSink = null
        }
    }

    /**
     * Built on the first real ad request from the package, the version and a system property
     * session id. A missing property gives an empty session id. Because it uses requireContext, it
     * must first be read while the fragment is attached.
     */
    private val sessionConfig by lazy {
        val packageName = AppInfo.getPackageName(requireContext())
        val versionName = AppInfo.getVersionName(requireContext())
        val versionCode = AppInfo.getVersionCode(requireContext())
        SessionConfig(
            packageName,
            versionCode,
            versionName,
            SystemPropertyReader.getWithDefault(requireContext(), "bst.status.session_id", "") ?: "",
        )
    }

    /**
     * Scoped to the activity, so every caller that asks that activity for it through the same
     * factory gets the same instance.
     */
    private val adsViewModel: AdViewModel? by lazy {
        ViewModelProvider(requireActivity(), AdViewModelFactory.getInstance(requireActivity()))[AdViewModel::class.java]
    }

    private val networkModel by lazy {
        ViewModelProvider(requireActivity())[NetworkStateViewModel::class.java]
    }

    /**
     * Uses the typed getParcelable on API 33 and above and the deprecated one below. A missing
     * argument throws IllegalArgumentException on first access, which happens in
     * configureFlutterEngine.
     */
    private val adConfiguration by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("ad_configuration", AdConfiguration::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<AdConfiguration>("ad_configuration")
        } ?: throw IllegalArgumentException("adConfiguration is required")
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        GeneratedPluginRegistrant.registerWith(flutterEngine)

        EventChannel(flutterEngine.dartExecutor.binaryMessenger, eventsChannelName).setStreamHandler(eventsStreamHandler)

        EventChannel(flutterEngine.dartExecutor.binaryMessenger, configChannelName).setStreamHandler(configStreamHandler)

        val methodHandler = FlutterAdsMethodCallHandler(requireActivity(), adsViewModel, adConfiguration, arguments)

        apiStateChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, stateChannelName).apply {
            setMethodCallHandler(methodHandler)
        }

        // The fragment owns this observer, so updates stop once it is destroyed. LiveData also
        // delivers the current value as soon as the observer attaches.
        adsViewModel?.getAdsResultLiveData()?.observe(this) { result ->
            Timber.tag("FlutterAdsFragment").d("getAdsRemoteConfig called with $result")
            if (result is ApiResult.Success) {
                // A successful load ends any connectivity watch started by an earlier network
                // error.
                unregisterNetworkObservers()
                if (result.data.config.isBannerEnabled()) {
                    // Registration is posted to the UI thread. It is skipped when the fragment has
                    // no activity.
                    activity?.runOnUiThread {
                        registerAdViewFactories(flutterEngine, result.data.config)
                    }
                }
            } else if (result is ApiResult.Error) {
                // Only IOExceptions count as connectivity failures worth retrying. Other errors
                // are logged and not retried.
                if (result.throwable is IOException) {
                    Timber.tag("FlutterAdsFragment").w(result.throwable, "Network error while fetching ads config")
                    observeNetworkChanges()
                } else {
                    Timber.tag("FlutterAdsFragment").w(result.throwable, "Error while fetching ads config")
                }
            }

            // Runs for every result, Loading included. Anything other than a success sends the
            // default config.
            passRemoteConfigToFlutter(result)
            sendApiStateToFlutter(result)
        }

    }

    /**
     * Maps the result to one of three strings for Dart. Any other subtype throws
     * IllegalStateException inside the observer.
     */
    private fun sendApiStateToFlutter(response: ApiResult<AdsConfigResponse>) {
        apiStateChannel?.invokeMethod(
            "configApiState",
            when (response) {
                is ApiResult.Success -> "Success"
                is ApiResult.Error -> "Error"
                is ApiResult.Loading -> "Loading"
                else -> throw IllegalStateException("Unknown response type")
            },
        )
    }

    private fun unregisterNetworkObservers() {
        // Posted to the main dispatcher because LiveData observers may only be removed on the main
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            networkModel.networkState.removeObservers(this@FlutterAdsFragment)
            networkModel.stopMonitoring()
        }
    }

    private fun observeNetworkChanges() {
        // One watch at a time: a new observer would get the current state at once and reload again.
        if (networkModel.networkState.hasObservers()) return
        networkModel.networkState.observe(this) { hasInternet ->
            Timber.tag("FlutterAdsFragment").d("Network connectivity changed to $hasInternet")
            // Offline notifications are ignored. Each return to online triggers a reload, and the
            // next successful result removes this observer.
            if (hasInternet) adsViewModel?.loadAds(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installCrashHandler()
    }

    override fun onDestroy() {
        Timber.tag("FlutterAdsFragment").d("onDestroy() called")
        // Clearing the sinks stops later banner events and config updates from going to a Dart
        // side that is being torn down.
        clearActivityRef()
        adsEventSink = null
        adsConfigEventSink = null
        super.onDestroy()
    }

    private fun registerAdViewFactories(
        flutterEngine: FlutterEngine,
        adsConfig: AdsConfig,
    ) {
        Timber.tag("FlutterAdsFragment").d("registerAdViewFactories() called")
        // With no attached activity, no factory is registered.
        val activity = activity ?: return

        val platformRegistry = flutterEngine.platformViewsController.registry
        // The factory is registered only when the config lists at least one banner network.
        if (adsConfig.bannerNetworks().isNotEmpty()) {
            // Gravity is only taken in the always-on-top case, from the banner position of the
            // current result. It stays null otherwise, or when that result is not a success.
            val gravity: Int? =
                if (adConfiguration.onAlwaysTopPackage) {
                    adsViewModel?.getAdsResultLiveData()?.value?.takeIf { result ->
                        result is ApiResult.Success
                    }?.let { (it as ApiResult.Success).data.config.bannerPosition() }
                } else {
                    null
                }

            // Dart creates this platform view by this view type string, so both sides must spell
            // it the same.
            platformRegistry.registerViewFactory(
                "gamevantage-iron-source-banner-ad-view",
                IronSourceBannerAdViewFactory(
                    flutterEngine.dartExecutor.binaryMessenger,
                    activity,
                    adConfiguration.ironSourceApiKey,
                    adConfiguration.ironSourceAdUnitId,
                    gravity,
                ) { event ->
                    adsEventSink?.success(event.toString())
                    // Each event goes to Dart as text first. It is then sent with a request chosen
                    // from the config at that moment.
                    event.sendWith(createAdRequest())
                },
            )
        }
    }

    /**
     * Returns a real AdRequest only when the latest result is a success with ads enabled. A
     * missing, loading, failed or disabled config gives NoAdRequest. The choice is made again for
     * each event, so a config change takes effect on the next one.
     */
    private fun createAdRequest(): AdRequestBase {
        val result = adsViewModel?.getAdsResultLiveData()?.value
        if (result != null && result is ApiResult.Success && result.data.config.isAdsEnabled()) {
            return AdRequest(
                adsClient =
                    ConfigProvider.createClient(
                        requireContext(),
                    ),
                sessionConfig = sessionConfig,
            )
        }
        return NoAdRequest()
    }

    private fun passRemoteConfigToFlutter(response: ApiResult<AdsConfigResponse>) {
        // With no Dart listener the result is dropped here. onListen replays the latest value once
        // Dart subscribes.
        if (adsConfigEventSink == null) {
            Timber.tag("FlutterAdsFragment").i("passAndroidAdRemoteConfigToFlutter: adsConfigEventSink is null")
            return
        }
        Timber.tag("FlutterAdsFragment").i("passAndroidAdRemoteConfigToFlutter: adsConfigEventSink is not null")
        // Loading and error results both send AdsConfig.DEFAULT, still tagged "remote", so Dart
        // always receives a complete config map.
        if (response is ApiResult.Success) {
            adsConfigEventSink?.success(
                mapOf(
                    "config_type" to "remote",
                    "data" to response.data.config.toMap(),
                ),
            )
        } else {
            adsConfigEventSink?.success(
                mapOf(
                    "config_type" to "remote",
                    "data" to AdsConfig.DEFAULT.toMap(),
                ),
            )
        }
    }

    /**
     * Updates the view model's ad setting, then pushes a "local" config to Dart that holds only
     * the enabled flag as the view model now reports it.
     */
    fun onAdsSettingsChanged(
        isEnabled: Boolean,
        jsonData: String?,
    ) {
        Timber
            .tag("FlutterAdsFragment")
            .d("onAdsSettingsChanged() called with: isEnabled = $isEnabled, jsonData = ", jsonData)
        // When detached, the call is ignored entirely, so the view model is not updated either.
        val activity = activity ?: return

        adsViewModel?.enableAndroidAds(isEnabled, jsonData)
        adsConfigEventSink?.let { sink ->
            val confData =
                mapOf(
                    "config_type" to "local",
                    "data" to
                        mapOf(
                            "is_ads_enabled" to adsViewModel!!.isAdsEnabled(activity),
                        ),
                )
            print(confData)
            sink.success(confData)
        }
    }

    private fun clearActivityRef() {
        activity
    }

    private fun installCrashHandler() {
        // Both handlers log the throwable and return true. Only the handler for exceptions from
        // the ad network also sets the persistent disable flag, and only when an activity is
        // attached.
        CrashHandler(
            appFatalException = { thread, throwable ->
                Timber
                    .tag("FlutterAdsFragment")
                    .e(throwable, "Fatal exception in ad network")
                activity?.disableAdsAfterCrash()
                true
            },
            externalFatalException = { thread, throwable ->
                Timber
                    .tag("FlutterAdsFragment")
                    .e(throwable, "Fatal exception in non ad network")
                true
            },
        )
    }

    companion object {
        /**
         * Sets "disable_ads" to 1 in the private "app_ad_host_prefs" preferences file of the given
         * activity.
         */
        private fun Activity.disableAdsAfterCrash() {
            val sharedPreferences = this.getSharedPreferences("app_ad_host_prefs", Context.MODE_PRIVATE)
            Timber.tag("FlutterAdsFragment").i("rhk Disabling ads due to fatal exception")
            // Written synchronously so the flag survives the crash
            sharedPreferences.edit().putInt("disable_ads", 1).commit()
        }
    }
}
