package com.zalmevik.hiphone.payment.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

public class TokenUpkeepTest extends CashierTestBase {

    @Test
    public void tokenIsRenewedBeforeItExpires() throws Exception {
        PayActivity activity = openPayList(order("1"));
        String signedOn = server.getLastToken();
        assertNotNull(signedOn);

        // 7200 s tokens are renewed 60 s before expiry: first by signing on again, then by refresh
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7140));
        activity.handler.sendEmptyMessage(4);
        waitFor(() -> !signedOn.equals(server.getLastToken()));
        String renewed = server.getLastToken();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7140));
        activity.handler.sendEmptyMessage(4);
        waitFor(() -> !renewed.equals(server.getLastToken()));
    }
}
