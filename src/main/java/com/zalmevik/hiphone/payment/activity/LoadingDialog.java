/*
 * Progress dialog in the R.style.mydialog theme that shows a spinning bar over a fixed message.
 * Its layout is inflated only in onCreate, so the progress bar exists only after the dialog is
 * first shown, and release is written to cope with either state.
 */
package com.zalmevik.hiphone.payment.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.hiphone.payment.R;

/**
 * 加载对话框: a spinning progress bar and a message.
 */
public final class LoadingDialog extends Dialog {

    private final String message;

    private ProgressBar progressBar;

    /**
     * @param cancelable 点击对话框外部是否关闭
     */
    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context, R.style.mydialog);
        this.message = message;
        // cancelable governs only touches outside the dialog; the back key is left to Dialog's own
        // cancelable setting.
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        progressBar = findViewById(R.id.loading_progress);
        ((TextView) findViewById(R.id.loading_text)).setText(message);
    }

    /** Stops the progress bar's animation. */
    public void release() {
        // release may run before onCreate or more than once; the null check makes both cases a
        // no-op, and clearing the field drops the view reference.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar = null;
        }
    }
}
