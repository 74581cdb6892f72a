/*
 * Runs the cashier by hand as a JUnit test. It opens one order, waits for the pay list and prints
 * the screen, any dialog, any toast and the result. When asked, it then clicks a pay method,
 * follows the flow through to WeChat's entry activity, and prints again.
 */
package com.zalmevik.hiphone.payment.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalmevik.hiphone.payment.R;
import com.zalmevik.hiphone.payment.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the cashier as a calling app would: PayActivity in Robolectric for a sample order of the
 * white-listed caller, with the payment-server stand-in, and prints the screen and the result.
 * -Dname=value replaces an extra (platformId defaults to 1,2,4); -Dpay=1|2|4 clicks that pay method;
 * -Dinstalled=com.tencent.mm,com.zalmevik.hiphone.appstore installs those apps.
 *
 * mvn -q test -Dtest=PayLauncher -Dpay=1
 */
public class PayLauncher extends CashierTestBase {

    @Test
    public void run() throws Exception {
        Intent order = order("1,2,4");
        // Each system property with an extra's name overrides that extra, for example
        // -DgoodsPrice=0.00.
        for (String name : new String[] {"packageName", "appName", "paymentMD5Key", "tradeNum", "goodsName",
                "goodsPrice", "goodsDesc", "alipayUserAmount", "notifyUrl", "platformId"}) {
            if (System.getProperty(name) != null) {
                order.putExtra(name, System.getProperty(name));
            }
        }
        // Splitting "" gives one empty entry, which the isEmpty check skips.
        for (String app : System.getProperty("installed", "").split(",")) {
            if (!app.isEmpty()) {
                install(app);
            }
        }
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, order).setup();
        PayActivity activity = controller.get();
        waitForPayList(activity);
        print(activity);

        String pay = System.getProperty("pay");
        // A method is clicked only when the list offers it and no error is showing.
        if (pay != null && !errorShown(activity) && activity.payList.contains(pay)) {
            System.out.println("click: " + rows(activity).get(activity.payList.indexOf(pay)));
            click(activity, pay);
            // Waits for any outcome: the cashier finishing, the result changing, an activity
            // starting, or a toast. idleUntil does not assert, so a timeout still prints.
            idleUntil(() -> activity.isFinishing() || !"ERROR".equals(result(activity, "payResult"))
                    || shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
            // Taking the started intent removes it from the shadow's queue.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && WXPayEntryActivity.class.getName().equals(started.getComponent().getClassName())) {
                // WeChat answers by starting WXPayEntryActivity, then the cashier comes back
                Robolectric.buildActivity(WXPayEntryActivity.class, started).setup();
                // The pause and resume make the cashier's onResume read the flag
                // WXPayEntryActivity set.
                controller.pause().resume();
            } else if (started != null) {
                System.out.println("started: " + started);
            }
            print(activity);
        }
    }

    private static void print(PayActivity activity) {
        if (errorShown(activity)) {
            System.out.println("screen: " + screenText(activity, R.id.text));
        } else {
            System.out.println("screen: price " + screenText(activity, R.id.price) + ", pay list " + rows(activity));
        }
        // dialog stays null until a download offer has been made.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            System.out.println("dialog: " + ((TextView) activity.dialog.findViewById(R.id.message)).getText());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("result: payResult=" + result(activity, "payResult") + " platformId="
                + result(activity, "platformId") + " tradeNum=" + result(activity, "tradeNum")
                + (activity.isFinishing() ? " (finished)" : ""));
    }
}
