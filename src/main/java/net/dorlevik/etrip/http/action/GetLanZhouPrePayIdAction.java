/*
 * Handles the GetLanZhouPrePayId.do reply without touching the progress dialog. A network failure
 * shows a fixed toast and a non-zero errCode shows the server's message. A successful reply
 * triggers nothing in this class.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.bean.response.GetLanZhouPrePayIdResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.UiManager;

/**
 * 兰州银联预支付接口
 */
public class GetLanZhouPrePayIdAction extends HttpAction<GetLanZhouPrePayIdResponse> {
	// 商户号
	private String bindMemberNo;
	// 通知请求号
	private String uuid;
	// 通知HTTP地址
	private String httpurl;
	// 银联流水号
	private String platTransNo;
	// 用户手机号
	private String phone;
	private String bankPayStr;
	private String notifyTag;

	@Override
	public void onFail(Exception e) {
		// 提示网络异常
		String tipStr = CustomAppllication.getInstance().getString(R.string.tip_lanzhou_preid_fail);
		UiManager.getInstance().showShortToast(tipStr);
	}

	@Override
	public void onSucc(GetLanZhouPrePayIdResponse getLanZhouPrePayIdResponse) {
		// Only the error case is acted on; with errCode 0 the decoded response is not read
		// further.
		if (getLanZhouPrePayIdResponse.getErrCode() != 0) {
			// 服务器端返回错误提示信息
			UiManager.getInstance().showShortToast(getLanZhouPrePayIdResponse.getErrMsg());
		}
	}

	@Override
	public GetLanZhouPrePayIdResponse decode(String jsonString) {
		return new Gson().fromJson(jsonString, GetLanZhouPrePayIdResponse.class);
	}

	@Override
	public String getUrl() {
		return "GetLanZhouPrePayId.do";
	}
}
