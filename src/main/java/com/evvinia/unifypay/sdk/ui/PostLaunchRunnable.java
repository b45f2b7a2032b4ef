/*
 * Runnable that calls the activity's launchPayment when it runs, so a payment start can be queued.
 */
package com.evvinia.unifypay.sdk.ui;

class PostLaunchRunnable implements Runnable {
    final PaymentActivity activity;

    PostLaunchRunnable(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.launchPayment();
    }
}
