package api

import config.AdsConfig

/**
 * The body of the ads config request (api.AdsService.getConfig).
 */
data class AdsConfigResponse(val config: AdsConfig = AdsConfig())
