// Stand-in for UnionPay's payment control, which no registry serves.
package com.unionpay.utils;

import android.util.Log;

public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
