// Billing stand-in for the WeChat SDK PayReq: the payment request handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelpay;

public class PayReq {

	/**
	 * Only prepayId; the WeChat SDK PayReq also has appId, partnerId and sign.
	 */
	public String prepayId;
}
