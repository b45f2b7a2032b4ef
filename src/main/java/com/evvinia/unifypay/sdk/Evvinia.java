package com.evvinia.unifypay.sdk;

import android.app.Activity;
import android.content.Intent;

import com.evvinia.unifypay.sdk.core.ApiRequestTask;
import com.evvinia.unifypay.sdk.ui.PayTypeActivity;

import java.util.HashMap;

/**
 * 收银平台入口：打开支付方式页面，结果以请求码 2001 返回给调用方
 */
public final class Evvinia {

    public static void createPayment(Activity activity, HashMap<String, String> params, boolean isProduction) {
        ApiRequestTask.isProduction = isProduction;
        Intent intent = new Intent(activity, PayTypeActivity.class);
        intent.putExtra("payment", params);
        activity.startActivityForResult(intent, 2001);
    }
}
