/*
 * Jackson binding for a notification configuration: a list of NotificationQuery listeners, a
 * source string and two on/off flags under snake_case keys.
 */
package com.mirino.launcher.model;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NotificationConfig {
    /**
     * Stays null, not empty, when the key is missing from the JSON.
     */
    @JsonProperty("listeners")
    private List<NotificationQuery> listeners;
    @JsonProperty("source")
    private String source;
    /**
     * Primitive booleans default to false, so a document without enable_notification or
     * enable_stats reads as disabled. NON_NULL never omits them on writing because primitives
     * cannot be null.
     */
    @JsonProperty("enable_notification")
    private boolean enableNotification;
    @JsonProperty("enable_stats")
    private boolean enableStats;

    @JsonProperty("listeners")
    public List<NotificationQuery> getListeners() {
        return listeners;
    }

    @JsonProperty("source")
    public String getSource() {
        return source;
    }

    /**
     * The getter uses the "is" prefix, and the annotation pins the JSON key to enable_notification
     * instead of a name derived from the method.
     */
    @JsonProperty("enable_notification")
    public boolean isEnableNotification() {
        return enableNotification;
    }

    @JsonProperty("enable_stats")
    public boolean isEnableStats() {
        return enableStats;
    }

    @JsonProperty("enable_notification")
    public void setEnableNotification(boolean enableNotification) {
        this.enableNotification = enableNotification;
    }

    @JsonProperty("enable_stats")
    public void setEnableStats(boolean enableStats) {
        this.enableStats = enableStats;
    }

    @JsonProperty("listeners")
    public void setListeners(List<NotificationQuery> listeners) {
        this.listeners = listeners;
    }

    @JsonProperty("source")
    public void setSource(String source) {
        this.source = source;
    }

}
