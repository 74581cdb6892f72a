/*
 * Runnable that pays with Alipay's PayTask, using the order string returned by
 * payInfo.getPlatformAccessUrl().
 */
package com.zalmevik.hiphone.payment.activity;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付任务: pays the order off the main thread and posts Alipay's result string (205).
 */
final class WhiteListTask implements Runnable {

    private final PayActivity activity;

    WhiteListTask(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // PayTask.pay blocks until Alipay answers, which is why this runs off the main thread;
        // true asks Alipay to show its own loading UI.
        String result = new PayTask(activity).pay(activity.payInfo.getPlatformAccessUrl(), true);
        activity.handler.obtainMessage(205, result).sendToTarget();
    }
}
