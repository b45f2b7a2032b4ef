/*
 * Turns the gateway's pay types into one RadioButton per item in the activity's payTypeGroup, each
 * handed to setupPayTypeButton with the default pay drawable; a failure hides the loading dialog
 * and shows the retry view instead.
 */
package com.evvinia.unifypay.sdk.ui;

import android.view.View;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.evvinia.unifypay.sdk.R;
import com.evvinia.unifypay.sdk.data.OrderData;
import com.evvinia.unifypay.sdk.data.PayCallback;

class PayTypeCallback implements PayCallback<OrderData> {
    final PayTypeActivity activity;

    PayTypeCallback(PayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrderData data) {
        activity.loadingDialog.hide();
        activity.retryView.setVisibility(View.GONE);
        // Clears earlier buttons so a successful retry doesn't add them twice.
        activity.payTypeGroup.removeAllViews();
        for (OrderData.Item item : data.getItems()) {
            RadioButton button = new RadioButton(activity);
            button.setText(item.getName());
            // Removes the standard radio circle.
            button.setButtonDrawable(null);
            activity.setupPayTypeButton(ContextCompat.getDrawable(activity, R.mipmap.tlsdk_pay_normal), button, item);
            activity.payTypeGroup.addView(button);
        }
    }

    @Override
    public void onFailure(int status, String message) {
        activity.loadingDialog.hide();
        activity.retryView.setVisibility(View.VISIBLE);
    }
}
