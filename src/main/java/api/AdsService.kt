/*
 * Declares as a Retrofit interface one GET that fetches the ads config, sized to the device's CPU
 * count and memory, and four form-encoded POSTs that report banner clicks, banner impressions,
 * plain events and ad SDK events, each read back as a String. Every method returns an unexecuted
 * Call, which the caller must execute or enqueue.
 */
package api

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The ads routes of the launcher API, reached through network.ApiClient.
 */
interface AdsService {

    /**
     * The three values are sent as query parameters: cpuCount 8 and ramMb 3800 give
     * ads/config?cpu_count=8&ram_mb=3800&timestamp=... on the client's base URL.
     */
    @GET("ads/config")
    fun getConfig(
        @Query("cpu_count") cpuCount: Int,
        @Query("ram_mb") ramMb: Int,
        @Query("timestamp") timestamp: String,
    ): Call<AdsConfigResponse>

    /**
     * Parameter names differ from the wire fields: appTag goes as app_name, source as type and
     * appName as popup_type.
     */
    @FormUrlEncoded
    @POST("ads/banner_click")
    fun trackBannerClick(
        @Field("package_name") appPkg: String,
        @Field("app_name") appTag: String,
        @Field("type") source: String,
        @Field("event") eventType: String,
        @Field("sub_event") action: String,
        @Field("position") position: Int,
        @Field("action_value") actionValue: String,
        @Field("ad_type_str") bannerType: String,
        @Field("media_url") bannerUrl: String,
        @Field("popup_type") appName: String,
    ): Call<String>

    /**
     * Same ten fields and the same mapping as trackBannerClick; only the path differs.
     */
    @FormUrlEncoded
    @POST("ads/banner_impression")
    fun trackBannerImpression(
        @Field("package_name") appPkg: String,
        @Field("app_name") appTag: String,
        @Field("type") source: String,
        @Field("event") eventType: String,
        @Field("sub_event") action: String,
        @Field("position") position: Int,
        @Field("action_value") actionValue: String,
        @Field("ad_type_str") bannerType: String,
        @Field("media_url") bannerUrl: String,
        @Field("popup_type") appName: String,
    ): Call<String>

    /**
     * The event parameter goes in the field named type.
     */
    @FormUrlEncoded
    @POST("ads/event")
    fun trackEvent(
        @Field("package_name") appPkg: String,
        @Field("type") event: String,
        @Field("sub_event") action: String,
        @Field("action_value") actionValue: String,
    ): Call<String>

    /** One event of a banner ad SDK (model.AdEvent), with the session it happened in. */
    @FormUrlEncoded
    @POST("ads/sdk_event")
    fun sendAdEvent(
        @Field("package_name") packageName: String,
        @Field("version_code") versionCode: Long,
        @Field("version_name") versionName: String,
        @Field("session_id") sessionId: String,
        @Field("event") event: String,
        @Field("network") network: String,
        @Field("ecpm") eCpm: String,
        @Field("error") error: String,
    ): Call<String>
}
