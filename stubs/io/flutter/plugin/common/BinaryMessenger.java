// Stand-in for the Flutter engine's API.
// Calls from the Dart side arrive through send, already decoded.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        // An unregistered channel throws NullPointerException here; Flutter sends an empty reply.
        handlers.get(channel).onMethodCall(call, result);
    }
}
