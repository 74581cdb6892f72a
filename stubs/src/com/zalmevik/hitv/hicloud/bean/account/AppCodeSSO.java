package com.zalmevik.hitv.hicloud.bean.account;

/**
 * Stand-in for the account SDK's app authentication reply: reply 0 gives an app code for signon,
 * reply 2 already holds the sign-on data (SSO), reply 1 is a failure.
 */
public class AppCodeSSO extends SignonReplyInfo {

	private String code;

	private String loginName;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/** The sign-on data of an SSO reply as a successful sign-on reply. */
	public SignonReplyInfo toSignonReply() {
		SignonReplyInfo signon = new SignonReplyInfo();
		signon.setCustomerId(getCustomerId());
		signon.setSubscriberId(getSubscriberId());
		signon.setToken(getToken());
		signon.setTokenExpireTime(getTokenExpireTime());
		return signon;
	}
}
