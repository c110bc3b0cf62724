package config

import com.google.gson.annotations.SerializedName

/**
 * The remote ads config. A key missing from the server's answer keeps its default here, and the
 * defaults (DEFAULT) are what the ads panel uses while no config has arrived: ads and banners off,
 * the IAP minimum of 60 and no minimum width.
 */
data class AdsConfig(
    @SerializedName("ads_enabled") val adsEnabled: Boolean = false,
    @SerializedName("min_iap_agg") val minIapAgg: Int = 60,
    @SerializedName("min_width_pixels") val minWidthPixels: Int = 0,
    @SerializedName("video_ad_optional_stats_enabled") val videoAdOptionalStatsEnabled: Boolean = false,
    @SerializedName("banner_enabled") val bannerEnabled: Boolean = false,
    @SerializedName("banner_networks") val bannerNetworks: List<String>? = null,
    /** A Gravity value for the banner in its view; null leaves the layout's own. */
    @SerializedName("banner_position") val bannerPosition: Int? = null,
) {
    fun isAdsEnabled(): Boolean = adsEnabled

    fun isBannerEnabled(): Boolean = bannerEnabled

    fun bannerNetworks(): List<String> = bannerNetworks ?: emptyList()

    fun bannerPosition(): Int? = bannerPosition

    /** The config as the Dart side reads it, under the server's keys. */
    fun toMap(): Map<String, Any?> = mapOf(
        "ads_enabled" to adsEnabled,
        "min_iap_agg" to minIapAgg,
        "min_width_pixels" to minWidthPixels,
        "video_ad_optional_stats_enabled" to videoAdOptionalStatsEnabled,
        "banner_enabled" to bannerEnabled,
        "banner_networks" to bannerNetworks(),
        "banner_position" to bannerPosition,
    )

    companion object {
        val DEFAULT = AdsConfig()
    }
}
