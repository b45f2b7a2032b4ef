package io.flutter.plugins.evvinia;

import static org.junit.Assert.assertEquals;

import example.EvviniaExample;

import io.flutter.plugin.common.MethodCall;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

public class EvviniaPluginTest extends EvviniaExample {

    @Test
    @Override
    public void run() throws Exception {
        super.run();
        assertEquals("[{retCode=10003, retErrmsg=用户取消操作, orderId=, trxStatus=, trxErrmsg=}]", answers.toString());
    }

    @Test
    public void otherCallsGoToTheFileHandler() {
        messenger.send("evvinia", new MethodCall("java.io.File::create", Collections.singletonMap("path", "/tmp/a")), this);
        messenger.send("evvinia", new MethodCall("java.io.File::delete", null), this);
        assertEquals(Arrays.asList(new File("/tmp/a"), "notImplemented"), answers);
    }
}
