package com.evvinia.unifypay.sdk.bank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 调用中国农业银行掌上银行 App 完成支付
 */
public final class BankABCCaller {
    private static final String PACKAGE = "com.android.bankabc";

    public static boolean isBankABCAvailable(Context context) {
        try {
            // The app counts as installed whenever getPackageInfo returns instead of throwing
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startBankABC(Activity activity, String callbackPackage, String callbackActivity, String method, String token) {
        Uri uri = Uri.parse("bankabc://" + method + "?TOKEN=" + token + "&callbackPackage=" + callbackPackage + "&callbackActivity=" + callbackActivity);
        // setPackage pins the intent to the bank app, so when it is absent startActivity throws
        // ActivityNotFoundException; check isBankABCAvailable first.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(PACKAGE));
    }
}
