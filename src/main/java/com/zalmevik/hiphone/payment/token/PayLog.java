package com.zalmevik.hiphone.payment.token;

import android.util.Log;

/**
 * 支付流程用到的Log输出.
 * @ClassName: PayLog
 */
public final class PayLog {
    
    /**
     * 打印调试信息.
     * @param clsname 输出的前缀
     * @param msg 信息
     */
    public static void logDebug(String clsname, String msg) {
        // Messages go out only when the "pay" tag is loggable at the given level. DEBUG needs that
        // level enabled for the tag.
        if (Log.isLoggable("pay", Log.DEBUG)) {
            Log.d("pay", clsname + "==>" + msg);
        }
    }
    
    /**
     * 打印错误信息.
     * @param clsname 输出的前缀
     * @param msg 信息
     */
    public static void logError(String clsname, String msg) {
        if (Log.isLoggable("pay", Log.ERROR)) {
            Log.e("pay", clsname + "==>" + msg);
        }
    }
}
