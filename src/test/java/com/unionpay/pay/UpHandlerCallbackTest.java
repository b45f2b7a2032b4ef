/*
 * Drives the handler of PaymentController with the messages its start posts plus an error message,
 * and checks each pay_result the calling activity receives.
 */
package com.unionpay.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpHandlerCallbackTest {

    /**
     * Records the pay_result of every result; PaymentController delivers each one by calling
     * onActivityResult reflectively.
     */
    public static class Caller extends Activity {
        final List<String> results = new ArrayList<>();

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            results.add(data.getStringExtra("pay_result"));
        }
    }

    @Test
    public void errorTimeOutAndAnswerReachTheCaller() {
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        PaymentController controller = new PaymentController(caller);
        Bundle answer = new Bundle();
        answer.putString("pay_result", "success");
        // Posts a 60-second 4 and an answer 4000 as start does, then an error 1 with arg1 set to
        // 5; idle runs only the messages that are already due, in order.
        controller.handler.sendEmptyMessageDelayed(4, 60000);
        controller.handler.obtainMessage(4000, answer).sendToTarget();
        controller.handler.obtainMessage(1, 5, 0, "error").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // Handling must have dropped the pending 4, and a 4 sent now must add a third fail.
        assertFalse(controller.handler.hasMessages(4));
        controller.handler.sendEmptyMessage(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("success", "fail", "fail"), caller.results);
    }
}
