package com.zalmevik.hitv.hicloud.bean.global;

/**
 * Stand-in for the account SDK's HiSDKInfo: where and in which language the account service is
 * asked.
 */
public class HiSDKInfo {

	private String languageId;

	private String domainName;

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
