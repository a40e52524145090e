// Billing stand-in for the WeChat SDK WXAPIFactory: its IWXAPI answers unpaid (sendReq false)
// unless a test has called setAnswerSentForTest(true).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static volatile boolean answerSent;

	/** Test only: makes sendReq answer true (sent) instead of false. */
	public static void setAnswerSentForTest(boolean sent) {
		answerSent = sent;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(PayReq req) {
				return answerSent;
			}
		};
	}
}
