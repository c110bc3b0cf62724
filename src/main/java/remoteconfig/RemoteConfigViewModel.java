package remoteconfig;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import result.LauncherConfig;
import result.Result;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Holds the launcher's remote config. The config is fetched from the backend once and kept; a
 * forced refresh fetches it again into the same LiveData. The ad height percent comes with it.
 */
public class RemoteConfigViewModel extends ViewModel {

    private static final String TAG = "RemoteConfigViewModel";

    private final ConfigService configService;
    private final MutableLiveData<Result> config = new MutableLiveData<>();
    private final MutableLiveData<Float> adHeightPercent = new MutableLiveData<>();
    private volatile boolean fetching = false;

    public RemoteConfigViewModel(ConfigService configService) {
        this.configService = configService;
    }

    /**
     * Emits Success(LauncherConfig) when the config arrives, or Error when it cannot be had.
     * Without forceRefresh an already fetched config is not fetched again.
     */
    public LiveData<Result> getConfig(boolean forceRefresh) {
        if (!fetching && (forceRefresh || !(config.getValue() instanceof Result.Success))) {
            fetch();
        }
        return config;
    }

    /**
     * The ad panel's height as a fraction of the screen; emits once the config has arrived.
     */
    public LiveData<Float> getAdHeightPercent() {
        return adHeightPercent;
    }

    private void fetch() {
        fetching = true;
        configService.getConfig().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                fetching = false;
                JsonObject body = response.body();
                if (!response.isSuccessful() || body == null) {
                    config.postValue(new Result.Error(new IllegalStateException("remote config: HTTP " + response.code())));
                    return;
                }
                try {
                    List<String> storeGames = new ArrayList<>();
                    if (body.has("store_games") && body.get("store_games").isJsonArray()) {
                        body.getAsJsonArray("store_games").forEach(game -> storeGames.add(game.getAsString()));
                    }
                    if (body.has("ad_height_percent")) {
                        adHeightPercent.postValue(body.get("ad_height_percent").getAsFloat());
                    }
                    config.postValue(new Result.Success<>(new LauncherConfig(
                            jsonValue(body, "default_home_layout"),
                            jsonValue(body, "notification_config"),
                            storeGames)));
                } catch (RuntimeException e) {
                    Timber.tag(TAG).e(e, "remote config could not be read");
                    config.postValue(new Result.Error(e));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                fetching = false;
                Timber.tag(TAG).w(t, "remote config fetch failed");
                config.postValue(new Result.Error(t));
            }
        });
    }

    /**
     * A config value that holds JSON, as text: a string value is taken as it is, an object or
     * array is written out, and a missing value is "".
     */
    private static String jsonValue(JsonObject body, String key) {
        JsonElement value = body.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
