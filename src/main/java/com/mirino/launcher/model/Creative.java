/*
 * Jackson binding for one element of the creatives array: a click string, a px_cr string and a
 * nested Creativemacros object.
 */
package com.mirino.launcher.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Creative {

    @JsonProperty("click")
    private String click;
    @JsonProperty("creativemacros")
    private Creativemacros creativemacros;
    /**
     * The Java name pxCr differs from the JSON key px_cr; the same annotation on the field and
     * both accessors keeps them linked.
     */
    @JsonProperty("px_cr")
    private String pxCr;

    @JsonProperty("click")
    public String getClick() {
        return click;
    }

    @JsonProperty("creativemacros")
    public Creativemacros getCreativemacros() {
        return creativemacros;
    }

    @JsonProperty("px_cr")
    public String getPxCr() {
        return pxCr;
    }

    @JsonProperty("click")
    public void setClick(String click) {
        this.click = click;
    }

    @JsonProperty("creativemacros")
    public void setCreativemacros(Creativemacros creativemacros) {
        this.creativemacros = creativemacros;
    }

    @JsonProperty("px_cr")
    public void setPxCr(String pxCr) {
        this.pxCr = pxCr;
    }

}
