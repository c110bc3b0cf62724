/*
 * Builds a shared Retrofit client for search calls against the cloud base URL. Before a request is
 * sent, one interceptor adds device properties and caller details as query parameters plus a user
 * agent. A caching interceptor then serves or stores suggested-apps responses, and an optional
 * logger comes last. The singleton keeps the package and version given when it was built.
 */
package app.network;

import android.content.Context;

import app.norrelia.AppUtils;
import app.norrelia.SystemPropertyReader;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

public class SearchClient {

    private final Retrofit retrofit;
    private static SearchClient instance = null;
    private static WeakReference<Context> contextRef;
    private final OkHttpClient.Builder httpBuilder;

    /**
     * The HTTP builder is created first because the Retrofit client is built from it.
     */
    private SearchClient(final Context context, int timeoutSeconds, String pkg, String version) {
        httpBuilder = createHttpBuilder(context, version, pkg, timeoutSeconds);
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(getCloudBaseUrl(context))
                .client(httpBuilder.build())
                .build();
    }

    /**
     * pkg and version take effect only when a client is built. Later calls with different values
     * return the existing instance until the stored Context is collected. The timeout is fixed at
     * 60 seconds.
     */
    public static SearchClient getInstance(Context context, String pkg, String version) {
        if (instance == null || contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<>(context);
            instance = new SearchClient(context, 60, pkg, version);
        }
        return instance;
    }

    private String getCloudBaseUrl(Context context) {
        return SystemPropertyReader.getWithDefault(context, "bst.bluestacks_cloud_url", "https://cloud.launcher.example");
    }

    private static void logMessage(String message) {
        Timber.tag("SSSGenerator")
                .d(message);
    }

    /**
     * Each missing property becomes an empty query value, so every parameter is always present.
     * The method and body are kept as they were.
     */
    private static Response addParamsAndHeaders(Context context, String version, String pkg, String userAgent, Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        HttpUrl.Builder base = original.url().newBuilder();
        HttpUrl.Builder httpUrlBuilder = base.addQueryParameter("instance", SystemPropertyReader.getWithDefault(context, "bst.instance", ""))
                .addQueryParameter("player_version", SystemPropertyReader.getWithDefault(context, "bst.version", ""))
                .addQueryParameter("guid", SystemPropertyReader.getWithDefault(context, "bst.guid", ""))
                .addQueryParameter("oem", SystemPropertyReader.getWithDefault(context, "bst.oem", ""))
                .addQueryParameter("locale", SystemPropertyReader.getWithDefault(context, "bst.locale", ""))
                .addQueryParameter("bluestacks_account_id", SystemPropertyReader.getWithDefault(context, "bst.bluestacks_account_id", ""))
                .addQueryParameter("machine_id", SystemPropertyReader.getWithDefault(context, "bst.machine_id", ""))
                .addQueryParameter("version_machine_id", SystemPropertyReader.getWithDefault(context, "bst.version_machine_id", ""))
                .addQueryParameter("android_id", SystemPropertyReader.getWithDefault(context, "bst.android_id", ""))
                .addQueryParameter("android_image", SystemPropertyReader.getWithDefault(context, "bst.android_image", ""))
                .addQueryParameter("campaign_hash", SystemPropertyReader.getWithDefault(context, "bst.campaign_hash", ""))
                .addQueryParameter("install_id", SystemPropertyReader.getWithDefault(context, "bst.install_id", ""))
                .addQueryParameter("country", SystemPropertyReader.getWithDefault(context, "bst.country", ""))
                .addQueryParameter("hypervisor", SystemPropertyReader.getWithDefault(context, "bst.status.hypervisor", ""))
                .addQueryParameter("android_home_version_code", version)
                .addQueryParameter("app_pkg", pkg);

        // Always false, and it is appended after the app_pkg parameter.
        httpUrlBuilder.addQueryParameter("is_complete_search_term", "false");

        HttpUrl updatedUrl = httpUrlBuilder.build();
        Request updatedRequest = original.newBuilder()
                .header("USER-AGENT", userAgent)
                .method(original.method(), original.body())
                .url(updatedUrl)
                .build();
        return chain.proceed(updatedRequest);
    }

    /**
     * Joins the path segments with "/" and checks the suffix. For example, the path
     * /api/launcher/get_suggested_apps gives "api/launcher/get_suggested_apps", which matches. A
     * trailing query string plays no part in the match.
     */
    private static boolean isSuggestedAppsResponse(Response response) {
        return String.join("/", response.request().url().pathSegments()).endsWith("launcher/get_suggested_apps");
    }

    public OkHttpClient.Builder createHttpBuilder(Context context, String version, String pkg, int timeoutSeconds) {
        String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.12; rv:50.0) Gecko/20100101 Firefox/50.0 AndroidLauncher/" + version;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(SearchClient::logMessage)
                .setLevel(HttpLoggingInterceptor.Level.BODY);

        // Order matters. The parameter interceptor runs first, so the cache key is the full URL
        // including all added parameters. Any change to a property value therefore misses the
        // cache.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(chain -> addParamsAndHeaders(context, version, pkg, userAgent, chain))
                .addInterceptor(new CachingInterceptor(response-> isSuggestedAppsResponse(response)));
        

        // The logger sits after the cache. A cache hit returns before proceed, so cached responses
        // are never logged.
        if (AppUtils.isDebugLauncher(context)) {
            builder.addInterceptor(logging);
        }
        
        // The same value is applied to both the read and connect timeouts.
        long timeout = timeoutSeconds;
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        
        return builder;
    }

    public <S> S create(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }

}
