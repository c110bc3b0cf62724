/*
 * Builds a shared Retrofit client with 60-second timeouts, plain-text and JSON converters, and
 * chunked debug logging. The singleton is rebuilt once its remembered Context has been collected.
 */
package app.network;

import android.content.Context;

import app.norrelia.AppUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import timber.log.Timber;

public class ServiceClient {

    private final Retrofit retrofit;
    private static ServiceClient instance = null;
    private static WeakReference<Context> contextRef;

    private ServiceClient(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(ServiceClient::logChunked)
                .setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        if (AppUtils.isDebugLauncher(context)) {
            httpBuilder.addInterceptor(logging);
        }
        long timeout = 60;
        httpBuilder.readTimeout(timeout, TimeUnit.SECONDS);
        httpBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
        
        // Retrofit tries converters in the order added, so String results are handled as raw text
        // by the scalars converter, and Gson handles other types.
        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://example.com")
                .client(httpBuilder.build())
                .build();
    }

    public static ServiceClient getInstance(Context context) {
        if (instance == null || contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<>(context);
            instance = new ServiceClient(context);
        }
        return instance;
    }

    /**
     * Splits each message into 2048-character pieces, so a 5000-character body logs as 2048, 2048
     * and 904. An empty message logs nothing.
     */
    private static void logChunked(String message) {
        int chunkSize = 2048;
        for (int i = 0; i < message.length(); i += chunkSize) {
            Timber.tag("CPMStarServiceGenerator")
                    .d(message.substring(i, Math.min(message.length(), i + chunkSize)));
        }
    }

    public <S> S create(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
