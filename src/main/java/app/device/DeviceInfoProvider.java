/*
 * Gathers device, app and ad-slot facts for one ad request, caching most of them in fields during
 * construction and serving them through getters. The constructor runs collectDeviceInfo only when
 * both the request and the context are non-null; otherwise every cached field keeps its default.
 * The advertising id and its status are static, so the latest collection overwrites what every
 * instance and getAdId report. Methods that take a Context read the system again on each call
 * (battery, audio, power saving, and network data through ConnectivityManagerWrapper) instead of
 * caching.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebSettings;

import app.ad.AdContext;
import app.error.ErrorCode;
import app.memory.MemoryUtils;
import app.platform.AdActivity;
import app.platform.ConnectivityManagerWrapper;
import app.platform.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;

public class DeviceInfoProvider {

    /**
     * Static so getAdId works without an instance; it stays empty until a collection runs, and
     * each later collection overwrites it.
     */
    private static String advertisingId = "";
    /**
     * Status text from the identifier lookup, held at "0" until the first collection.
     */
    private static String advertisingIdStatus = "0";

    /**
     * 5 or 4, set by loadDeviceType.
     */
    private int deviceType;
    /**
     * 1 when the request is an AdActivity, else 0; reported by isNativeAd.
     */
    private int isNative;
    private int memoryClass;

    private int screenWidth;
    private int screenHeight;
    private int adWidth;
    private int adHeight;

    private String appName;
    /**
     * Kept when the package lookup in loadAppVersion throws.
     */
    private String appVersion = "0.0";
    private String packageName;

    /**
     * "l" for landscape, "p" otherwise; only updateOrientation changes it.
     */
    private String orientation = "p";
    private String userAgent;

    private AdContext adRequest;

    /**
     * Set to 1 by loadVideoFlag for ALL or VIDEO ad types and never reset; stays 0 for other
     * types.
     */
    private int videoCapable;

    public DeviceInfoProvider(Context context, AdContext request) {
        // A null request leaves every instance field at its default, since collection needs
        // adRequest for the native flag, ad size and video flag.
        if (request == null) return;
        adRequest = request;
        if (context != null) {
            collectDeviceInfo(context);
        }
    }

    /**
     * Fallback for both manufacturer-specific readers; a missing service counts as off.
     */
    private int getPowerSaveState(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            return pm.isPowerSaveMode() ? 1 : 0;
        }
        return 0;
    }

    // Xiaomi reports its power saving mode through a system setting
    private int getXiaomiPowerSave(Context context) {
        // Reads a manufacturer-specific system setting before trusting the platform flag.
        try {
            int mode = Settings.System.getInt(context.getContentResolver(),
                    "POWER_SAVE_MODE_OPEN");

            // Only a stored value of 1 counts as on; when the setting is absent, the caught
            // exception falls back to the PowerManager flag.
            return mode == 1 ? 1 : 0;
        } catch (Settings.SettingNotFoundException e) {
            return getPowerSaveState(context);
        }
    }

    private void collectDeviceInfo(Context context) {
        // Set first because loadAppName looks up this package name.
        packageName = context.getPackageName();
        screenWidth = DisplayUtils.getScreenSize(context).x;
        screenHeight = DisplayUtils.getScreenSize(context).y;
        memoryClass = MemoryUtils.getMemoryClass(context);

        // Built once here; getUserAgent returns this stored value.
        userAgent = WebSettings.getDefaultUserAgent(context);
        isNative = adRequest instanceof AdActivity ? 1 : 0;

        // Writes the static fields, so this step affects every instance, not just this one.
        loadAdvertisingId(context);
        loadAppName(context);
        loadAppVersion(context);
        loadDeviceType(context);

        // Captured at construction; callers can refresh it later through updateOrientation.
        updateOrientation(context);
        loadAdSize(context);
        loadVideoFlag();
    }

    private void loadAdSize(Context context) {
        // Index 0 is the width and index 1 the height.
        int[] size = DisplayUtils.getAdSize(context, adRequest);
        adWidth = size[0];
        adHeight = size[1];
    }

    private static void loadAdvertisingId(Context context) {
        final DisplayUtils.DeviceIdentifiers identifiers = DisplayUtils.getDeviceIdentifiers(context);
        advertisingIdStatus = identifiers.getStatus();
        advertisingId = identifiers.getAdvertisingId();

        // Restricted identifiers also switch tracking off in the shared
        // ConnectivityManagerWrapper, tagged USER_RESTRICTED.
        if (identifiers.isRestricted()){
            ConnectivityManagerWrapper.getInstance(context).setTrackingAllowed(false, ErrorCode.USER_RESTRICTED);
        }
    }

    private void loadAppName(Context context) {
        final PackageManager pm = context.getPackageManager();

        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On failure the name becomes "unknown" and info stays null, so the method returns
            // below without reading a label.
            appName = "unknown";
        }

        if (info == null) {
            return;
        }

        appName = pm.getApplicationLabel(info).toString();

        // An empty label is replaced with "unknown" as well.
        if (TextUtils.isEmpty(appName)) {
            appName = "unknown";
        }
    }

    private void loadAppVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Replaces the "0.0" default only when the lookup succeeds; a NullPointerException is
            // handled the same way as a missing package.
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    // 5 for tablets, 4 for phones
    private void loadDeviceType(Context context) {
        // Reads a boolean resource, so the result follows the resource qualifiers of the current
        // configuration.
        deviceType = context.getResources().getBoolean(ResourceIds.isTablet) ? 5 : 4;
    }

    private void loadVideoFlag() {
        // Other ad types leave videoCapable at 0.
        AdContext.AdType adType = adRequest.getAdType();
        if (adType == AdContext.AdType.ALL || adType == AdContext.AdType.VIDEO) {
            videoCapable = 1;
        }
    }

    private List<String> getAudioOutputs(Context context) {
        // Names come in a fixed order, "headphones" then "bluetooth"; the list is empty when
        // neither route is on or the service is missing.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        List<String> result = new ArrayList<>();

        if (am == null) return result;

        if (am.isWiredHeadsetOn()) {
            result.add("headphones");
        }
        if (am.isBluetoothA2dpOn()) {
            result.add("bluetooth");
        }
        return result;
    }

    private int getBatteryLevel(Context context) {
        // Percentage from BATTERY_PROPERTY_CAPACITY, or -1 when the service is missing.
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (bm != null) {
            return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        return -1;
    }

    // Huawei reports its power saving mode through a system setting
    private int getHuaweiPowerSave(Context context) {
        try {
            int status = Settings.System.getInt(context.getContentResolver(),
                    "SmartModeStatus");

            // Only a status of exactly 4 counts as on; an absent setting falls back to the
            // PowerManager flag.
            return status == 4 ? 1 : 0;
        } catch (Settings.SettingNotFoundException e) {
            return getPowerSaveState(context);
        }
    }

    /**
     * Returns whatever the most recent collection stored, or an empty string before any.
     */
    public static String getAdId() {
        return advertisingId;
    }

    public String getAdUnitId() {
        // Read through the request on every call rather than cached.
        return adRequest.getAdUnit().getId();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public int getMusicActive(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean musicActive = am != null && am.isMusicActive();
        return musicActive ? 1 : 0;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getOsVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    public String getTimeZone() {
        // The zone's long display name, rendered in English whatever the device locale.
        return TimeZone.getDefault().getDisplayName(Locale.ENGLISH);
    }

    public JSONArray createEmptyArray() {
        return new JSONArray();
    }

    public String getVendorId(Context context) {
        return ConnectivityManagerWrapper.getInstance(context).getVendorId();
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getNetworkName(Context context) {
        return ConnectivityManagerWrapper.getInstance(context).getNetworkName();
    }

    public String generateUuid() {
        // A new random id on each call.
        return UUID.randomUUID().toString();
    }

    public int getAdWidth() {
        return adWidth;
    }

    public boolean hasAudioOutputs(Context context) {
        // True when a wired headset or Bluetooth A2DP route is on.
        return !getAudioOutputs(context).isEmpty();
    }

    public boolean isTabletSized() {
        // Both ad dimensions must reach 320: 320x50 gives false, 320x480 gives true.
        final int minTabletSize = 320;
        return adWidth >= minTabletSize && adHeight >= minTabletSize;
    }

    public boolean isTrackingLimited(Context context) {
        final ConnectivityManagerWrapper wrapper = ConnectivityManagerWrapper.getInstance(context);
        return wrapper.isTrackingLimited();
    }

    public void updateOrientation(Context context) {
        Resources resources = context.getResources();

        if (resources == null) {
            return;
        }

        // Any value other than landscape, including an undefined orientation, maps to "p".
        orientation = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "l" : "p";
    }

    public int[] getAdSizes() {
        // HTML and VIDEO have their own size tables; every other type, ALL included, gets the
        // defaults.
        AdContext.AdType adType = adRequest.getAdType();
        if (adType == AdContext.AdType.HTML) {
            return AdSizes.HTML_SIZES;
        } else if (adType == AdContext.AdType.VIDEO) {
            return AdSizes.VIDEO_SIZES;
        }
        return AdSizes.DEFAULT_SIZES;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    JSONArray getAudioOutputsJson(Context context) {
        // Keeps the order produced by getAudioOutputs.
        JSONArray array = new JSONArray();
        for (String output : getAudioOutputs(context)) {
            array.put(output);
        }
        return array;
    }

    // Maps the battery percentage to a bucket from 1 to 8
    public int getBatteryBucket(Context context) {
        // Thresholds are lower bounds checked from the top: 72 gives 7, 9 gives 2, and the -1 from
        // a missing service gives 1.
        int batteryLevel = getBatteryLevel(context);
        if (batteryLevel >= 85){
            return 8;
        }else if (batteryLevel >= 70){
            return 7;
        }else if (batteryLevel >= 55){
            return 6;
        }else if (batteryLevel >= 40){
            return 5;
        }else if (batteryLevel >= 25){
            return 4;
        }else if (batteryLevel >= 10){
            return 3;
        }else if (batteryLevel >= 5){
            return 2;
        }else {
            return 1;
        }
    }

    public int  getPowerSaveMode(Context context) {
        // Lowercased with the root locale so matching does not depend on the device language; a
        // substring match picks the manufacturer reader, and the first match wins.
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);

        if (manufacturer.contains("xiaomi")) {
            return getXiaomiPowerSave(context);
        }

        if (manufacturer.contains("huawei")) {
            return getHuaweiPowerSave(context);
        }

        return getPowerSaveState(context);
    }

    public String getBatteryLevelString(Context context)  {
        // "-1" when the battery service is missing.
        return String.valueOf(getBatteryLevel(context));
    }

    public int getMemoryClass() {
        return memoryClass;
    }

    public int getConnectionType(Context context) {
        return ConnectivityManagerWrapper.getInstance(context).getConnectionType();
    }

    public int isNetworkConnected(Context context) {
        return ConnectivityManagerWrapper.getInstance(context).isConnected() ? 1 : 0;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public String getSdkVersion() {
        return "9.0.10";
    }

    public String getAdvertisingIdStatus() {
        return advertisingIdStatus;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public String getHardware() {
        return Build.HARDWARE;
    }

    public int getSignalStrength(Context context) {
        return ConnectivityManagerWrapper.getInstance(context).getSignalStrength();
    }

    public String getOperatorName(Context context) {
        return ConnectivityManagerWrapper.getInstance(context).getOperatorName();
    }

    public String getTimestamp() {
        // Milliseconds since the epoch, as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    public int isNativeAd() {
        return isNative;
    }
}
