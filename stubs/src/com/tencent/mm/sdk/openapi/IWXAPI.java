package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	/**
	 * sendReq takes only a PayReq here; the WeChat SDK's takes any BaseReq.
	 */
	boolean sendReq(PayReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
