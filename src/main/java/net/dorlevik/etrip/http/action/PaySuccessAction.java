/*
 * Tells the server that a payment succeeded and reports the outcome as a toast: a fixed success
 * string on errCode 0, the server's message on other codes, and a fixed failure string when the
 * request itself fails.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.bean.response.PaySuccessResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.UiManager;

/**
 *
 *         通知服务支付成功
 *
 */
public class PaySuccessAction extends HttpAction<PaySuccessResponse> {

	@Override
	public void onFail(Exception e) {
		String tipStr = CustomAppllication.getInstance().getString(R.string.tip_pay_success_fail);
		UiManager.getInstance().showShortToast(tipStr);
	}

	@Override
	public void onSucc(PaySuccessResponse t) {
		// Only a toast is shown either way; no order or UI state is changed here.
		if (t.getErrCode() == 0) {
			String tipStr = CustomAppllication.getInstance().getString(R.string.tip_pay_success_succ);
			UiManager.getInstance().showShortToast(tipStr);
		} else {
			UiManager.getInstance().showShortToast(t.getErrMsg());
		}
	}

	@Override
	public PaySuccessResponse decode(String data) {
		return new Gson().fromJson(data, PaySuccessResponse.class);
	}

	@Override
	public String getUrl() {
		return "PaySuccess.do";
	}
}
