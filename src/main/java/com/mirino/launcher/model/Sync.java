package com.mirino.launcher.model;

import java.util.HashMap;
import java.util.Map;

import u7.d_2;
import u7.e_2;
import u7.o_2;
import u7.p_2;
import u7.r_2;
import u7.u_2;

@p_2(ignoreUnknown = true)
@r_2(r_2.a_2.NON_NULL)
public class Sync {

    @u_2("type")
    private String type;
    @u_2("url")
    private String url;
    /**
     * Starts empty and is never reassigned, so it is never null. setAdditionalProperty replaces
     * any earlier value under the same name.
     */
    @o_2
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * Returns the live map, not a copy, so changes made by callers show up here.
     */
    @d_2
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @u_2("type")
    public String getType() {
        return type;
    }

    @u_2("url")
    public String getUrl() {
        return url;
    }

    @e_2
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @u_2("type")
    public void setType(String type) {
        this.type = type;
    }

    @u_2("url")
    public void setUrl(String url) {
        this.url = url;
    }

}
