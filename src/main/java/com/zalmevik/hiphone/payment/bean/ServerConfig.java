/*
 * Final mutable bean for six string settings: app key, secret, channel key, build date, goods key
 * and an extra value, each with a getter and setter.
 */
package com.zalmevik.hiphone.payment.bean;

/**
 * Not Serializable, unlike CredentialInfo and SignonInfo; no constructor fills the fields, so each
 * stays null until set.
 */
public final class ServerConfig {
	private String appKey;

	private String secret;

	private String channelKey;

	/**
	 * Kept as raw text; nothing here parses it.
	 */
	private String buildDate;

	private String goodsKey;

	private String extra;

	public final String getAppKey() {
		return appKey;
	}

	public final void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public final String getSecret() {
		return secret;
	}

	public final void setSecret(String secret) {
		this.secret = secret;
	}

	public final String getChannelKey() {
		return channelKey;
	}

	public final void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}

	public final String getBuildDate() {
		return buildDate;
	}

	public final void setBuildDate(String buildDate) {
		this.buildDate = buildDate;
	}

	public final String getGoodsKey() {
		return goodsKey;
	}

	public final void setGoodsKey(String goodsKey) {
		this.goodsKey = goodsKey;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

}
