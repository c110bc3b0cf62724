/*
 * Gson model of one search suggestion carrying game, package, download and icon data. Gson sets
 * the fields directly from the serialized names; absent string keys leave null, and an absent
 * "app_center_id" leaves 0.
 */
package com.mirino.launcher.model.search;

import com.google.gson.annotations.SerializedName;

public class SearchSuggestionItem implements AppDetails {
    @SerializedName("action")
    String action;
    @SerializedName("app_center_id")
    int appCenterId;
    @SerializedName("download_url")
    String downloadUrl;
    @SerializedName("game_name")
    String gameName;
    @SerializedName("icon_url")
    String iconUrl;
    @SerializedName("package_name")
    String packageName;
    @SerializedName("small_icon_url")
    String smallIconUrl;

    public String getAction() {
        return action;
    }

    public int getAppCenterId() {
        return appCenterId;
    }

    /**
     * Prefers the small icon and falls back to the full icon when "small_icon_url" is null or
     * empty. For example, small null and icon "a.png" give "a.png", while small "s.png" gives
     * "s.png". When both are missing, callers get null.
     */
    @Override
    public String getAppIconUrl() {
        if (smallIconUrl == null || smallIconUrl.isEmpty())
            return iconUrl;
        return smallIconUrl;
    }

    /**
     * Uses "game_name" as the display name, since this model has no separate label field.
     */
    @Override
    public String getAppName() {
        return gameName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppCenterId(int appCenterId) {
        this.appCenterId = appCenterId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

}
