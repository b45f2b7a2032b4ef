/*
 * Routes handler messages to the PaymentController by their what code. Codes 1 and 4 report
 * errors, and code 4000 passes a Bundle to the controller's plugin data handler.
 */
package com.unionpay.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.UPSEInfoResp;
import com.unionpay.utils.Logger;

/*
 * 回调处理类
 */
final class UpHandlerCallback implements Handler.Callback {
	final PaymentController controller;

	UpHandlerCallback(PaymentController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Codes 1 and 4000 remove any pending message 4, so the timeout path does not also
			// fire.
			controller.handler.removeMessages(4);
            Logger.log("uppay", "msg error");
            controller.notifyError(msg.arg1, (String) msg.obj);
			break;
		case 4:
            Logger.log("uppay", "timeout");
            controller.notifyError(msg.arg1, UPSEInfoResp.ERROR_TIMEOUT);
            controller.handleTimeout();
			break;
		case 4000:
            controller.handler.removeMessages(4);
            Bundle data = (Bundle) msg.obj;
            controller.pluginCbDataHandle(data);
			break;
		}
		// Returning false lets the Handler's own handleMessage run afterwards as well.
		return false;
	}
}
