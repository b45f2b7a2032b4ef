/*
 * Screen that lists the payment methods available for a transaction handed in by the host app.
 * onCreate inflates the layout and sets context first. initViews then reads the "payment" map from
 * the intent, fills in the amount and request number, and starts the pay type query. Listeners are
 * bound only after that query has started. Query results go to PayTypeCallback. A later result for
 * request 2001 that carries a finish flag is passed straight back to the caller.
 */
package com.evvinia.unifypay.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.evvinia.unifypay.sdk.IntentResolver;
import com.evvinia.unifypay.sdk.R;
import com.evvinia.unifypay.sdk.core.PaymentApi;
import com.evvinia.unifypay.sdk.data.OrderData;

import java.util.HashMap;

/**
 * 用于显示可用的支付方式
 */
public class PayTypeActivity extends Activity {

    /**
     * Set to this activity in onCreate before initViews runs, because setupPayTypeButton loads its
     * check drawable through it.
     */
    Context context;
    Button payButton;
    RadioGroup payTypeGroup;
    LoadingDialog loadingDialog;
    TextView merchantView;
    TextView retryView;
    private TextView amountView;
    private TextView codeView;
    private Toolbar toolbar;
    /**
     * Map taken from the launch intent. Code in this file reads the keys cusid, appid, trxamt and
     * reqsn from it.
     */
    HashMap<String, String> paymentParams;

    /**
     * Shows the loading dialog and sends only cusid and appid, copied out of paymentParams. If a
     * key is absent from the map, its value is sent as null.
     */
    final void queryPayTypes() {
        loadingDialog.show();
        HashMap<String, String> param = new HashMap<>(2);
        param.put("cusid", paymentParams.get("cusid"));
        param.put("appid", paymentParams.get("appid"));
        PaymentApi.getPayType(this, param, new PayTypeCallback(this));
    }

    /**
     * Sizes the method icon to a square of tlsdkIconSize and places the check drawable on the
     * right, using its intrinsic width and minimum height. The item is stored as the button's tag.
     */
    final void setupPayTypeButton(Drawable icon, RadioButton button, OrderData.Item item) {
        int paddingSize = getResources().getDimensionPixelSize(R.dimen.tlsdkPadding16);
        int iconSize = getResources().getDimensionPixelSize(R.dimen.tlsdkIconSize);
        icon.setBounds(0, 0, iconSize, iconSize);
        final Drawable check = ContextCompat.getDrawable(context, R.drawable.tlsdk_sel_pay_type);
        check.setBounds(0, 0, check.getIntrinsicWidth(), check.getMinimumHeight());
        button.setCompoundDrawables(icon, null, check, null);
        button.setCompoundDrawablePadding(paddingSize);
        button.setTag(item);
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        toolbar = findViewById(R.id.toolbar);
        merchantView = findViewById(R.id.tv_merchant);
        amountView = findViewById(R.id.tv_amount);
        codeView = findViewById(R.id.tv_code);
        retryView = findViewById(R.id.tv_retry);
        retryView.setText(Html.fromHtml(getString(R.string.tlsdk_tv_retry_pay_list)));
        payTypeGroup = findViewById(R.id.rg_type);
        payButton = findViewById(R.id.btn_pay);

        toolbar.setNavigationIcon(R.mipmap.tlsdk_ic_cancel);
        toolbar.setNavigationContentDescription("取消");
        toolbar.setTitle("示例收银平台");
        // 取出应用后台服务器创建的交易信息
        paymentParams = (HashMap<String, String>) getIntent().getSerializableExtra("payment");
        // trxamt goes through IntentResolver.formatAmount and is then inserted into the yuan
        // format string; the pay button text reuses the same formatted value.
        amountView.setText(String.format(getString(R.string.tlsdk_yuan_symbol), IntentResolver.formatAmount(paymentParams.get("trxamt"))));
        codeView.setText(paymentParams.get("reqsn"));
        payButton.setText(String.format(getString(R.string.tlsdk_pay_btn), IntentResolver.formatAmount(paymentParams.get("trxamt"))));
        queryPayTypes();
    }

    private void bindListeners() {
        toolbar.setNavigationOnClickListener(new ToolbarBackListener(this));
        retryView.setOnClickListener(new RetryClickListener(this));
        payTypeGroup.setOnCheckedChangeListener(new PayTypeCheckedListener(this));
        payButton.setOnClickListener(new PayClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2001 with RESULT_OK and finish=true closes this screen. PaymentActivity's
        // back handling produces exactly that extra. Any other result keeps the method list open.
        if (requestCode == 2001 && resultCode == RESULT_OK && data.getBooleanExtra("finish", false)) {
            // 如果用户成功完成支付，那么直接把成功状态返回接入方
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 处理返回监听，返回数据给接入方
        Intent data = new Intent();
        // A cancel is still returned as RESULT_OK, so the caller has to check retCode (10003 here)
        // rather than the result code.
        data.putExtra("retCode", 10003);
        data.putExtra("retErrmsg", "用户取消操作");
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tlsdk_pay_type);
        // context must be assigned before initViews, because the query and button setup both
        // depend on it.
        context = this;
        initViews();
        bindListeners();
    }

}
