/*
 * Jackson bean for one suggested app. Eight string fields map to snake_case JSON keys, and three
 * more (an impression URL, eTAG and the isCPMStar flag) carry no @JsonProperty and are reached
 * only through their accessors. Unknown keys are ignored on read, and null strings are omitted on
 * write.
 */
package com.mirino.launcher.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SuggestedApp {

    @JsonProperty("action")
    private String action;
    @JsonProperty("action_value")
    private String actionValue;
    @JsonProperty("app_icon")
    private String appIcon;
    @JsonProperty("app_label")
    private String appLabel;
    @JsonProperty("app_package")
    private String appPackage;
    @JsonProperty("hash_tags")
    private String hashTags;
    @JsonProperty("section")
    private String section;
    @JsonProperty("type_id")
    private String typeId;
    private String cpmStarImpressionUrl;
    private String eTAG;
    /**
     * Defaults to false; as a primitive it is never null, so NON_NULL never drops it when written.
     */
    private boolean isCPMStar = false;

    @JsonProperty("action")
    public String getAction() {
        return action;
    }

    @JsonProperty("action_value")
    public String getActionValue() {
        return actionValue;
    }

    @JsonProperty("app_icon")
    public String getAppIcon() {
        return appIcon;
    }

    @JsonProperty("app_label")
    public String getAppLabel() {
        return appLabel;
    }

    @JsonProperty("app_package")
    public String getAppPackage() {
        return appPackage;
    }

    public String getCpmStarImpressionUrl() {
        return cpmStarImpressionUrl;
    }

    @JsonProperty("hash_tags")
    public String getHashTags() {
        return hashTags;
    }

    @JsonProperty("section")
    public String getSection() {
        return section;
    }

    @JsonProperty("type_id")
    public String getTypeId() {
        return typeId;
    }

    /**
     * The lowercase e after get, and after set in seteTAG, keeps these accessor names matching the
     * field eTAG.
     */
    public String geteTAG() {
        return eTAG;
    }

    /**
     * Has the same name as the field; Jackson pairs it, as the boolean getter, with setCPMStar
     * because both end in CPMStar.
     */
    public boolean isCPMStar() {
        return isCPMStar;
    }

    @JsonProperty("action")
    public void setAction(String action) {
        this.action = action;
    }

    @JsonProperty("action_value")
    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    @JsonProperty("app_icon")
    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    @JsonProperty("app_label")
    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    @JsonProperty("app_package")
    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setCPMStar(boolean CPMStar) {
        isCPMStar = CPMStar;
    }

    public void setCpmStarImpressionUrl(String cpmStarImpressionUrl) {
        this.cpmStarImpressionUrl = cpmStarImpressionUrl;
    }

    @JsonProperty("hash_tags")
    public void setHashTags(String hashTags) {
        this.hashTags = hashTags;
    }

    @JsonProperty("section")
    public void setSection(String section) {
        this.section = section;
    }

    @JsonProperty("type_id")
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void seteTAG(String eTAG) {
        this.eTAG = eTAG;
    }
}
