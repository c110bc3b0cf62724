/*
 * Retrofit interface whose two GET calls each take a full URL plus User-Agent and Accept-Language
 * headers and return the body as a String.
 */
package app.network;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

import retrofit2.Call;

public interface PageService {
    @GET
    Call<String> fetchHtml(
            @Header("User-Agent") String userAgent,
            @Header("Accept-Language") String acceptLanguage,
            @Url String url
    );

    /**
     * Has the same signature and annotations as fetchHtml; only the method name differs.
     */
    @GET
    Call<String> fetchHtmlAlt(
            @Header("User-Agent") String userAgent,
            @Header("Accept-Language") String acceptLanguage,
            @Url String url
    );
}
