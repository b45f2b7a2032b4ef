/*
 * Handles a click on a view tagged with an OrderData.Item: it stores the item's value as paytype
 * in the activity's shared paymentParams, shows the loading dialog and asks PaymentApi.createTrx
 * for a transaction, with itself as callback. Success opens PaymentActivity for result 2001 with
 * those params, the PaymentInfo and the pay type's icon; failure only toasts.
 */
package com.evvinia.unifypay.sdk.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evvinia.unifypay.sdk.core.PaymentApi;
import com.evvinia.unifypay.sdk.data.OrderData;
import com.evvinia.unifypay.sdk.data.PayCallback;
import com.evvinia.unifypay.sdk.data.PaymentInfo;

class PayClickListener implements View.OnClickListener, PayCallback<PaymentInfo> {
    final PayTypeActivity activity;
    /**
     * Kept from the click for onSuccess; a second click before the answer arrives replaces it.
     */
    OrderData.Item payType;

    PayClickListener(PayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        payType = (OrderData.Item) v.getTag();
        activity.paymentParams.put("paytype", payType.getValue());
        activity.loadingDialog.show();
        PaymentApi.createTrx(activity, activity.paymentParams, this);
    }

    @Override
    public void onSuccess(PaymentInfo data) {
        activity.loadingDialog.hide();
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("Payment", activity.paymentParams);
        intent.putExtra(PaymentInfo.class.getName(), data);
        intent.putExtra("payTypeIcon", payType.getIcon());
        activity.startActivityForResult(intent, 2001);
    }

    @Override
    public void onFailure(int status, String message) {
        activity.loadingDialog.hide();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
