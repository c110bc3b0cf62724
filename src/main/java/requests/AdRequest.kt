/*
 * Sends each banner ad event as one sendAdEvent call. The call carries the package, the version
 * code and name, and the session id from SessionConfig, then the event name and three fields from
 * the event's map. The call is enqueued once, and a non-2xx answer or a failure is only logged.
 */
package requests

import api.AdsService
import config.SessionConfig
import model.AdEvent
import network.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Reports banner ad events to the launcher API (api.AdsService.sendAdEvent), with this app's
 * session.
 */
class AdRequest(adsClient: ApiClient, private val sessionConfig: SessionConfig) : AdRequestBase() {

    private val service = adsClient.create(AdsService::class.java)

    override fun send(event: AdEvent) {
        // A key missing from the map is sent as an empty string, so every request carries all
        // three fields.
        val fields = event.toMap()
        service.sendAdEvent(
            sessionConfig.packageName,
            sessionConfig.versionCode,
            sessionConfig.versionName,
            sessionConfig.sessionId,
            event.name,
            fields["network"] ?: "",
            fields["ecpm"] ?: "",
            fields["error"] ?: "",
        ).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                if (!response.isSuccessful) {
                    Timber.tag("AdRequest").w("ad event %s answered %d", event.name, response.code())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                Timber.tag("AdRequest").w(t, "ad event %s failed", event.name)
            }
        })
    }
}
