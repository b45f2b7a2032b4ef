/*
 * Handler bound to the main looper, so it can show UI; it displays the "memo" entry of a payment
 * result map as a short toast.
 */
package com.evvinia.unifypay.sdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.util.Map;

class PaymentHandler extends Handler {
    final PaymentActivity activity;

    PaymentHandler(PaymentActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message is treated as a result map, whatever its what code.
        Map<String, String> result = (Map<String, String>) msg.obj;
        Toast.makeText(activity, result.get("memo"), Toast.LENGTH_SHORT).show();
    }
}
