package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flutter embedding's BinaryMessenger, which no registry serves here. There is no
 * Dart VM: nothing is encoded, and a method call or an event on a channel is delivered in-process.
 * The app side reaches it through MethodChannel and EventChannel as with Flutter. The Dart side is
 * played by a run or a test through the members marked "Dart side": call the app's handlers and
 * read their replies, read what the app sent with invokeMethod, and listen to its event channels.
 * Like Flutter's channels, it is meant to be used on the main thread.
 */
public class BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    private final Map<String, List<MethodCall>> sentToDart = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            methodHandlers.remove(channel);
        } else {
            methodHandlers.put(channel, handler);
        }
    }

    void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) {
            streamHandlers.remove(channel);
        } else {
            streamHandlers.put(channel, handler);
        }
    }

    void sendToDart(String channel, MethodCall call) {
        received(channel).add(call);
    }

    /**
     * Dart side: calls a method of the app's handler on this channel. The reply is filled when the
     * handler answers, at once or later; with no handler on the channel it is answered
     * notImplemented, as Flutter does.
     */
    public Reply invokeMethod(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** Dart side: the calls the app has sent on this channel with invokeMethod, oldest first. */
    public List<MethodCall> received(String channel) {
        List<MethodCall> calls = sentToDart.get(channel);
        if (calls == null) {
            calls = new ArrayList<>();
            sentToDart.put(channel, calls);
        }
        return calls;
    }

    /**
     * Dart side: starts listening on an event channel. The returned list receives every event the
     * app sends from then on.
     */
    public List<Object> listen(String channel, Object arguments) {
        List<Object> events = Collections.synchronizedList(new ArrayList<>());
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) {
            throw new IllegalStateException("No stream handler on " + channel);
        }
        handler.onListen(arguments, events::add);
        return events;
    }

    /** The answer to one call from the Dart side. Like Flutter, it accepts one reply only. */
    public static final class Reply implements MethodChannel.Result {
        private boolean answered;
        private boolean implemented = true;
        private Object result;

        @Override
        public void success(Object result) {
            answer();
            this.result = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            answer();
        }

        @Override
        public void notImplemented() {
            answer();
            implemented = false;
        }

        private void answer() {
            if (answered) {
                throw new IllegalStateException("Reply already submitted");
            }
            answered = true;
        }

        public boolean isAnswered() {
            return answered;
        }

        public boolean isImplemented() {
            return implemented;
        }

        public Object getResult() {
            return result;
        }
    }
}
