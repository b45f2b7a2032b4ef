/*
 * Static helpers for turning fen into yuan text, checking whether any activity can handle an
 * intent, and debug logging.
 */
package com.evvinia.unifypay.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.math.BigDecimal;

public final class IntentResolver {

    public static String formatAmount(String fen) {
        // Moves the decimal point two places left, so "1999" gives "19.99" and "5" gives "0.05";
        // "1.5" gives 0.015, which setScale(2) cannot hold without rounding, so it throws
        // ArithmeticException.
        return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
