/*
 * Adapts the Nimbus ad SDK to the AdWrapper contract for banner views. initAdProvider must run
 * first: it initializes Nimbus, installs an OkHttp client that logs headers and creates the
 * NimbusAdManager used by loadBannerAd. The AdController of a rendered banner is kept until
 * destroyBanner. Two kinds of listener are attached to it: the internal listener, which turns SDK
 * errors and LOADED events into AdWrapperListener calls, and the listeners added by callers.
 * Caller listeners added before rendering are held in listeners and attached when onAdRendered
 * arrives.
 */
package com.mirino.nimbus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.adsbynimbus.Nimbus;
import com.adsbynimbus.NimbusAdManager;
import com.adsbynimbus.NimbusError;
import com.adsbynimbus.openrtb.request.Format;
import com.adsbynimbus.render.AdController;
import com.adsbynimbus.render.AdEvent;
import com.adsbynimbus.request.NimbusRequest;
import com.adsbynimbus.request.NimbusResponse;
import com.adsbynimbus.request.OkHttpNimbusClient;
import com.adsbynimbus.request.RequestManager;

import gg.now.ads.AdWrapper;
import gg.now.ads.AdWrapperListener;
import gg.now.ads.AdWrapperType;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class NimbusAdWrapper extends AdWrapper<View> {

    private static final String TAG = "NimbusAdWrapper";
    private NimbusAdManager adManager;
    private AdController adController;
    private String publisherKey, apiKey;
    /**
     * Holds the caller-supplied controller listeners so they can be attached to a controller that
     * does not exist yet and detached again on destroy.
     */
    private ArrayList<AdController.Listener> listeners = new ArrayList<>();

    private AdController.Listener adControllerListener;

    public NimbusAdWrapper(Application app, AdWrapperListener listener) {
        super(app, listener);
        // Captures the constructor's listener argument. Only the LOADED event is forwarded; other
        // events are only logged.
        adControllerListener = new AdController.Listener() {
            @Override
            public void onError(NimbusError nimbusError) {
                Log.e(TAG, nimbusError.toString());
                listener.onAdLoadFailed(AdWrapperType.NIMBUS);
            }

            @Override
            public void onAdEvent(AdEvent adEvent) {
                Log.i(TAG, adEvent.toString());
                if(adEvent == AdEvent.LOADED) {
                    listener.onAdLoaded(AdWrapperType.NIMBUS);
                }
            }
        };
    }

    @Override
    protected void initAdProvider(Activity activity) {

        publisherKey = "YOUR_PUBLISHER_KEY";
        apiKey = "";

        Context context = activity;
        // Without an activity, the application held weakly by the base class is used. If it has
        // been collected, the method returns before Nimbus is set up and onAdInitialize is not
        // sent.
        if(activity == null) {
            if(weakApplication.get() != null) {
                context = weakApplication.get();
            } else {
                return;
            }
        }

        Nimbus.initialize(context, publisherKey, apiKey);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.addInterceptor(loggingInterceptor);

        // RequestManager.setClient is a static call, so the client is not tied to this wrapper
        // instance.
        RequestManager.setClient(new OkHttpNimbusClient(okHttpBuilder));

        adManager = new NimbusAdManager();

        // Initialization is reported only after adManager exists, so a listener that loads a
        // banner from this callback finds adManager set.
        if (listener != null) {
            listener.onAdInitialize(AdWrapperType.NIMBUS);
        }

    }

    @Override
    protected void destroyBanner() {
        super.destroyBanner();
        // Listeners are detached before destroy and the field is cleared, so isAdShowing turns
        // false and later addListener calls only touch the list.
        if (adController != null) {
            adController.listeners.remove(adControllerListener);
            adController.listeners.removeAll(listeners);
            adController.destroy();
            adController = null;
        }
    }

    /**
     * Adds the listener to the list and, when a banner is already rendered, to its controller as
     * well, so it hears events whether or not a controller exists yet.
     */
    public void addListener(AdController.Listener  adControllerListener) {
        listeners.add(adControllerListener);
        if (adController != null) {
            adController.listeners.add(adControllerListener);
        }
    }

    public void removeListener(AdController.Listener adControllerListener) {
        listeners.remove(adControllerListener);
        if (adController != null) {
            adController.listeners.remove(adControllerListener);
        }
    }

    /**
     * True only while a rendered controller is held and its getView() is non-null.
     */
    public boolean isAdShowing() {
        return adController != null && adController.getView() != null;
    }

    @Override
    public void loadBannerAd(ViewGroup container, Activity activity) {
        // Requests a 300x250 banner. This requires initAdProvider to have completed, since
        // adManager is assigned only there.
        final NimbusRequest request = NimbusRequest.forBannerAd("banner_position_name", Format.BANNER_300_250, (byte) 6);

        adManager.showAd(request, container, new NimbusAdManager.Listener() {
            @Override
            public void onError(NimbusError error) {
                Log.d(TAG, "onError() called with: error = [" + error + "]");
                listener.onAdLoadFailed(AdWrapperType.NIMBUS);

                // No controller exists yet at this point, so errors reach the caller listeners
                // only through this loop.
                for(AdController.Listener adControllerListener : listeners) {
                    adControllerListener.onError(error);
                }
            }

            @Override
            public void onAdResponse(NimbusResponse nimbusResponse) {
                Log.i(TAG, "onAdResponse: " + nimbusResponse);
            }

            @Override
            public void onAdRendered(AdController controller) {
                // The new controller replaces any held one. The wrapper's own listener is added
                // alongside the caller listeners so that load events reach the AdWrapperListener.
                adController = controller;
                controller.listeners.addAll(listeners);
                controller.listeners.add(adControllerListener);
            }
        });
    }
}
