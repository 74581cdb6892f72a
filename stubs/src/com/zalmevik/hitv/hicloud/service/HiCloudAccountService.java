package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the account service: a plain in-process sign-in. It hands out app codes, turns a
 * code into a token, swaps a token for a fresh one and signs a device on again (SSO) while it
 * holds a live token. Every token lives 7200 s.
 */
public class HiCloudAccountService {

	static final int EXPIRE_SECONDS = 7200;

	/** app code -> deviceId */
	private static final Map<String, String> codes = new HashMap<String, String>();

	/** token -> its sign-on */
	private static final Map<String, Session> sessions = new HashMap<String, Session>();

	/** deviceId -> its token */
	private static final Map<String, String> deviceTokens = new HashMap<String, String>();

	private static int lastCustomerId = 1000;

	private static final class Session {
		String deviceId;
		int customerId;
		long expires;
	}

	public AppCodeSSO appAuthSSO(Map<String, String> params) {
		synchronized (codes) {
			AppCodeSSO reply = new AppCodeSSO();
			String deviceId = params.get("deviceId");
			if (SDKUtil.isEmpty(params.get("appKey")) || SDKUtil.isEmpty(params.get("appSecret")) || SDKUtil.isEmpty(deviceId)) {
				reply.setReply(1);
				reply.setError(error("1001", "appKey, appSecret and deviceId are needed"));
				return reply;
			}
			Session live = sessions.get(deviceTokens.get(deviceId));
			if (live != null && live.expires > System.currentTimeMillis()) {
				SignonReplyInfo signon = issue(deviceId);
				reply.setReply(2);
				reply.setCustomerId(signon.getCustomerId());
				reply.setSubscriberId(signon.getSubscriberId());
				reply.setToken(signon.getToken());
				reply.setTokenExpireTime(signon.getTokenExpireTime());
				reply.setLoginName("");
				return reply;
			}
			String code = UUID.randomUUID().toString();
			codes.put(code, deviceId);
			reply.setCode(code);
			return reply;
		}
	}

	public SignonReplyInfo signon(Map<String, String> params) {
		synchronized (codes) {
			String deviceId = codes.remove(params.get("appCode"));
			return deviceId == null ? failure("1002", "unknown app code") : issue(deviceId);
		}
	}

	public SignonReplyInfo refreshToken(String token) {
		synchronized (codes) {
			Session old = sessions.get(token);
			return old == null ? failure("1003", "unknown token") : issue(old.deviceId);
		}
	}

	/** A fresh token for the device in place of its old one, on the same account if it had one. */
	private static SignonReplyInfo issue(String deviceId) {
		Session old = sessions.remove(deviceTokens.get(deviceId));
		Session session = new Session();
		session.deviceId = deviceId;
		session.customerId = old != null ? old.customerId : ++lastCustomerId;
		session.expires = System.currentTimeMillis() + EXPIRE_SECONDS * 1000L;
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, session);
		deviceTokens.put(deviceId, token);

		SignonReplyInfo signon = new SignonReplyInfo();
		signon.setCustomerId(session.customerId);
		signon.setSubscriberId(session.customerId);
		signon.setToken(token);
		signon.setTokenExpireTime(EXPIRE_SECONDS);
		return signon;
	}

	private static SignonReplyInfo failure(String code, String name) {
		SignonReplyInfo reply = new SignonReplyInfo();
		reply.setReply(1);
		reply.setError(error(code, name));
		return reply;
	}

	private static ErrorInfo error(String code, String name) {
		ErrorInfo error = new ErrorInfo();
		error.setErrorCode(code);
		error.setErrorName(name);
		return error;
	}
}
