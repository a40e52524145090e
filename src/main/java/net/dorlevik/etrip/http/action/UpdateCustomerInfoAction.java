/*
 * Handles the reply to a customer profile update. Both callbacks close the progress dialog first.
 * On errCode 0 the edited profile in PassengerConst.customerInfoTemporary is copied field by field
 * into a new CustomerInfo, which replaces PassengerConst.customerInfo, and then the profile screen
 * is closed. On a server error or a failed request only a toast is shown and the saved profile
 * stays as it was.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.http.bean.response.UpdateCustomerInfoResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.vo.CustomerInfo;

public class UpdateCustomerInfoAction extends HttpAction<UpdateCustomerInfoResponse> {

	@Override
	public void onFail(Exception e) {
		UiManager.getInstance().cancelProgress();
		String tipStr = CustomAppllication.getInstance().getString(R.string.tip_update_customerinfo_fail);
		UiManager.getInstance().showShortToast(tipStr);
	}

	@Override
	public void onSucc(UpdateCustomerInfoResponse t) {
		UiManager.getInstance().cancelProgress();
		if (t.getErrCode() == 0) {
			String tipStr = CustomAppllication.getInstance().getString(R.string.tip_update_customerinfo_succ);
			UiManager.getInstance().showShortToast(tipStr);
			// 将临时存储的信息更新到正式存储区域
			CustomerInfo mcustomerInfo = new CustomerInfo();
			// Only the fields listed below are copied; any other CustomerInfo field keeps its
			// default in the new object, and later edits to the temporary object do not reach it.
			mcustomerInfo.setAge(PassengerConst.customerInfoTemporary.getAge());
			mcustomerInfo.setCompAddrName(PassengerConst.customerInfoTemporary.getCompAddrName());
			mcustomerInfo.setCompLat(PassengerConst.customerInfoTemporary.getCompLat());
			mcustomerInfo.setCompLon(PassengerConst.customerInfoTemporary.getCompLon());
			mcustomerInfo.setCompName(PassengerConst.customerInfoTemporary.getCompName());
			mcustomerInfo.setGender(PassengerConst.customerInfoTemporary.getGender());
			mcustomerInfo.setHomeAddrName(PassengerConst.customerInfoTemporary.getHomeAddrName());
			mcustomerInfo.setHomeLat(PassengerConst.customerInfoTemporary.getHomeLat());
			mcustomerInfo.setHomeLon(PassengerConst.customerInfoTemporary.getHomeLon());
			mcustomerInfo.setLevel(PassengerConst.customerInfoTemporary.getLevel());
			mcustomerInfo.setNickName(PassengerConst.customerInfoTemporary.getNickName());
			mcustomerInfo.setOccupation(PassengerConst.customerInfoTemporary.getOccupation());
			mcustomerInfo.setTrade(PassengerConst.customerInfoTemporary.getTrade());

			// The saved profile is replaced as a whole, and only after every field has been set.
			PassengerConst.customerInfo = mcustomerInfo;
			// The screen is closed only on success, so on an error it stays open.
			UiManager.getInstance().finishPIAct();
		} else {
			UiManager.getInstance().showShortToast(t.getErrMsg());
		}
	}

	@Override
	public UpdateCustomerInfoResponse decode(String data) {
		return new Gson().fromJson(data, UpdateCustomerInfoResponse.class);
	}

	@Override
	public String getUrl() {
		return "UpdateCustomerInfo.do";
	}

}
