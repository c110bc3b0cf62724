/*
 * Serves responses from the shared MemoryCache by full request URL and otherwise forwards the
 * request to the network. Successful responses that the matcher accepts have their body text
 * stored under that URL. Cache hits are rebuilt as 200 OK JSON responses without calling proceed.
 */
package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CachingInterceptor implements Interceptor {

    interface ResponseMatcher{
        public boolean matches(Response response);
    }

    final ResponseMatcher matcher;

    public CachingInterceptor(ResponseMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String urlString = request.url().toString();

        MemoryCache memoryCache = MemoryCache.getInstance();
        String cachedResponse = memoryCache.get(urlString, String.class);
        // A null entry counts as a miss, so a stored null body is fetched again.
        if (cachedResponse != null) {
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("OK")
                    .body(ResponseBody.create(cachedResponse, MediaType.parse("application/json")))
                    .build();
        }

        Response realResponse = chain.proceed(request);

        // Responses the matcher rejects pass through uncached, whatever their status.
        if (!matcher.matches(realResponse)) {
            return realResponse;
        }

        String responseBody = null;
        if (realResponse.isSuccessful()) {
            if (realResponse.body() != null) {
                // string() reads the body stream to the end, which is why the response is rebuilt
                // below.
                responseBody = realResponse.body().string();
            }

            memoryCache.put(urlString, responseBody); // Save the result to cache

            // Rebuild the response since the input stream has been consumed
            realResponse = realResponse.newBuilder()
                    .body(ResponseBody.create(responseBody, realResponse.body().contentType()))
                    .build();
        }
        return realResponse;
    }
}
