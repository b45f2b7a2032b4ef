/*
 * Starts the payment flow by setting the static environment flag on ApiRequestTask, then opening
 * PayTypeActivity for a result with the caller's parameters.
 */
package com.evvinia.unifypay.sdk;

import android.app.Activity;
import android.content.Intent;

import com.evvinia.unifypay.sdk.core.ApiRequestTask;
import com.evvinia.unifypay.sdk.ui.PayTypeActivity;

import java.util.HashMap;

public final class Evvinia {

    public static void createPayment(Activity activity, HashMap<String, String> params, boolean isProduction) {
        ApiRequestTask.isProduction = isProduction;
        Intent intent = new Intent(activity, PayTypeActivity.class);
        intent.putExtra("payment", params);
        // The result returns to the caller's onActivityResult under request code 2001.
        activity.startActivityForResult(intent, 2001);
    }
}
