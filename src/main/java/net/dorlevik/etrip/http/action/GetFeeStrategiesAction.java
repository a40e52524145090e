/*
 * Handles the GetFeeStrategies.do reply and leaves the progress dialog alone. On errCode 0 it
 * caches the returned fee strategies in OrderManager. If a current order exists, it then asks
 * FeeUtil for the retainer fee of that order's car type. A network failure or a server error shows
 * a toast.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import java.util.List;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.bean.response.GetFeeStrategiesResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FeeUtil;
import net.dorlevik.etrip.vo.FeeStrategy;

/**
 * 获取最新运价配置信息
 */
public class GetFeeStrategiesAction extends HttpAction<GetFeeStrategiesResponse> {

	@Override
	public void onFail(Exception e) {
		// 提示获取运价配置方案
		String tipStr = CustomAppllication.getInstance().getString(R.string.tip_fee_strategies_fail);
		UiManager.getInstance().showShortToast(tipStr);
	}

	@Override
	public void onSucc(GetFeeStrategiesResponse feeStrategiesResponse) {
		if (feeStrategiesResponse.getErrCode() == 0) {
			List<FeeStrategy> feeStrategies = feeStrategiesResponse.getFeeStrategies();
			// 缓存最新运价政策
			OrderManager.getInstance().setFeeStrategies(feeStrategies);
			
			// 按当前订单的车型获取费用
			if (OrderManager.getInstance().getCurrentOrder() != null) {
				// The result is not used here. After a login with no order in progress the current
				// order is null, and this lookup is skipped.
				FeeUtil.getInstance().getRetainerFee(OrderManager.getInstance().getCurrentOrder().getCarType());
			}
			
		} else {
			// 服务器端返回错误提示信息
			UiManager.getInstance().showShortToast(feeStrategiesResponse.getErrMsg());
		}
	}

	@Override
	public GetFeeStrategiesResponse decode(String jsonString) {
		return new Gson().fromJson(jsonString, GetFeeStrategiesResponse.class);
	}

	@Override
	public String getUrl() {
		return "GetFeeStrategies.do";
	}
}
