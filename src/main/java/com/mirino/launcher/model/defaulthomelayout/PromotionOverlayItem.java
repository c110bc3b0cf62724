/*
 * One overlay entry read by Jackson from snake_case keys: an action type and value, an icon URL, a
 * label, a type, a campaign string and a show_probability number. String members stay null when
 * their keys are missing and are then omitted when writing.
 */
package com.mirino.launcher.model.defaulthomelayout;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PromotionOverlayItem {

    @JsonProperty("action_type")
    private String actionType;
    @JsonProperty("action_value")
    private String actionValue;
    @JsonProperty("icon_url")
    private String iconUrl;
    @JsonProperty("label")
    private String label;
    /**
     * The JSON key "show_probability" maps to this field named probability. As a primitive int, it
     * defaults to 0 when the key is absent. NON_NULL never drops a primitive, so serialized output
     * always carries "show_probability", including 0.
     */
    @JsonProperty("show_probability")
    private int probability;
    @JsonProperty("type")
    private String type;
    @JsonProperty("utm_campaign")
    private String utmCampaign;

    @JsonProperty("action_type")
    public String getActionType() {
        return actionType;
    }

    @JsonProperty("action_value")
    public String getActionValue() {
        return actionValue;
    }

    @JsonProperty("icon_url")
    public String getIconUrl() {
        return iconUrl;
    }

    @JsonProperty("label")
    public String getLabel() {
        return label;
    }

    /**
     * The getter and setter also carry the "show_probability" name, so Jackson binds them to the
     * same property rather than to a separate one called "probability".
     */
    @JsonProperty("show_probability")
    public int getProbability() {
        return probability;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("utm_campaign")
    public String getUtmCampaign() {
        return utmCampaign;
    }

    @JsonProperty("action_type")
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    @JsonProperty("action_value")
    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    @JsonProperty("icon_url")
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty("show_probability")
    public void setProbability(int probability) {
        this.probability = probability;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("utm_campaign")
    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

}
