/*
 * Loads notifications from the config service, posts one as an Android notification and reports an
 * impression to the launcher stats service. getNotifications turns the queries into a JSON array
 * string and sends it. toNotification then maps each object of the answer's array into a
 * NotificationDataModel. The caller passes those models on to showNotification and sendStats. Both
 * services come from one ApiClient built in the constructor and last as long as the view model.
 */
package viewmodel;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mirino.launcher.model.NotificationDataModel;
import com.mirino.launcher.model.NotificationQuery;
import com.solvero.launcher3.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import network.ApiClient;
import network.LauncherService;
import remoteconfig.ConfigService;
import result.Result;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * The launcher's notifications: loads those that the notification config's queries select from
 * the backend, posts them as Android notifications and reports them to the stats API.
 */
public class NotificationViewModel extends AndroidViewModel {

    private static final String TAG = "NotificationViewModel";
    /**
     * Every notification uses this one channel id, the same id the channel is created with, so all
     * of them share a single channel in the system settings.
     */
    private static final String CHANNEL_ID = "launcher_notifications";

    private final ConfigService configService;
    private final LauncherService launcherService;

    public NotificationViewModel(@NonNull Application application) {
        super(application);
        ApiClient apiClient = ApiClient.getInstance(application, "1073", "com.solvero.launcher3");
        configService = apiClient.create(ConfigService.class);
        launcherService = apiClient.create(LauncherService.class);
    }

    /**
     * Emits Success with the notifications that any of the queries matches (none for no
     * queries), or Error when they cannot be loaded.
     */
    public LiveData<Result> getNotifications(List<NotificationQuery> queries) {
        MutableLiveData<Result> notifications = new MutableLiveData<>();
        JSONArray queriesJson = new JSONArray();
        // Each query becomes an object with target_type, operator and target_value. A null list
        // and an empty list both send an empty JSON array.
        try {
            if (queries != null) {
                for (NotificationQuery query : queries) {
                    queriesJson.put(new JSONObject()
                            .put("target_type", query.getTargetType())
                            .put("operator", query.getOperator())
                            .put("target_value", query.getTargetValue()));
                }
            }
        } catch (JSONException e) {
            // A failure while building the JSON ends the call before any request is made. setValue
            // delivers the Error at once, so this path must run on the main thread, as
            // LiveData.setValue requires.
            notifications.setValue(new Result.Error(e));
            return notifications;
        }
        configService.getNotifications(queriesJson.toString()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx answer or a missing body becomes Error with the status in its message,
                // for example "notifications: HTTP 500" for a 500 answer.
                if (!response.isSuccessful() || response.body() == null) {
                    notifications.postValue(new Result.Error(new IllegalStateException("notifications: HTTP " + response.code())));
                    return;
                }
                try {
                    // The body must be a JSON array of objects. An object or invalid text throws
                    // here, and a non-object element throws in getJSONObject, so the whole load
                    // fails as Error and no partial list is returned. An empty array gives Success
                    // with an empty list.
                    JSONArray items = new JSONArray(response.body());
                    List<NotificationDataModel> list = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        list.add(toNotification(items.getJSONObject(i)));
                    }
                    notifications.postValue(new Result.Success<>(list));
                } catch (JSONException e) {
                    notifications.postValue(new Result.Error(e));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                notifications.postValue(new Result.Error(t));
            }
        });
        return notifications;
    }

    /**
     * id and type fall back to null when absent, while the other strings fall back to optString's
     * empty string. tag is null unless the value is a JSON array.
     */
    private static NotificationDataModel toNotification(JSONObject json) {
        NotificationDataModel notification = new NotificationDataModel();
        notification.setId(json.optString("id", null));
        notification.setType(json.optString("type", null));
        notification.setTitle(json.optString("title"));
        notification.setMessage(json.optString("message"));
        notification.setTag(json.optJSONArray("tag"));
        notification.setPackageName(json.optString("package_name"));
        notification.setAppName(json.optString("app_name"));
        notification.setPromotionId(json.optString("promotion_id"));
        notification.setMenuImageUrl(json.optString("menu_image_url"));
        notification.setClickGenericAction(json.optString("click_generic_action"));
        notification.setClickActionValue(json.optString("click_action_value"));
        notification.setClickActionPackagename(json.optString("click_action_packagename"));
        notification.setClickActionTitle(json.optString("click_action_title"));
        return notification;
    }

    /**
     * Posts the notification with its title and message. Tapping it opens its click action value
     * as a URI (in its click package, when one is named), else launches the click package, else
     * the launcher; source goes with the click as the "source" extra.
     */
    public void showNotification(Context context, NotificationDataModel notification, String source) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from Android 8.0 (API 26). Creating a channel with an id
        // that already exists does not add a second one, so posting repeatedly keeps a single
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.launcher_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }

        String value = notification.getClickActionValue();
        String pkg = notification.getClickActionPackagename();
        Intent intent = null;
        // A click value is parsed as a URI and opened with a VIEW intent. When a package is also
        // named, the intent is limited to that package; otherwise any app that handles the URI may
        // take it.
        if (value != null && !value.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
            if (pkg != null && !pkg.isEmpty()) {
                intent.setPackage(pkg);
            }
        } else if (pkg != null && !pkg.isEmpty()) {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launch activity, and that null falls through to the home fallback below.
            intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        }
        if (intent == null) {
            // The fallback opens this app's own home activity, so a tap always has a target.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("source", source);

        // The id, or the title when the id is null, is hashed into one int. That int serves both
        // as the PendingIntent request code and as the notification id. Posting the same
        // notification again therefore replaces the one already shown, and FLAG_UPDATE_CURRENT
        // swaps in the new intent's extras.
        int id = String.valueOf(notification.getId() != null ? notification.getId() : notification.getTitle()).hashCode();
        // Android 12 and later require a mutability flag when a PendingIntent is created, and
        // nothing fills in this intent later.
        PendingIntent click = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The content text shows one line, while BigTextStyle shows the full message when the
        // notification is expanded. Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_offer)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getMessage())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getMessage()))
                .setContentIntent(click)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }

    /**
     * Reports the notification (an impression) to the launcher's stats API; the outcome is only
     * logged.
     */
    public void sendStats(NotificationDataModel notification) {
        // Sends the notification's package, click action, click value, id, image URL and title as
        // one impression event. The second and sixth arguments are the same for every
        // notification. The outcome is only logged at debug level, so a failed report is neither
        // retried nor passed to the caller.
        launcherService.sendStats(notification.getPackageName(), "", "bs5_launcher_notification",
                        "bs5_launcher_notification_impression", notification.getClickGenericAction(), -1,
                        notification.getClickActionValue(), notification.getId(), notification.getMenuImageUrl(),
                        notification.getTitle())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Timber.tag(TAG).d("notification stats sent: %s", response.isSuccessful());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Timber.tag(TAG).d("failure for notification stats");
                    }
                });
    }
}
