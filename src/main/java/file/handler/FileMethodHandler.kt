/*
 * Handles the one file method this channel knows, returning the path of a File built from the
 * "path" argument; any other method gets notImplemented.
 */
package file.handler

import bridge.common.platform.args.get
import io.flutter.plugin.common.MethodChannel
import java.io.File

fun handleMethodCall(method: String, rawArgs: Any, methodResult: MethodChannel.Result) {
    when (method) {
        "java.io.File::create" -> {
            val path = rawArgs.get("path") as String
            methodResult.success(File(path).path)
        }
        else -> methodResult.notImplemented()
    }
}
