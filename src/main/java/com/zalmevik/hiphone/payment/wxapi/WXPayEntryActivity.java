/*
 * Activity that WeChat starts with its pay response. It hands the intent to the WeChat API, which
 * calls onResp, and records success on the shared PaymentApplication before closing. PayActivity
 * then reads that flag when it resumes.
 */
package com.zalmevik.hiphone.payment.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.zalmevik.hiphone.payment.PaymentApplication;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: WeChat starts it with the pay response; PayActivity.onResume reads isSuccess.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When handleIntent cannot take the intent, onResp will not be called, so the activity
        // closes at once.
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode 0 records success; any other code records false.
        PaymentApplication.getInstance(getApplicationContext()).isSuccess = resp.errCode == 0;
        finish();
    }
}
