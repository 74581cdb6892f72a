/*
 * Callback for a Upay payment. Success sets the result to SUCCESS and closes the cashier; failure
 * sets FAILED but keeps the cashier open, with a toast inviting another try.
 */
package com.zalmevik.hiphone.payment.activity;

import com.upay.billing.sdk.UpayCallback;

/**
 * U付支付回调.
 */
final class UpayPayCallback implements UpayCallback {

    private final PayActivity activity;

    UpayPayCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.setPayResult("SUCCESS");
        // The activity finishes with the SUCCESS result in place.
        activity.finish();
    }

    @Override
    public void onFailure(String reason) {
        activity.setPayResult("FAILED");
        // Message 3 dismisses the loading dialog and shows this text as a toast, leaving the pay
        // list usable.
        activity.handler.obtainMessage(3, "支付失败，请重新支付或者选择其他支付方式").sendToTarget();
    }
}
