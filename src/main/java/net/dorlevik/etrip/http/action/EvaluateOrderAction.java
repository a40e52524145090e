/*
 * Handles the EvaluateOrder.do reply, and every outcome closes the progress dialog. On errCode 0
 * it tells OrderManager the evaluation succeeded and shows a success toast. A network failure or a
 * server error shows the matching message.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.bean.response.EvaluateOrderResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;

/**
 * 评价订单
 */
public class EvaluateOrderAction extends HttpAction<EvaluateOrderResponse> {

	@Override
	public void onFail(Exception e) {
		// 关闭等待进度框
		UiManager.getInstance().cancelProgress();
		// 提示提交评价失败
		String tipStr = CustomAppllication.getInstance().getString(R.string.tip_evaluate_order_fail);
		UiManager.getInstance().showShortToast(tipStr);
	}

	@Override
	public void onSucc(EvaluateOrderResponse evaluateOrderResponse) {
		// 关闭等待进度框
		UiManager.getInstance().cancelProgress();
		// evaluateSuccess takes no argument, so it works on whatever state OrderManager holds when
		// the reply arrives.
		if (evaluateOrderResponse.getErrCode() == 0) {
			// 把评价结果加入历史订单中
			OrderManager.getInstance().evaluateSuccess();
			// 提示提交评价成功
			String tipStr = CustomAppllication.getInstance().getString(R.string.tip_evaluate_order_succ);
			UiManager.getInstance().showShortToast(tipStr);
		} else {
			// 服务器端返回错误信息，例如该订单不存在
			UiManager.getInstance().showShortToast(evaluateOrderResponse.getErrMsg());
		}
	}

	@Override
	public EvaluateOrderResponse decode(String jsonString) {
		return new Gson().fromJson(jsonString, EvaluateOrderResponse.class);
	}

	@Override
	public String getUrl() {
		return "EvaluateOrder.do";
	}

}
