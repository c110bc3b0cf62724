/*
 * One entry of a Layout's item list, holding a package name, a type string and an optional nested
 * list of SubItem entries. Jackson fills it from snake_case keys and skips keys it does not know.
 */
package com.mirino.launcher.model.defaulthomelayout;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Item {

    @JsonProperty("app_package")
    private String appPackage;
    @JsonProperty("type")
    private String type;
    /**
     * Stays null when the JSON has no "items" key, so callers must check for null before
     * iterating. With NON_NULL, it is then also left out when writing.
     */
    @JsonProperty("items")
    private List<SubItem> items = null;

    @JsonProperty("app_package")
    public String getAppPackage() {
        return appPackage;
    }

    @JsonProperty("items")
    public List<SubItem> getItems() {
        return items;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("app_package")
    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    @JsonProperty("items")
    public void setItems(List<SubItem> items) {
        this.items = items;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

}
