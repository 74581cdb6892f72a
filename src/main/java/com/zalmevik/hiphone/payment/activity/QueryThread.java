/*
 * Worker thread that fetches a sign-on token through TokenManager, then queues the next steps on
 * PayActivity's handler. A failed sign-on becomes error 5. Otherwise it queues the white-list step
 * (4), and after it either the trade-info step (202) when the list holds "4" or the pay-list step
 * (100).
 */
package com.zalmevik.hiphone.payment.activity;

import com.zalmevik.hiphone.payment.bean.SignonInfo;
import com.zalmevik.hiphone.payment.token.TokenManager;

/**
 * 查询线程: signs on off the main thread, then asks for the white list and the pay list, as
 * PayActivity does when it is signed on already.
 */
final class QueryThread extends Thread {

    private final PayActivity activity;

    QueryThread(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SignonInfo signonInfo = TokenManager.fetchToken(activity.app);
        // A null reply, or any status other than "0", counts as a failed sign-on and stops the
        // flow here.
        if (signonInfo == null || !"0".equals(signonInfo.getStatus())) {
            activity.handler.obtainMessage(5, "账号认证失败").sendToTarget();
            return;
        }
        // Messages run in the order they were sent, so the white-list step always runs on the main
        // thread before the step queued next.
        activity.handler.sendEmptyMessage(4);
        // 支付列表中包含"4"时，先获取U付的配置
        if (activity.payList.contains("4")) {
            activity.handler.sendEmptyMessage(202);
        } else {
            activity.handler.sendEmptyMessage(100);
        }
    }
}
