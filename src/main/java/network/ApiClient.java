package network;

import android.content.Context;

import app.network.SearchClient;
import app.norrelia.SystemPropertyReader;

import java.lang.ref.WeakReference;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Singleton client of the launcher API. Its requests carry the same device query parameters as
 * SearchClient's; calls that return Call<String> get the raw reply.
 */
public class ApiClient {

    private static ApiClient instance = null;
    private static WeakReference<Context> contextRef;
    private final Retrofit retrofit;

    private ApiClient(Context context, String version, String pkg) {
        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(SystemPropertyReader.getWithDefault(context, "bst.bluestacks_cloud_url", "https://cloud.launcher.example"))
                .client(SearchClient.getInstance(context, pkg, version).createHttpBuilder(context, version, pkg, 60).build())
                .build();
    }

    /**
     * version and pkg are used only when an instance is built; later calls keep the first values.
     */
    public static ApiClient getInstance(Context context, String version, String pkg) {
        if (instance == null || contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<>(context);
            instance = new ApiClient(context, version, pkg);
        }
        return instance;
    }

    public <S> S create(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
