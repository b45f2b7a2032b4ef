/*
 * Closes the given activity whenever the view it is set on is clicked.
 */
package com.evvinia.unifypay.sdk.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TLWebViewActivity activity;

    BackClickListener(TLWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
