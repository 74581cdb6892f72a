/*
 * Obtains and keeps the sign-on token used by the payment app. fetchToken runs anonymous
 * authentication through the account service. It first calls appAuthSSO, and when that reports no
 * SSO session it calls signon with the returned app code. It stores the resulting SignonInfo on
 * the application and records progress in hicloudStatus. scheduleRefresh posts a delayed message
 * to the shared TokenHandler, which later calls back into both methods, so renewal continues in a
 * loop.
 */
package com.zalmevik.hiphone.payment.token;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hiphone.payment.bean.SignonInfo;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 签到和TOKEN的查找和更新.
 * @ClassName: TokenManager
 */
public final class TokenManager {

    /**
     * 认证状态: 1 无网络, 2 认证失败, 3 认证中, 4 认证成功.
     */
    public static volatile int hicloudStatus = 0;

    /**
     * 去获取签到, 主要是获取TOKEN.
     * @param appCtx 当前的应用
     * @return 签到对象
     */
    public static SignonInfo fetchToken(PaymentApplication appCtx) {
        Log.d("HttpHandler", "========fetchToken============");
        // With no network it sets status 1 and returns null at once, with no service call.
        if (appCtx.isNetworkAvailable()) {
        		
            // Status 3 marks authentication in progress. The field is volatile, so other threads
            // see each change.
            hicloudStatus = 3;

            HiSDKInfo hicloudInfo = new HiSDKInfo();
            hicloudInfo.setLanguageId(SDKUtil.getLocaleLanguage());
            hicloudInfo.setDomainName("account.example");
            
            Map<String, String> params = new HashMap<String, String>();
            String deviceId = DeviceConfig.getDeviceId(PaymentApplication.mContext);
            
            Log.d("ww", "deviceId:" + deviceId);

            HiCloudAccountService hicloudService = HiCloudServiceFactory
                    .getHiCloudAccountService(hicloudInfo);
            SignonInfo signonInfo = null;
            params.put("deviceId", deviceId);

            params.put("appKey", "YOUR_APP_KEY");
            params.put("appSecret", "YOUR_APP_SECRET");

            /**
             * 匿名认证
             * 返回的AppCodeSSO对象统一了SignonReplyInfo对象, 如果有SSO, 则该对象中是复值的
             *				 如果没有SSO, 则属性需要再调用signon接口进一步获取.
             */
            AppCodeSSO appCodeSSO = hicloudService.appAuthSSO(params);
            // Reply 1 counts as failure. Reply 2 means an SSO session exists and already holds the
            // sign-on fields, and any other reply goes on to signon.
            if (appCodeSSO != null && appCodeSSO.getReply() != 1) {
                if (appCodeSSO.getReply() == 2) {
                    Log.d("HttpHandler", "appCode====" + appCodeSSO.getCustomerId());
                    signonInfo = SignonInfo.fromReply(appCodeSSO.toSignonReply(), appCodeSSO.getLoginName(), deviceId);

                    Log.d("HttpHandler", "signonInfo.getSubscriberId()" + signonInfo.getSubscriberId());
                    
                    appCtx.setSignonInfo(signonInfo);
                    // The SSO path schedules a token refresh (message 1). The signon path below
                    // schedules full re-authentication (message 2).
                    scheduleRefresh(signonInfo, true);
                    hicloudStatus = 4;
                    Log.d("HttpHandler", "有SSO, 认证成功");
                    return signonInfo;
                } else {
                    Log.d("HttpHandler", "无SSO, 继续匿名认证");
                    String appCode = appCodeSSO.getCode();
                    // The parameters are cleared so that only the app code, an empty login name
                    // and the device id are sent to signon.
                    params.clear();
                    params.put("appCode", appCode);
                    params.put("loginName", "");
                    params.put("deviceId", deviceId);
                    SignonReplyInfo signonReplyInfo = hicloudService.signon(params);
                    if (signonReplyInfo != null && signonReplyInfo.getReply() != 1) {
                        signonInfo = SignonInfo.fromReply(signonReplyInfo, "", deviceId);
                        // Stored even when the status is not "0". In that case hicloudStatus
                        // becomes 2, yet a non-null object is still returned.
                        appCtx.setSignonInfo(signonInfo);
                        if (signonInfo != null && "0".equals(signonInfo.getStatus())) {  // status="0" 表示正常返回
                            hicloudStatus = 4;
                            scheduleRefresh(signonInfo, false);
                        } else {
                            hicloudStatus = 2;
                        }
                        
                        return signonInfo;
                    } else {
                        // Failure paths clear mPaymentService and fall through to status 2 and a
                        // null return.
                        appCtx.mPaymentService = null;
                        Log.d("TokenManager", "signon error:"
                                + (signonReplyInfo == null ? "" : signonReplyInfo.getError().getErrorCode()));
                    }
                }
            } else {
                appCtx.mPaymentService = null;
                Log.d("HttpHandler", "认证, mPaymentService=null");
            }
        } else {
            appCtx.mPaymentService = null;
            hicloudStatus = 1;
            return null;
        }
        hicloudStatus = 2;
        return null;
    }
    /**
     * TokenHandler binds to the main Looper, whichever thread first loads this class.
     */
    private static Handler handler = new TokenHandler();
    
    /**
     * 安排刷新, 在一定时间间隔后, 去获取新的TOKEN.
     * @param signonInfo 当前的签到对象
     * @param isRefresh true 刷新token, false 重新匿名认证
     */
    static void scheduleRefresh(SignonInfo signonInfo, Boolean isRefresh) {
        // Does nothing when signonInfo is null or the expiry is negative, so no renewal is queued
        // in those cases.
        Message msgHicloud;
        long tokenValidCycle = 0;
        if (null != signonInfo && signonInfo.getTokenExpireTime() >= 0) {
            tokenValidCycle = signonInfo.getTokenExpireTime();
            // Example: an expiry of 3600 s gives 3540 s, which is 3540000 ms. An expiry of 45 s
            // gives 0, so the message is sent at once.
            if (tokenValidCycle > 60) {
                //失效前60秒刷新token
                tokenValidCycle = tokenValidCycle - 60;
            } else { //剩余时间不足60秒, 立即刷新token
                tokenValidCycle = 0;
            }
            tokenValidCycle = tokenValidCycle * 1000;
            Log.d("HttpHandler", isRefresh + " refresh Token");
            Log.d("HttpHandler",
                    "refresh Token有效期:" + signonInfo.getTokenExpireTime() + "s");
            Log.d("HttpHandler",
                    (tokenValidCycle / 1000) + " s后开始刷新");
            if (isRefresh) {
                // Removing pending messages first leaves at most one refresh queued. Clearing
                // message 1 does not cancel a pending message 2.
                handler.removeMessages(1);
                msgHicloud = new Message();
                msgHicloud.what = 1;
                // The token is captured now, so the handler refreshes with the token that was
                // current when this was scheduled.
                msgHicloud.obj = signonInfo.getToken();
                handler.sendMessageDelayed(msgHicloud, tokenValidCycle);
            } else {
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2,
                        tokenValidCycle);
            }
        }
    }
}
