// Stand-in for UnionPay's payment control, which no registry serves. No plug-in is installed, so
// the payment is never made; the handler's answer reaches the caller's onActivityResult.
package com.unionpay.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.unionpay.utils.Logger;

import java.lang.reflect.Method;

public class PaymentController {
    public final Handler handler = new Handler(Looper.getMainLooper(), new UpHandlerCallback(this));
    private final Activity activity;

    public PaymentController(Activity activity) {
        this.activity = activity;
    }

    public void start(String tn) {
        handler.sendEmptyMessageDelayed(4, 60000);
        Bundle answer = new Bundle();
        answer.putString("pay_result", "cancel");
        handler.obtainMessage(4000, answer).sendToTarget();
    }

    void notifyError(int code, String message) {
        Logger.log("uppay", code + " " + message);
        Bundle answer = new Bundle();
        answer.putString("pay_result", "fail");
        pluginCbDataHandle(answer);
    }

    void handleTimeout() {
        handler.removeCallbacksAndMessages(null);
    }

    void pluginCbDataHandle(Bundle data) {
        try {
            Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            result.setAccessible(true);
            result.invoke(activity, 10, Activity.RESULT_OK, new Intent().putExtras(data));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
