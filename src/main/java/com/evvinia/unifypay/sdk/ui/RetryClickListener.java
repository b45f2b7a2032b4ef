/*
 * Click listener that repeats the pay-type request by calling queryPayTypes again.
 */
package com.evvinia.unifypay.sdk.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PayTypeActivity activity;

    RetryClickListener(PayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.queryPayTypes();
    }
}
