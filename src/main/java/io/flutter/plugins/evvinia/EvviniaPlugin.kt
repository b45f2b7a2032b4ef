/*
 * Connects a Flutter method channel named "evvinia" to the Evvinia payment SDK. Attaching to the
 * engine registers this object as the channel handler. Attaching to an activity stores that
 * activity and adds an activity-result listener. An "invokeEvvinia" call starts a payment from the
 * stored activity and keeps the channel reply. When the activity result arrives with request code
 * 2001, the listener completes that reply with a map of strings. Any other method goes to the file
 * handler. The activity must be attached before "invokeEvvinia" is called, since activity is
 * lateinit.
 */
package io.flutter.plugins.evvinia

import android.app.Activity
import android.content.Intent
import com.evvinia.unifypay.sdk.Evvinia
import file.handler.handleMethodCall
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.PluginRegistry
import java.util.HashMap

class EvviniaPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    private var result: MethodChannel.Result? = null

    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel

    lateinit var activity: Activity

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        setupChannel(flutterPluginBinding.binaryMessenger)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "invokeEvvinia" -> {
                val params = call.arguments as HashMap<String, String>

                Evvinia.createPayment(activity, params, true)
                // The reply is kept rather than answered here, so the activity-result listener can
                // send the payment outcome later.
                this.result = result
            }
            else -> handleMethodCall(call.method, call.arguments ?: emptyMap<String, Any>(), result)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(activityPluginBinding: ActivityPluginBinding) {
        activity = activityPluginBinding.activity

        activityPluginBinding.addActivityResultListener(object : PluginRegistry.ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
                when (requestCode) {
                    2001 -> {
                        when (resultCode) {
                            Activity.RESULT_OK, Activity.RESULT_CANCELED -> {
                                // When data or one of its extras is missing, defaults are used:
                                // retCode becomes "10001" and the other fields become empty
                                // strings. This means Dart gets all five keys, each with a string
                                // value.
                                val map = mapOf(
                                        "retCode" to (data?.getIntExtra("retCode", 10001) ?: 10001).toString(),
                                        "retErrmsg" to (data?.getStringExtra("retErrmsg") ?: ""),
                                        "orderId" to (data?.getStringExtra("orderId") ?: ""),
                                        "trxStatus" to (data?.getStringExtra("trxStatus") ?: ""),
                                        "trxErrmsg" to (data?.getStringExtra("trxErrmsg") ?: "")
                                )

                                result?.success(map)

                                // Returning true marks this result as handled. Other request
                                // codes, and result codes other than OK or CANCELED, fall through
                                // to return false, so other listeners can still handle them.
                                return true
                            }
                        }
                    }
                }

                return false
            }
        })
    }

    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onReattachedToActivityForConfigChanges(activityPluginBinding: ActivityPluginBinding) {
        // Running the attach logic again stores the new activity and adds a result listener on the
        // new binding.
        onAttachedToActivity(activityPluginBinding)
    }

    override fun onDetachedFromActivity() {

    }

    fun setupChannel(messenger: BinaryMessenger) {
        // Dart code must use the same channel name "evvinia" for its calls to reach onMethodCall.
        channel = MethodChannel(messenger, "evvinia")
        channel.setMethodCallHandler(this)
    }
}
