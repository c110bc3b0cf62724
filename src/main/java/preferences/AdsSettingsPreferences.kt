package preferences

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The ad settings that the host sends with its broadcast (GcallEnableAndroidAdsReceiver), kept in
 * the preferences file in which FlutterAdsFragment marks ads off after an ad SDK crash. The
 * broadcast's JSON may carry "iap_agg" (what the user has spent in in-app purchases),
 * "programmatic_ad_enabled" and "platform_ad_enabled"; a missing flag counts as true. Until the
 * host has sent anything, ads are enabled. Video ads (platform ads) also pause for the rest of the
 * day once one has been shown.
 */
class AdsSettingsPreferences(context: Context) {

    companion object {
        const val PREFS_NAME = "app_ad_host_prefs"
        private const val KEY_ADS_ENABLED = "ads_enabled"
        private const val KEY_DISABLED_AFTER_CRASH = "disable_ads"
        private const val KEY_PROGRAMMATIC_AD_ENABLED = "programmatic_ad_enabled"
        private const val KEY_PLATFORM_AD_ENABLED = "platform_ad_enabled"
        private const val KEY_IAP_AGG = "iap_agg"
        private const val KEY_IAP_CONSTRAINED = "iap_constrained"
        private const val KEY_VIDEO_AD_SHOWN_DATE = "video_ad_shown_date"
    }

    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val today: String
        get() = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /**
     * Saves the host's settings. The user is IAP constrained when what they have spent reaches the
     * minimum in force at this moment (minIapAgg); isIapSatisfied checks it again later.
     */
    fun saveSettings(isEnabled: Boolean, jsonData: String?, minIapAgg: Int) {
        val json = try {
            JSONObject(jsonData ?: "{}")
        } catch (e: JSONException) {
            JSONObject()
        }
        val editor = preferences.edit()
            .putBoolean(KEY_ADS_ENABLED, isEnabled)
            .putBoolean(KEY_PROGRAMMATIC_AD_ENABLED, json.optBoolean(KEY_PROGRAMMATIC_AD_ENABLED, true))
            .putBoolean(KEY_PLATFORM_AD_ENABLED, json.optBoolean(KEY_PLATFORM_AD_ENABLED, true))
        if (json.has(KEY_IAP_AGG)) {
            val iapAgg = json.optInt(KEY_IAP_AGG)
            editor.putInt(KEY_IAP_AGG, iapAgg).putBoolean(KEY_IAP_CONSTRAINED, iapAgg >= minIapAgg)
        } else {
            editor.remove(KEY_IAP_AGG).remove(KEY_IAP_CONSTRAINED)
        }
        editor.apply()
    }

    fun isIapConstrained(): Boolean = preferences.getBoolean(KEY_IAP_CONSTRAINED, false)

    /** True while what the user has spent stays under this minimum. */
    fun isIapSatisfied(minIapAgg: Int): Boolean = preferences.getInt(KEY_IAP_AGG, 0) < minIapAgg

    /** False when the host has turned ads off, or after an ad SDK crash. */
    fun isAdsEnabledLocally(): Boolean =
        preferences.getBoolean(KEY_ADS_ENABLED, true) && preferences.getInt(KEY_DISABLED_AFTER_CRASH, 0) != 1

    fun isProgrammaticAdEnabled(): Boolean = preferences.getBoolean(KEY_PROGRAMMATIC_AD_ENABLED, true)

    fun isPlatformAdEnabled(): Boolean =
        preferences.getBoolean(KEY_PLATFORM_AD_ENABLED, true) && preferences.getString(KEY_VIDEO_AD_SHOWN_DATE, null) != today

    /** Records that a video ad was shown today. */
    fun setVideoAdShownDate() {
        preferences.edit().putString(KEY_VIDEO_AD_SHOWN_DATE, today).apply()
    }

    /** Forgets when a video ad was last shown. */
    fun clearVideoAdShownDate() {
        preferences.edit().remove(KEY_VIDEO_AD_SHOWN_DATE).apply()
    }
}
