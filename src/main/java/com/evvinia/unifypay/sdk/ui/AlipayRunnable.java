/*
 * Runs the Alipay payV2 call, which blocks until the user finishes, so it belongs on a background
 * thread; the result map goes to the activity's handler as message 1.
 */
package com.evvinia.unifypay.sdk.ui;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class AlipayRunnable implements Runnable {
    final PaymentActivity activity;
    final String payData;

    AlipayRunnable(PaymentActivity activity, String payData) {
        this.activity = activity;
        this.payData = payData;
    }

    @Override
    public void run() {
        Map<String, String> result = new PayTask(activity).payV2(payData, true);
        activity.handler.obtainMessage(1, result).sendToTarget();
    }
}
