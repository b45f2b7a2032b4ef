/*
 * Runs PaymentActivity under Robolectric for each kind of payinfo StubGateway hands out: an Alipay
 * order string, a UnionPay transaction number, an ABC bank page that must yield a token and an app
 * link, plus the scheme callback that closes the screen. Transactions are created through
 * gateway.handle directly, not over HTTP, so their trxid is known before launch.
 */
package com.evvinia.unifypay.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.evvinia.unifypay.sdk.R;
import com.evvinia.unifypay.sdk.data.PaymentInfo;

import gateway.StubGateway;
import gateway.WithGateway;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest extends WithGateway {
    /**
     * Kept so a test can pause and resume the screen.
     */
    private ActivityController<PaymentActivity> controller;
    private String trxid;

    /**
     * A null payData passes the gateway's own payinfo, and anything else replaces it; on each
     * test's fresh gateway the first trxid is 100000.
     */
    private PaymentActivity open(String paytype, String payData) throws JSONException {
        HashMap<String, String> params = new HashMap<>();
        params.put("cusid", StubGateway.CUSID);
        params.put("appid", StubGateway.APPID);
        params.put("trxamt", "100");
        params.put("reqsn", "R001");
        params.put("paytype", paytype);
        JSONObject trx = gateway.handle("create", new JSONObject(params));
        trxid = trx.getString("trxid");
        Intent intent = new Intent().putExtra("Payment", params).putExtra("payTypeIcon", gateway.url() + "icons/alipay.png")
                .putExtra(PaymentInfo.class.getName(), new PaymentInfo(trxid, payData == null ? trx.getString("payinfo") : payData));
        controller = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void alipayAnswerIsShownAndBackReturnsTheOrder() throws Exception {
        PaymentActivity activity = open("alipay", null);
        // Waits until the memo from Alipay's PayTask answer is toasted.
        await(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        activity.<ViewGroup>findViewById(R.id.toolbar).getChildAt(0).performClick();
        // Back still returns retCode 10000, with the trxid as orderId and finish set.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(10000, result.getIntExtra("retCode", 0));
        assertEquals(trxid, result.getStringExtra("orderId"));
        assertTrue(result.getBooleanExtra("finish", false));
    }

    @Test
    public void unionpayAnswerMakesTheReturnQueryTheTransaction() throws Exception {
        PaymentActivity activity = open("unionpay", null);
        // Sets the transaction's status to 0000, so the query answers 交易成功.
        gateway.markPaid(trxid);
        // Pausing and resuming must query the transaction and close the screen with its status.
        controller.pause().resume();
        await(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("0000", result.getStringExtra("trxStatus"));
        assertEquals("交易成功", result.getStringExtra("trxErrmsg"));
    }

    @Test
    public void abcTokenFromTheWebViewOpensTheBankApp() throws Exception {
        PaymentActivity activity = open("0103", null);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult web = shadow.getNextStartedActivityForResult();
        assertEquals(2010, web.requestCode);
        assertEquals(gateway.url() + "pay/" + trxid, web.intent.getStringExtra("WEB_VIEW_URL"));
        // Returns a token as the web screen would; without the bank app installed, only a toast
        // follows.
        shadow.receiveResult(web.intent, Activity.RESULT_OK, new Intent().putExtra("abcToken", "T1"));
        assertEquals("请先安装相关应用", ShadowToast.getTextOfLatestToast());

        // Installing the bank app's package lets continue open it, with the token in its data.
        PackageInfo abc = new PackageInfo();
        abc.packageName = "com.android.bankabc";
        shadowOf(activity.getPackageManager()).installPackage(abc);
        activity.findViewById(R.id.btn_continue).performClick();
        assertTrue(shadow.getNextStartedActivity().getDataString().contains("TOKEN=T1"));
    }

    @Test
    public void otherPayInfoOpensTheAppThatAnswersIt() throws Exception {
        // Nothing handles the weixin link here, so no activity starts and a toast asks the user to
        // install the app.
        PaymentActivity activity = open("wechat", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("请先安装相关应用", ShadowToast.getTextOfLatestToast());
        activity = open("wechat", "evvinia://pay");
        assertEquals("evvinia://pay", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void schemeCallbackClosesItAndLogsTheArguments() {
        // Opens with a scheme link, then receives it again through newIntent; 100 ms of
        // main-looper time must be enough for the screen to finish, and the second log line under
        // tag PaymentActivity must read trxid:7.
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse("evvinia://pay?trxid=7"));
        ActivityController<PaymentActivity> opened = Robolectric.buildActivity(PaymentActivity.class, callback).setup();
        opened.newIntent(callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(opened.get().isFinishing());
        assertEquals("trxid:7", ShadowLog.getLogsForTag("PaymentActivity").get(1).msg);
    }
}
