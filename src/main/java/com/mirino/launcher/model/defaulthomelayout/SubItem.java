/*
 * Leaf entry nested in an Item's "items" list, carrying only an "app_package" string and a "type"
 * string. Both stay null when their keys are absent and are then left out when writing; other keys
 * are skipped when reading.
 */
package com.mirino.launcher.model.defaulthomelayout;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SubItem {

    @JsonProperty("app_package")
    private String appPackage;
    @JsonProperty("type")
    private String type;

    @JsonProperty("app_package")
    public String getAppPackage() {
        return appPackage;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("app_package")
    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

}
