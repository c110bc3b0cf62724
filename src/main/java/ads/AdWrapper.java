package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Base of the ad SDK wrappers: holds the listener, the banner of type T and the activity that
 * showed it, and follows the activities of the application. The constructor starts the SDK's
 * init. When the banner's activity is destroyed, the banner is destroyed and the wrapper stops
 * following activities.
 */
public abstract class AdWrapper<T> implements Application.ActivityLifecycleCallbacks {

    protected AdListener listener;
    protected WeakReference<Context> contextRef;
    protected WeakReference<Activity> activityRef = new WeakReference<>(null);
    protected Handler handler;
    protected T bannerView;

    protected AdWrapper(Application application, AdListener listener, String apiKey) {
        this.listener = listener;
        this.contextRef = new WeakReference<>(application);
        application.registerActivityLifecycleCallbacks(this);
        initAdProvider(apiKey);
    }

    /** Starts the SDK's init with this app key. */
    protected abstract void initAdProvider(String apiKey);

    public abstract void destroyBanner();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == activityRef.get()) {
            destroyBanner();
            activityRef = new WeakReference<>(null);
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
