/*
 * Holds the overlay's "items" array as PromotionOverlayItem entries. A missing key leaves the list
 * null, which callers must handle, and unknown keys are ignored when reading.
 */
package com.mirino.launcher.model.defaulthomelayout;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PromotionOverlay {

    @JsonProperty("items")
    private List<PromotionOverlayItem> items = null;

    @JsonProperty("items")
    public List<PromotionOverlayItem> getItems() {
        return items;
    }

    @JsonProperty("items")
    public void setItems(List<PromotionOverlayItem> items) {
        this.items = items;
    }
}
