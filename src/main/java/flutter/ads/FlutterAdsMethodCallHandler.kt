/*
 * Answers Flutter method-channel calls for the ad screen. onMethodCall matches each call name to a
 * helper that reads a device property or configuration value, forwards ad events and stats to the
 * optional AdViewModel, or opens a deep link through AppUtils. Property readers go through
 * SystemPropertyReader with the application context and a fallback value. Helpers that need the
 * view model do nothing or return false when it is null, and that Boolean is sent back to Dart as
 * the call's result. Click calls launch the action first and record stats second.
 */
package flutter.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import ads.AdViewModel
import ads.flutter.AdConfiguration
import app.norrelia.AppUtils
import app.norrelia.SystemPropertyReader
import app.core.AppInfo
import timber.log.Timber
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray

/**
 * The [FlutterAdsMethodCallHandler] handles method calls coming from the flutter end.
 */
class FlutterAdsMethodCallHandler(
    private val activity: Activity,
    private val viewModel: AdViewModel?,
    private val adConfiguration: AdConfiguration,
    private val bundle: Bundle?
) : MethodChannel.MethodCallHandler {

    /**
     * Used as the Timber tag for every log line in this handler.
     */
    companion object {
        private const val TAG = "FlutterAdsMethodCallHandler"
    }

    /**
     * Opens the action described by the call's arguments, tagged with the video-ad location from
     * configuration; an absent argument is passed as null, because MethodCall.argument returns
     * null for a missing key.
     */
    private fun launchVideoAdAction(call: MethodCall) {
        AppUtils.handleDeepLink(
            activity,
            call.argument("action"),
            call.argument("action_value"),
            call.argument("app_pkg"),
            call.argument("section"),
            call.argument("app_name"),
            JSONArray(),
            adConfiguration.cpiVideoAdLocation,
        )
    }

    /**
     * The Boolean tells Dart whether a reload was requested: it is true after loadAds(true) runs,
     * and false when there is no view model.
     */
    private fun retryConfig(): Boolean {
        return if (viewModel != null) {
            viewModel.loadAds(true)
            true
        } else {
            false
        }
    }

    /**
     * Records a CPI banner click. Absent string arguments become "" and a missing position becomes
     * 0; with a prefix of "home", the event type is "home_click".
     */
    private fun sendCpiClickStats(call: MethodCall) {

        // In the cpiAdClicked path the deep link has already been launched when this returns, so
        // the action happens even though no stats are recorded.
        if (viewModel == null) {
            Timber.tag(TAG).i("configureFlutterEngine: viewModel is null")
            return
        }

        Timber.tag(TAG).i("configureFlutterEngine: sending click stats")

        val appStatPrefix = adConfiguration.cpiAppStatPrefix
        viewModel.trackBannerClick(
            appPkg = call.argument("app_pkg") ?: "",
            appTag = call.argument("tag") ?: "",
            source = appStatPrefix,
            eventType = "${appStatPrefix}_click",
            action = call.argument("action") ?: "",
            position = call.argument("app_position") ?: 0,
            actionValue = call.argument("action_value") ?: "",
            bannerType = call.argument("banner_type") ?: "",
            bannerUrl = call.argument("banner_url") ?: "",
            appName = call.argument("app_name") ?: ""
        )
    }

    /**
     * Returns false only when there is no view model; otherwise it returns true, even if an
     * event-specific step throws.
     */
    private fun sendVideoAdsStats(call: MethodCall): Boolean {
        if (viewModel == null) {
            Timber.tag(TAG).w("AdViewModel is null, cannot send video ads stats")
            return false
        }

        // A missing or unknown event falls into the else branch, so only the generic trackEvent
        // below runs.
        val event = call.argument("event") ?: ""

        try {
            when (event) {
                "android_video_impression" -> {
                    // The impression is always reported to the view model, but the generic event
                    // is tracked only when optional stats are enabled.
                    viewModel.onVideoImpression()
                    if (!viewModel.isVideoAdOptionalStatsEnabled) {
                        return true
                    }
                }

                "android_video_first_hover" -> {
                    // First hover has no dedicated handling; it reaches trackEvent only when
                    // optional stats are enabled.
                    if (!viewModel.isVideoAdOptionalStatsEnabled) {
                        return true
                    }
                }

                "android_video_complete" -> {
                    Timber.tag(TAG).d("Video ad closed, transitioning to CPI ads")
                    // Completion and error take the same path: the view model is told the video ad
                    // closed, then the event is tracked below.
                    viewModel.onVideoAdClosed()
                }

                "android_video_error" -> {
                    Timber.tag(TAG).d("Video ad closed, transitioning to CPI ads")
                    viewModel.onVideoAdClosed()
                }

                else -> {}
            }
        } catch (e: Exception) {
            // Exceptions from the view-model calls are logged and swallowed, so the event is still
            // tracked and true is still returned.
            Timber.tag(TAG)
                .e("Error adjusting ad container height for event $event: ${e.message}")
        }

        viewModel.trackEvent(
            appPkg = call.argument("app_pkg") ?: "",
            event = call.argument("event") ?: "",
            action = call.argument("action") ?: "",
            actionValue = call.argument("action_value") ?: "",
        )

        return true
    }

    /**
     * A missing "visibility" argument counts as false, which disables ads; the return value
     * reports only whether a view model existed.
     */
    private fun setAdsVisibility(call: MethodCall): Boolean {
        if (viewModel != null) {
            viewModel.setAdsEnabled(call.argument("visibility") ?: false)
            return true
        }

        return false
    }

    private fun setVideoAdShownDate() {
        // Does nothing without a view model; the caller still replies with null.
        viewModel?.setVideoAdShownDate()
    }

    private fun clearVideoAdShownDate() {
        viewModel?.clearVideoAdShownDate()
    }

    /**
     * Read straight from configuration; it does not depend on the view model.
     */
    private fun requiresApiStates(): Boolean {
        return adConfiguration.onAlwaysTopPackage
    }

    /**
     * Each property reader below passes a key and a fallback to
     * SystemPropertyReader.getWithDefault using the application context; every fallback is ""
     * except in getBaseUrl.
     */
    private fun getAndroidId(): String? {
        return SystemPropertyReader.getWithDefault(context, "bst.android_id", "")
    }

    private fun getAndroidImage(): String? {
        return SystemPropertyReader.getWithDefault(context, "bst.android_image", "")
    }

    private fun getBaseUrl(): String? {
        // This is the only reader with a non-empty fallback, so Dart receives a URL even when the
        // property is unset.
        return SystemPropertyReader.getWithDefault(
            context,
            "bst.bluestacks_cloud_url",
            "https://cloud.service.example"
        )
    }

    private fun getCloudAccountId(): String? {
        return SystemPropertyReader.getWithDefault(context, "bst.bluestacks_account_id", "")
    }

    /**
     * Reads the "border_sides" Boolean array from the launch bundle; a null bundle or a missing
     * key yields an empty list, and [true, false] becomes a two-element list.
     */
    private fun getBorderSides(bundle: Bundle?): List<Boolean> {
        return bundle?.getBooleanArray("border_sides")?.toList() ?: listOf()
    }

    private fun getInstance(): String? {
        return SystemPropertyReader.getWithDefault(context, "bst.instance", "")
    }

    private fun getCampaignHash(): String? {
        return SystemPropertyReader.getWithDefault(context, "bst.campaign_hash", "")
    }

    /**
     * Recomputed on each access; the application context rather than the activity is given to the
     * property and AppInfo lookups.
     */
    private val context: Context
        get() = activity.applicationContext

    private fun getCountry(): String? {
        return SystemPropertyReader.getWithDefault(context, "bst.country", "")
    }

    private fun getGuid(): String? {
        return SystemPropertyReader.getWithDefault(context, "bst.guid", "")
    }

    private fun getHypervisor(): String? {
        return SystemPropertyReader.getWithDefault(context, "bst.status.hypervisor", "")
    }

    private fun getInstallId(): String? {
        return SystemPropertyReader.getWithDefault(context, "bst.install_id", "")
    }

    private fun getLocale(): String? {
        return SystemPropertyReader.getWithDefault(context, "bst.locale", "")
    }

    private fun getMachineId(): String? {
        return SystemPropertyReader.getWithDefault(context, "bst.machine_id", "")
    }

    private fun getOem(): String? {
        return SystemPropertyReader.getWithDefault(context, "bst.oem", "")
    }

    private fun getPlayerVersion(): String? {
        return SystemPropertyReader.getWithDefault(context, "bst.version", "")
    }

    private fun getUserAgent(): String? {
        // A fixed browser-style string whose last segment is the app's version name, so a version
        // name of "1.2" makes the string end in "/1.2".
        return "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.12; rv:50.0)" +
                " Gecko/20100101 Firefox/50.0" +
                " HomeServices/${AppInfo.getVersionName(context)}"
    }

    private fun getVersionMachineId(): String? {
        return SystemPropertyReader.getWithDefault(context, "bst.version_machine_id", "")
    }

    private fun isAdsEnabledLocally(): Boolean {
        // Without a view model ads count as disabled; otherwise the view model decides, using the
        // activity.
        if (viewModel == null)
            return false
        return viewModel.isAdsEnabled(activity)
    }

    private fun isVideoAdEnabledLocally(): Boolean {
        // Unlike isAdsEnabledLocally, a missing view model yields true here.
        return viewModel?.isPlatformAdEnabled ?: true
    }


    private fun onAdInfoClicked(): Boolean {
        AppUtils.openAdsInfo(activity)
        // Always reports success once the ads-info screen has been asked to open.
        return true
    }

    /**
     * Same as launchVideoAdAction except that it tags the link with the CPI app location.
     */
    private fun launchAdAction(call: MethodCall) {
        AppUtils.handleDeepLink(
            activity,
            call.argument("action"),
            call.argument("action_value"),
            call.argument("app_pkg"),
            call.argument("section"),
            call.argument("app_name"),
            JSONArray(),
            adConfiguration.cpiAppLocation,
        )
    }

    /**
     * Mirror of sendCpiClickStats for impressions, using the event type "<prefix>_impression"; it
     * returns false without a view model and true otherwise.
     */
    private fun cpiAdImpression(call: MethodCall): Boolean {
        if (viewModel == null)
            return false

        val appStatPrefix = adConfiguration.cpiAppStatPrefix
        val position = call.argument<Int>("app_position") ?: 0

        viewModel.trackBannerImpression(
            appPkg = call.argument("app_pkg") ?: "",
            appTag = call.argument("tag") ?: "",
            source = appStatPrefix,
            eventType = "${appStatPrefix}_impression",
            action = call.argument("action") ?: "",
            position = position,
            actionValue = call.argument("action_value") ?: "",
            bannerType = call.argument("banner_type") ?: "",
            bannerUrl = call.argument("banner_url") ?: "",
            appName = call.argument("app_name") ?: ""
        )

        return true
    }

    /**
     * The two when blocks share no call names, so each call matches at most one branch and
     * result.success is called at most once.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "isAdsEnabledLocally" -> {
                result.success(isAdsEnabledLocally())
            }

            "setAdsVisibility" -> {
                result.success(setAdsVisibility(call))
            }

            "setVideoAdShownDate" -> {
                setVideoAdShownDate()
                // A null reply is still sent so the Dart-side call completes, even though nothing
                // is returned.
                result.success(null)
            }

            "clearVideoAdShownDate" -> {
                clearVideoAdShownDate()
                result.success(null)
            }

            "doesRequireApiStates" -> {
                result.success(requiresApiStates())
            }

            "getBaseUrl" -> {
                result.success(getBaseUrl())
            }

            "getBorderSides" -> {
                // Uses the bundle given to the constructor, not anything sent in the call.
                result.success(getBorderSides(bundle))
            }

            "getLocale" -> {
                result.success(getLocale())
            }

            "getCountry" -> {
                result.success(getCountry())
            }

            "getMachineId" -> {
                result.success(getMachineId())
            }

            "getVersionMachineId" -> {
                result.success(getVersionMachineId())
            }

            "getCampaignHash" -> {
                result.success(getCampaignHash())
            }

            "getAppPackage" -> {
                // Comes from AppInfo instead of a system property.
                result.success(AppInfo.getPackageName(context))
            }

            "getInstance" -> {
                result.success(getInstance())
            }

            "getAndroidId" -> {
                result.success(getAndroidId())
            }

            "getAndroidImage" -> {
                result.success(getAndroidImage())
            }

            "getBluestacksAccountId" -> {
                result.success(getCloudAccountId())
            }

            "getVersionCode" -> {
                // Converted to a String, so Dart receives text rather than a number.
                result.success(AppInfo.getVersionCode(context).toString())
            }

            "getHypervisor" -> {
                result.success(getHypervisor())
            }

            "getOem" -> {
                result.success(getOem())
            }

            "getGuid" -> {
                result.success(getGuid())
            }

            "getPlayerVersion" -> {
                result.success(getPlayerVersion())
            }

            "getInstallId" -> {
                result.success(getInstallId())
            }

            "getUserAgent" -> {
                result.success(getUserAgent())
            }

            "isVideoAdEnabledLocally" -> {
                result.success(isVideoAdEnabledLocally())
            }

            "retryConfigApi" -> {
                // Dart learns from the reply whether the reload was actually triggered.
                result.success(retryConfig())
            }

            "cpiAdImpression" -> {
                result.success(cpiAdImpression(call))
            }

            else -> {}
        }

        // Handles call names that act on the activity or send stats; each one replies explicitly
        // inside its own branch.
        when (call.method) {
            "videoAdClicked" -> {
                launchVideoAdAction(call)
                result.success(null)
            }

            "sendVideoAdsStats" -> {
                result.success(sendVideoAdsStats(call))
            }

            "cpiAdClicked" -> {
                Timber.tag(TAG).d("cpiAdClicked() called with: call = $call, result = $result")
                // The deep link runs before the stats call and does not depend on a view model;
                // the reply is true whether or not stats were recorded.
                launchAdAction(call)
                sendCpiClickStats(call)
                result.success(true)
            }

            "onAdInfoClicked" -> {
                result.success(onAdInfoClicked())
            }
        }
    }
}
