// Billing stand-in for the Alipay SDK PayTask: it takes no money and answers unpaid
// (resultStatus 6001, cancelled) unless a test has called setAnswerPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean answerPaid;

	/**
	 * The activity is ignored and no payment screen opens, unlike the Alipay SDK.
	 */
	public PayTask(Activity activity) {
	}

	/** Test only: makes pay answer paid (resultStatus 9000) instead of unpaid. */
	public static void setAnswerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	/** Blocks like the real SDK, so call it off the main thread. */
	public String pay(String orderInfo, boolean showLoading) {
		if (answerPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={cancelled};result={}";
	}
}
