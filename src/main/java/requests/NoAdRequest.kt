package requests

import model.AdEvent

/**
 * The request used while ads are off or the ads config has not arrived: it reports nothing.
 */
class NoAdRequest : AdRequestBase() {
    override fun send(event: AdEvent) {
        // Ads are off: there is no ad session to report the event to.
    }
}
