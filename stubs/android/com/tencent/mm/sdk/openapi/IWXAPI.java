// Billing stand-in for the WeChat SDK IWXAPI: no WeChat app is reachable, so sendReq answers
// false (not sent) and nothing is paid; see WXAPIFactory.setAnswerSentForTest.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	boolean sendReq(PayReq req);
}
