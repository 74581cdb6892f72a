/*
 * Payment reply bean on top of PaymentBaseInfo that carries a result code, a platform access URL
 * and a pay-info id.
 */
package com.zalmevik.hiphone.payment.bean;

public class ExtendedInfo extends PaymentBaseInfo {
	/**
	 * Has a setter but no getter in this class.
	 */
	private int resultCode;

	private String platformAccessUrl;

	private String payInfoId;

	public final void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public final String getPlatformAccessUrl() {
		return platformAccessUrl;
	}

	public final void setPlatformAccessUrl(String platformAccessUrl) {
		this.platformAccessUrl = platformAccessUrl;
	}

	public final String getPayInfoId() {
		return payInfoId;
	}

	public final void setPayInfoId(String payInfoId) {
		this.payInfoId = payInfoId;
	}

}
