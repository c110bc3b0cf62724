/*
 * Holds the ad configuration fetched from HomeRepository and decides from it, from device and
 * display checks and from AdsSettingsPreferences whether ads may show. loadAds attaches a
 * repository LiveData to the MediatorLiveData adsResult, and the getters that read config fields
 * fall back to fixed defaults until a Success result has arrived. isAdsEnabled combines display
 * size, IAP constraint, programmatic and local settings, and getAdsEnabledState publishes that
 * decision. Video volume changes and tracking calls are forwarded so the UI can observe or report
 * them.
 */
package ads

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import api.AdsConfigResponse
import api.ApiResult
import app.core.ConfigProvider
import preferences.AdsSettingsPreferences
import repository.HomeRepository
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AdViewModel(
    application: Application,
    private val adsSettingsPreferences: AdsSettingsPreferences,
    private val homeRepository: HomeRepository
) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "AdViewModel"
    }

    /**
     * Latest config result, and the same instance returned by loadAds and getAdsResultLiveData, so
     * observers keep working across refetches.
     */
    private val adsResult = MediatorLiveData<ApiResult<AdsConfigResponse>>()
    /**
     * Repository sources currently feeding adsResult; an empty list means no fetch has been
     * started yet.
     */
    private val sourceLiveDataSet = mutableListOf<LiveData<ApiResult<AdsConfigResponse>>>()
    /**
     * Only written by postValue, so observers receive values on the main thread even when callers
     * run on a background thread.
     */
    private val _adsEnabledState = MutableLiveData<Boolean>()

    private val cpuCount: Int
        get() {
            return ConfigProvider.getCpuCount(getApplication())
        }

    /**
     * Formatted fresh on each read with Locale.US, so digits stay ASCII whatever the device locale
     * is, e.g. "2024-01-05 14:03:09" in this pattern.
     */
    private val timestamp: String
        get() {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            return dateFormat.format(Date())
        }

    /**
     * Returns minIapAgg only from a Success result; a non-Success result maps to null and a
     * missing result skips the let block, so both cases end at the elvis branch and yield 60.
     */
    private fun getMinIapAggPrice(): Int {
        return adsResult.value?.let {
            when (it) {
                is ApiResult.Success -> {
                    Timber.tag(TAG)
                        .d("minIapAgg ${it.data.config.minIapAgg} as ApiResponse.Success")
                    it.data.config.minIapAgg
                }

                else -> {
                    Timber.tag(TAG)
                        .d("minIapAgg 60 as default")
                    null
                }
            }
        } ?: let {
            Timber.tag(TAG)
                .d("run block minIapAgg 60 as default")
            60
        }
    }

    /**
     * Defaults to 0 before config loads, which makes the width check in isDisplayAllowed pass for
     * any screen.
     */
    private val minWidthPixels: Int
        get() {
            val minWidthPixels = adsResult.value?.let {
                when (it) {
                    is ApiResult.Success -> it.data.config.minWidthPixels
                    else -> null
                }
            }
            return minWidthPixels ?: 0
        }

    private val ramMb: Int
        get() {
            return ConfigProvider.getRamMb(getApplication())
        }


    /**
     * True when no IAP constraint is set; otherwise the preference check is run against the
     * current minimum price, which is 60 before a Success result arrives.
     */
    private val isIapConstraintSatisfied: Boolean
        get() {
            return !adsSettingsPreferences.isIapConstrained() || (adsSettingsPreferences.isIapSatisfied(
                getMinIapAggPrice()
            ))
        }

    private val isAdsBlockedLocally: Boolean
        get() {
            return !adsSettingsPreferences.isAdsEnabledLocally()
        }

    private val isProgrammaticAdEnabled: Boolean
        get() {
            return adsSettingsPreferences.isProgrammaticAdEnabled()
        }


    val isPlatformAdEnabled: Boolean
        get() {
            return adsSettingsPreferences.isPlatformAdEnabled()
        }


    /**
     * Reads adsResult on each access and is false until a Success result carries the flag.
     */
    val isVideoAdOptionalStatsEnabled: Boolean
        get() {
            return adsResult.value?.let { response ->
                when (response) {
                    is ApiResult.Success -> {
                        val result = response.data.config.videoAdOptionalStatsEnabled
                        Timber.tag(TAG)
                            .d("isVideoAdOptionalStatsEnabled: $result")
                        result
                    }
                    else -> {
                        Timber.tag(TAG)
                            .d("isVideoAdOptionalStatsEnabled: config not loaded, defaulting to false")
                        false
                    }
                }
            } ?: run {
                Timber.tag(TAG)
                    .d("isVideoAdOptionalStatsEnabled: null response, defaulting to false")
                false
            }
        }

    /**
     * Starts at 0.9 and is posted back to 0.9 on close and lowered to 0.8 on impression.
     */
    private val _videoVolume = MutableLiveData(0.9f)
    val videoVolume: LiveData<Float> = _videoVolume

    /**
     * Rejects portrait orientation first, then narrow screens; e.g. 1080x1920 fails the first
     * check, and 1920x1080 passes only if minWidthPixels is at most 1920.
     */
    private fun isDisplayAllowed(context: Context): Boolean {
        val displayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        Timber.tag(TAG).i("isAdsEnabledDueToDisplayConstraints: width = $width, height = $height")

        if (width < height) {
            Timber.tag(TAG).i("isAdsEnabledDueToDisplayConstraints: width < height, returning false")
            return false
        }

        if (displayMetrics.widthPixels < minWidthPixels) {
            Timber.tag(TAG).i("isAdsEnabledDueToDisplayConstraints: false, ${displayMetrics.widthPixels} < $minWidthPixels")
            return false
        }
        return true
    }

    /**
     * Ignored until a config result exists and is past Loading, so an external override cannot
     * race ahead of the first fetch.
     */
    fun setAdsEnabled(isEnabled: Boolean) {
        val result: ApiResult<AdsConfigResponse>? = adsResult.value
        if (result != null && result !is ApiResult.Loading) {
            _adsEnabledState.postValue(isEnabled)
        }
    }

    fun setVideoAdShownDate() {
        adsSettingsPreferences.setVideoAdShownDate()
    }

    fun clearVideoAdShownDate() {
        adsSettingsPreferences.clearVideoAdShownDate()
    }

    fun enableAndroidAds(isEnabled: Boolean, jsonData: String?) {
        Timber.tag(TAG).d("enableAndroidAds() called with: enabled = $isEnabled, jsonData = $jsonData")
        // The stored minimum price is whatever getMinIapAggPrice yields now, so saving before
        // config loads stores 60.
        adsSettingsPreferences.saveSettings(isEnabled, jsonData, getMinIapAggPrice())
    }

    fun getAdsResultLiveData(): LiveData<ApiResult<AdsConfigResponse>> = adsResult

    /**
     * Posts asynchronously, so the returned LiveData may still hold the previous value until the
     * main thread delivers the new one.
     */
    fun getAdsEnabledState(context: Context): LiveData<Boolean> {
        _adsEnabledState.postValue(isAdsEnabled(context = context))
        return _adsEnabledState
    }

    /**
     * Without callFresh, only the first call triggers a fetch; later calls return the existing
     * adsResult, and callFresh = true replaces the source with a new request.
     */
    fun loadAds(callFresh: Boolean = false): LiveData<ApiResult<AdsConfigResponse>> {
        if (callFresh || sourceLiveDataSet.isEmpty()) {
            // Detach earlier requests so only the newest one feeds adsResult
            sourceLiveDataSet.forEach(adsResult::removeSource)
            sourceLiveDataSet.clear()
            val newSource = homeRepository.fetchConfig(cpuCount, ramMb, timestamp)
            // Mirrors every emission of the source, including Loading, into adsResult.
            adsResult.addSource(newSource) { adsResult.value = it }
            sourceLiveDataSet.add(newSource)
        }
        return adsResult
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so later preference reads are
     * skipped once an earlier one fails.
     */
    fun isAdsEnabled(context: Context): Boolean {
        if (!isDisplayAllowed(context)) {
            Timber.tag(TAG).d("isAdsEnabled: isAdsEnabledDueToDisplayConstraints false")
            return false
        }

        if (!isIapConstraintSatisfied) {
            Timber.tag(TAG)
                .d("isAdsEnabled: isAdsEnabledDueToIAPConstrains false")
            return false
        }

        if (!isProgrammaticAdEnabled) {
            Timber.tag(TAG)
                .d("isAdsEnabled: isProgrammaticAdEnabledLocally false")
            return false
        }

        if (isAdsBlockedLocally) {
            return false
        }

        Timber.tag(TAG).d("isAdsEnabled: isAdsEnabledLocally true")
        return true
    }

    fun onVideoAdClosed() {
        Timber.tag(TAG).d("onVideoAdClosed called")
        _videoVolume.postValue(0.9f)
    }

    fun onVideoImpression() {
        Timber.tag(TAG).d("onVideoImpression called")
        _videoVolume.postValue(0.8f)
    }

    fun trackBannerClick(
        appPkg: String, appTag: String, source: String, eventType: String, action: String, position: Int, actionValue: String, bannerType: String, bannerUrl: String, appName: String
    ) {
        homeRepository.trackBannerClick(appPkg, appTag, source, eventType, action, position, actionValue, bannerType, bannerUrl, appName)
    }

    fun trackBannerImpression(
        appPkg: String, appTag: String, source: String, eventType: String, action: String, position: Int, actionValue: String, bannerType: String, bannerUrl: String, appName: String
    ) {
        homeRepository.trackBannerImpression(appPkg, appTag, source, eventType, action, position, actionValue, bannerType, bannerUrl, appName)
    }

    fun trackEvent(appPkg: String, event: String, action: String, actionValue: String) {
        homeRepository.trackEvent(appPkg, event, action, actionValue)
    }

}
