/*
 * Handles the CreateOrder.do reply, and every outcome closes the progress dialog. On errCode 0 it
 * writes the server-assigned order id onto OrderManager's current order and wraps that order in a
 * FutureOrder added to the order list. It then starts the car-search handling and launches a new
 * RefreshOrderStatusThread, one per successful reply. Any failure only shows a toast.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.bean.response.CreateOrderResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.RefreshOrderStatusThread;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.vo.FutureOrder;

/**
 * 创建订单
 */
public class CreateOrderAction extends HttpAction<CreateOrderResponse> {

	@Override
	public void onFail(Exception e) {
		// 关闭等待进度框
		UiManager.getInstance().cancelProgress();
		// 提示失败
		String tipStr = CustomAppllication.getInstance().getString(R.string.tip_create_order_fail);
		UiManager.getInstance().showShortToast(tipStr);
	}

	@Override
	public void onSucc(CreateOrderResponse createOrderResponse) {
		// 关闭等待进度框
		UiManager.getInstance().cancelProgress();
		if (createOrderResponse.getErrCode() == 0) {
			// 获取订单号
			Integer orderId = createOrderResponse.getOrderId();
			// 提示
			UiManager.getInstance().showShortToast(CustomAppllication.getInstance().getString(R.string.homepage_order_success));
			// Assumes OrderManager already holds the submitted order as current. The id is set
			// before wrapping, so the entry added to the list carries it.
			OrderManager.getInstance().getCurrentOrder().setOrderId(orderId);
			// 加入订单列表
			FutureOrder recordOrder = new FutureOrder();
			recordOrder.setOrderInfo(OrderManager.getInstance().getCurrentOrder());
			OrderManager.getInstance().addOrder(recordOrder);
			
			// 触发搜索循环
			OrderManager.getInstance().lookingCarDeal();
			
			// 启动订单状态刷新线程
			new RefreshOrderStatusThread().start();
		} else {
			// 服务器端返回了错误信息，例如该订单正在处理中
			UiManager.getInstance().showShortToast(createOrderResponse.getErrMsg());
		}
	}

	@Override
	public CreateOrderResponse decode(String jsonString) {
		return new Gson().fromJson(jsonString, CreateOrderResponse.class);
	}

	@Override
	public String getUrl() {
		return "CreateOrder.do";
	}

}
