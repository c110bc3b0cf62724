/*
 * Wraps the ads service for the home screen. fetchConfig turns one config request into a LiveData
 * that starts at Loading and later holds Success or Error. The three track methods fire stats
 * calls through send, which enqueues each call once and only logs a non-2xx answer or a transport
 * failure. All methods share the one service, and the calls are independent of each other, so no
 * call order is needed.
 */
package repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.AdsConfigResponse
import api.AdsService
import api.ApiResult
import network.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

/**
 * The ads config and the ad stats, through the launcher API (api.AdsService).
 */
class HomeRepository(apiClient: ApiClient) {

    companion object {
        private const val TAG = "HomeRepository"
    }

    /**
     * Created once here, so every fetch and every stats call goes through the same service
     * instance.
     */
    private val service = apiClient.create(AdsService::class.java)

    /** Starts the fetch: Loading at once, then Success or Error when the server has answered. */
    fun fetchConfig(cpuCount: Int, ramMb: Int, timestamp: String): LiveData<ApiResult<AdsConfigResponse>> {
        // Each call makes a new LiveData and a new request, so two calls in a row give two
        // independent results.
        val result = MutableLiveData<ApiResult<AdsConfigResponse>>(ApiResult.Loading)
        service.getConfig(cpuCount, ramMb, timestamp).enqueue(object : Callback<AdsConfigResponse> {
            override fun onResponse(call: Call<AdsConfigResponse>, response: Response<AdsConfigResponse>) {
                val body = response.body()
                // A 2xx answer with no body, such as a 204, still becomes Error, wrapping an
                // HttpException for that response. postValue makes the update valid from whatever
                // thread the callback runs on.
                result.postValue(
                    if (response.isSuccessful && body != null) ApiResult.Success(body) else ApiResult.Error(HttpException(response))
                )
            }

            override fun onFailure(call: Call<AdsConfigResponse>, t: Throwable) {
                // Network and conversion failures arrive here and never reach onResponse; they
                // become Error carrying that throwable.
                result.postValue(ApiResult.Error(t))
            }
        })
        return result
    }

    fun trackBannerClick(
        appPkg: String, appTag: String, source: String, eventType: String, action: String, position: Int, actionValue: String, bannerType: String, bannerUrl: String, appName: String
    ) {
        send(service.trackBannerClick(appPkg, appTag, source, eventType, action, position, actionValue, bannerType, bannerUrl, appName))
    }

    fun trackBannerImpression(
        appPkg: String, appTag: String, source: String, eventType: String, action: String, position: Int, actionValue: String, bannerType: String, bannerUrl: String, appName: String
    ) {
        send(service.trackBannerImpression(appPkg, appTag, source, eventType, action, position, actionValue, bannerType, bannerUrl, appName))
    }

    fun trackEvent(appPkg: String, event: String, action: String, actionValue: String) {
        send(service.trackEvent(appPkg, event, action, actionValue))
    }

    /** Stats are sent once; a failure is only logged. */
    private fun send(call: Call<String>) {
        call.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                if (!response.isSuccessful) {
                    Timber.tag(TAG).w("%s answered %d", call.request().url, response.code())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                Timber.tag(TAG).w(t, "%s failed", call.request().url)
            }
        })
    }
}
