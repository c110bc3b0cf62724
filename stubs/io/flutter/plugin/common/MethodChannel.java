package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's MethodChannel (the Flutter embedding is not served here). Calls go through
 * the in-process BinaryMessenger: the handler set here answers calls from the Dart side, and
 * invokeMethod hands a call to the Dart side, which reads it with BinaryMessenger.received.
 */
public class MethodChannel {

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.sendToDart(name, new MethodCall(method, arguments));
    }

    /** Answers the calls that come from the Dart side. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply to one call; exactly one of its methods is to be called, once. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
