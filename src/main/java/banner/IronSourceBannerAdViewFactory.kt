package banner

import android.app.Activity
import android.content.Context
import android.widget.LinearLayout
import app.ironsource.banner.IronSourceBannerView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import model.AdEvent

/**
 * Makes the IronSource banner views that the Dart side asks for. The creation parameters may give
 * "placement", "id" and "reload_interval" (seconds between banner reloads); gravity, when given,
 * places the banner in its view.
 */
class IronSourceBannerAdViewFactory(
    private val binaryMessenger: BinaryMessenger,
    private val activity: Activity,
    private val apiKey: String,
    private val adUnitId: String,
    private val gravity: Int?,
    private val adEventCallback: (AdEvent) -> Unit,
) : PlatformViewFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val creationParams = args as Map<String, Any>?
        val bannerView = IronSourceBannerView(
            binaryMessenger,
            context,
            viewId,
            creationParams,
            activity,
            apiKey,
            adUnitId,
            creationParams?.get("reload_interval") as Int?,
            adEventCallback,
        )
        gravity?.let { (bannerView.view as LinearLayout).gravity = it }
        return bannerView
    }
}
