/*
 * Gson response for the popular-games request: a list of PopularApp from "apps" and a
 * "default_search_term" string. Either one is null when its key is missing from the JSON.
 */
package com.mirino.launcher.model.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchPopularGamesResponse {

    @SerializedName("apps")
    List<PopularApp> apps;
    @SerializedName("default_search_term")
    String defaultSearchTerm;


    public List<PopularApp> getApps() {
        return apps;
    }

    public String getDefaultSearchTerm() {
        return defaultSearchTerm;
    }

    public void setApps(List<PopularApp> apps) {
        this.apps = apps;
    }

    public void setDefaultSearchTerm(String defaultSearchTerm) {
        this.defaultSearchTerm = defaultSearchTerm;
    }

}
