package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's handler of WeChat's answers.
 */
public interface IWXAPIEventHandler {

	/**
	 * The WeChat SDK's handler also has onReq, which this stub lacks.
	 */
	void onResp(BaseResp resp);
}
