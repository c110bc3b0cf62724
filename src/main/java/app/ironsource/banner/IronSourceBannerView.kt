/*
 * Shows an ironSource banner inside a Flutter platform view and keeps it refreshed. Construction
 * inflates the container and creates the ad wrapper. Once the SDK reports ready, requestBannerAd
 * loads a banner into that container on the main thread. Load results go to adEventCallback, and a
 * successful load also goes to Flutter over a method channel. Results may schedule the next
 * request, and setting disposed stops any further loads.
 */
package app.ironsource.banner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvero.launcher3.R
import app.core.ConfigProvider
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import ironsource.IronSourceBannerAdWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.AdEvent
import ads.AdListener
import ads.AdNetwork
import timber.log.Timber
import java.util.concurrent.TimeUnit

class IronSourceBannerView(
  private val binaryMessenger: BinaryMessenger,
  context: Context,
  viewId: Int,
  private val creationParams: Map<String, Any>?,
  private val activity: Activity,
  apiKey: String,
  private val adUnitId: String,
  private val reloadIntervalSeconds: Int?,
  private val adEventCallback: (AdEvent) -> Unit,
) : PlatformView, AdListener {

  /**
   * The channel is created lazily, on the first loaded banner. Its name is the prefix followed by
   * the id from creationParams, or -1 when the id is missing.
   */
  private val channel by lazy { createChannel() }
  private val container: ViewGroup
  private val placement: String
  private lateinit var ironSourceAdWrapper: IronSourceBannerAdWrapper
  /**
   * Once true, this stays true. It decides whether a failure waits 30 seconds or the reload
   * interval.
   */
  private var adLoaded = false
  /**
   * Clears other pending posts of itself before running, so that only one retry request fires.
   * Does nothing once the activity is destroyed.
   */
  private val retryRunnable = object : Runnable {
    override fun run() {
      activity.window.decorView.removeCallbacks(this)
      if (activity.isDestroyed) {
        Timber.tag(TAG).i("retryDelayedBannerRequest: activity is destroyed, not retrying banner request")
        return
      }
      requestBannerAd()
    }
  }
  private var disposed = false

  init {
    Timber.tag(TAG).d("init() called with: context = $context, id = ${readId()}, creationParams = $creationParams")

    // create the banner container
    container = LayoutInflater.from(activity)
      .inflate(R.layout.banner_container, null) as ViewGroup

    // create the ironSourceAdWrapper
    ironSourceAdWrapper = IronSourceBannerAdWrapper(activity.application, this, apiKey)
      .apply {
        manualLifecycle = true
      }

    // get placement
    placement = creationParams?.get("placement") as String? ?: ""
  }

  /**
   * Setting disposed makes every later requestBannerAd call return early. This includes retries
   * that are already posted.
   */
  override fun dispose() {
    disposed = true

    Timber.tag(TAG).d("dispose() called")

    // destroy banner
    ironSourceAdWrapper.destroyBanner()
  }

  override fun getView(): View {
    return container
  }

  override fun onSdkInitialized(type: AdNetwork) {
    Timber.tag(TAG).d("onSdkInitialzed() called with: type = $type")
  }

  override fun isTestSuiteEnabled() = ConfigProvider.isAdsTestApp(activity)

  override fun onSdkReady(type: AdNetwork) {
    Timber.tag(TAG).d("onAdInitialize() called with: type = $type")
    requestBannerAd()
  }

  override fun onBannerLoaded(type: AdNetwork, adNetwork: String?, eCpm: String?, adId: Int) {
    Timber.tag(TAG).d("onAdLoaded() called with: type = $type, adNetwork = $adNetwork, eCpm = $eCpm")
    adLoaded = true

    // send ad event to flutter
    Timber.tag(TAG).i("sending adEvent = onAdLoaded")
    channel.invokeMethod("adEvent", mapOf("eventName" to "onAdLoaded"))
    adEventCallback(AdEvent.AdLoaded(adNetwork ?: "", eCpm ?: ""))

    reloadIntervalSeconds?.let { reloadIntervalSeconds ->
      requestBannerAdDelayed(reloadIntervalSeconds)
    }
  }

  override fun onBannerLoadFailed(type: AdNetwork, error: String?) {
    Timber.tag(TAG).d("onAdLoadFailed() called with: type = $type, error = $error")
    adEventCallback(AdEvent.AdLoadFailed(error ?: ""))

    // Before any banner has loaded, failures retry every 30 seconds whatever reloadIntervalSeconds
    // is. After a load, the next attempt waits the reload interval, or no attempt is made when the
    // interval is null.
    when {
      !adLoaded -> {
        Timber.tag(TAG).i("onAdLoadFailed: retrying delayed banner request")
        scheduleRetry()
      }

      adLoaded -> {
        reloadIntervalSeconds?.let { reloadIntervalSeconds ->
          requestBannerAdDelayed(reloadIntervalSeconds)
        }
      }
    }
  }

  override fun onAdClicked() {
    // no-op
  }

  override fun onImpressionRevenue(type: AdNetwork, adNetwork: String?, eCpm: String?) {
    Timber.tag(TAG).d("onAdImpression() called with: type = $type, adNetwork = $adNetwork, eCpm = $eCpm")
    adEventCallback(AdEvent.AdImpression(adNetwork ?: "", eCpm ?: ""))
  }

  /**
   * Posting to the decor view runs the retry on the main thread. For example, a failure at t=0
   * requests again at t=30s.
   */
  private fun scheduleRetry() {
    Timber.tag(TAG).i("retryDelayedBannerRequest() called")
    val delay = TimeUnit.SECONDS.toMillis(30)
    activity.window.decorView.postDelayed(retryRunnable, delay)
  }

  private fun readId(): Int {
    return creationParams?.get("id") as Int? ?: -1
  }

  private fun createChannel(): MethodChannel {
    val name = "$EVENT_CHANNEL_PREFIX_NAME${readId()}"
    Timber.tag(TAG).i("creating method channel with name = $name")
    return MethodChannel(binaryMessenger, name)
  }

  /**
   * Waits on a background dispatcher, then switches to the main dispatcher and checks disposed
   * again, because disposal may happen during the wait. For example, time 60 waits 60000 ms.
   */
  private fun requestBannerAdDelayed(time: Int) {
    Timber.tag(TAG).d("requestBannerAdDelayed() called")
    CoroutineScope(Dispatchers.Default).launch {
      delay(TimeUnit.SECONDS.toMillis(time.toLong()))
      CoroutineScope(Dispatchers.Main).launch {
        if (!disposed)
          requestBannerAd()
      }
    }
  }//requestBannerAdDelayed

  private fun requestBannerAd() {
    if (!disposed) {
      // Polls every 500 ms until the lateinit wrapper is set, then calls this method again.
      if (!this::ironSourceAdWrapper.isInitialized) {
        // poll until the wrapper exists, then retry
        CoroutineScope(Dispatchers.Default).launch {
          while (!this@IronSourceBannerView::ironSourceAdWrapper.isInitialized) {
            Timber.tag(TAG).d("requestBannerAd: waiting for ironSourceAdWrapper to initialize")
            delay(500)
          }
          requestBannerAd()
        }//CoroutineScope
        return
      }

      // BannerReady is reported as soon as the load call returns, whichever load callback follows.
      CoroutineScope(Dispatchers.Main).launch {
        Timber.tag(TAG).d("requestBannerAd: ironSourceAdWrapper is initialized, calling with adUnitId = $adUnitId, id = ${readId()} and placement = $placement")
        ironSourceAdWrapper.loadBannerAd(getView() as ViewGroup, activity, readId(), adUnitId, placement)
        adEventCallback(AdEvent.BannerReady())
      }//CoroutineScope
    }
  }//requestBannerAd

  companion object {
    const val EVENT_CHANNEL_PREFIX_NAME = "gamevantage/ads/ironsource/banner/event/"
    const val TAG = "IronSourceBannerAdView"
  }
}
