/*
 * Jackson root of a home-layout document: the "layout" key becomes a Layout and the "overlay" key
 * becomes a PromotionOverlay. Unknown keys are skipped when reading, and null members are left out
 * when writing.
 */
package com.mirino.launcher.model.defaulthomelayout;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultHomeLayout {

    @JsonProperty("layout")
    private Layout layout;
    @JsonProperty("overlay")
    private PromotionOverlay overlay;

    @JsonProperty("layout")
    public Layout getLayout() {
        return layout;
    }

    /**
     * The "overlay" annotation keeps the JSON key as "overlay". Without it, Jackson would derive
     * the name "promotionOverlay" from this getter and setter.
     */
    @JsonProperty("overlay")
    public PromotionOverlay getPromotionOverlay() {
        return overlay;
    }

    @JsonProperty("layout")
    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    @JsonProperty("overlay")
    public void setPromotionOverlay(PromotionOverlay promotionOverlay) {
        this.overlay = promotionOverlay;
    }

}
