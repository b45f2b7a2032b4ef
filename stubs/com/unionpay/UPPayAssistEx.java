// Stand-in for UnionPay's payment control, which no registry serves: no payment plug-in is
// installed, so the payment with the tn is never paid and the plug-in answers "cancel".
package com.unionpay;

import android.app.Activity;

import com.unionpay.pay.PaymentController;

public class UPPayAssistEx {
    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        new PaymentController(activity).start(tn);
    }
}
