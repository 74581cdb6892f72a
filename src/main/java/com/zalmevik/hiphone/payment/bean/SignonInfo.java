/*
 * Sign-on result bean built only through fromReply, which copies the ids, token and expiry from a
 * server reply and adds a caller-supplied user name and id.
 */
package com.zalmevik.hiphone.payment.bean;

import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

import java.io.Serializable;

/**
 * 登录返回信息类
 *
 */
public final class SignonInfo extends BaseInfo implements Serializable {

	private int customerId;

	private int subscriberId;

	private String token;

	private int tokenExpireTime;

	private String userName;

	private String userId;


	/**
	 * Private, so instances come only from fromReply.
	 */
	private SignonInfo() {
		super();
	}

	public final int getSubscriberId() {
		return subscriberId;
	}

	public final String getToken() {
		return token;
	}

	public final int getTokenExpireTime() {
		return tokenExpireTime;
	}

	/**
	 * 从SIGNON_REPLY转化为SignonInfo
	 *
	 * @param reply
	 *            服务器返回的reply信息
	 * @param userName
	 *            用户名称
	 * @param userId
	 *            用户id
	 * @return SignonInfo 用户信息
	 */
	public static SignonInfo fromReply(SignonReplyInfo reply, String userName, String userId) {
		// A null reply yields null rather than an empty object, so callers must check the result
		// before passing it to setSignonInfo.
		if (null == reply) {
			return null;
		}
		SignonInfo signonInfo = new SignonInfo();
		// The numeric reply code is stored as the base status string; for example, 0 becomes "0".
		signonInfo.setStatus(Integer.toString(reply.getReply()));
		signonInfo.customerId = reply.getCustomerId();
		signonInfo.subscriberId = reply.getSubscriberId();
		signonInfo.token = reply.getToken();
		signonInfo.tokenExpireTime = reply.getTokenExpireTime();
		signonInfo.userName = userName;
		signonInfo.userId = userId;
		return signonInfo;
	}

}
