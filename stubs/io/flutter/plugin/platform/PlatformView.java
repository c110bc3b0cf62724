package io.flutter.plugin.platform;

import android.view.View;

/**
 * Stand-in for Flutter's PlatformView (the Flutter embedding is not served here): an Android view
 * that the Dart UI embeds.
 */
public interface PlatformView {
    View getView();

    void dispose();
}
