/*
 * Handles the CustomerLogin.do reply for both manual login and automatic recovery, told apart by
 * PassengerConst.recovery. On success it converts the home and company coordinates to map
 * coordinates and loads the customer, current order, car and driver into PassengerConst and
 * OrderManager. It also rebuilds the order map, stores the mobile and code in the database, moves
 * to the home page and requests fee strategies. On failure a recovery attempt returns to the login
 * screen and a manual login shows a toast. Every path resets recovery to false.
 */
package net.dorlevik.etrip.http.action;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.dao.bean.PassengerInfo;
import net.dorlevik.etrip.http.bean.response.CustomerLoginResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.CurrentOrder;
import net.dorlevik.etrip.vo.CustomerInfo;
import net.dorlevik.etrip.vo.DriverInfo;
import net.dorlevik.etrip.vo.FutureOrder;

/**
 * 客户登录
 */
public class CustomerLoginAction extends HttpAction<CustomerLoginResponse> {

	@Override
	public void onFail(Exception e) {
		// 关闭等待进度框
		UiManager.getInstance().cancelProgress();
		// 1.自动恢复情况，返回登录界面
		if (PassengerConst.recovery == false) {
		// 2.登录情况，提示网络异常
			// 提示登录失败
			String tipStr = CustomAppllication.getInstance().getString(R.string.tip_login_fail);
			UiManager.getInstance().showShortToast(tipStr);
		} else {
			// Recovery case: a failed auto-login goes from the splash screen to the login screen
			// without a toast.
			UiManager.getInstance().splashAToLoginA();
		}	
		// Cleared on every outcome so that a later manual login is not treated as recovery.
		PassengerConst.recovery = false;
	}

	@Override
	public void onSucc(CustomerLoginResponse customerLoginResponse) {
		// 关闭等待进度框
		UiManager.getInstance().cancelProgress();
		if (customerLoginResponse.getErrCode() == 0) {
			// 获取客户基本信息
			CustomerInfo customerInfo = customerLoginResponse.getCustomerInfo();
			// 当前订单
			CurrentOrder currentOrder = customerLoginResponse.getCurrentOrder();
			// 订单列表
			List<FutureOrder> futureOrders = customerLoginResponse.getFutureOrders();
			// 司机车辆信息
			CarInfo carInfo = customerLoginResponse.getCarInfo();
			// 司机信息
			DriverInfo driverInfo = customerLoginResponse.getDriverInfo();
			/**
			 * 保存登录信息到内存管理类里
			 */
			// 1.1客户基本信息（家和公司的位置更改基准坐标）
			LatLng home = FunUtils.getBaiduLatLng(customerInfo.getHomeLat(),
					customerInfo.getHomeLon());
			LatLng comp = FunUtils.getBaiduLatLng(customerInfo.getCompLat(),
					customerInfo.getCompLon());
			// Each field is replaced only when its raw value is non-zero. An unset 0.0 stays 0.0:
			// homeLat 0.0 is kept, while a non-zero homeLon takes home.longitude.
			if (customerInfo.getHomeLat() != 0.0)
				customerInfo.setHomeLat(home.latitude);
			if (customerInfo.getHomeLon() != 0.0)
				customerInfo.setHomeLon(home.longitude);
			if (customerInfo.getCompLat() != 0.0)
				customerInfo.setCompLat(comp.latitude);
			if (customerInfo.getCompLon() != 0.0)
				customerInfo.setCompLon(comp.longitude);
			// Stored after conversion, so PassengerConst.customerInfo holds the converted
			// coordinates.
			PassengerConst.customerInfo = customerInfo;
			// 1.2当前订单
			OrderManager.getInstance().setCurrentOrder(currentOrder);
			// 1.3 司机车辆信息
			OrderManager.getInstance().setMyCarInfo(carInfo);
			// 1.4 司机个人信息
			OrderManager.getInstance().setMyDriverInfo(driverInfo);
			// 1.5所有订单
			Map<Integer, FutureOrder> allOrders = new HashMap<Integer, FutureOrder>();
			// Entries without orderInfo are skipped because they have no id to key by; a later
			// duplicate id replaces the earlier entry.
			if (futureOrders != null && futureOrders.size() > 0) {
				for (FutureOrder futureOrder : futureOrders) {
					if (futureOrder.getOrderInfo() != null) {
						allOrders.put(futureOrder.getOrderInfo().getOrderId(),futureOrder);
					}
				}
			}
			// The current order goes in last, so it overwrites any list entry with the same id and
			// carries this reply's car and driver.
			if (currentOrder != null) {
				FutureOrder order = new FutureOrder();
				order.setOrderInfo(currentOrder);
				order.setCarInfo(carInfo);
				order.setDriverInfo(driverInfo);
				allOrders.put(currentOrder.getOrderId(), order);
				// 1.6 小费显示
				OrderManager.getInstance().setTipNum(currentOrder.getServiceCost());
			}
			// Replaces the whole order map held by OrderManager.
			OrderManager.getInstance().setAllOrders(allOrders);
			// 1.7 通知地址
			Constants.alpNotifyUrl = customerLoginResponse.getAlpNotifyUrl();
			// 2.保存登录信息到数据库里面
			PassengerInfo passengerInfo = new PassengerInfo();
			// Mobile and code are taken from PassengerConst rather than from the response;
			// savePassengerInfo leaves only this one row.
			passengerInfo.mobile = PassengerConst.mobile;
			passengerInfo.verifyCode = PassengerConst.verifyCode;
			DbManager.getInstance().savePassengerInfo(passengerInfo);
			// 提示登录成功
			String tipStr = CustomAppllication.getInstance().getString(R.string.tip_login_succ);
			UiManager.getInstance().showShortToast(tipStr);
            Log.i("TAG","登录成功！");
			// 跳转
			if (PassengerConst.recovery == true) {
				// Recovery starts on the splash screen and manual login on the login screen, so
				// each needs its own transition.
				UiManager.getInstance().splashAToHomepageA();
                Log.i("TAG","我是自动登录");
			} else {
				UiManager.getInstance().loginAToHomepageA();
                Log.i("TAG","我是手动登录");
			}
	    	PassengerConst.recovery = false;
            try {
				// Fee strategies are requested after navigation. Exceptions are caught and printed
				// so they cannot interrupt the completed login handling.
				OrderManager.getInstance().getFeeStrategieses();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 1.自动恢复情况，返回登录界面
			if (PassengerConst.recovery == true) {
				// A failed auto-login leaves the splash screen for the login screen, and the
				// server message is still shown below.
				UiManager.getInstance().splashAToLoginA();
			}
			// 2.登录情况，提示服务器端的错误信息
			UiManager.getInstance().showShortToast(customerLoginResponse.getErrMsg());
	    	PassengerConst.recovery = false;
		}
	}

	@Override
	public CustomerLoginResponse decode(String jsonString) {
		return new Gson().fromJson(jsonString, CustomerLoginResponse.class);
	}

	@Override
	public String getUrl() {
		return "CustomerLogin.do";
	}

}
