/*
 * Makes a click act like the system back key by calling the payment activity's onBackPressed.
 */
package com.evvinia.unifypay.sdk.ui;

import android.view.View;

class PaymentBackListener implements View.OnClickListener {
    final PaymentActivity activity;

    PaymentBackListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
