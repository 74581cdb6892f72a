package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response: errCode 0 paid, -1 error, -2 cancelled.
 */
public class BaseResp {

	/**
	 * Only errCode here; the WeChat SDK's BaseResp also carries errStr and transaction.
	 */
	public int errCode;
}
