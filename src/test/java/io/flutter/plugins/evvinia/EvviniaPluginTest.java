package io.flutter.plugins.evvinia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evvinia.unifypay.sdk.ui.PayTypeActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvviniaPluginTest implements MethodChannel.Result {
    private final List<Object> answers = new ArrayList<>();
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final ActivityPluginBinding binding = new ActivityPluginBinding(host);

    public EvviniaPluginTest() {
        EvviniaPlugin plugin = new EvviniaPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(messenger));
        plugin.onAttachedToActivity(binding);
    }

    @Override
    public void success(Object result) {
        answers.add(result);
    }

    @Override
    public void notImplemented() {
        answers.add("notImplemented");
    }

    @Test
    public void invokeEvviniaOpensThePayTypeScreenAndAnswersItsResult() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cusid", "990581007426001");
        messenger.send("evvinia", new MethodCall("invokeEvvinia", params), this);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(2001, started.requestCode);
        assertEquals(PayTypeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(params, started.intent.getSerializableExtra("payment"));

        binding.onActivityResult(2001, Activity.RESULT_OK, new Intent().putExtra("retCode", 10003).putExtra("retErrmsg", "用户取消操作"));
        assertEquals("[{retCode=10003, retErrmsg=用户取消操作, orderId=, trxStatus=, trxErrmsg=}]", answers.toString());
    }

    @Test
    public void otherCallsGoToTheFileHandler() {
        messenger.send("evvinia", new MethodCall("java.io.File::create", Collections.singletonMap("path", "/tmp/a")), this);
        messenger.send("evvinia", new MethodCall("java.io.File::delete", null), this);
        assertEquals(Arrays.asList(new File("/tmp/a"), "notImplemented"), answers);
    }
}
