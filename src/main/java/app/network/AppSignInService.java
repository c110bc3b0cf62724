/*
 * Retrofit interface with one POST call that returns a list of app sign-in config entries.
 */
package app.network;

import retrofit2.http.POST;

import com.mirino.launcher.model.NowggAppSignInConfigEntry;

import java.util.List;

import retrofit2.Call;

public interface AppSignInService {
    @POST("/app_player/get_b2b_apps")
    Call<List<NowggAppSignInConfigEntry>> getB2bApps();
}
