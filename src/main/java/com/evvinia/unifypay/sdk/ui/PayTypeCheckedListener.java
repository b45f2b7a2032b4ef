/*
 * Reacts to a radio choice by copying the checked option's tag onto the pay button and enabling
 * that button.
 */
package com.evvinia.unifypay.sdk.ui;

import android.widget.RadioGroup;

class PayTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final PayTypeActivity activity;

    PayTypeCheckedListener(PayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 选中的支付方式交给支付按钮
        activity.payButton.setTag(group.findViewById(checkedId).getTag());
        activity.payButton.setEnabled(true);
    }
}
