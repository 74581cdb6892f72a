package com.zalmevik.hiphone.paysdk;

/**
 * Stand-in for the pay SDK's HiPayInfo: the payment server's domain, the sign-on token and the
 * language that its requests carry.
 */
public class HiPayInfo {

	private String token;

	private String languageId;

	private String domainName;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLanguageId() {
		return languageId;
	}

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
}
