/*
 * Extracts only the resultStatus field from Alipay's raw result string; memo and result are not
 * read.
 */
package com.zalmevik.hiphone.payment.bean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝返回结果: "resultStatus={..};memo={..};result={..}".
 */
public final class AlipayResult {

	private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");

	private String resultStatus;

	public AlipayResult(String rawResult) {
		if (rawResult != null) {
			Matcher matcher = RESULT_STATUS.matcher(rawResult);
			// find takes the first match anywhere in the text, so "resultStatus={9000};memo={}"
			// gives "9000"; null input or no match leaves resultStatus null.
			if (matcher.find()) {
				resultStatus = matcher.group(1);
			}
		}
	}

	public final String getResultStatus() {
		return resultStatus;
	}
}
