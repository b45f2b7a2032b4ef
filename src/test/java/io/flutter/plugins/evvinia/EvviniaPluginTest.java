/*
 * Reruns the example, then sends invokeEvvinia with no params and moves the plugin to a new
 * activity as on a configuration change, delivering a cancelled 2001 result there. Together these
 * must add only a retCode 10001 answer after the back press's 10003. Methods named with the
 * java.io.File:: prefix must go to a file handler instead.
 */
package io.flutter.plugins.evvinia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import example.EvviniaExample;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class EvviniaPluginTest extends EvviniaExample {

    @Test
    @Override
    public void run() throws Exception {
        super.run();
        messenger.send("evvinia", new MethodCall("invokeEvvinia", new HashMap<>()), this);
        ActivityPluginBinding rotated = new ActivityPluginBinding(Robolectric.buildActivity(Activity.class).setup().get());
        plugin.onReattachedToActivityForConfigChanges(rotated);
        rotated.onActivityResult(2001, Activity.RESULT_CANCELED, null);
        assertEquals("[{retCode=10003, retErrmsg=用户取消操作, orderId=, trxStatus=, trxErrmsg=}, {retCode=10001, retErrmsg=, orderId=, trxStatus=, trxErrmsg=}]", answers.toString());
    }

    @Test
    public void otherCallsGoToTheFileHandler() {
        // create must answer its path argument, and delete without arguments must answer
        // notImplemented.
        messenger.send("evvinia", new MethodCall("java.io.File::create", Collections.singletonMap("path", "/tmp/a")), this);
        messenger.send("evvinia", new MethodCall("java.io.File::delete", null), this);
        assertEquals(Arrays.asList("/tmp/a", "notImplemented"), answers);
    }
}
