/*
 * Wraps the top-level "items" array of the layout as a list of Item. The list is null when the key
 * is absent and is then omitted on serialization.
 */
package com.mirino.launcher.model.defaulthomelayout;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Layout {

    @JsonProperty("items")
    private List<Item> items = null;

    @JsonProperty("items")
    public List<Item> getItems() {
        return items;
    }

    @JsonProperty("items")
    public void setItems(List<Item> items) {
        this.items = items;
    }

}
