/*
 * Retrofit interface for two GET paths relative to the client's base URL: a suggestion search
 * taking a query and icon width, and a suggested-apps call with no parameters.
 */
package app.network;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.mirino.launcher.model.search.SearchPopularGamesResponse;
import com.mirino.launcher.model.search.SearchSuggestionResponse;

import retrofit2.Call;

public interface SearchService {
    @GET("launcher/search/v1")
    Call<SearchSuggestionResponse> searchSuggestions(
            @Query("query") String query,
            @Query("icon_width") int iconWidth
    );

    /**
     * This path ends with the suffix that SearchClient's matcher checks, so its successful
     * responses are cached in memory.
     */
    @GET("launcher/get_suggested_apps")
    Call<SearchPopularGamesResponse> getSuggestedApps();

}
