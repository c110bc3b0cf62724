package remoteconfig;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import network.ApiClient;

/**
 * Makes the RemoteConfigViewModel, talking to the launcher API. Callers reach it as
 * RemoteConfigViewModelFactory.Companion.getInstance(context), as they do the ads factory.
 */
public class RemoteConfigViewModelFactory implements ViewModelProvider.Factory {

    public static final Companion Companion = new Companion();

    private final ApiClient apiClient;

    public RemoteConfigViewModelFactory(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds a new factory on every call; the client is built from the application context.
         */
        public RemoteConfigViewModelFactory getInstance(Context context) {
            return new RemoteConfigViewModelFactory(
                    ApiClient.getInstance(context.getApplicationContext(), "1073", "com.solvero.launcher3"));
        }
    }

    /**
     * Only RemoteConfigViewModel (or a supertype) is made; any other class throws.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(RemoteConfigViewModel.class)) {
            return (T) new RemoteConfigViewModel(apiClient.create(ConfigService.class));
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
