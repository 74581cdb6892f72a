package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask and for Alipay itself, which is a billing service. An
 * order string without partner, out_trade_no or total_fee is answered 4000 (order error), any
 * other 6001 (cancelled, unpaid) unless a test's setNextAnswer gave the next answer.
 */
public class PayTask {

	private static String nextAnswer;

	/** The activity Alipay would show its pages over; the stand-in shows none. */
	public PayTask(Activity activity) {
	}

	/** For a test: the resultStatus of the next order that is in order, such as 9000 or 8000. */
	public static synchronized void setNextAnswer(String resultStatus) {
		nextAnswer = resultStatus;
	}

	private static synchronized String takeAnswer() {
		String answer = nextAnswer == null ? "6001" : nextAnswer;
		nextAnswer = null;
		return answer;
	}

	/**
	 * isShowPayLoading is ignored in this stub; the Alipay SDK shows a loading view when it is
	 * true.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		boolean inOrder = orderInfo != null && orderInfo.contains("partner=\"")
				&& orderInfo.contains("out_trade_no=\"") && orderInfo.contains("total_fee=\"");
		String status = inOrder ? takeAnswer() : "4000";
		String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={};result={" + result + "}";
	}
}
