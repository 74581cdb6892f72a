package com.zalmevik.hiphone.payment.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hiphone.payment.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PaymentServer;

/**
 * Runs PayActivity in Robolectric against the payment-server stand-in, reached through the JVM's
 * proxy settings as pay.phone.payment.example.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CashierTestBase {

    /**
     * Static, so one server on a free port (0) serves every test and subclass in the JVM.
     */
    static PaymentServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = new PaymentServer(0, new File("stubs/server"));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Reset before every test, because one test points the proxy at a closed port.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // each test signs on as a new app would
        PaymentApplication.mApp = null;
    }

    /** A good order of the white-listed caller com.example.shop. */
    static Intent order(String platformId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra("packageName", "com.example.shop");
        intent.putExtra("appName", "示例商店");
        intent.putExtra("paymentMD5Key", "8b349797c0e450965a4add5d9b0686e7");
        intent.putExtra("tradeNum", "T20261216001");
        intent.putExtra("goodsName", "金币礼包");
        intent.putExtra("goodsPrice", "6.00");
        intent.putExtra("goodsDesc", "600金币");
        intent.putExtra("alipayUserAmount", "pay@shop.example");
        intent.putExtra("notifyUrl", "http://shop.example/notify");
        intent.putExtra("platformId", platformId);
        return intent;
    }

    /**
     * setup runs create, start and resume, so the cashier starts its flow at once.
     */
    static PayActivity open(Intent intent) {
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** Idles the main looper until the condition holds, for 10 s at most. */
    static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, which is the 10 s limit. Each round runs the posted
        // main-thread messages, then sleeps so worker threads can post more.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so the last round's work counts.
        return condition.getAsBoolean();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        assertTrue(idleUntil(condition));
    }

    static boolean errorShown(PayActivity activity) {
        // The no_data view is the error screen, shown only when an error is reported.
        return activity.findViewById(R.id.no_data).getVisibility() == View.VISIBLE;
    }

    static String screenText(PayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The pay list's rows as the screen shows them, once the list is shown. */
    static List<String> rows(PayActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.paylist);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        // Before the list has an adapter, this returns an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    /** Opens the order and waits for the pay list and the white list check. */
    static PayActivity openPayList(Intent intent) throws InterruptedException {
        PayActivity activity = open(intent);
        waitForPayList(activity);
        return activity;
    }

    static void waitForPayList(PayActivity activity) throws InterruptedException {
        // && binds tighter than ||, so this waits for rows together with the loaded white list, or
        // for the error screen alone.
        waitFor(() -> !rows(activity).isEmpty() && activity.app.mWhiteListInfo != null || errorShown(activity));
        // One more idle runs whatever the last message queued, such as the white-list check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(PayActivity activity, String platformId) {
        ListView list = (ListView) activity.findViewById(R.id.paylist);
        // Finds the row by the platformId's index in payList, so rows must follow payList's order.
        int position = activity.payList.indexOf(platformId);
        // performItemClick calls the list's item-click listener, as a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static String result(PayActivity activity, String name) {
        // null until the activity sets a result.
        Intent result = shadowOf(activity).getResultIntent();
        return result == null ? null : result.getStringExtra(name);
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // After this, PackageManager reports the package as installed, which the cashier's
        // installed-app checks see.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
