/*
 * Handles the ChangeMobile.do reply, and every outcome closes the progress dialog. On success it
 * shows a toast and passes the server's verification code to UiManager.showCode. A network failure
 * or a non-zero errCode stops the change-mobile countdown and shows a message.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.bean.response.ChangeMobileResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.UiManager;

/**
 * 更新手机号和验证码
 */
public class ChangeMobileAction extends HttpAction<ChangeMobileResponse> {

    @Override
    public void onFail(Exception e) {
        // 关闭等待进度框
    	UiManager.getInstance().cancelProgress();
    	// The countdown is stopped on both failure paths; the success path leaves it running.
    	UiManager.getInstance().stopTimeCountCM();
    	// 提示更新失败
    	String tipStr = CustomAppllication.getInstance().getString(R.string.tip_change_mobile_fail);
    	UiManager.getInstance().showShortToast(tipStr);
    }

    @Override
    public void onSucc(ChangeMobileResponse changeMobileResponse) {
    	// 关闭等待进度框
    	UiManager.getInstance().cancelProgress();
    	if (changeMobileResponse.getErrCode() == 0) {
    		// 提示更新成功
    		String tipStr = CustomAppllication.getInstance().getString(R.string.tip_change_mobile_succ);
    		UiManager.getInstance().showShortToast(tipStr);
            // 显示验证码
            UiManager.getInstance().showCode(changeMobileResponse.getVerifyCode());
    	} else {
    		UiManager.getInstance().stopTimeCountCM();
    		UiManager.getInstance().showShortToast(changeMobileResponse.getErrMsg());
    	}
    }

    @Override
    public ChangeMobileResponse decode(String jsonString) {
        return new Gson().fromJson(jsonString, ChangeMobileResponse.class);
    }

    @Override
    public String getUrl() {
        return "ChangeMobile.do";
    }

}
