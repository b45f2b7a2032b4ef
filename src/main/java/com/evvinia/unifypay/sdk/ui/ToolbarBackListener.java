/*
 * Toolbar click listener that closes the pay-type screen through its onBackPressed.
 */
package com.evvinia.unifypay.sdk.ui;

import android.view.View;

class ToolbarBackListener implements View.OnClickListener {
    final PayTypeActivity activity;

    ToolbarBackListener(PayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
