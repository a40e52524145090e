/*
 * Keeps one process-wide record of the passenger's ride order and moves it through a status
 * machine in appStatus. createOrder builds currentOrder and sends a request through HttpService;
 * the *Deal methods then advance appStatus. On its first entry to a status they update the UI
 * through UiManager and copy the numeric status (2, 8, 20, 24) into the matching allOrders entry.
 * currentOrder and, for the status mirroring, allOrders must be set before those methods run.
 * resetOrder returns to DEFAULT, which also ends the RefreshOrderStatusThread polling loop.
 */
package net.dorlevik.etrip.service;

import java.util.List;
import java.util.Map;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.enums.AppStatus;
import net.dorlevik.etrip.http.bean.request.CreateOrderRequest;
import net.dorlevik.etrip.http.interaction.HttpService;
import net.dorlevik.etrip.utils.DateUtil;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.CurrentOrder;
import net.dorlevik.etrip.vo.DispatchInfo;
import net.dorlevik.etrip.vo.DriverInfo;
import net.dorlevik.etrip.vo.FeeInfo;
import net.dorlevik.etrip.vo.FeeStrategy;
import net.dorlevik.etrip.vo.FutureOrder;
import net.dorlevik.etrip.vo.Gps;
import net.dorlevik.etrip.vo.Origin;

public class OrderManager {
	private static OrderManager instance;
	/**
	 * Dereferenced without a null check by the status handlers and the server calls below, so it
	 * must be set by createOrder, setCurrentOrder or a prior order before they run.
	 */
	private CurrentOrder currentOrder;
	private List<FeeStrategy> feeStrategies;
	/**
	 * Read by RefreshOrderStatusThread from its own thread; the loop keeps polling only while this
	 * is COMMON_SEARCHING_FOR_CAR, CAR_BIDDED, GET_ON or PAYING.
	 */
	private AppStatus appStatus = AppStatus.DEFAULT;
	private DispatchInfo myDispatchInfo;
	private DriverInfo myDriverInfo;
	private CarInfo myCarInfo;
	private FeeInfo myFeeInfo;
	private Float retainerFee;
	/**
	 * Keyed by order id; starts null, so setAllOrders must run before addOrder, setOrderStatus,
	 * getOrderStatus or any handler that mirrors a status.
	 */
	private Map<Integer,FutureOrder> allOrders;
	private double tipNum;
	
	

	private OrderManager() {
	}

	public static OrderManager getInstance() {
		if (instance == null)
			instance = new OrderManager();
		return instance;
	}

	/**
	 * 下单
	 */
	public void createOrder(Origin startOrigin, Origin endOrigin,
			int carType, int orderType, String orderTime, int tip, int isShared) {
		//装参
		CreateOrderRequest request = new CreateOrderRequest();
		request.setCarType(carType);
		request.setOrderType(orderType);
		request.setOrderTime(orderTime);
		request.setDestAddrName(endOrigin.getAddress());
		request.setDestLat(endOrigin.getPointLat());
		request.setDestLon(endOrigin.getPointLon());
		request.setMobile(PassengerConst.mobile);
		request.setOrderAddrName(startOrigin.getAddress());
		request.setOrderLat(startOrigin.getPointLat());
		request.setOrderLon(startOrigin.getPointLon());
		request.setRemarks("");
		request.setTip(tip);
		request.setIsShared(isShared);
		
		// A fresh object replaces any previous order; it is filled from the request before the
		// coordinate conversion below, so it keeps the Baidu coordinates while only the request is
		// sent as WGS84.
		currentOrder = new CurrentOrder();
		currentOrder.setCustomerName(PassengerConst.customerInfo.getNickName());
		currentOrder.setDestLat(request.getDestLat());
		currentOrder.setDestLon(request.getDestLon());
		currentOrder.setDestPlace(request.getDestAddrName());
		currentOrder.setOrderLat(request.getOrderLat());
		currentOrder.setOrderLon(request.getOrderLon());
		currentOrder.setOrderTel(request.getMobile());
		// The order time string is converted by DateUtil.getTime, whereas the request keeps the
		// original string.
		currentOrder.setOrderTime(DateUtil.getTime(request.getOrderTime()));
		currentOrder.setOrderType(request.getOrderType());
		currentOrder.setPickupPlace(request.getOrderAddrName());
		currentOrder.setSimpleMsg(request.getRemarks());
		currentOrder.setCarType(request.getCarType());	
		
		//百度坐标转为WGS84坐标后发送
		Gps desGps = FunUtils.bd09_To_wgs84(request.getDestLat(), request.getDestLon());
		Gps orderGps =  FunUtils.bd09_To_wgs84(request.getOrderLat(), request.getOrderLon());
		request.setDestLat(desGps.getLat());
		request.setDestLon(desGps.getLon());
		request.setOrderLat(orderGps.getLat());
		request.setOrderLon(orderGps.getLon());
		
		// Failures are printed and not rethrown, so the caller gets no signal that the order was
		// not sent.
		try {
			HttpService.getInstance().createOrder(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getFeeStrategieses(){
		try {
			HttpService.getInstance().getFeeStrategies();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getOrderTracking(){
		try {
			// If currentOrder is null the NullPointerException is raised inside this try and only
			// printed.
			HttpService.getInstance().getOrderTracking(currentOrder.getOrderId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 取消订单
	 */
	@SuppressWarnings("deprecation")
	public void cancelOrder(int cancelReason) {
		// Cancellation goes to the server only while still searching or after a car was bidded;
		// from GET_ON, PAYING or any other status the user just sees a toast.
		if (appStatus == AppStatus.COMMON_SEARCHING_FOR_CAR
				|| appStatus == AppStatus.CAR_BIDDED) {// 派车中
			try {
				HttpService.getInstance().cancelOrder(currentOrder.getOrderId(), cancelReason);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else { //禁止取消
			UiManager.getInstance().showShortToast(CustomAppllication.getInstance().getString(R.string.cancle_order_forhibited));
		}
	}

	/**
	 * 向服务器发送支付成功信息
	 */
	public void paySuccess(double payment,int payType){
		try {
			HttpService.getInstance().paySuccess(currentOrder.getOrderId(),payment,payType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 向服务器发送评价
	 */
	public void evaluateOrder(int stars) {
		try {
			HttpService.getInstance().evaluateOrder(currentOrder.getOrderId(), myCarInfo.getCarNo(),
					myDriverInfo.getDriverNo(), stars);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 订单状态恢复机制
	 */
	public void recovery() {
		// Rebuilds appStatus from the stored order status (2, 8, 20, 24), then starts polling, so
		// the thread's loop sees the active status. Other status codes leave appStatus unchanged.
		if(currentOrder!=null){
			switch(currentOrder.getOrderStatus()){
			case 2://寻找司机
				appStatus=AppStatus.COMMON_SEARCHING_FOR_CAR;
				UiManager.getInstance().recoveryFindingCarsUpdate();
				break;
			case 8://派车
				appStatus=AppStatus.CAR_BIDDED;
				UiManager.getInstance().recoverydispatchedUpdate();
				break;
			case 20://搭乘中
				appStatus=AppStatus.GET_ON;
				UiManager.getInstance().recoveryCustomerGotonUpdate();
				break;
			case 24://正在支付
				appStatus=AppStatus.PAYING;
				UiManager.getInstance().recoveryPayingUpdate();
				break;
			}
			// Started even when the status code matched no case; the loop then runs only if
			// appStatus was already one of its four active values.
			new RefreshOrderStatusThread().start();
		}
	}
	

	/**
	 * 寻找司机中 2
	 */
	public void lookingCarDeal(){
		// The guard makes repeated notifications harmless: only the first one in this status
		// updates the stored status and the UI.
		if (appStatus != AppStatus.COMMON_SEARCHING_FOR_CAR) {
			appStatus = AppStatus.COMMON_SEARCHING_FOR_CAR;
			setOrderStatus(currentOrder.getOrderId(), 2);
			UiManager.getInstance().findingCarsUpdate();
		}
	}

	/**
	 * 无司机接单 寻找司机超时2
	 */
	public void forOrderNoDeal() {
		// A timeout arriving after the order moved on, for example to CAR_BIDDED, is ignored.
		if (appStatus == AppStatus.COMMON_SEARCHING_FOR_CAR) {
			resetOrder();
			UiManager.getInstance().forOrderNo();
		}
	}
	
	/**
	 * 司机接单 已接单 8
	 */
	public void dispatchedDeal(CarInfo carInfo, DriverInfo driverInfo) {
		// Car and driver are stored on every call, but the UI and allOrders are touched only on
		// the first transition into CAR_BIDDED; a second call with new info updates just these
		// fields.
		this.myCarInfo=carInfo;
		this.myDriverInfo=driverInfo;
		if (appStatus != AppStatus.CAR_BIDDED) {
			appStatus = AppStatus.CAR_BIDDED;
			UiManager.getInstance().dispatchedUpdate();
			setDriverCarinfo(carInfo, driverInfo);
			setOrderStatus(currentOrder.getOrderId(), 8);
		}
	}

	/**
	 * 开始计费 正在搭乘 20
	 */
	public void customerGotonDeal(CarInfo carInfo, DriverInfo driverInfo,
			FeeInfo feeInfo) {
		this.myFeeInfo=feeInfo;
		this.myCarInfo=carInfo;
		this.myDriverInfo=driverInfo;
		// Same first-transition rule as dispatchedDeal; here the UI is notified before appStatus
		// changes.
		if (appStatus != AppStatus.GET_ON) {
			UiManager.getInstance().customerGotonUpdate();
			appStatus = AppStatus.GET_ON;
			setOrderStatus(currentOrder.getOrderId(), 20);
			setDriverCarinfo(carInfo, driverInfo);
		}
	}
	
	/**
	 * 开始计费 正在搭乘 20
	 * 定位MARKER
	 */
	public void toGotonDeal(CarInfo carInfo, DriverInfo driverInfo,
			FeeInfo feeInfo) {
		this.myFeeInfo=feeInfo;
		this.myCarInfo=carInfo;
		this.myDriverInfo=driverInfo;
		// Refreshes the stored info and the UI without checking or changing appStatus or the
		// stored status.
		UiManager.getInstance().toGotonUpdate();
	}

	/**
	 * 送达目的地，结账24
	 */
	public void payingDeal(FeeInfo feeInfo) {
		this.myFeeInfo=feeInfo;
		// Fee info is kept on every call; the stored status becomes 24 and the UI gets the fee
		// only once.
		if (appStatus != AppStatus.PAYING) {	
			appStatus = AppStatus.PAYING;
			setOrderStatus(currentOrder.getOrderId(), 24);
			UiManager.getInstance().payingUpdate(feeInfo);
		}
	}
	
	/**
	 * 送达目的地，结账24
	 * 定位MARKER
	 */
	public void toPayingDeal(CarInfo carInfo, DriverInfo driverInfo,
			FeeInfo feeInfo) {
		this.myFeeInfo=feeInfo;
		this.myCarInfo=carInfo;
		this.myDriverInfo=driverInfo;
		UiManager.getInstance().toPayingUpdate();
	}

	/**
	 * 支付完成
	 */
	public void finishDeal(FeeInfo feeInfo) {
		this.myFeeInfo=feeInfo;
		// FINISH has no numeric status mirrored into allOrders, and leaving PAYING ends the
		// polling loop.
		if (appStatus != AppStatus.FINISH) {	
			appStatus = AppStatus.FINISH;
			UiManager.getInstance().finishUpdate();
		}
	}
	
	/**
	 * 支付完成
	 * 定位MARKER
	 */
	public void toFinishDeal(CarInfo carInfo, DriverInfo driverInfo,
			FeeInfo feeInfo) {
		this.myFeeInfo=feeInfo;
		this.myCarInfo=carInfo;
		this.myDriverInfo=driverInfo;
		UiManager.getInstance().toFinishUpdate();
	}

	/**
	 * 取消订单items
	 */
	public void orderCanceledDeal() {
		// Resets unconditionally, whatever the current status.
		resetOrder();
		UiManager.getInstance().orderCanceledUpdate();
	}
	
	/**
	 * 乘客取消订单成功 H
	 */
	public void passengerCancelSuccessH() {
		// Only a cancel during the search is applied; moving to NORMAL_READY stops polling but
		// keeps currentOrder and the car, driver and fee info.
		if(appStatus==AppStatus.COMMON_SEARCHING_FOR_CAR){
			appStatus=AppStatus.NORMAL_READY;
			UiManager.getInstance().cancelOrderSuccessH();
		}
		
	}
	
	/**
	 * 乘客取消订单成功 O
	 */
	public void passengerCancelSuccessO() {
		resetOrder();
		UiManager.getInstance().cancelOrderSuccessO();
	}
	
	/**
	 * 评价成功
	 */
	public void evaluateSuccess() {
		// The UI is notified while the order data still exists; the reset comes afterwards.
		UiManager.getInstance().evaluateSuccess();
		//评价后重置订单
		resetOrder();
	}


	/**
	 * 重置订单
	 */
	public void resetOrder() {
		// Clears only per-order state; fee strategies, retainer fee, tip and the allOrders map
		// survive across orders.
		appStatus = AppStatus.DEFAULT;
		currentOrder = null;
		myDispatchInfo = null;
		myCarInfo = null;
		myDriverInfo = null;
		myFeeInfo = null;
	}

	public CurrentOrder getCurrentOrder() {
		return currentOrder;
	}

	public void setCurrentOrder(CurrentOrder currentOrder) {
		this.currentOrder = currentOrder;
	}

	public DriverInfo getMyDriverInfo() {
		return myDriverInfo;
	}

	public CarInfo getMyCarInfo() {
		return myCarInfo;
	}

	public FeeInfo getMyFeeInfo() {
		return myFeeInfo;
	}

	public DispatchInfo getMyDispatchInfo() {
		return myDispatchInfo;
	}

	public List<FeeStrategy> getFeeStrategies() {
		return feeStrategies;
	}

	public void setFeeStrategies(List<FeeStrategy> feeStrategies) {
		this.feeStrategies = feeStrategies;
	}

	public AppStatus getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(AppStatus appStatus) {
		this.appStatus = appStatus;
	}

	public void setMyDriverInfo(DriverInfo myDriverInfo) {
		this.myDriverInfo = myDriverInfo;
	}

	public void setMyCarInfo(CarInfo myCarInfo) {
		this.myCarInfo = myCarInfo;
	}
	
	public Float getRetainerFee() {
		return retainerFee;
	}

	public void setRetainerFee(Float retainerFee) {
		this.retainerFee = retainerFee;
	}

	public Map<Integer,FutureOrder> getAllOrders() {
		return allOrders;
	}

	public void setAllOrders(Map<Integer,FutureOrder> allOrders) {
		this.allOrders = allOrders;
	}
	
	public void addOrder(FutureOrder order){
		// A second order with the same id replaces the first entry.
		allOrders.put(order.getOrderInfo().getOrderId(), order);
	}
	
	public void deleteOrder(Integer key){
		// An absent key is ignored.
		if(allOrders.containsKey(key)){
			allOrders.remove(key);
		}
	}
	
	public void setOrderStatus(int orderId,int orderStatus){
		// Unknown order ids are ignored, so a status change for an order not in allOrders is
		// recorded only in appStatus.
		if(allOrders.containsKey(orderId)){
			allOrders.get(orderId).getOrderInfo().setOrderStatus(orderStatus);
		}
	}
	
	public Integer getOrderStatus(int orderId){
		// Returns null, not a status, when the id is not tracked.
		if(!allOrders.containsKey(orderId))
			return null;
		else
			return allOrders.get(orderId).getOrderInfo().getOrderStatus();
	}
	
	private void setDriverCarinfo(CarInfo carInfo,DriverInfo driverInfo){
		// Uses the id of the current order; if no entry exists the car and driver are kept only in
		// the fields.
		Integer key = currentOrder.getOrderId();
		if(allOrders.containsKey(key)){
			allOrders.get(key).setCarInfo(carInfo);
			allOrders.get(key).setDriverInfo(driverInfo);
		}
	}

	public double getTipNum() {
		return tipNum;
	}

	public void setTipNum(double tipNum) {
		this.tipNum = tipNum;
	}

	
}
