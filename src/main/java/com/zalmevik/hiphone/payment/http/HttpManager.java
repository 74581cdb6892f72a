/*
 * Runs a payment-server request on a new thread: it calls PaymentService, parses the reply with
 * the parser that suits the action, and posts the outcome to the caller's handler. The handler
 * therefore always gets exactly one message per request, on its own looper, with either the parsed
 * PaymentBaseInfo or null.
 */
package com.zalmevik.hiphone.payment.http;

import android.os.Handler;

import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hiphone.payment.bean.PaymentBaseInfo;
import com.zalmevik.hiphone.payment.parser.PayInfoParser;
import com.zalmevik.hiphone.payment.parser.ResponseParser;
import com.zalmevik.hiphone.payment.parser.WhiteListParser;
import com.zalmevik.hiphone.payment.service.PaymentService;
import com.zalmevik.hiphone.payment.token.PayLog;

import java.io.IOException;
import java.util.HashMap;

/**
 * Http管理类: sends requests to the payment server off the main thread.
 */
public final class HttpManager {

    /**
     * Lazily created under the class lock in getInstance; sendRequest is static and does not use
     * it.
     */
    private static HttpManager instance;

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Asks the payment server through PaymentService and posts what to the handler with the
     * parsed reply, or with null when there is no service or the request fails.
     */
    public static void sendRequest(final Handler handler, final int what, final String action,
            final HashMap<String, String> params) {
        new Thread() {
            @Override
            public void run() {
                PaymentBaseInfo result = null;
                // The service is read from the shared application object at run time; if it is
                // null, no request is made and null is posted.
                PaymentService service = PaymentApplication.mApp.mPaymentService;
                if (service != null) {
                    // Only the GetWhiteList action uses WhiteListParser; every other action's
                    // reply is parsed as pay info.
                    ResponseParser parser = "GetWhiteList".equals(action) ? new WhiteListParser() : new PayInfoParser();
                    try {
                        parser.setContent(service.request(action, params));
                        parser.parse();
                        result = parser.getResult();
                    } catch (IOException e) {
                        // An IOException is logged and leaves result null, so the failure reaches
                        // the handler as a null obj.
                        PayLog.logError("HttpManager", action + " failed: " + e);
                    }
                }
                // This is posted in every outcome above, so the step waiting on what always runs
                // and can tell a null result apart from a parsed one.
                handler.obtainMessage(what, result).sendToTarget();
            }
        }.start();
    }
}
