/*
 * Jackson bean holding three strings, a promotion id, a server URL and a user agent, bound to
 * snake_case keys by the annotations on the fields. The unannotated getters and setters are linked
 * to those fields by name. Absent keys stay null and are omitted when written.
 */
package com.mirino.launcher.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SuggestedAppsCPMStar {

    @JsonProperty("promotion_id")
    private String promotionId;
    @JsonProperty("server_url")
    private String serverUrl;
    @JsonProperty("user_agent")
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
