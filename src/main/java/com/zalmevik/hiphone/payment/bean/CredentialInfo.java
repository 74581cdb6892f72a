/*
 * Serializable holder for an app id and app secret, with plain accessors and no checks; both
 * fields start null.
 */
package com.zalmevik.hiphone.payment.bean;

import java.io.Serializable;

public final class CredentialInfo implements Serializable {

	private String appId;

	private String appSecret;

	public final String getAppId() {
		return appId;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final String getAppSecret() {
		return appSecret;
	}

	public final void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

}
