package com.mirino.launcher.model;

import java.util.List;

import u7.p_2;
import u7.r_2;
import u7.u_2;

@p_2(ignoreUnknown = true)
@r_2(r_2.a_2.NON_NULL)
public class PromotionApps {

    /**
     * Starts as null, not an empty list, so callers must check for null.
     */
    @u_2("suggested_apps")
    private List<SuggestedApp> suggestedApps = null;
    /**
     * Package-private, and its accessors carry no annotation, unlike suggestedApps.
     */
    @u_2("cpm_star")
    SuggestedAppsCPMStar cpmStar;

    public SuggestedAppsCPMStar getCpmStar() {
        return cpmStar;
    }

    @u_2("suggested_apps")
    public List<SuggestedApp> getSuggestedApps() {
        return suggestedApps;
    }

    public void setCpmStar(SuggestedAppsCPMStar cpmStar) {
        this.cpmStar = cpmStar;
    }

    @u_2("suggested_apps")
    public void setSuggestedApps(List<SuggestedApp> suggestedApps) {
        this.suggestedApps = suggestedApps;
    }
}
