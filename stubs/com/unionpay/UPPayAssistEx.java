// Stand-in for UnionPay's payment control, which no registry serves.
package com.unionpay;

import android.app.Activity;

import com.unionpay.pay.PaymentController;

public class UPPayAssistEx {
    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        new PaymentController(activity).start(tn);
    }
}
