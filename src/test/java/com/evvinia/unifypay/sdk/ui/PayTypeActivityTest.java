/*
 * Runs PayTypeActivity under Robolectric against the StubGateway that WithGateway starts for each
 * test: listing the six pay types and paying with one, showing retry after a refused or body-less
 * answer, and cancelling with back. Gateway answers arrive from a background thread, so each check
 * waits with await.
 */
package com.evvinia.unifypay.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvinia.unifypay.sdk.R;
import com.evvinia.unifypay.sdk.data.PaymentInfo;

import com.sun.net.httpserver.HttpServer;

import gateway.StubGateway;
import gateway.WithGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PayTypeActivityTest extends WithGateway {

    /**
     * Launches with the lower-case payment extra; trxamt 1234 must show as ¥12.34, so the amount
     * is counted in hundredths.
     */
    private static PayTypeActivity open(String cusid) {
        HashMap<String, String> payment = new HashMap<>();
        payment.put("cusid", cusid);
        payment.put("appid", StubGateway.APPID);
        payment.put("trxamt", "1234");
        payment.put("reqsn", "R001");
        Intent intent = new Intent().putExtra("payment", payment);
        return Robolectric.buildActivity(PayTypeActivity.class, intent).setup().get();
    }

    @Test
    public void listsPayTypesAndPaysWithTheCheckedOne() throws InterruptedException {
        PayTypeActivity activity = open(StubGateway.CUSID);
        // The loading dialog is already up right after setup, before the pay types come back.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("¥12.34", activity.<TextView>findViewById(R.id.tv_amount).getText().toString());
        assertEquals("确认支付 ¥12.34", activity.payButton.getText().toString());
        // Six is the number of pay types StubGateway lists.
        await(() -> activity.payTypeGroup.getChildCount() == 6);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The second button is the unionpay type, as the paytype check below expects.
        activity.payTypeGroup.getChildAt(1).performClick();
        activity.payButton.performClick();
        ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(2001, started.requestCode);
        assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        HashMap<String, String> params = (HashMap<String, String>) started.intent.getSerializableExtra("Payment");
        assertEquals("unionpay", params.get("paytype"));
        PaymentInfo info = started.intent.getParcelableExtra(PaymentInfo.class.getName());
        // Unionpay's payinfo is the trxid itself, so trxid 100000 gives payData 100000.
        assertEquals(info.getTrxId(), info.getPayData());
        assertEquals(gateway.url() + "icons/unionpay.png", started.intent.getStringExtra("payTypeIcon"));

        // Plays PaymentActivity's answer; with finish set, the activity must close and pass
        // retCode on.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("retCode", 10000).putExtra("finish", true));
        assertTrue(activity.isFinishing());
        assertEquals(10000, shadow.getResultIntent().getIntExtra("retCode", 0));
    }

    @Test
    public void refusedOrEmptyAnswerShowsRetryWhichAsksAgain() throws Exception {
        // The gateway refuses an unknown cusid with a retmsg, which ApiRequestTask reports as a
        // failure.
        PayTypeActivity activity = open("unknown");
        await(() -> activity.retryView.getVisibility() == View.VISIBLE);

        // A second server that answers every path with 502 and no body, on a free port.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> exchange.sendResponseHeaders(502, -1));
        empty.start();
        System.setProperty("evvinia.gateway", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        // With cusid corrected, only the 502 server can make this retry fail.
        activity.paymentParams.put("cusid", StubGateway.CUSID);
        activity.retryView.performClick();
        // The loading dialog hiding marks that the failed answer was handled.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        empty.stop(0);

        // Points requests back at the working gateway, which now accepts the corrected cusid.
        System.setProperty("evvinia.gateway", gateway.url());
        activity.retryView.performClick();
        await(() -> activity.payTypeGroup.getChildCount() == 6);
        assertEquals(View.GONE, activity.retryView.getVisibility());
    }

    @Test
    public void backAnswersUserCancelled() {
        PayTypeActivity activity = open(StubGateway.CUSID);
        // The toolbar's first child acts as back, which must finish the screen with retCode 10003.
        activity.<ViewGroup>findViewById(R.id.toolbar).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(10003, result.getIntExtra("retCode", 0));
        assertEquals("用户取消操作", result.getStringExtra("retErrmsg"));
    }
}
