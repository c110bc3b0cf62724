package app.network;

import android.content.Context;

import app.norrelia.AppUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import xj.e0_2;

import zj.k_2;

/**
 * Holds one shared retrofit instance, built through getInstance.
 */
public class ServiceClient {

    private final e0_2 retrofit;
    private static ServiceClient instance = null;
    private static WeakReference<Context> contextRef;

    private ServiceClient(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(ServiceClient::logChunked)
                .c(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // Body logging is attached only when AppUtils.isDebugLauncher reports a debug launcher.
        if (AppUtils.isDebugLauncher(context)) {
            httpBuilder.a(logging);
        }
        // One 60-second value feeds both timeout settings below.
        long timeout = 60;
        httpBuilder.L(timeout, TimeUnit.SECONDS);
        httpBuilder.d(timeout, TimeUnit.SECONDS);
        
        retrofit = new e0_2.b_2()
                .a(k_2.f())
                .a(yj.a_2.f())
                .b("https://example.com")
                .f(httpBuilder.b())
                .d();
    }

    public static ServiceClient getInstance(Context context) {
        // Rebuilt only when the remembered context has been cleared; otherwise the context
        // argument is ignored.
        if (instance == null || contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<>(context);
            instance = new ServiceClient(context);
        }
        return instance;
    }

    private static void logChunked(String message) {
        // Each piece is logged separately; a 5000-char message goes out as 2048, 2048 and 904.
        int chunkSize = 2048;
        for (int i = 0; i < message.length(); i += chunkSize) {
            bk.a_2.g("CPMStarServiceGenerator")
                    .a(message.substring(i, Math.min(message.length(), i + chunkSize)));
        }
    }

    public <S> S create(Class<S> serviceClass) {
        return retrofit.b(serviceClass);
    }
}
