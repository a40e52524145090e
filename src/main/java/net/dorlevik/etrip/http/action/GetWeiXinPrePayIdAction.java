/*
 * Gets a WeChat prepay id from the server and, on errCode 0, passes it to
 * WeiXinPayManager.sendPayReq to start payment; a server error shows its message and a failed
 * request shows a fixed resource string.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.bean.response.GetWeiXinPrePayIdResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.pay.weixinpay.WeiXinPayManager;
import net.dorlevik.etrip.service.UiManager;

public class GetWeiXinPrePayIdAction extends HttpAction<GetWeiXinPrePayIdResponse> {

	@Override
	public void onFail(Exception e) {
		String tipStr = CustomAppllication.getInstance().getString(R.string.tip_weixin_preid_fail);
		UiManager.getInstance().showShortToast(tipStr);
	}

	@Override
	public void onSucc(GetWeiXinPrePayIdResponse t) {
		// Payment starts only on errCode 0; otherwise the prepay id is never read.
		if (t.getErrCode() == 0) {
			String prePayId = t.getPrePayId();
			WeiXinPayManager.getInstance().sendPayReq(prePayId);
		} else {
			UiManager.getInstance().showShortToast(t.getErrMsg());
		}
	}

	@Override
	public GetWeiXinPrePayIdResponse decode(String data) {

		return new Gson().fromJson(data, GetWeiXinPrePayIdResponse.class);
	}

	@Override
	public String getUrl() {
		return "GetWeiXinPrePayId.do";
	}

}
