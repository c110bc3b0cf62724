/*
 * Builds one shared Retrofit client for the cloud base URL. Every request is rewritten as a form
 * POST carrying device properties followed by the caller's own form fields. The singleton is
 * rebuilt whenever the Context it last saw has been garbage collected. Services are then obtained
 * through create.
 */
package app.network;

import android.content.Context;

import app.norrelia.AppUtils;
import app.norrelia.SystemPropertyReader;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

public class CloudClient {

    private static CloudClient instance = null;
    private Retrofit.Builder retrofitBuilder;
    private OkHttpClient.Builder httpBuilder;
    private Retrofit retrofit;
    private static WeakReference<Context> contextRef;

    private CloudClient(final Context context) {
        // The base URL comes from a system property, with a fixed default when it is unset.
        retrofitBuilder = new Retrofit.Builder().baseUrl(SystemPropertyReader.getWithDefault(context, "bst.bluestacks_cloud_url", "https://cloud.launcher.example"));

        httpBuilder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        HttpUrl originalUrl = original.url().newBuilder().build();
                        FormBody.Builder newRequestBodyBuilder = new FormBody.Builder();
                        // The property fields go in first, and the original form fields are
                        // appended after them.
                        newRequestBodyBuilder.add("android_image", SystemPropertyReader.get(contextRef.get(), "bst.android_image"))
                                .add("country", SystemPropertyReader.getWithDefault(context, "bst.country", ""))
                                .add("locale", SystemPropertyReader.getWithDefault(contextRef.get(), "bst.locale", "en-US"))
                                .add("oem", SystemPropertyReader.get(contextRef.get(), "bst.oem"))
                                .add("player_version", SystemPropertyReader.get(contextRef.get(), "bst.version"));
                        RequestBody originalRequestBody = original.body();
                        // Only FormBody fields are carried over; any other body type is dropped
                        // when the request is replaced by the new form.
                        if (originalRequestBody instanceof FormBody) {
                            FormBody form = (FormBody) originalRequestBody;
                            if (form.size() > 0) {
                                for (int i = 0; i < form.size(); i++) {
                                    newRequestBodyBuilder.add(form.name(i), form.value(i));
                                }
                            }
                        }

                        // header replaces any existing user agent, and post forces the method to
                        // POST with the rebuilt form.
                        Request request = original.newBuilder()
                                .header("USER-AGENT", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.12; rv:50.0) Gecko/20100101 Firefox/50.0 AndroidLauncher/1073")
                                .post(newRequestBodyBuilder.build())
                                .url(originalUrl)
                                .build();
                        return chain.proceed(request);
                    }
                });

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(CloudClient::logMessage)
                .setLevel(HttpLoggingInterceptor.Level.BODY);

        // Logging is added only for debug launchers. Because it is added after the rewriting
        // interceptor, it logs the rewritten request.
        if (AppUtils.isDebugLauncher(context)) {
            httpBuilder.addInterceptor(logging);
        }

        retrofit = retrofitBuilder
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpBuilder.build()).build();
    }

    static WeakReference getContextRef() {
        return contextRef;
    }

    public static CloudClient getInstance(Context context) {
        // A new client is built when none exists or the remembered Context was collected.
        // contextRef is set only after the constructor returns.
        if (instance == null || contextRef == null || contextRef.get() == null) {
            instance = new CloudClient(context);
            contextRef = new WeakReference<>(context);

        }
        return instance;
    }

    private static void logMessage(String message) {
        Timber.tag("com.solvero.launcher3.NowggAppSignInConfigServiceGenerator")
                .d(message);
    }

    public <S> S create(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
