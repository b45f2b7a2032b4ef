/*
 * Sends invokeEvvinia with one merchant's params through the messenger, expects the plugin to
 * start an activity for result from the host, and builds PayTypeActivity from that intent because
 * Robolectric won't launch it. It then backs out and hands the result code and intent to the
 * binding. The plugin's answers come back through success into answers, which EvviniaPluginTest
 * inspects.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioGroup;

import com.evvinia.unifypay.sdk.R;
import com.evvinia.unifypay.sdk.ui.PayTypeActivity;

import gateway.StubGateway;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.evvinia.EvviniaPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Plays the Flutter engine's part for EvviniaPlugin: Dart's call, the activity and its results. */
@RunWith(RobolectricTestRunner.class)
public class EvviniaExample implements MethodChannel.Result {
    protected final List<Object> answers = new ArrayList<>();
    protected final BinaryMessenger messenger = new BinaryMessenger();
    /**
     * Field initializers run before the constructor body, so the host and the binding exist when
     * the plugin attaches.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final ActivityPluginBinding binding = new ActivityPluginBinding(host);
    protected final EvviniaPlugin plugin = new EvviniaPlugin();

    public EvviniaExample() {
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(messenger));
        plugin.onAttachedToActivity(binding);
    }

    @Override
    public void success(Object result) {
        answers.add(result);
        System.out.println("Dart side receives " + result);
    }

    @Override
    public void notImplemented() {
        // Kept as a plain string answer, so tests can compare it with the others.
        success("notImplemented");
    }

    @Test
    public void run() throws Exception {
        // Its constructor points evvinia.gateway at itself; this class isn't a WithGateway, so it
        // starts and stops its own gateway.
        StubGateway gateway = new StubGateway();
        HashMap<String, String> params = new HashMap<>();
        params.put("cusid", StubGateway.CUSID);
        params.put("appid", StubGateway.APPID);
        params.put("trxamt", "1");
        params.put("reqsn", "R001");
        messenger.send("evvinia", new MethodCall("invokeEvvinia", params), this);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        PayTypeActivity screen = Robolectric.buildActivity(PayTypeActivity.class, started.intent).setup().get();
        RadioGroup payTypes = screen.findViewById(R.id.rg_type);
        // Waits up to about five seconds for the pay types, idling the main looper so posted
        // callbacks run; unlike await, it doesn't fail if none arrive.
        for (int i = 0; i < 500 && payTypes.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(payTypes.getChildCount() + " pay types shown");
        // no user here: the pay-type screen is left with back
        screen.onBackPressed();
        // Delivers the screen's result to the binding, as the engine would on onActivityResult.
        binding.onActivityResult(started.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        gateway.stop();
    }
}
