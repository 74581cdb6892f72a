/*
 * Robolectric tests of the cashier's whole flow against the local payment server. They cover a
 * good order and its pay list, each kind of bad order, callers refused by the white list, an
 * unreachable server, and the back arrow. Every error case is checked the same way: the error
 * screen shows 出问题啦： with the reason, and the result stays ERROR.
 */
package com.zalmevik.hiphone.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zalmevik.hiphone.payment.R;
import com.zalmevik.hiphone.payment.token.TokenManager;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CashierTest extends CashierTestBase {

    @Test
    public void opensGoodOrderWithSupportedPayMethods() throws Exception {
        // The list asks for 1,2,3,4, and only the rows shown below survive.
        PayActivity activity = openPayList(order("1,2,3,4"));

        assertEquals(4, TokenManager.hicloudStatus);
        assertFalse(errorShown(activity));
        assertEquals("6.00", screenText(activity, R.id.price));
        // "3" gets no row, while "4" survives the price of 6.00 and shows as 话费支付.
        assertEquals(Arrays.asList("支付宝", "微信支付", "话费支付"), rows(activity));
        // A result of ERROR is already set before anything is paid, so a caller that closes early
        // still gets an answer.
        assertEquals("ERROR", result(activity, "payResult"));

        // signed on already: the next order goes straight to the white list and the pay list
        PayActivity next = openPayList(order("2,4"));
        assertFalse(errorShown(next));
        assertEquals(Arrays.asList("微信支付", "话费支付"), rows(next));
    }

    @Test
    public void refusesBadOrders() throws Exception {
        Intent missing = order("1");
        missing.removeExtra("goodsName");
        Intent longTradeNum = order("1");
        // 33 characters, one more than this order's trade number is allowed to carry.
        longTradeNum.putExtra("tradeNum", "123456789012345678901234567890123");
        Intent badPrice = order("1");
        badPrice.putExtra("goodsPrice", "12a");
        Intent threeDecimals = order("1");
        // Three decimal places is refused even though the text is a valid number.
        threeDecimals.putExtra("goodsPrice", "1.234");
        assertError(missing, "商品参数异常");
        assertError(longTradeNum, "商品订单号超长");
        assertError(badPrice, "商品价格异常");
        assertError(threeDecimals, "商品价格异常");
        // "3" alone leaves nothing to offer.
        assertError(order("3"), "没有可用的支付方式");

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the check fail before any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertError(order("1"), "网络连接异常");
    }

    @Test
    public void refusesCallersNotWhiteListed() throws Exception {
        Intent wrongKey = order("1,2");
        // A key other than the one the white list holds for this caller.
        wrongKey.putExtra("paymentMD5Key", "00000000000000000000000000000000");
        Intent unknownCaller = order("1,2");
        // A caller package that the white list does not hold.
        unknownCaller.putExtra("packageName", "com.example.other");
        assertError(wrongKey, "应用未在白名单中");
        assertError(unknownCaller, "应用未在白名单中");
    }

    @Test
    public void showsServerFailureWhenServerIsDown() throws Exception {
        // Binding and then closing the socket leaves a free port that refuses connections, so
        // every proxied request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        assertError(order("1,4"), "服务器无数据返回");
    }

    @Test
    public void backArrowClosesWithResult() throws Exception {
        PayActivity activity = openPayList(order("1,2"));

        // Clicks the arrow, which goes through BackClickListener.
        activity.findViewById(R.id.arrow_left).performClick();

        assertTrue(activity.isFinishing());
        assertEquals("ERROR", result(activity, "payResult"));
        assertEquals("T20261216001", result(activity, "tradeNum"));
        // platformId is reported even though nothing was paid.
        assertNotNull(result(activity, "platformId"));
    }

    private static void assertError(Intent order, String reason) throws Exception {
        // Opens the order and waits up to 10 s for the error screen.
        PayActivity activity = open(order);
        waitFor(() -> errorShown(activity));
        assertEquals("出问题啦：" + reason, screenText(activity, R.id.text));
        assertEquals("ERROR", result(activity, "payResult"));
    }
}
