package requests

import model.AdEvent

/**
 * Where the events of a banner ad are reported (model.AdEvent.sendWith).
 */
abstract class AdRequestBase {
    abstract fun send(event: AdEvent)
}
