/*
 * Runnable that finishes the payment activity when it runs.
 */
package com.evvinia.unifypay.sdk.ui;

class SchemeCallbackRunnable implements Runnable {
    final PaymentActivity activity;

    SchemeCallbackRunnable(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
