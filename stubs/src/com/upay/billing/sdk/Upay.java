package com.upay.billing.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Upay SMS billing SDK, a billing service. init succeeds with an app key and a
 * secret; verifySmsPay answers 200 for a positive price; pay fails (unpaid) unless a test's
 * setNextPaid made the next pay succeed.
 */
public class Upay {

	private static final Map<String, Upay> instances = new HashMap<String, Upay>();

	private static boolean nextPaid;

	private final String channelKey;

	private Upay(String channelKey) {
		this.channelKey = channelKey;
	}

	/** For a test: the next pay with a goods key succeeds. */
	public static synchronized void setNextPaid() {
		nextPaid = true;
	}

	public static synchronized void initInstance(Context context, String appKey, String secret,
			String channelKey, String buildDate, UpayCallback callback) {
		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secret)) {
			callback.onFailure("appKey and secret are needed");
			return;
		}
		instances.put(appKey, new Upay(channelKey));
		callback.onSuccess(appKey);
	}

	public static synchronized Upay getInstance(String appKey) {
		return instances.get(appKey);
	}

	public int verifySmsPay(String price) {
		try {
			return Double.parseDouble(price) > 0 ? 200 : 400;
		} catch (NumberFormatException e) {
			return 400;
		}
	}

	public void pay(String goodsKey, String extra, UpayCallback callback) {
		boolean paid;
		synchronized (Upay.class) {
			paid = nextPaid && !TextUtils.isEmpty(goodsKey);
			nextPaid = false;
		}
		if (paid) {
			callback.onSuccess(channelKey + ":" + goodsKey + ":" + extra);
		} else {
			callback.onFailure(TextUtils.isEmpty(goodsKey) ? "goodsKey is needed" : "not paid");
		}
	}
}
