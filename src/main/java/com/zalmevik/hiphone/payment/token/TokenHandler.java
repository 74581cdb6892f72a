/*
 * A handler on the main thread that carries out the token renewals scheduled by TokenManager.
 * Message 1 holds the old token in obj and refreshes it through the account service. On success it
 * schedules the next refresh and stores the new sign-on info on the application. On failure it
 * falls back to full anonymous authentication. Message 2 always runs that authentication again.
 */
package com.zalmevik.hiphone.payment.token;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import com.zalmevik.hiphone.payment.bean.SignonInfo;

/**
 * 更新Token的Handler.
 * @ClassName: TokenHandler
 */
final class TokenHandler extends Handler {

    TokenHandler() {
        // Bound to the main looper, so the delayed messages, and the network calls they make, run
        // on the main thread whichever thread scheduled them.
        super(Looper.getMainLooper());
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // token快到期时用旧token刷新token，不需要再次匿名认证
            case 1:
                HiSDKInfo hicloudInfo = new HiSDKInfo();
                hicloudInfo.setLanguageId(SDKUtil.getLocaleLanguage());
                hicloudInfo.setDomainName("account.example");
                HiCloudAccountService hicloudService = HiCloudServiceFactory
                        .getHiCloudAccountService(hicloudInfo);
                String deviceId = DeviceConfig
                        .getDeviceId(PaymentApplication.mContext);
                SignonReplyInfo refreshReply = hicloudService
                        .refreshToken((String)msg.obj);
                // The refreshed sign-on info is built with an empty login name and the current
                // device id.
                SignonInfo signonInfo = SignonInfo.fromReply(refreshReply,
                        "", deviceId);
                // 刷新失败时保留原签到信息，重新匿名认证
                if (signonInfo == null || !"0".equals(signonInfo.getStatus())) {
                    // The return value is not needed here, because fetchToken stores the info and
                    // schedules its own renewal.
                    TokenManager.fetchToken(PaymentApplication.mApp);
                    break;
                }
                Log.d("HttpHandler",
                        "刷新后 Token有效期:" + signonInfo.getTokenExpireTime() + "s");
                // Schedules message 1 again with the new token, so refreshes keep chaining until
                // one fails.
                TokenManager.scheduleRefresh(signonInfo, true);
                PaymentApplication.mApp.setSignonInfo(signonInfo);
                break;

            // token到期后重新匿名认证
            case 2:
                // Sent when the signon path scheduled re-authentication in place of a token
                // refresh.
                TokenManager.fetchToken(PaymentApplication.mApp);
                break;
            default:
                break;
        }
    }
    
}
