/*
 * Copies a transaction query's trxstatus and errmsg into the activity's result intent, as empty
 * strings when they are absent, then leaves through onBackPressed; a failure toasts the message
 * and keeps the activity open.
 */
package com.evvinia.unifypay.sdk.ui;

import android.widget.Toast;

import com.evvinia.unifypay.sdk.data.PayCallback;

import org.json.JSONObject;

class PaymentQueryCallback implements PayCallback<JSONObject> {
    final PaymentActivity activity;

    PaymentQueryCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.loadingDialog.hide();
        activity.resultIntent.putExtra("trxStatus", data.optString("trxstatus"));
        activity.resultIntent.putExtra("trxErrmsg", data.optString("errmsg"));
        activity.onBackPressed();
    }

    @Override
    public void onFailure(int status, String message) {
        activity.loadingDialog.hide();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
