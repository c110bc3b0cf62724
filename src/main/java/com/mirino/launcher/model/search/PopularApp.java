/*
 * Gson model of one app in the popular-apps list. Gson writes the package-private fields directly
 * by their serialized names, so the setters are not needed for parsing, and missing keys leave
 * fields null.
 */
package com.mirino.launcher.model.search;

import com.google.gson.annotations.SerializedName;

public class PopularApp implements AppDetails {
    @SerializedName("action")
    String action;
    @SerializedName("action_value")
    String actionValue;
    @SerializedName("app_icon")
    String appIcon;
    @SerializedName("app_label")
    String appLabel;
    @SerializedName("app_package")
    String appPackage;


    public String getAction() {
        return action;
    }

    public String getActionValue() {
        return actionValue;
    }

    public String getAppIcon() {
        return appIcon;
    }

    /**
     * Satisfies AppDetails by returning the same appIcon value as getAppIcon, with no fallback. It
     * is null when "app_icon" was absent.
     */
    @Override
    public String getAppIconUrl() {
        return appIcon;
    }

    public String getAppLabel() {
        return appLabel;
    }

    /**
     * Returns appLabel, the "app_label" value, under the AppDetails name.
     */
    @Override
    public String getAppName() {
        return appLabel;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

}
