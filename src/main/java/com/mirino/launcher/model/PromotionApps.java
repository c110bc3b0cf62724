/*
 * Jackson wrapper holding a list of SuggestedApp under suggested_apps and one SuggestedAppsCPMStar
 * under cpm_star.
 */
package com.mirino.launcher.model;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PromotionApps {

    /**
     * Explicitly null, so a response without suggested_apps leaves getSuggestedApps returning
     * null, not an empty list; NON_NULL also omits it on write.
     */
    @JsonProperty("suggested_apps")
    private List<SuggestedApp> suggestedApps = null;
    @JsonProperty("cpm_star")
    SuggestedAppsCPMStar cpmStar;

    public SuggestedAppsCPMStar getCpmStar() {
        return cpmStar;
    }

    @JsonProperty("suggested_apps")
    public List<SuggestedApp> getSuggestedApps() {
        return suggestedApps;
    }

    public void setCpmStar(SuggestedAppsCPMStar cpmStar) {
        this.cpmStar = cpmStar;
    }

    @JsonProperty("suggested_apps")
    public void setSuggestedApps(List<SuggestedApp> suggestedApps) {
        this.suggestedApps = suggestedApps;
    }
}
