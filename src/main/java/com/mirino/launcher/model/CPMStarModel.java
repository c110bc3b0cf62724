/*
 * Jackson binding root for a JSON document with "creatives" and "syncs" arrays and a "poolmacros"
 * object. Unknown keys are ignored when reading, and null fields are left out when writing.
 */
package com.mirino.launcher.model;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CPMStarModel {

    /**
     * Lists start as null, so a document without the key makes the getter return null rather than
     * an empty list.
     */
    @JsonProperty("creatives")
    private List<Creative> creatives = null;
    @JsonProperty("poolmacros")
    private Poolmacros poolmacros;
    @JsonProperty("syncs")
    private List<Sync> syncs = null;

    @JsonProperty("creatives")
    public List<Creative> getCreatives() {
        return creatives;
    }

    @JsonProperty("poolmacros")
    public Poolmacros getPoolmacros() {
        return poolmacros;
    }

    @JsonProperty("syncs")
    public List<Sync> getSyncs() {
        return syncs;
    }

    @JsonProperty("creatives")
    public void setCreatives(List<Creative> creatives) {
        this.creatives = creatives;
    }

    @JsonProperty("poolmacros")
    public void setPoolmacros(Poolmacros poolmacros) {
        this.poolmacros = poolmacros;
    }

    @JsonProperty("syncs")
    public void setSyncs(List<Sync> syncs) {
        this.syncs = syncs;
    }

}
