package com.mirino.launcher.model;

import u7.p_2;
import u7.r_2;
import u7.u_2;

/**
 * All three strings are null until set, and the setters store whatever they are given. Annotations
 * sit only on the fields here, not on the accessors.
 */
@p_2(ignoreUnknown = true)
@r_2(r_2.a_2.NON_NULL)
public class SuggestedAppsCPMStar {

    @u_2("promotion_id")
    private String promotionId;
    @u_2("server_url")
    private String serverUrl;
    @u_2("user_agent")
    private String userAgent;

    public String getPromotionId() {
        return promotionId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
