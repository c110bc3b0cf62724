package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for the registrant that Flutter's build generates (the Flutter embedding is not served
 * here). The stand-in has no Dart packages, hence no plugins to register.
 */
public final class GeneratedPluginRegistrant {

    public static void registerWith(FlutterEngine flutterEngine) {
        // No plugins: the stand-in engine runs no Dart code that could call one.
    }
}
