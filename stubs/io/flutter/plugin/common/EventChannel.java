package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's EventChannel (the Flutter embedding is not served here). When the Dart
 * side listens (BinaryMessenger.listen), the stream handler gets a sink whose events land in the
 * list that listen returned.
 */
public final class EventChannel {

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setStreamHandler(name, handler);
    }

    /** Starts and stops the stream when the Dart side listens and cancels. */
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /** Sends events to the Dart side. */
    public interface EventSink {
        void success(Object event);
    }
}
