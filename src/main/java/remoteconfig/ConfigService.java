package remoteconfig;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The launcher's remote config API, reached through network.ApiClient: the config values (default
 * home layout, notification config, store games, ad height) and the notifications that a set of
 * notification queries selects.
 */
public interface ConfigService {
    @GET("launcher/remote_config")
    Call<JsonObject> getConfig();

    /**
     * queriesJson is a JSON array of {target_type, operator, target_value}; the reply is a JSON
     * array of the notifications that any of them matches.
     */
    @GET("launcher/notifications")
    Call<String> getNotifications(@Query("queries") String queriesJson);
}
