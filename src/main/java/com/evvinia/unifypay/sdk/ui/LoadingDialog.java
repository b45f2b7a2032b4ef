/*
 * Wraps a non-cancelable dialog inflated from a loading layout. The dialog is built once in the
 * constructor and reused by show and hide, which act only when the context is an Activity that is
 * not finishing.
 */
package com.evvinia.unifypay.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evvinia.unifypay.sdk.R;

public class LoadingDialog {
    private Context context;
    private Dialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
        createDialog();
    }

    private void createDialog() {
        dialog = new Dialog(context, R.style.TLSDKProgressDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.tlsdk_dialog_loading, null);
        dialog.setContentView(v);
        dialog.setCancelable(false);
    }

    public void hide() {
        // With a non-Activity context, neither show nor hide does anything, so the dialog never
        // appears.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void show() {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            dialog.show();
        }
    }
}
