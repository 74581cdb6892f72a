/*
 * Callback for Upay's initialisation. On success it clears the shared isNeedInit flag and asks the
 * handler to run initUpay (207); on failure it drops Upay from the list and shows the list.
 */
package com.zalmevik.hiphone.payment.activity;

import com.upay.billing.sdk.UpayCallback;

/**
 * U付初始化回调: once Upay is ready, initUpay checks SMS pay for the price; without it "4" leaves
 * the pay list.
 */
final class UpayInitCallback implements UpayCallback {

    private final PayActivity activity;

    UpayInitCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // Clears isNeedInit on the shared app object before the main thread continues.
        activity.app.isNeedInit = false;
        activity.handler.sendEmptyMessage(207);
    }

    @Override
    public void onFailure(String reason) {
        // "4" is removed before message 100, so the list that is shown never offers Upay; for
        // example, 1,4 then shows only Alipay's row.
        activity.payList.remove("4");
        activity.handler.sendEmptyMessage(100);
    }
}
