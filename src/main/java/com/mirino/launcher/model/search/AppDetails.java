/*
 * Shared name-and-icon view that PopularApp and SearchSuggestionItem implement for display.
 */
package com.mirino.launcher.model.search;

public interface AppDetails {
    String getAppIconUrl();
    String getAppName();
}
