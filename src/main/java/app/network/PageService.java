package app.network;

import ak.f_2;
import ak.i_2;
import ak.y_2;

import xj.d_2;

public interface PageService {
    @f_2
    d_2<String> fetchHtml(
            @i_2("User-Agent") String userAgent,
            @i_2("Accept-Language") String acceptLanguage,
            @y_2 String url
    );

    /**
     * Same headers, url and String result as fetchHtml, so either can serve the same call.
     */
    @f_2
    d_2<String> fetchHtmlAlt(
            @i_2("User-Agent") String userAgent,
            @i_2("Accept-Language") String acceptLanguage,
            @y_2 String url
    );
}
