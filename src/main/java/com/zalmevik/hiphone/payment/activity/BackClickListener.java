/*
 * Click listener for the cashier's back arrow: it only finishes PayActivity, so the caller gets
 * whatever result the activity already set.
 */
package com.zalmevik.hiphone.payment.activity;

import android.view.View;

/**
 * 后退: closes the cashier with the result set so far.
 */
final class BackClickListener implements View.OnClickListener {

    private final PayActivity activity;

    BackClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
