package io.flutter.plugin.platform;

/**
 * Stand-in for Flutter's PlatformViewRegistry (the Flutter embedding is not served here): the view
 * types that the Dart side may create, each with its factory.
 */
public interface PlatformViewRegistry {

    /** False when this view type already has a factory, which is then kept. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
