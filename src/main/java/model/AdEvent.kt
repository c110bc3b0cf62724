package model

import org.json.JSONObject
import requests.AdRequestBase

/**
 * An event of a banner ad. Its text (toString) is a JSON object, which is what the Dart side
 * receives on the ads events channel.
 */
sealed class AdEvent(val name: String) {

    class AdLoaded(val network: String, val eCpm: String) : AdEvent("ad_loaded") {
        override fun toMap() = mapOf("event" to name, "network" to network, "ecpm" to eCpm)
    }

    class AdLoadFailed(val error: String) : AdEvent("ad_load_failed") {
        override fun toMap() = mapOf("event" to name, "error" to error)
    }

    class AdImpression(val network: String, val eCpm: String) : AdEvent("ad_impression") {
        override fun toMap() = mapOf("event" to name, "network" to network, "ecpm" to eCpm)
    }

    class BannerReady : AdEvent("banner_ready")

    open fun toMap(): Map<String, String> = mapOf("event" to name)

    /** Reports this event through the request that fits the ads config of the moment. */
    fun sendWith(request: AdRequestBase) {
        request.send(this)
    }

    override fun toString(): String = JSONObject(toMap()).toString()
}
