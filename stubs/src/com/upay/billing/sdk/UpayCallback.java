package com.upay.billing.sdk;

/**
 * Stand-in for the Upay SDK's callback of init and pay.
 */
public interface UpayCallback {

	void onSuccess(String result);

	void onFailure(String reason);
}
