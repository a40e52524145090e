/*
 * Fetches usable cars: on errCode 0 the decoded car list goes to UiManager.loadNearEmpty,
 * otherwise the server's message is shown as a toast.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import java.util.List;

import net.dorlevik.etrip.http.bean.response.GetUsableCarsResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.vo.CarInfo;

public class GetUsableCarsAction extends HttpAction<GetUsableCarsResponse> {

	/**
	 * No UI reaction to a failed request here.
	 */
	@Override
	public void onFail(Exception e) {
	}
	
	@Override
	public void onSucc(GetUsableCarsResponse t) {
		if (t.getErrCode() == 0) {
			List<CarInfo> carInfos = t.getCars();
			UiManager.getInstance().loadNearEmpty(carInfos);
		} else {
			UiManager.getInstance().showShortToast(t.getErrMsg());
		}
	}

	@Override
	public GetUsableCarsResponse decode(String data) {
		return new Gson().fromJson(data, GetUsableCarsResponse.class);
	}

	@Override
	public String getUrl() {
		return "GetUsableCars.do";
	}

}
