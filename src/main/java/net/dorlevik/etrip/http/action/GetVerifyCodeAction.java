/*
 * Requests a verification code and drives the UI around the request. Both callbacks close the
 * progress dialog first. On errCode 0 a success string is shown and the returned code is passed to
 * the UI; a server error or a failed request stops the countdown timer and shows a message.
 */
package net.dorlevik.etrip.http.action;

import android.util.Log;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.bean.response.GetVerifyCodeResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.UiManager;

public class GetVerifyCodeAction extends HttpAction<GetVerifyCodeResponse> {

	@Override
	public GetVerifyCodeResponse decode(String s) {
		return new Gson().fromJson(s, GetVerifyCodeResponse.class);
	}

	@Override
	public void onFail(Exception e) {
		UiManager.getInstance().cancelProgress();
		UiManager.getInstance().stopTimeCount();
		String tipStr = CustomAppllication.getInstance().getString(R.string.tip_get_code_fail);
		UiManager.getInstance().showShortToast(tipStr);
		Log.i("TAG", "获取验证码请求失败！");
	}

	@Override
	public void onSucc(GetVerifyCodeResponse t) {
		UiManager.getInstance().cancelProgress();
		if (t.getErrCode() == 0) {
			String tipStr = CustomAppllication.getInstance().getString(R.string.tip_get_code_succ);
			UiManager.getInstance().showShortToast(tipStr);
			// The code from the response is handed to the UI to display.
			UiManager.getInstance().showVCode(t.getVerifyCode());
		} else {
			// The countdown is stopped only on error; on success it is left running.
			UiManager.getInstance().stopTimeCount();
			UiManager.getInstance().showShortToast(t.getErrMsg());
		}
	}

	@Override
	public String getUrl() {
		return "GetVerifyCode.do";
	}

}
