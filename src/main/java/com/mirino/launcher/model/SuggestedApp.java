package com.mirino.launcher.model;

import u7.p_2;
import u7.r_2;
import u7.u_2;

@p_2(ignoreUnknown = true)
@r_2(r_2.a_2.NON_NULL)
public class SuggestedApp {

    @u_2("action")
    private String action;
    @u_2("action_value")
    private String actionValue;
    @u_2("app_icon")
    private String appIcon;
    @u_2("app_label")
    private String appLabel;
    @u_2("app_package")
    private String appPackage;
    @u_2("hash_tags")
    private String hashTags;
    @u_2("section")
    private String section;
    @u_2("type_id")
    private String typeId;
    /**
     * These three fields carry no annotation, unlike the ones above. They change only through
     * their own setters, and isCPMStar is false unless set.
     */
    private String cpmStarImpressionUrl;
    private String eTAG;
    private boolean isCPMStar = false;

    @u_2("action")
    public String getAction() {
        return action;
    }

    @u_2("action_value")
    public String getActionValue() {
        return actionValue;
    }

    @u_2("app_icon")
    public String getAppIcon() {
        return appIcon;
    }

    @u_2("app_label")
    public String getAppLabel() {
        return appLabel;
    }

    @u_2("app_package")
    public String getAppPackage() {
        return appPackage;
    }

    public String getCpmStarImpressionUrl() {
        return cpmStarImpressionUrl;
    }

    @u_2("hash_tags")
    public String getHashTags() {
        return hashTags;
    }

    @u_2("section")
    public String getSection() {
        return section;
    }

    @u_2("type_id")
    public String getTypeId() {
        return typeId;
    }

    /**
     * The accessor names geteTAG and seteTAG follow the field name eTAG, so renaming the field or
     * the accessors breaks every caller.
     */
    public String geteTAG() {
        return eTAG;
    }

    public boolean isCPMStar() {
        return isCPMStar;
    }

    @u_2("action")
    public void setAction(String action) {
        this.action = action;
    }

    @u_2("action_value")
    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    @u_2("app_icon")
    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    @u_2("app_label")
    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    @u_2("app_package")
    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * The setter is setCPMStar while the getter is isCPMStar, so the two names do not form a
     * matching pair.
     */
    public void setCPMStar(boolean CPMStar) {
        isCPMStar = CPMStar;
    }

    public void setCpmStarImpressionUrl(String cpmStarImpressionUrl) {
        this.cpmStarImpressionUrl = cpmStarImpressionUrl;
    }

    @u_2("hash_tags")
    public void setHashTags(String hashTags) {
        this.hashTags = hashTags;
    }

    @u_2("section")
    public void setSection(String section) {
        this.section = section;
    }

    @u_2("type_id")
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void seteTAG(String eTAG) {
        this.eTAG = eTAG;
    }
}
