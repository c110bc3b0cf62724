package app.core

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import network.ApiClient

/**
 * The device facts and the API client that the ads side needs.
 */
object ConfigProvider {

    /** The launcher API client (network.ApiClient), made for this app's version and package. */
    fun createClient(context: Context): ApiClient =
        ApiClient.getInstance(context, AppInfo.getVersionCode(context).toString(), AppInfo.getPackageName(context))

    fun getCpuCount(context: Context): Int = Runtime.getRuntime().availableProcessors()

    /** The device's total memory in MiB. */
    fun getRamMb(context: Context): Int {
        val memoryInfo = ActivityManager.MemoryInfo()
        context.getSystemService(ActivityManager::class.java).getMemoryInfo(memoryInfo)
        return (memoryInfo.totalMem / (1024 * 1024)).toInt()
    }

    /** True for a debuggable build, the one that is run against the ad SDKs' test suites. */
    fun isAdsTestApp(activity: Activity): Boolean =
        (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
