/*
 * Handles the server's order-tracking reply. On errCode 0 it turns the numeric order status into
 * an OrderStatus and runs the matching OrderManager or UiManager handler, passing it the dispatch,
 * car, driver or fee part of the response; any other code only shows the server's message. The
 * cancelled, freed, no-car and completed branches then delete the current order by the id read
 * before their handlers run. Several branches pick a "to..." handler over the regular one when the
 * homepage is showing and the app status is still COMMON_SEARCHING_FOR_CAR.
 */
package net.dorlevik.etrip.http.action;

import android.util.Log;

import com.google.gson.Gson;

import net.dorlevik.etrip.activity.OrderActivity;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.enums.AppStatus;
import net.dorlevik.etrip.enums.OrderStatus;
import net.dorlevik.etrip.http.bean.response.GetOrderTrackingResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.CurrentOrder;
import net.dorlevik.etrip.vo.DispatchInfo;
import net.dorlevik.etrip.vo.DriverInfo;
import net.dorlevik.etrip.vo.FeeInfo;
import net.dorlevik.etrip.vo.OrderStatusInfo;

/**
 *
 *         订单跟踪动作
 *
 */
public class GetOrderTrackingAction extends HttpAction<GetOrderTrackingResponse> {

	/**
	 * A failed request or decode is only logged, with no message to the user.
	 */
	@Override
	public void onFail(Exception e) {
		Log.i("tag", "订单跟踪失败");
	}

	@Override
	public void onSucc(GetOrderTrackingResponse t) {
		if (t.getErrCode() == 0) {
			OrderStatusInfo orderStatusInfo = t.getOrderStatus();
			DispatchInfo dispatchInfo = t.getDispatchInfo();
			CarInfo carInfo = t.getCarInfo();
			DriverInfo driverInfo = t.getDriverInfo();
			FeeInfo feeInfo = t.getFeeInfo();
			// read before a handler below resets the order
			CurrentOrder currentOrder = OrderManager.getInstance().getCurrentOrder();
			// The status comes back as a boxed number and is mapped to the enum by its int value;
			// a status that matches none of the branches below gets only the log line.
			OrderStatus orderStatus = OrderStatus.valueOf(orderStatusInfo.getOrderStatus().intValue());
			Log.i("orderStatus", orderStatus.name());
			// A cancel that is confirmed and one still in progress are handled alike; the screen
			// being shown picks the handler, and on any other screen the order is only deleted.
			if (orderStatus == OrderStatus.CANCEL_CONFIRMED || orderStatus == OrderStatus.CANCELLING) {
				if (UiManager.getInstance().getCurActivityName() == ActName.HOMEPAGE) {
					OrderManager.getInstance().passengerCancelSuccessH();
				} else if (UiManager.getInstance().getCurActivityName() == ActName.CANCELREASON) {
					OrderManager.getInstance().passengerCancelSuccessO();
				} else if (UiManager.getInstance().getCurActivityName() == ActName.ORDER) {
					OrderManager.getInstance().orderCanceledDeal();
				}
				OrderManager.getInstance().deleteOrder(currentOrder.getOrderId());

			} else if (orderStatus == OrderStatus.FREEED) {
				OrderManager.getInstance().orderCanceledDeal();
				OrderManager.getInstance().deleteOrder(currentOrder.getOrderId());

			} else if (orderStatus == OrderStatus.WAITINGCARS) {
				// Waiting for cars only refreshes the dispatch info; the order is kept.
				UiManager.getInstance().dispatchInfoUpdate(dispatchInfo);
			} else if (orderStatus == OrderStatus.NOCAR_FOUND) {
				OrderManager.getInstance().forOrderNoDeal();
				OrderManager.getInstance().deleteOrder(currentOrder.getOrderId());
			} else if (orderStatus == OrderStatus.DISPATCHED) {
				// Order state is updated first, then the car is drawn on the order screen and its
				// distance shown.
				OrderManager.getInstance().dispatchedDeal(carInfo, driverInfo);
				OrderActivity.getInstance().addCarUserOverlay(carInfo);
				UiManager.getInstance().distanceInfoUpdate(carInfo);
			} else if (orderStatus == OrderStatus.CUSTOMER_GOTON) {
				// If the homepage is showing while the app still searches for a car, the
				// jump-ahead handler gets car, driver and fee together; otherwise the regular
				// handler runs and the fee display is also refreshed.
				if (UiManager.getInstance().getCurActivityName() == ActName.HOMEPAGE
						&& OrderManager.getInstance().getAppStatus() == AppStatus.COMMON_SEARCHING_FOR_CAR) {
					OrderManager.getInstance().toGotonDeal(carInfo, driverInfo, feeInfo);
				} else {
					OrderManager.getInstance().customerGotonDeal(carInfo, driverInfo, feeInfo);
					UiManager.getInstance().feeInfoUpdate(feeInfo);
				}
				// Runs after either of the two handlers above.
				OrderActivity.getInstance().addUserOverlay();
			} else if (orderStatus == OrderStatus.PAYING) {
				if (UiManager.getInstance().getCurActivityName() == ActName.HOMEPAGE
						&& OrderManager.getInstance().getAppStatus() == AppStatus.COMMON_SEARCHING_FOR_CAR) {
					OrderManager.getInstance().toPayingDeal(carInfo, driverInfo, feeInfo);
				} else {
					// Only fee info is passed here, unlike the homepage branch.
					OrderManager.getInstance().payingDeal(feeInfo);
				}
			} else if (orderStatus == OrderStatus.COMPLATED) {
				// 此处需要处理是不是在正常在乘客端运行到此
				if (UiManager.getInstance().getCurActivityName() == ActName.HOMEPAGE
						&& OrderManager.getInstance().getAppStatus() == AppStatus.COMMON_SEARCHING_FOR_CAR) {
					OrderManager.getInstance().toFinishDeal(carInfo, driverInfo, feeInfo);
				} else {
					OrderManager.getInstance().finishDeal(feeInfo);
				}
				// Runs after either completion handler, using the id read before them.
				OrderManager.getInstance().deleteOrder(currentOrder.getOrderId());
			}

		} else {
			// A non-zero errCode skips all status handling.
			UiManager.getInstance().showShortToast(t.getErrMsg());
		}
	}

	@Override
	public GetOrderTrackingResponse decode(String data) {

		return new Gson().fromJson(data, GetOrderTrackingResponse.class);
	}

	@Override
	public String getUrl() {
		return "GetOrderTracking.do";
	}

}
