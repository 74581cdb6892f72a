/*
 * Lets the user pick a payment method for an order handed in through the launching Intent, and
 * returns the outcome to the caller as a result Intent. onCreate reads and checks the extras,
 * intersects the requested platform ids with PayCodes.types, and then either posts numbered
 * messages to handler or starts a QueryThread. The static helpers further down take the activity
 * and post further numbered messages back to handler, so the flow is a chain of handler steps
 * rather than direct calls. State is shared through payList, payType and payInfo, through the
 * static current instance, and through the PaymentApplication object. setPayResult may run many
 * times, and the last call before finishing decides what the caller sees.
 */
package com.zalmevik.hiphone.payment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hiphone.payment.R;
import com.zalmevik.hiphone.payment.http.HttpManager;
import com.zalmevik.hiphone.payment.bean.AlipayResult;
import com.zalmevik.hiphone.payment.bean.CredentialInfo;
import com.zalmevik.hiphone.payment.bean.ExtendedInfo;
import com.zalmevik.hiphone.payment.bean.ServerConfig;
import com.zalmevik.hiphone.payment.bean.WhiteListInfo;
import com.zalmevik.hiphone.payment.token.PayCodes;
import com.zalmevik.hiphone.payment.token.PayLog;
import com.zalmevik.hiphone.payment.util.Md5Util;
import com.zalmevik.hiphone.payment.util.StringChecker;
import com.zalmevik.hitv.hicloud.util.SDKUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.upay.billing.sdk.Upay;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity 选择支付方式
 */
public class PayActivity extends Activity {

    /**
     * 功能：如果从该Activity传递回结果需要传递的参数
     */
    private Intent resultIntent = new Intent();

    /**
     * Application-wide object holding the login info, the whitelist, the network state and the
     * isSuccess and isNeedInit flags read here.
     */
    PaymentApplication app;

    /**
     * Context
     */
    static PayActivity current;

    /** 支付类型 */
    int payType = 0;

    /**
     * 错误信息
     */
    TextView messageView;

    /**
     * 后退
     */
    ImageView backButton;

    /**
     * 用于弹出的对话框对象
     */
    Dialog dialog;

    // 下载对话框显示的应用名称
    String downloadAppName;

    // 下载对话框要下载的应用包名
    String downloadPackageName;

    // 无数据时显示的布局
    RelativeLayout noDataLayout;

    /**
     * TAG
     */
    static String TAG = "PayActivity";

    /**
     * 支付列表，存储的是platformIds
     */
    List payList;
    
    /**
     * 从外部传送过来的请求参数================================
     */
    // APP包名
    String callerPackage = "";

    // app名称
    String appName = "";
    // 支付MD5密钥
    String md5Key = "";

    // 商户订单号
    String tradeNum = "";

    // 商品名称
    String goodsName = "";

    // 商品价格
    String goodsPrice = "";

    // 商品描述
    String goodsDesc = "";

    // 传过来的卖家收款账户
    String sellerAccount = "";
    
    // 回调地址
    String notifyUrl = "";
    
    // 价格
    private TextView priceView;

    /**
     * platformIds
     */
    private String[] platformIds;
    // 支付方式 用“,”隔开
    private String platformId;

    /**
     * Reply from the trade-info upload; its platformAccessUrl holds a JSON string that the WeChat
     * and UPay methods parse.
     */
    ExtendedInfo payInfo;

    /**
     * Rebuilt from payInfo by both initUpay and payWithUpay before each use.
     */
    ServerConfig upayConfig;

    /**
     * Looked up by the parsed app key; payWithUpay treats a null instance as unsupported.
     */
    Upay upay;

    /**
     * launchWeChatPay registers the app id parsed from payInfo on this instance before each send.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * 支付的Handler
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new PayHandler(this);

    /**
     * Created in onCreate and dismissed by each step that leaves the waiting state; it stays null
     * if its construction throws, which onDestroy checks.
     */
    LoadingDialog loadingDialog;

    /**
     * 生命周期 onCreate方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        // Set first because the loading dialog, isAppInstalled, handleAlipayResult and other
        // static helpers reach the activity through this field.
        current = this;
        app = PaymentApplication.getInstance(getApplicationContext());
        app.updateflag = false;
        try {
            // Wrapped in try/catch so that a failure to build or show the dialog does not stop the
            // rest of onCreate.
            loadingDialog = new LoadingDialog(PayActivity.current,
                    current.getString(R.string.waiting), false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 加载布局
        loadViews();

        // 获取从外部传递过来的参数
        dealRequestParam();

        // 默认返回结果为ERROR
        setPayResult("ERROR");

        // 参数不完整，直接显示错误信息
        if (StringChecker.isEmpty(callerPackage)
                || StringChecker.isEmpty(appName)
                || StringChecker.isEmpty(md5Key)
                || StringChecker.isEmpty(tradeNum)
                || StringChecker.isEmpty(goodsName)
                || StringChecker.isEmpty(goodsPrice)
                || StringChecker.isEmpty(goodsDesc)
                || StringChecker.isEmpty(platformId)) {
            // Each validation failure posts code 5 with the message text and returns, leaving the
            // ERROR result in place.
            handler.obtainMessage(5, "商品参数异常").sendToTarget();
            return;
        }
        // Order numbers longer than 32 characters are rejected.
        if (tradeNum.length() > 32) {
            handler.obtainMessage(5, "商品订单号超长").sendToTarget();
            return;
        }
        // Accepts digits with at most one dot and up to two decimals: "12", "12.5", "12.50" and
        // "12." pass, while ".5", "12.345" and "-1" fail.
        if (!goodsPrice.matches("[0-9]+\\.{0,1}[0-9]{0,2}")) {
            handler.obtainMessage(5, "商品价格异常").sendToTarget();
            return;
        }

        // 初始化可支持的支付方式
        platformIds = platformId.split(",");
        // split returns at least one element, and empty platformId was rejected above, so this
        // branch always runs.
        if (platformIds != null && platformIds.length > 0) {
            // 取外部传入的支付方式与本地支持的支付方式的交集
            Map<String, Boolean> platformMap = new TreeMap<String, Boolean>();
            List<String> supportedList = new LinkedList<String>();
            // The keys go into a TreeMap, so duplicates collapse and the result is in string
            // order; for example, "3,1,3" with types containing "1" and "3" gives ["1","3"], and
            // an id missing from types stays FALSE and is dropped.
            for (String id : platformIds) {
                if (!platformMap.containsKey(id)) {
                    platformMap.put(id, Boolean.FALSE);
                }
            }
            for (String type : PayCodes.types) {
                if (platformMap.containsKey(type)) {
                    platformMap.put(type, Boolean.TRUE);
                }
            }
            for (Map.Entry<String, Boolean> entry : platformMap.entrySet()) {
                if (entry.getValue().equals(Boolean.TRUE)) {
                    supportedList.add(entry.getKey());
                }
            }
            // Replaces any earlier list; initUpay may later remove "4" from it, and showPayList
            // displays it.
            payList = supportedList;
        }

        // 没有可用的支付方式
        if (payList == null || (payList.size() == 0)) {
            // Reached when none of the requested ids is in PayCodes.types.
            handler.obtainMessage(5, "没有可用的支付方式").sendToTarget();
            return;
        }

        // 显示价格
        priceView.setText(goodsPrice);
        PayLog.logDebug(PayActivity.TAG,
                "mApp.isNetworkAvailable()" + app.isNetworkAvailable());
        if (app.isNetworkAvailable()) {// 有网络连接
            if ((app.getSignonInfo() != null)
                    && ("0".equals(app.getSignonInfo().getStatus()))) {// 是登陆状态
                if (app.getSignonInfo() != null
                        && ("0".equals(app.getSignonInfo().getStatus()))) {

                    // Message 4 is posted before the list is scanned for "4".
                    handler.sendEmptyMessage(4);
                    /**
                     * 支付列表中包含"4"时，不再开始查询
                     */
                    boolean start = true;
                    // If "4" is present, payType becomes 0 and message 202 is posted instead of
                    // 100, so the list is not shown yet; if it is absent, 100 is posted and
                    // onCreate returns.
                    for (int i = 0; i < payList.size(); i++) {
                        if (((String) payList.get(i)).equalsIgnoreCase("4")) {
                            start = false;
                            payType = 0;
                            handler.obtainMessage(202).sendToTarget();
                            break;
                        }
                    }
                    PayLog.logDebug(TAG, "if start is !!!!!!!!" + start);
                    if (start) {
                        handler.sendEmptyMessage(100);
                        return;
                    }
                } else {
                    startQueryThread();
                }
            } else {// 不是登陆状态，开启查询线程
                startQueryThread();
            }
        } else {// 提示网络错误
            handler.obtainMessage(5, "网络连接异常").sendToTarget();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only payType 2 is settled here, from app.isSuccess, when the activity returns to the
        // front: success finishes, while failure records FAILED and keeps the list open.
        if (payType == 2){
            if (app.isSuccess){
                setPayResult("SUCCESS");
                PayActivity.current.finish();
            }else{
                setPayResult("FAILED");
            }
        }
        
    }

    /**
     * 开启查询线程
     */
    private void startQueryThread() {
        QueryThread qt = new QueryThread(this);
        qt.start();
    }

    /**
     * 在后台线程执行任务
     */
    protected final void startBackgroundTask() {

        // Dismissal is skipped once the activity is finishing.
        if (!PayActivity.current.isFinishing()) {
            loadingDialog.dismiss();
        }
        // WhiteListTask runs on a new plain Thread, off the main thread.
        WhiteListTask task = new WhiteListTask(this);
        new Thread(task).start();
    }

    /**
     * 处理支付宝返回结果
     * 
     * @param result
     */
    protected static void handleAlipayResult(String result) {
        // Static, and it reaches the activity only through current, so it needs current to be set.
        AlipayResult alipayResult = new AlipayResult(result);
        // 判断resultStatus 为9000则代表支付成功
        String resultStatus = alipayResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(PayActivity.current, "支付成功", Toast.LENGTH_SHORT).show();
            PayActivity.current.setPayResult("SUCCESS");
            PayActivity.current.finish();
        } else {
            // 8000 代表支付结果确认中
            if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(PayActivity.current, "支付结果确认中...", Toast.LENGTH_SHORT).show();
                PayActivity.current.setPayResult("PENDING");
                // A pending result finishes the activity like a success, while any other status
                // only records FAILED and keeps the list open for another try.
                PayActivity.current.finish();
            } else {
                // 其他值就可以判断为支付失败
                Toast.makeText(PayActivity.current, "支付失败，请重新支付或者选择其他支付方式",
                        Toast.LENGTH_SHORT).show();
                PayActivity.current.setPayResult("FAILED");
            }
        }
    }

    /**
     * 开启微信支付
     */
    protected final void launchWeChatPay() {
        if (!PayActivity.current.isFinishing()) {
            loadingDialog.dismiss();
        }
        PayReq req = new PayReq();

        // 解析后台传之的参数
        try {
            // platformAccessUrl is parsed as a JSON object whose keys map one-to-one onto PayReq
            // fields; optString gives an empty string for a missing key.
            JSONObject json = new JSONObject(payInfo.getPlatformAccessUrl());
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PayLog.logError(TAG, "start to open wx...............");
        PayLog.logError(TAG, "req.appId is " + req.appId);
        // 初始化微信客户端
        wxApi.registerApp(req.appId);
        // 拉起微信支付
        wxApi.sendReq(req);
    }


    /**
     * 初始化UPay
     */
    protected final void initUpay() {
        // payInfo是后台传递过来的参数
        PayLog.logDebug(PayActivity.TAG, "payinfo is " + payInfo.getPlatformAccessUrl());
        // Without server parameters the "4" entry is removed and message 100 is posted, so the
        // flow goes on with the remaining methods; remove takes the String as an object and drops
        // its single entry, since the list has no duplicates.
        if (payInfo == null || payInfo.getPlatformAccessUrl() == null) {
            payList.remove("4");
            handler.sendEmptyMessage(100);
            return;
        }
        
        upayConfig = new ServerConfig();
        // 解析后台传之的参数
        try {
            JSONObject json = new JSONObject(payInfo.getPlatformAccessUrl());
            upayConfig.setAppKey(json.optString("appkey"));
            upayConfig.setBuildDate(json.optString("builddate"));
            upayConfig.setChannelKey(json.optString("channelkey"));
            upayConfig.setExtra(json.optString("extra"));
            upayConfig.setGoodsKey(json.optString("goodsKey"));
            upayConfig.setSecret(json.optString("secret"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PayLog.logDebug(PayActivity.TAG,
                "appkey is " + upayConfig.getAppKey());

        // new一个Upay对象
        if (app.isNeedInit) {
            // When app.isNeedInit is set, the SDK is initialised and the next step is left to
            // UpayInitCallback; this branch posts nothing itself.
            Upay.initInstance(PayActivity.current, upayConfig.getAppKey(), // APPKEY
                    upayConfig.getSecret(), // SECRET
                    upayConfig.getChannelKey(), upayConfig.getBuildDate(),
                    new UpayInitCallback(this));

        }else{
            upay = Upay.getInstance(upayConfig.getAppKey());
          // 检查短信支付支持状况接口
            PayLog.logDebug(PayActivity.TAG, "goodsprice is " + goodsPrice); 
            
            // The trimmed price string is passed as given; any code other than 200 drops "4", and
            // 100 is posted in both cases.
            int code = upay.verifySmsPay(goodsPrice.trim());
            PayLog.logDebug(PayActivity.TAG, "checkmsgsupport code is " + code);
            if (code != 200) {
                payList.remove("4");
            }
            handler.sendEmptyMessage(100);
        }
    }

    /**
     * U付支付
     */
    protected final void payWithUpay() {
        // payInfo是后台传递过来的参数
        PayLog.logDebug(PayActivity.TAG, "payinfo is " + payInfo.getPlatformAccessUrl());
        
        // Returns without setting a result or posting a message when the server parameters are
        // missing.
        if (payInfo == null || payInfo.getPlatformAccessUrl() == null) {
            return;
        }
        
        upayConfig = new ServerConfig();
        try {
            JSONObject json = new JSONObject(payInfo.getPlatformAccessUrl());
            upayConfig.setAppKey(json.optString("appkey"));
            upayConfig.setBuildDate(json.optString("builddate"));
            upayConfig.setChannelKey(json.optString("channelkey"));
            upayConfig.setExtra(json.optString("extra"));
            upayConfig.setGoodsKey(json.optString("goodsKey"));
            upayConfig.setSecret(json.optString("secret"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The instance is looked up by the app key just parsed from payInfo.
        upay = Upay.getInstance(upayConfig.getAppKey());
        
        if (upay != null) {
            // The outcome arrives through UpayPayCallback, not from this call.
            upay.pay(upayConfig.getGoodsKey(),// 商品识别码*
                    upayConfig.getExtra(),// 商品显示名称
                    new UpayPayCallback(this));
        } else {
            handler.obtainMessage(3).sendToTarget();
            // 不支持U付，支付失败
            Toast.makeText(PayActivity.current, "支付失败，请重新支付或者选择其他支付方式",
                    Toast.LENGTH_SHORT).show();
            PayActivity.current.setPayResult("FAILED");
        }
    }

    // -----------------------------------------------------

    /**
     * 加载页面布局文件
     */
    void loadViews() {
        // Must run before anything touches these views, which is why onCreate calls it before any
        // validation can post an error.
        noDataLayout = findViewById(R.id.no_data);
        messageView = findViewById(R.id.text);
        priceView = findViewById(R.id.price);
        backButton = findViewById(R.id.arrow_left);
        payListView = findViewById(R.id.paylist);

    }

    /**
     * 向调用方传递支付结果
     * 
     * @param payResultStatus
     */
    final void setPayResult(String payResultStatus) {
        // Reuses one Intent, so each call overwrites the three extras, with payType and tradeNum
        // read at call time; for example, a call before a method is picked reports platformId "0".
        resultIntent.putExtra("payResult", payResultStatus);
        resultIntent.putExtra("platformId", String.valueOf(payType));
        resultIntent.putExtra("tradeNum", tradeNum);
        PayLog.logDebug(PayActivity.TAG, "tradeNum is " + tradeNum);
        // RESULT_OK is used for every status, so the caller must read payResult to tell the
        // outcomes apart.
        setResult(RESULT_OK, resultIntent);

    }

    /**
     * 获取外部传递过来的数据
     */
    void dealRequestParam() {
        
        // Missing extras leave null in these fields, replacing the empty-string defaults; onCreate
        // checks all of them except sellerAccount and notifyUrl.
        Intent intent = getIntent();
        // APP包名
        callerPackage = intent.getStringExtra("packageName");
        
        // app名称
        appName = intent.getStringExtra("appName");

        // md5秘钥
        md5Key = intent.getStringExtra("paymentMD5Key");

        /**
         * 商户订单号
         */
        tradeNum = intent.getStringExtra("tradeNum");

        // 商品名称
        goodsName = intent.getStringExtra("goodsName");

        // 商品描述信息
        goodsDesc = intent.getStringExtra("goodsDesc");

        goodsPrice = intent.getStringExtra("goodsPrice");

        // 卖家支付宝账号
        sellerAccount = intent.getStringExtra("alipayUserAmount");

        // 回调地址
        notifyUrl = intent.getStringExtra("notifyUrl");
        
        // 源应用支持的支付平台列表
        platformId = intent.getStringExtra("platformId");

    }

    /**
     * 生命周期onDestroy方法
     */
    @Override
    protected void onDestroy() {
        // Both dialogs are closed before super.onDestroy so that no dialog window outlives the
        // activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.release();
            loadingDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * 判断应用是否安装
     * 
     * @param packagename
     * @return
     */

    public static boolean isAppInstalled(String packagename) {
        if (packagename == null || "".equals(packagename))
            return false;
        try {
            // Uses current for the PackageManager, so it needs current to be set;
            // GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data kept.
            ApplicationInfo info = PayActivity.current.getPackageManager()
                    .getApplicationInfo(packagename,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info == null) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 请求白名单
     */
    static void requestWhiteList(PayActivity activity) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The params map is empty, and nothing is sent when mHttpManager is null, so no code 101
        // reply arrives in that case.
        if (PaymentApplication.mApp.mHttpManager != null) {
            HttpManager.sendRequest(activity.handler, 101, "GetWhiteList", params);
        }
    }

    /**
     * 处理白名单请求的返回结果
     */
    static void handleWhiteListResult(PayActivity activity, Message msg) {
        // A WhiteListInfo without error info posts 102, one with error info posts 5 with its error
        // name, and any other reply posts 5 or 3.
        if (msg.obj != null) {
            if (msg.obj instanceof WhiteListInfo) {
                // Stored on the application before the error check, so isInWhiteList sees it even
                // when it carries an error.
                activity.app.mWhiteListInfo = (WhiteListInfo) msg.obj;
                if (activity.app.mWhiteListInfo.getErrorInfo() != null) {
                    PayLog.logError(TAG, "HANDLER_GET_WHITELIST return data is Error");
                    activity.handler.obtainMessage(5,
                            activity.app.mWhiteListInfo.getErrorInfo().getErrorName()).sendToTarget();
                    return;
                }
                activity.handler.obtainMessage(102).sendToTarget();
                return;
            }
            PayLog.logError(TAG, "HANDLER_GET_WHITELIST return data instanceof error");
            activity.handler.obtainMessage(5, "服务器返回异常").sendToTarget();
            return;
        }
        PayLog.logError(TAG, "HANDLER_GET_WHITELIST return data =null");
        // A null reply is put down to the network only when the network is down now; otherwise
        // code 3 is used.
        if (!activity.app.isNetworkAvailable()) {
            activity.handler.obtainMessage(5, "网络连接异常").sendToTarget();
            return;
        }
        activity.handler.obtainMessage(3, "服务器无数据返回").sendToTarget();
    }

    /**
     * 判断调用方的包名和密钥是否在白名单中
     */
    static boolean isInWhiteList(PayActivity activity) {
        List list;
        if (activity.app.mWhiteListInfo != null
                && (list = activity.app.mWhiteListInfo.getItems()) != null
                && list.size() > 0) {
            for (Object obj : list) {
                CredentialInfo item = (CredentialInfo) obj;
                // One item must satisfy both parts: its appId equals the caller package, and the
                // MD5 of appId followed by appSecret equals the supplied key under String.equals,
                // so letter case in the key matters.
                if (activity.callerPackage.equals(item.getAppId())
                        && Md5Util.getMd5(item.getAppId() + item.getAppSecret())
                                .equals(activity.md5Key)) {
                    return true;
                }
            }
            return false;
        }
        // A missing whitelist, a null item list or an empty one also gives false.
        return false;
    }

    /**
     * 显示支付列表
     */
    static void showPayList(PayActivity activity) {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
        activity.noDataLayout.setVisibility(View.GONE);
        // The adapter is built once, and later calls only hand it the current payList.
        if (activity.payListAdapter == null) {
            activity.payListAdapter = new PayListAdapter(current, activity.payList);
            activity.payListView.setAdapter(activity.payListAdapter);
        } else {
            activity.payListAdapter.setPayList(activity.payList);
        }
        // The listeners are set here rather than in onCreate, so back and item clicks do nothing
        // until the list is first shown.
        activity.backButton.setOnClickListener(new BackClickListener(activity));
        activity.payListView.setOnItemClickListener(new PayItemClickListener(activity));
    }

    /**
     * 显示下载对话框
     */
    static void showDownloadDialog(PayActivity activity) {
        // The dialog is offered only when this store package is installed; otherwise code 3 is
        // posted with a message.
        if (isAppInstalled("com.zalmevik.hiphone.appstore")) {
            activity.dialog = new DownloadDialog(current, activity.downloadAppName,
                    activity.downloadPackageName);
            // The dialog is created even while the activity is finishing but shown only if it is
            // not; the key listener is attached after that.
            if (!activity.isFinishing()) {
                activity.dialog.show();
            }
            activity.dialog.setOnKeyListener(new DownloadDialogKeyListener(activity));
            return;
        }
        activity.handler.obtainMessage(3, "请下载支付钱包").sendToTarget();
    }

    /**
     * 上传交易信息
     */
    static void uploadTradeInfo(PayActivity activity) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Switches on the static current instance's payType, while every other value comes from
        // activity.
        switch (current.payType) {
            case 0:
                params.put("payPlatform", "4");
                params.put("payMode", "4");
                // For payType 0 the order number is sent as "0" rather than tradeNum.
                params.put("outTradeNo", "0");
                break;
            case 1:
                params.put("payPlatform", "1");
                params.put("payMode", "1");
                // Only payType 1 also sends paymentType and the seller account.
                params.put("paymentType", "1");
                params.put("outTradeNo", activity.tradeNum);
                params.put("sellerId", activity.sellerAccount);
                break;
            case 2:
                params.put("payPlatform", "2");
                params.put("payMode", "2");
                params.put("outTradeNo", activity.tradeNum);
                break;
            case 3:
                params.put("payPlatform", "3");
                params.put("payMode", "3");
                params.put("outTradeNo", activity.tradeNum);
                break;
            case 4:
                params.put("payPlatform", "4");
                params.put("payMode", "4");
                params.put("outTradeNo", activity.tradeNum);
                break;
            default:
                break;
        }
        // The id from an earlier reply is included when one is held.
        if (activity.payInfo != null) {
            params.put("payInfoId", activity.payInfo.getPayInfoId());
        }
        params.put("packageName", activity.callerPackage);
        params.put("thirdappName", activity.appName);
        params.put("thirdAppCallBack", activity.notifyUrl);
        params.put("productname", activity.goodsName);
        params.put("totalFee", activity.goodsPrice);
        params.put("body", activity.goodsDesc);
        params.put("deviceType", Build.MODEL);
        // As in requestWhiteList, nothing is sent without mHttpManager; the reply arrives on
        // handler as code 203.
        if (PaymentApplication.mApp.mHttpManager != null) {
            HttpManager.sendRequest(activity.handler, 203, "UploadTradeInfo", params);
        }
    }

    /**
     * 处理上传交易信息的返回结果
     */
    static void handleUploadTradeInfoResult(PayActivity activity, Message msg) {
        if (msg.obj != null) {
            if (msg.obj instanceof ExtendedInfo) {
                // Stored even when the reply carries error info.
                activity.payInfo = (ExtendedInfo) msg.obj;
                if (activity.payInfo.getErrorInfo() != null) {
                    PayLog.logError(TAG, "HANDLER_STATE_PAY_UPLOAD_INFO return data is Error");
                    // payType 0 goes on to 207 even on a server error, while the other types post
                    // code 3 with the error name.
                    if (activity.payType == 0) {
                        activity.handler.obtainMessage(207).sendToTarget();
                        return;
                    }
                    activity.handler.obtainMessage(3,
                            activity.payInfo.getErrorInfo().getErrorName()).sendToTarget();
                    return;
                }
                // The next step depends on the type: 0 posts 207, 1 posts 204, 2 posts 208 and 4
                // posts 206, while 3 posts nothing.
                switch (activity.payType) {
                    case 0:
                        activity.handler.obtainMessage(207).sendToTarget();
                        return;
                    case 1:
                        activity.handler.obtainMessage(204).sendToTarget();
                        return;
                    case 2:
                        activity.handler.obtainMessage(208).sendToTarget();
                        return;
                    case 3:
                        return;
                    case 4:
                        activity.handler.obtainMessage(206).sendToTarget();
                        break;
                    default:
                        break;
                }
                return;
            }
            PayLog.logError(TAG, "HANDLER_STATE_PAY_UPLOAD_INFO return data instanceof error");
            // Every failure path from here on posts code 5 for payType 0 and code 3 for the other
            // types.
            if (activity.payType == 0) {
                activity.handler.obtainMessage(5, "服务器返回异常").sendToTarget();
                return;
            }
            activity.handler.obtainMessage(3, "服务器返回异常").sendToTarget();
            return;
        }
        PayLog.logError(TAG, "HANDLER_STATE_PAY_UPLOAD_INFO return data =null");
        if (!activity.app.isNetworkAvailable()) {
            if (activity.payType == 0) {
                activity.handler.obtainMessage(5, "网络连接异常").sendToTarget();
                return;
            }
            activity.handler.obtainMessage(3, "网络连接异常").sendToTarget();
            return;
        }
        if (activity.payType == 0) {
            activity.handler.obtainMessage(5, "服务器无数据返回").sendToTarget();
            return;
        }
        activity.handler.obtainMessage(3, "服务器无数据返回").sendToTarget();
    }

    /**
     * 显示错误信息
     */
    static void showError(PayActivity activity, Message msg) {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
        // The default text is used when msg, its obj or the obj's string is empty; for example,
        // obj "网络连接异常" shows "出问题啦：网络连接异常".
        String error = "未知错误";
        if (msg != null && msg.obj != null && !SDKUtil.isEmpty(msg.obj.toString())) {
            error = msg.obj.toString();
        }
        String text = "出问题啦：" + error;
        // Shows the layout that showPayList hides.
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.messageView.setText(text);
    }

    /**
     * Bound in loadViews and filled by showPayList.
     */
    ListView payListView;

    /**
     * Null until showPayList first runs, which creates it once.
     */
    PayListAdapter payListAdapter;
    
}
