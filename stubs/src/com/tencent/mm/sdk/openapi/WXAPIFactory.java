package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK and for WeChat itself, which is a billing service: a pay request
 * is answered as WeChat answers, by starting the caller's wxapi.WXPayEntryActivity with the
 * response. A request for another app id or without prepayId or sign is answered -1, any other
 * -2 (cancelled, unpaid) unless a test's setNextAnswer gave the next answer.
 */
public class WXAPIFactory {

	static final String ERR_CODE = "_wxapi_baseresp_errcode";

	private static Integer nextAnswer;

	/** For a test: the errCode of the next pay request that is in order. */
	public static synchronized void setNextAnswer(int errCode) {
		nextAnswer = errCode;
	}

	private static synchronized int takeAnswer() {
		int answer = nextAnswer == null ? -2 : nextAnswer;
		nextAnswer = null;
		return answer;
	}

	/** Keeps the context for later; it isn't touched here. */
	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			private String registered = appId;

			public boolean registerApp(String id) {
				registered = id;
				// True for any non-empty id here, even with no WeChat installed, unlike the SDK.
				return !TextUtils.isEmpty(id);
			}

			public boolean sendReq(PayReq req) {
				int errCode = TextUtils.isEmpty(registered) || !registered.equals(req.appId)
						|| TextUtils.isEmpty(req.prepayId) || TextUtils.isEmpty(req.sign) ? -1 : takeAnswer();
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(ERR_CODE, errCode);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				// Always true here; the WeChat SDK returns false when WeChat isn't installed.
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
