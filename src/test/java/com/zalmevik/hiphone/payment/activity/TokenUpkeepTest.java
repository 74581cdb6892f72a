/*
 * Tests token upkeep by moving the main looper's clock to each renewal point and watching the
 * token the payment server last saw; the second test first swaps the device's session from
 * outside, so the queued refresh must fail before the app signs on anew.
 */
package com.zalmevik.hiphone.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TokenUpkeepTest extends CashierTestBase {

    @Test
    public void tokenIsRenewedBeforeItExpires() throws Exception {
        PayActivity activity = openPayList(order("1"));
        // The token the pay-list request was made with; each later stage compares against the
        // token that came before it.
        String signedOn = server.getLastToken();
        assertNotNull(signedOn);

        // 7200 s tokens are renewed 60 s before expiry: first by signing on again, then by refresh
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7140));
        activity.handler.sendEmptyMessage(4);
        // Lambdas need effectively final locals, so each stage keeps its token in a variable of
        // its own.
        waitFor(() -> !signedOn.equals(server.getLastToken()));
        String renewed = server.getLastToken();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7140));
        activity.handler.sendEmptyMessage(4);
        waitFor(() -> !renewed.equals(server.getLastToken()));
    }

    @Test
    public void failedRefreshSignsOnAgain() throws Exception {
        openPayList(order("1"));
        // by now a refresh of the current token is queued
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7140));

        // the device signs on again elsewhere, so the queued token is no longer known
        Map<String, String> params = new HashMap<String, String>();
        // This is the app's own device id, so the account service replaces the app's session for
        // this device instead of adding a second one.
        params.put("deviceId", DeviceConfig.getDeviceId(PaymentApplication.mContext));
        params.put("appKey", "YOUR_APP_KEY");
        params.put("appSecret", "YOUR_APP_SECRET");
        HiCloudServiceFactory.getHiCloudAccountService(new HiSDKInfo()).appAuthSSO(params);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7140));

        assertEquals("0", PaymentApplication.mApp.getSignonInfo().getStatus());
    }
}
