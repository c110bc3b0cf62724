package app.network;

import ak.o_2;

import com.mirino.launcher.model.NowggAppSignInConfigEntry;

import java.util.List;

import xj.d_2;

/**
 * One fixed path, no parameters; the reply is read as a list of entries.
 */
public interface AppSignInService {
    @o_2("/app_player/get_b2b_apps")
    d_2<List<NowggAppSignInConfigEntry>> getB2bApps();
}
