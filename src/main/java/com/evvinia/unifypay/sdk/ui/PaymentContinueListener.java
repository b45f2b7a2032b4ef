/*
 * Calls the activity's launchPayment each time the attached view is clicked.
 */
package com.evvinia.unifypay.sdk.ui;

import android.view.View;

class PaymentContinueListener implements View.OnClickListener {
    final PaymentActivity activity;

    PaymentContinueListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.launchPayment();
    }
}
