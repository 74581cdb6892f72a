/*
 * Main-thread dispatcher that turns the what codes posted by PayActivity, its worker threads and
 * the SDK callbacks into the next step of the cashier. Code 3 reports a failed payment, 4, 101 and
 * 102 drive the white-list check, 5 shows an error, 100 shows the pay list, 202 and 203 upload the
 * trade info, and 204 to 208 start or continue a pay method. The handler is bound to the main
 * looper, so messages sent from any thread run one at a time, in order, on the UI thread.
 */
package com.zalmevik.hiphone.payment.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * 支付的Handler: runs each step of PayActivity on the main thread.
 */
final class PayHandler extends Handler {

    private final PayActivity activity;

    PayHandler(PayActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 支付失败
            case 3:
                // The loading dialog is dismissed only while the activity is alive; a failure that
                // arrives after the cashier has closed only shows the toast.
                if (!activity.isFinishing()) {
                    activity.loadingDialog.dismiss();
                }
                if (msg.obj != null) {
                    Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                PayActivity.requestWhiteList(activity);
                break;
            case 5:
                PayActivity.showError(activity, msg);
                break;
            case 100:
                PayActivity.showPayList(activity);
                break;
            case 101:
                PayActivity.handleWhiteListResult(activity, msg);
                break;
            // 白名单已保存
            case 102:
                // A saved white list that lacks the caller is turned into error message 5,
                // carrying the reason text.
                if (!PayActivity.isInWhiteList(activity)) {
                    obtainMessage(5, "应用未在白名单中").sendToTarget();
                }
                break;
            case 202:
                PayActivity.uploadTradeInfo(activity);
                break;
            case 203:
                PayActivity.handleUploadTradeInfoResult(activity, msg);
                break;
            case 204:
                activity.startBackgroundTask();
                break;
            case 205:
                // msg.obj is Alipay's raw result string, posted by WhiteListTask.
                PayActivity.handleAlipayResult((String) msg.obj);
                break;
            case 206:
                activity.payWithUpay();
                break;
            case 207:
                activity.initUpay();
                break;
            case 208:
                activity.launchWeChatPay();
                break;
            default:
                break;
        }
    }
}
