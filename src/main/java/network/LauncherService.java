/*
 * Retrofit builds requests for these two calls against ApiClient's base URL; each returns
 * Call<String>, so ApiClient's scalars converter hands back the raw reply text, and nothing is
 * sent until the Call is executed or enqueued.
 */
package network;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The launcher API: the dock's promoted apps and the click and impression stats.
 */
public interface LauncherService {
    /**
     * Each argument becomes a URL-encoded query parameter, including the installed apps JSON text;
     * a null String leaves its parameter out.
     */
    @GET("launcher/get_promoted_apps")
    Call<String> getPromotedApps(
            @Query("section") String section,
            @Query("hash_tags") String hashTags,
            @Query("installed_apps") String installedAppsJson,
            @Query("icon_width") int iconWidth,
            @Query("icon_height") int iconHeight,
            @Query("count") int count,
            @Query("host_user_agent") String hostUserAgent
    );

    /**
     * The fields go in a form-encoded POST body; position is always sent, while a null String
     * field is left out.
     */
    @FormUrlEncoded
    @POST("launcher/stats")
    Call<String> sendStats(
            @Field("app_pkg") String pkg,
            @Field("hash_tags") String hashTags,
            @Field("group") String group,
            @Field("event_id") String eventId,
            @Field("action") String action,
            @Field("position") int position,
            @Field("action_value") String actionValue,
            @Field("type_id") String typeId,
            @Field("app_icon") String appIcon,
            @Field("app_label") String appLabel
    );
}
