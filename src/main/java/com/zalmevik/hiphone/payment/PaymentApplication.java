/*
 * Keeps one shared instance holding the Android context, the HTTP manager, the sign-on data and
 * one payment-info object, and builds or refreshes a payment service from that sign-on data.
 * getInstance creates the object once and afterwards only swaps the stored context.
 * mPaymentService stays null until setSignonInfo has run. isNetworkAvailable reads connectivity
 * through whichever context was stored last.
 */
package com.zalmevik.hiphone.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalmevik.hiphone.payment.bean.SignonInfo;
import com.zalmevik.hiphone.payment.bean.WhiteListInfo;
import com.zalmevik.hiphone.payment.http.HttpManager;
import com.zalmevik.hiphone.payment.service.PaymentService;
import com.zalmevik.hiphone.paysdk.HiPayInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

public class PaymentApplication {
	public boolean isNeedInit = true;
	public boolean updateflag = false;
	public boolean isSuccess = false;
	/**Http管理类*/
	public HttpManager mHttpManager;
	private SignonInfo mSignonInfo;
	private HiPayInfo mHiPayInfo;	
	public WhiteListInfo mWhiteListInfo;
	
	/**业务服务类*/
	public PaymentService mPaymentService;
	/**自定义Application对象*/
	public static PaymentApplication mApp;

	/** Application上下文*/
	public static Context mContext;
	public BroadcastReceiver receiver;
	
	/**
	 * Stores itself and the context in the static fields, so calling this constructor directly
	 * replaces what getInstance returns.
	 */
	public PaymentApplication(Context context) {
		mApp = this;
		mContext = context;
		mHttpManager = HttpManager.getInstance();
		mHiPayInfo = new HiPayInfo();
	}

	/**
	 * The first call builds the object; later calls keep it but overwrite the static context, so
	 * the newest caller's context is the one isNetworkAvailable uses.
	 */
	public static PaymentApplication getInstance(Context context) {
		if (mApp == null) {
			mApp = new PaymentApplication(context);
		} else {
			mContext = context;
		}
		return mApp;
	}

	public SignonInfo getSignonInfo() {
		return mSignonInfo;
	}

	/**
	 * Synchronized so two callers cannot both find mPaymentService null and each create one. Each
	 * call writes the new token and locale language into the same HiPayInfo object, then either
	 * creates the service with it or passes it to updatePayInfo. With assertions disabled, a null
	 * argument fails at getToken.
	 */
	public synchronized void setSignonInfo(SignonInfo signonInfo) {
		assert(signonInfo != null);
		this.mSignonInfo = signonInfo;
		if (mPaymentService == null) {
			mHiPayInfo.setToken(mSignonInfo.getToken());
			mHiPayInfo.setLanguageId(SDKUtil.getLocaleLanguage());
			mHiPayInfo.setDomainName("pay.phone.payment.example");
			mPaymentService = PaymentService.getInstance(mHiPayInfo);
		} else {
			mHiPayInfo.setToken(mSignonInfo.getToken());
			mHiPayInfo.setLanguageId(SDKUtil.getLocaleLanguage());
			mHiPayInfo.setDomainName("pay.phone.payment.example");
			mPaymentService.updatePayInfo(mHiPayInfo);
		}
		
	}


	
	/**
	 * Returns true only when the connectivity service exists and reports an active, connected
	 * network; a missing manager or no active network gives false.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo=null;
	    if(null != cm){
	    	activeNetworkInfo =cm.getActiveNetworkInfo();
	    }
	   
	    // if no network is available networkInfo will be null
	    // otherwise check if we are connected
	    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
	        return true;
	    } 
	    return false;
	}

	public HiPayInfo getmHiPayInfo() {
		return mHiPayInfo;
	}

	/**
	 * A replacement object reaches an existing PaymentService only when the next setSignonInfo
	 * call passes it on.
	 */
	public void setmHiPayInfo(HiPayInfo mHiPayInfo) {
		this.mHiPayInfo = mHiPayInfo;
	}



}
