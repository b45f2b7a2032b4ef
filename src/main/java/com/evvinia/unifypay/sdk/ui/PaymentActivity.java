/*
 * Final checkout screen that hands a prepared transaction to the chosen payment channel. On the
 * normal path, onCreate reads a PaymentInfo parcel and the "Payment" map, copies the transaction
 * id into the map, and posts PostLaunchRunnable once the icon view is attached. launchPayment then
 * routes by pay type and payload to Alipay on a worker thread, the UnionPay control, the ABC bank
 * app, an in-app WebView, or an external link. If the activity is opened with a URI,
 * SchemeCallbackRunnable runs after 80 ms instead. The payPending flag makes onResume ask the
 * backend for the trade result.
 */
package com.evvinia.unifypay.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evvinia.unifypay.sdk.IntentResolver;
import com.evvinia.unifypay.sdk.R;
import com.evvinia.unifypay.sdk.bank.BankABCCaller;
import com.evvinia.unifypay.sdk.core.ApiRequestTask;
import com.evvinia.unifypay.sdk.core.ImageLoader;
import com.evvinia.unifypay.sdk.core.PaymentApi;
import com.evvinia.unifypay.sdk.data.PaymentInfo;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Set;

/**
 * 最终收银页面，最终完成支付的界面。
 */
public class PaymentActivity extends Activity {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 类成员定义

    private Toolbar toolbar;
    private ImageView bankIcon;
    private Button continueButton;
    private PaymentInfo payInfo;

    LoadingDialog loadingDialog;
    /**
     * Created only on the normal onCreate path, with retCode 10000 and the order id; onBackPressed
     * later adds finish=true to it.
     */
    Intent resultIntent;
    private String abcToken;

    private HashMap<String, String> paymentParams;
    /**
     * Request code for the WebView launch. onActivityResult matches on it, and it is separate from
     * the 2001 that PayTypeActivity checks.
     */
    private final int requestCode = 2010;

    private String tag = "PaymentActivity";

    // 当用户返回app时，采用这个标志进行查询交易，通知结果
    private boolean payPending = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new PaymentHandler(this);

    private void bindListeners() {
        toolbar.setNavigationOnClickListener(new PaymentBackListener(this));
        continueButton.setOnClickListener(new PaymentContinueListener(this));
    }

    /**
     * 根据平台传递的交易信息去查询返回状态
     */
    private void queryPaymentResult() {
        // Passes the whole paymentParams map, including the trxid added in onCreate, to
        // queryTrxDetail.
        loadingDialog.show();
        PaymentApi.queryTrxDetail(this, paymentParams, new PaymentQueryCallback(this));
    }

    /**
     * The order of the checks decides the route. alipay and unionpay match on type alone, while
     * "0103" matches only when a token exists; otherwise the payload decides. For example, paytype
     * "0103" with an empty abcToken falls through to the http/html test on payData.
     */
    final void launchPayment() {
        String payType = paymentParams.get("paytype");
        String payData = payInfo.getPayData();
        if ("alipay".equals(payType)) {
            // 调用支付宝，在线程中执行
            new Thread(new AlipayRunnable(this, payData)).start();
            return;
        } else if ("unionpay".equals(payType)) {
            Toast.makeText(this, "正在打开...", Toast.LENGTH_SHORT).show();
            // 调用银联支付控件
            UPPayAssistEx.startPay(this, null, null, payData,
                    ApiRequestTask.isProduction ? "00" : "01");
            return;
        } else if ("0103".equals(payType) && !TextUtils.isEmpty(abcToken)) {
            // 农业银行支付需要先取得 token
            if (BankABCCaller.isBankABCAvailable(this)) {
                // This method returns only when the ABC app is available. Otherwise the if-chain
                // ends and the install toast below is shown.
                BankABCCaller.startBankABC(this, getApplication().getPackageName(), "com.evvinia.unifypay.sdk.ui.PaymentActivity", "pay", abcToken);
                return;
            }
        } else if (payData.startsWith("http") || payData.trim().contains("<html")) {
            // 使用内嵌 WebView 加载url或html
            Intent intent = new Intent(this, TLWebViewActivity.class);
            intent.putExtra("WEB_VIEW_TITLE", "");
            intent.putExtra("WEB_VIEW_URL", payData);
            intent.putExtra("PAY_TYPE", payType);
            // Started for a result so that onActivityResult can read abcToken and run
            // launchPayment again.
            startActivityForResult(intent, this.requestCode);
            return;
        } else {
            // 调用自定义scheme跳转
            Toast.makeText(this, "正在打开...", Toast.LENGTH_SHORT).show();
            Uri data = Uri.parse(payData);
            Intent intent = new Intent(Intent.ACTION_VIEW, data);
            if (IntentResolver.isIntentAvailable(this, intent)) {
                startActivity(intent);
                return;
            }
        }
        // Reached when the ABC app is missing, or when no activity resolves the scheme intent.
        Toast.makeText(this, "请先安装相关应用", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the WebView supplies abcToken and re-runs launchPayment. With paytype
        // "0103" and a non-empty token, the second run takes the ABC branch.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            abcToken = data.getStringExtra("abcToken");
            launchPayment();
        }
        // Runs for any request code whenever paytype is unionpay. It reads pay_result from the
        // result extras, so data is expected to be non-null.
        if ("unionpay".equals(paymentParams.get("paytype"))) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("pay_result");
            if (!TextUtils.isEmpty(result)) {
                // 将标志位置为等待支付完成，当回到app时查询后台状态
                payPending = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish=true together with RESULT_OK is the combination PayTypeActivity checks for, so
        // that screen closes too.
        resultIntent.putExtra("finish", true);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // 通过 scheme 跳转回本应用时的处理
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
                // 延迟一下再处理回调
                new Handler().postDelayed(new SchemeCallbackRunnable(this), 80);
                return;
            }
        }

        // 正常流程开始

        setContentView(R.layout.activity_tlsdk_payment);

        toolbar = findViewById(R.id.toolbar);
        continueButton = findViewById(R.id.btn_continue);
        bankIcon = findViewById(R.id.iv_bank);
        ImageLoader.create(this)
                .setPlaceholderResId(R.mipmap.tlsdk_pay_normal)
                .setErrorResId(R.mipmap.tlsdk_pay_normal)
                .setImageView(bankIcon)
                .load(intent.getStringExtra("payTypeIcon"));
        toolbar.setNavigationIcon(R.mipmap.tlsdk_ic_cancel);
        toolbar.setNavigationContentDescription("取消");
        toolbar.setTitle("请您支付");
        bindListeners();
        loadingDialog = new LoadingDialog(this);

        // 取出交易信息，用于组织最终支付时的上传信息数据
        payInfo = intent.getParcelableExtra(PaymentInfo.class.getName());
        // 取出用户选择的支付类型，决定调用哪个应用
        paymentParams = (HashMap<String, String>) getIntent().getSerializableExtra("Payment");
        // 用于将应用后台服务器返回的预交易单ID拼接到paymentParams
        paymentParams.put("trxid", payInfo.getTrxId());
        // Posting through the view delays the launch until bankIcon is attached to the window.
        bankIcon.post(new PostLaunchRunnable(this));
        resultIntent = new Intent();
        resultIntent.putExtra("retCode", 10000);
        resultIntent.putExtra("orderId", payInfo.getTrxId());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs the URI parts and query parameters; no state changes and no query is started
        // here.
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                int port = uri.getPort();
                String path = uri.getPath();
                Set<String> args = uri.getQueryParameterNames();

                IntentResolver.log(tag, scheme + "/" + host + "/" + path + ":" + port);
                for (String item : args) {
                    String argValue = uri.getQueryParameter(item);
                    IntentResolver.log(tag, item + ":" + argValue);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before querying, so each return triggers one query.
        if (payPending) {
            payPending = false;
            queryPaymentResult();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set on every stop, so returning from any other app or screen queries the result. For
        // example, leaving for Alipay and coming back triggers onStop, which sets the flag, and
        // then onResume, which runs the query.
        payPending = true;
    }
}
