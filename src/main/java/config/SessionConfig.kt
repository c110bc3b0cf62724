package config

/**
 * What identifies this app and its session in the ad reports (requests.AdRequest).
 */
data class SessionConfig(
    val packageName: String,
    val versionCode: Long,
    val versionName: String,
    val sessionId: String,
)
