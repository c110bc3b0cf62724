package io.flutter.plugin.platform;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for Flutter's PlatformViewsController (the Flutter embedding is not served here). As in
 * Flutter, the Dart side creates and disposes platform views over the "flutter/platform_views"
 * channel: "create" with a map {id, viewType, params} answers the id, "dispose" with {id} answers
 * null. A created view is added to the placeholder that stands where the Dart UI would be.
 */
public class PlatformViewsController {

    public static final String CHANNEL = "flutter/platform_views";

    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final SparseArray<PlatformView> views = new SparseArray<>();
    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    };
    private ViewGroup host;

    public PlatformViewsController(Context context, BinaryMessenger messenger) {
        new MethodChannel(messenger, CHANNEL).setMethodCallHandler((call, result) -> {
            Map<?, ?> args = (Map<?, ?>) call.arguments;
            int id = ((Number) args.get("id")).intValue();
            if ("create".equals(call.method)) {
                PlatformViewFactory factory = factories.get((String) args.get("viewType"));
                if (factory == null) {
                    result.error("error", "No factory for view type " + args.get("viewType"), null);
                    return;
                }
                PlatformView view = factory.create(context, id, args.get("params"));
                views.put(id, view);
                if (host != null) {
                    host.addView(view.getView());
                }
                result.success(id);
            } else if ("dispose".equals(call.method)) {
                dispose(id);
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    /** The view of the platform view with this id, or null. */
    public View getPlatformViewById(int viewId) {
        PlatformView view = views.get(viewId);
        return view == null ? null : view.getView();
    }

    /** The placeholder that shows the platform views, or null to show them nowhere. */
    public void attachToView(ViewGroup host) {
        this.host = host;
        for (int i = 0; i < views.size(); i++) {
            host.addView(views.valueAt(i).getView());
        }
    }

    public void detachFromView() {
        if (host != null) {
            host.removeAllViews();
        }
        host = null;
    }

    /** Disposes every platform view, as Flutter does when its engine goes away. */
    public void onDetachedFromJNI() {
        while (views.size() > 0) {
            dispose(views.keyAt(0));
        }
    }

    private void dispose(int id) {
        PlatformView view = views.get(id);
        if (view == null) {
            return;
        }
        views.remove(id);
        if (host != null) {
            host.removeView(view.getView());
        }
        view.dispose();
    }
}
