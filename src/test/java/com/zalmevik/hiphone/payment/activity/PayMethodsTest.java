/*
 * Robolectric tests of each pay method against the local payment server and the test hooks of the
 * Alipay, WeChat and Upay libraries. They cover Alipay's answers, WeChat through its entry
 * activity, the download offer when WeChat is missing, Upay, and Upay being dropped for a price.
 * Results are read from the result intent PayActivity sets.
 */
package com.zalmevik.hiphone.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.upay.billing.sdk.Upay;
import com.zalmevik.hiphone.payment.R;
import com.zalmevik.hiphone.payment.wxapi.WXPayEntryActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PayMethodsTest extends CashierTestBase {

    @Test
    public void alipayEndsAsAlipayAnswers() throws Exception {
        // Answer 9000 gives SUCCESS, 8000 gives PENDING, and no preset answer gives FAILED.
        assertEquals("SUCCESS", payWithAlipay("9000"));
        assertEquals("PENDING", payWithAlipay("8000"));
        assertEquals("FAILED", payWithAlipay(null));
    }

    private static String payWithAlipay(String answer) throws Exception {
        PayActivity activity = openPayList(order("1"));
        if (answer != null) {
            // The answer applies to the next PayTask.pay call made by WhiteListTask.
            PayTask.setNextAnswer(answer);
        }
        click(activity, "1");
        waitFor(() -> !"ERROR".equals(result(activity, "payResult")));
        assertEquals("1", result(activity, "platformId"));
        // The cashier closes only when Alipay gave an answer; a FAILED result leaves it open to
        // try again.
        assertEquals(answer != null, activity.isFinishing());
        return result(activity, "payResult");
    }

    @Test
    public void wechatPaysThroughItsEntryActivity() throws Exception {
        // With the WeChat app installed, the click pays instead of offering a download.
        install("com.tencent.mm");
        ActivityController<PayActivity> controller =
                Robolectric.buildActivity(PayActivity.class, order("2")).setup();
        PayActivity activity = controller.get();
        // Waits only for the rows, not for the white list.
        waitFor(() -> !rows(activity).isEmpty());
        // The next WeChat answer carries errCode 0, which WXPayEntryActivity records as success.
        WXAPIFactory.setNextAnswer(0);
        click(activity, "2");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent wechatAnswer = shadowOf(activity).getNextStartedActivity();
        // The entry activity takes WeChat's answer and finishes itself.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswer).setup().get().isFinishing());
        // Resuming makes the cashier read the recorded success and close.
        controller.pause().resume();

        assertTrue(activity.isFinishing());
        assertEquals("SUCCESS", result(activity, "payResult"));
        assertEquals("2", result(activity, "platformId"));
    }

    @Test
    public void wechatMissingOffersDownloadThroughAppStore() throws Exception {
        PayActivity activity = openPayList(order("2"));
        click(activity, "2");
        // With neither WeChat nor the app store installed, only this toast appears.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请下载支付钱包", ShadowToast.getTextOfLatestToast());

        install("com.zalmevik.hiphone.appstore");
        click(activity, "2");
        assertTrue(activity.dialog.isShowing());
        activity.dialog.findViewById(R.id.button_sure).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store is asked to show WeChat's page and download it automatically.
        assertEquals("himarket://details?id=com.tencent.mm&isAutoDownload=1", market.getDataString());
        assertFalse(activity.dialog.isShowing());

        click(activity, "2");
        // The back key is handled by DownloadDialogKeyListener, which dismisses the dialog.
        activity.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.dialog.isShowing());

        // a store that doesn't open its links
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, "2");
        activity.dialog.findViewById(R.id.button_sure).performClick();
        // The dialog still closes when the store cannot be opened.
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void upayPaysBySms() throws Exception {
        PayActivity activity = openPayList(order("4"));
        assertEquals(Arrays.asList("话费支付"), rows(activity));
        // The next Upay payment reports success through UpayPayCallback.
        Upay.setNextPaid();
        click(activity, "4");
        waitFor(activity::isFinishing);
        assertEquals("SUCCESS", result(activity, "payResult"));
        assertEquals("4", result(activity, "platformId"));
    }

    @Test
    public void upayLeavesListWhenSmsPayDoesNotSuitPrice() throws Exception {
        Intent free = order("1,4");
        // At 0.00, "4" leaves the list, so only Alipay's row remains.
        free.putExtra("goodsPrice", "0.00");
        assertEquals(Arrays.asList("支付宝"), rows(openPayList(free)));
    }
}
