/*
 * Handles the reply to a mobile number change. Both callbacks close the progress dialog first. On
 * errCode 0 the pending number in PassengerConst.mobileTemporary becomes PassengerConst.mobile,
 * and that number is saved through DbManager as a PassengerInfo together with the current
 * PassengerConst.verifyCode. A success toast follows and the change-mobile screen is closed;
 * otherwise only a toast appears and the stored number stays unchanged.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.dao.bean.PassengerInfo;
import net.dorlevik.etrip.http.bean.response.VerifyMobileResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.UiManager;

/**
 * 
 * 
 *         更改手机动作，如果更改成功，则直接在动作中部分信息
 * 
 */
public class VerifyMobileAction extends HttpAction<VerifyMobileResponse> {

	@Override
	public void onFail(Exception e) {
		UiManager.getInstance().cancelProgress();
		String tipStr = CustomAppllication.getInstance().getString(R.string.tip_verify_mobile_fail);
		UiManager.getInstance().showShortToast(tipStr);
	}

	@Override
	public void onSucc(VerifyMobileResponse t) {
		UiManager.getInstance().cancelProgress();
		if (t.getErrCode() == 0) {
			// 手机号和验证码修改成功
			PassengerConst.mobile = PassengerConst.mobileTemporary;
			// 将更改后的手机和验证码存放到数据库中
			PassengerInfo passengerInfo = new PassengerInfo();
			// Must come after the assignment above, because it reads the newly promoted number.
			passengerInfo.mobile = PassengerConst.mobile;
			passengerInfo.verifyCode = PassengerConst.verifyCode;
			DbManager.getInstance().savePassengerInfo(passengerInfo);
			String tipStr = CustomAppllication.getInstance().getString(R.string.tip_verify_mobile_succ);
			UiManager.getInstance().showShortToast(tipStr);
			// The screen closes only after the database save and the toast.
			UiManager.getInstance().finishChangeMobileA();
		} else {
			UiManager.getInstance().showShortToast(t.getErrMsg());
		}
	}

	@Override
	public VerifyMobileResponse decode(String data) {
		return new Gson().fromJson(data, VerifyMobileResponse.class);
	}

	@Override
	public String getUrl() {
		return "VerifyMobile.do";
	}

}
