package app.network;

import ak.f_2;
import ak.t_2;

import com.mirino.launcher.model.search.SearchPopularGamesResponse;
import com.mirino.launcher.model.search.SearchSuggestionResponse;

import xj.d_2;

public interface SearchService {
    @f_2("launcher/search/v1")
    d_2<SearchSuggestionResponse> searchSuggestions(
            @t_2("query") String query,
            @t_2("icon_width") int iconWidth
    );

    /**
     * SearchClient decides what to cache by matching this path, so renaming it stops caching.
     */
    @f_2("launcher/get_suggested_apps")
    d_2<SearchPopularGamesResponse> getSuggestedApps();

}
