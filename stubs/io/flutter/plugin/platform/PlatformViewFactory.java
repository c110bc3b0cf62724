package io.flutter.plugin.platform;

import android.content.Context;

/**
 * Stand-in for Flutter's PlatformViewFactory (the Flutter embedding is not served here). The
 * creation arguments reach create as they were sent, in-process, so the stand-in takes no codec.
 */
public abstract class PlatformViewFactory {

    public abstract PlatformView create(Context context, int viewId, Object args);
}
