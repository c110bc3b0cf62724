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

import xj.e0_2;

/**
 * Singleton client that appends device query parameters to every request and caches suggested-app
 * replies.
 */
public class SearchClient {

    private final e0_2 retrofit;
    private static SearchClient instance = null;
    private static WeakReference<Context> contextRef;
    private final OkHttpClient.Builder httpBuilder;

    private SearchClient(final Context context, int timeoutSeconds, String pkg, String version) {
        httpBuilder = createHttpBuilder(context, version, pkg, timeoutSeconds);
        retrofit = new e0_2.b_2()
                .a(yj.a_2.f())
                .b(getCloudBaseUrl(context))
                .f(httpBuilder.b())
                .d();
    }

    /**
     * pkg and version are used only when an instance is built; later calls keep the first values.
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
        bk.a_2.g("SSSGenerator")
                .a(message);
    }

    /**
     * Properties are read per request; a missing property still adds the parameter, with an empty
     * value.
     */
    private static Response addParamsAndHeaders(Context context, String version, String pkg, String userAgent, Interceptor.Chain chain) throws IOException {
        Request original = chain.b();
        HttpUrl.Builder base = original.k().k();
        HttpUrl.Builder httpUrlBuilder = base.a("instance", SystemPropertyReader.getWithDefault(context, "bst.instance", ""))
                .a("player_version", SystemPropertyReader.getWithDefault(context, "bst.version", ""))
                .a("guid", SystemPropertyReader.getWithDefault(context, "bst.guid", ""))
                .a("oem", SystemPropertyReader.getWithDefault(context, "bst.oem", ""))
                .a("locale", SystemPropertyReader.getWithDefault(context, "bst.locale", ""))
                .a("bluestacks_account_id", SystemPropertyReader.getWithDefault(context, "bst.bluestacks_account_id", ""))
                .a("machine_id", SystemPropertyReader.getWithDefault(context, "bst.machine_id", ""))
                .a("version_machine_id", SystemPropertyReader.getWithDefault(context, "bst.version_machine_id", ""))
                .a("android_id", SystemPropertyReader.getWithDefault(context, "bst.android_id", ""))
                .a("android_image", SystemPropertyReader.getWithDefault(context, "bst.android_image", ""))
                .a("campaign_hash", SystemPropertyReader.getWithDefault(context, "bst.campaign_hash", ""))
                .a("install_id", SystemPropertyReader.getWithDefault(context, "bst.install_id", ""))
                .a("country", SystemPropertyReader.getWithDefault(context, "bst.country", ""))
                .a("hypervisor", SystemPropertyReader.getWithDefault(context, "bst.status.hypervisor", ""))
                .a("android_home_version_code", version)
                .a("app_pkg", pkg);

        // Always false, on every request this client sends.
        httpUrlBuilder.a("is_complete_search_term", "false");

        HttpUrl updatedUrl = httpUrlBuilder.c();
        // Keeps the original method and body; only the URL and User-Agent change.
        Request updatedRequest = original.i()
                .e("USER-AGENT", userAgent)
                .g(original.h(), original.a())
                .l(updatedUrl)
                .b();
        return chain.a(updatedRequest);
    }

    private static boolean isSuggestedAppsResponse(Response response) {
        // Path segments are rejoined with "/"; any URL ending in launcher/get_suggested_apps
        // matches, whatever base path precedes it.
        return String.join("/", response.O0().k().n()).endsWith("launcher/get_suggested_apps");
    }

    public OkHttpClient.Builder createHttpBuilder(Context context, String version, String pkg, int timeoutSeconds) {
        // For version "1073" this ends in "AndroidLauncher/1073".
        String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.12; rv:50.0) Gecko/20100101 Firefox/50.0 AndroidLauncher/" + version;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(SearchClient::logMessage)
                .c(HttpLoggingInterceptor.Level.BODY);

        // The parameter lambda runs before CachingInterceptor, so cache keys include every
        // appended parameter, account and device ids among them.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .a(chain -> addParamsAndHeaders(context, version, pkg, userAgent, chain))
                .a(new CachingInterceptor(response-> isSuggestedAppsResponse(response)));
        

        // Added after caching, so a cache hit returns before reaching this logger.
        if (AppUtils.isDebugLauncher(context)) {
            builder.a(logging);
        }
        
        // The same value, 60 from getInstance, feeds both timeout settings.
        long timeout = timeoutSeconds;
        builder.L(timeout, TimeUnit.SECONDS);
        builder.d(timeout, TimeUnit.SECONDS);
        
        return builder;
    }

    public <S> S create(Class<S> serviceClass) {
        return retrofit.b(serviceClass);
    }

}
