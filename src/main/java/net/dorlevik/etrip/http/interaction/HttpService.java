/*
 * Sends the app's JSON requests to its server over HTTP POST through one shared xUtils HttpUtils
 * client. Each public method builds a request bean and looks up a handler class by a fixed key in
 * the handlers map. It makes a fresh instance of that class and passes the bean's JSON with it to
 * sendRequest. That instance carries the URL suffix and also serves as the xUtils callback for the
 * reply. Login and profile calls also write to PassengerConst, which other screens read later. One
 * extra GET asks the public geocoding service for a place name.
 */
package net.dorlevik.etrip.http.interaction;

import android.content.pm.PackageManager;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.activity.HomepageActivity;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.http.action.CancelOrderAction;
import net.dorlevik.etrip.http.action.ChangeMobileAction;
import net.dorlevik.etrip.http.action.CheckVersionAction;
import net.dorlevik.etrip.http.action.CreateOrderAction;
import net.dorlevik.etrip.http.action.CustomerLoginAction;
import net.dorlevik.etrip.http.action.EvaluateOrderAction;
import net.dorlevik.etrip.http.action.GetCityVersionAction;
import net.dorlevik.etrip.http.action.GetFeeStrategiesAction;
import net.dorlevik.etrip.http.action.GetLanZhouPrePayIdAction;
import net.dorlevik.etrip.http.action.GetOrderTrackingAction;
import net.dorlevik.etrip.http.action.GetUsableCarsAction;
import net.dorlevik.etrip.http.action.GetVerifyCodeAction;
import net.dorlevik.etrip.http.action.GetWeiXinPrePayIdAction;
import net.dorlevik.etrip.http.action.PaySuccessAction;
import net.dorlevik.etrip.http.action.UpdateCustomerInfoAction;
import net.dorlevik.etrip.http.action.VerifyMobileAction;
import net.dorlevik.etrip.http.bean.request.CancelOrderRequest;
import net.dorlevik.etrip.http.bean.request.ChangeMobileRequest;
import net.dorlevik.etrip.http.bean.request.CheckVersionRequest;
import net.dorlevik.etrip.http.bean.request.CreateOrderRequest;
import net.dorlevik.etrip.http.bean.request.CustomerLoginRequest;
import net.dorlevik.etrip.http.bean.request.EvaluateOrderRequest;
import net.dorlevik.etrip.http.bean.request.GetCityVersionRequest;
import net.dorlevik.etrip.http.bean.request.GetFeeStrategiesRequest;
import net.dorlevik.etrip.http.bean.request.GetLanZhouPrePayIdRequest;
import net.dorlevik.etrip.http.bean.request.GetOrderTrackingRequest;
import net.dorlevik.etrip.http.bean.request.GetUsableCarsRequest;
import net.dorlevik.etrip.http.bean.request.GetVerifyCodeRequest;
import net.dorlevik.etrip.http.bean.request.GetWeiXinPrePayIdRequest;
import net.dorlevik.etrip.http.bean.request.PaySuccessRequest;
import net.dorlevik.etrip.http.bean.request.UpdateCustomerInfoRequest;
import net.dorlevik.etrip.http.bean.request.VerifyMobileRequest;
import net.dorlevik.etrip.http.bean.response.CancelOrderResponse;
import net.dorlevik.etrip.http.bean.response.ChangeMobileResponse;
import net.dorlevik.etrip.http.bean.response.CheckVersionResponse;
import net.dorlevik.etrip.http.bean.response.CreateOrderResponse;
import net.dorlevik.etrip.http.bean.response.CustomerLoginResponse;
import net.dorlevik.etrip.http.bean.response.EvaluateOrderResponse;
import net.dorlevik.etrip.http.bean.response.GetCityVersionResponse;
import net.dorlevik.etrip.http.bean.response.GetFeeStrategiesResponse;
import net.dorlevik.etrip.http.bean.response.GetLanZhouPrePayIdResponse;
import net.dorlevik.etrip.http.bean.response.GetOrderTrackingResponse;
import net.dorlevik.etrip.http.bean.response.GetUsableCarsResponse;
import net.dorlevik.etrip.http.bean.response.GetVerifyCodeResponse;
import net.dorlevik.etrip.http.bean.response.GetWeiXinPrePayIdResponse;
import net.dorlevik.etrip.http.bean.response.PaySuccessResponse;
import net.dorlevik.etrip.http.bean.response.UpdateCustomerInfoResponse;
import net.dorlevik.etrip.http.bean.response.VerifyMobileResponse;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.vo.CustomerInfo;
import net.dorlevik.etrip.vo.Gps;

/**HttpService类
  * 通过Xutils实现http请求的发送，分响应的消息处理类Action进行解析，
 **/
public class HttpService {

	/**
	 * Built on the first getInstance call and reused after that, so every caller shares one client
	 * and one handlers map.
	 */
	private static HttpService instance;

	/**
	 * A single client holds the timeout and cache settings made in the constructor, and every
	 * request, POST or GET, goes through it.
	 */
	private HttpUtils http = new HttpUtils();

	/**
	 * Maps a request name to the HttpAction subclass that handles its reply. Each public method
	 * must read the same key that the constructor writes, or it throws before anything is sent.
	 */
	private Map<String, Class<? extends HttpAction>> handlers;

	private HttpService() {
		// configTimeout takes milliseconds, so a request that stalls for 15 seconds fails through
		// the action's failure callback.
		http.configTimeout(15000);
		// Keeps cached replies for one second at most, so a repeat of the same request soon after
		// can be answered without a new round trip.
		http.configCurrentHttpCacheExpiry(1000L);

		// Filled once here and never changed afterwards. New server calls need an entry here as
		// well as a method below.
		handlers = new HashMap<String, Class<? extends HttpAction>>();
		handlers.put("CheckVersion", CheckVersionAction.class);
		handlers.put("GetCityVersion", GetCityVersionAction.class);
		handlers.put("GetVerifyCode", GetVerifyCodeAction.class);
		handlers.put("CustomerLogin", CustomerLoginAction.class);
		handlers.put("UpdateCustomerInfo", UpdateCustomerInfoAction.class);
		handlers.put("ChangeMobile", ChangeMobileAction.class);
		handlers.put("VerifyMobile", VerifyMobileAction.class);
		handlers.put("GetUsableCars", GetUsableCarsAction.class);
		handlers.put("GetFeeStrategies", GetFeeStrategiesAction.class);
		handlers.put("CreateOrder", CreateOrderAction.class);
		handlers.put("GetOrderTracking", GetOrderTrackingAction.class);
		handlers.put("PaySuccess", PaySuccessAction.class);
		handlers.put("EvaluateOrder", EvaluateOrderAction.class);
		handlers.put("CancelOrder", CancelOrderAction.class);
		handlers.put("GetWeiXinPrePayId", GetWeiXinPrePayIdAction.class);
		handlers.put("GetLanZhouPrePayId", GetLanZhouPrePayIdAction.class);
	}

	/**
	 * 请求服务类实例
	 * @return
	 */
	public static HttpService getInstance() {
		// No lock guards this check, so the single instance holds only while callers stay on one
		// thread, such as the UI thread.
		if (instance == null) {
			instance = new HttpService();
		}
		return instance;
	}

	/**
	 * The server address, from the manifest meta-data net.dorlevik.etrip.SERVER_URL (ends in '/').
	 */
	public static String getServerUrl() {
		CustomAppllication app = CustomAppllication.getInstance();
		try {
			// Reads the application's own manifest meta-data bundle. The returned string is joined
			// directly in front of each action URL.
			return app.getPackageManager().getApplicationInfo(app.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("net.dorlevik.etrip.SERVER_URL");
		} catch (PackageManager.NameNotFoundException e) {
			// The app always knows its own package name, so this wraps a checked exception that
			// cannot arise in practice.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 检查版本信息
	 * @throws Exception
	 */
	public void checkVersion() throws Exception {
		// The installed version code is sent so the server can compare it with the newest release.
		int version = FunUtils.getVersionCode(CustomAppllication
				.getInstance());

		CheckVersionRequest request = new CheckVersionRequest();
		request.setType(1);
		request.setOs(1);
		request.setVersion(version);

		// The map stores raw class types, so this unchecked cast only fixes the reply type.
		// newInstance needs a public no-argument constructor, and its exceptions pass up through
		// throws Exception.
		Class<? extends HttpAction<CheckVersionResponse>> actionClass = (Class<? extends HttpAction<CheckVersionResponse>>) handlers
				.get("CheckVersion");
		if (actionClass == null) {
			throw new Exception("Can't find Action named CheckVersion");
		}
		// The progress indicator appears before the request is queued. Methods that skip this
		// call, such as getCityVersion, send without any visible wait.
		UiManager.getInstance()
				.showProgress(
						CustomAppllication.getInstance().getString(
								R.string.progress_check_version));
		// sendRequest returns at once. The result reaches the new action instance later, not this
		// method.
		sendRequest(request.toJsonString(), actionClass.newInstance());
	}

	public void getCityVersion() throws Exception {
		GetCityVersionRequest request = new GetCityVersionRequest();

		Class<? extends HttpAction<GetCityVersionResponse>> actionClass = (Class<? extends HttpAction<GetCityVersionResponse>>) handlers
				.get("GetCityVersion");
		if (actionClass == null) {
			throw new Exception("Can't find Action named GetCityVersion");
		}
		sendRequest(request.toJsonString(), actionClass.newInstance());
	}

	public void getVerifyCode(String mobile) throws Exception {
		GetVerifyCodeRequest request = new GetVerifyCodeRequest();
		// getVerifyCode and changeMobile both set debug to 1.
		request.setDebug(1);
		request.setMobile(mobile);
		request.setType(1);

		Class<? extends HttpAction<GetVerifyCodeResponse>> actionClass = (Class<? extends HttpAction<GetVerifyCodeResponse>>) handlers
				.get("GetVerifyCode");
		if (actionClass == null) {
			throw new Exception("Can't find Action named GetVerifyCode");
		}
		UiManager.getInstance()
				.showProgress(
						CustomAppllication.getInstance().getString(
								R.string.progress_get_verify_code));
		sendRequest(request.toJsonString(), actionClass.newInstance());
	}

	public void autoLogin() throws Exception {
		// If either saved credential is missing, the user is sent to the login screen instead of
		// being logged in silently.
		if (PassengerConst.mobile == null
				|| PassengerConst.verifyCode == null) {
			UiManager.getInstance().splashAToLoginA();
		} else {
			// The recovery flag is set before the login is sent, so code that handles the reply
			// can tell an automatic login from a manual one.
			PassengerConst.recovery = true;
			customerLogin(PassengerConst.mobile, PassengerConst.verifyCode);
		}
	}

	public void customerLogin(String mobile, String verifyCode)
			throws Exception {
		CustomerLoginRequest request = new CustomerLoginRequest();
		request.setMobile(mobile);
		request.setVerifyCode(verifyCode);
		// The credentials are stored before the reply arrives, which lets autoLogin reuse them
		// next time whatever the outcome.
		PassengerConst.mobile = mobile;
		PassengerConst.verifyCode = verifyCode;

		Class<? extends HttpAction<CustomerLoginResponse>> actionClass = (Class<? extends HttpAction<CustomerLoginResponse>>) handlers
				.get("CustomerLogin");
		if (actionClass == null) {
			throw new Exception("Can't find Action named CustomerLogin");
		}
		UiManager.getInstance()
				.showProgress(
						CustomAppllication.getInstance().getString(
								R.string.progress_customer_login));
		sendRequest(request.toJsonString(), actionClass.newInstance());
	}

	public void updateCustomerInfo(CustomerInfo customerInfo) throws Exception {
		UpdateCustomerInfoRequest request = new UpdateCustomerInfoRequest();
		request.setMobile(PassengerConst.mobile);

		// A new object is filled instead of changing the caller's one, so only the copy that is
		// sent holds converted coordinates.
		CustomerInfo customerIn = new CustomerInfo();
		// Company and home points each go through bd09_To_wgs84, and the converted latitude and
		// longitude are set on the copy.
		Gps comp = FunUtils.bd09_To_wgs84(customerInfo.getCompLat(),
				customerInfo.getCompLon());
		Gps home = FunUtils.bd09_To_wgs84(customerInfo.getHomeLat(),
				customerInfo.getHomeLon());

		customerIn.setAge(customerInfo.getAge());
		customerIn.setCompAddrName(customerInfo.getCompAddrName());
		customerIn.setCompLat(comp.getLat());
		customerIn.setCompLon(comp.getLon());
		customerIn.setCompName(customerInfo.getCompName());
		customerIn.setGender(customerInfo.getGender());
		customerIn.setHomeAddrName(customerInfo.getHomeAddrName());
		customerIn.setHomeLat(home.getLat());
		customerIn.setHomeLon(home.getLon());
		customerIn.setLevel(customerInfo.getLevel());
		customerIn.setNickName(customerInfo.getNickName());
		customerIn.setOccupation(customerInfo.getOccupation());
		customerIn.setTrade(customerInfo.getTrade());
		request.setCustomerInfo(customerIn);
		// The caller's unconverted object is kept here so the profile can be applied once the
		// server replies.
		PassengerConst.customerInfoTemporary = customerInfo;

		Class<? extends HttpAction<UpdateCustomerInfoResponse>> actionClass = (Class<? extends HttpAction<UpdateCustomerInfoResponse>>) handlers
				.get("UpdateCustomerInfo");
		if (actionClass == null) {
			throw new Exception("Can't find Action named UpdateCustomerInfo");
		}
		UiManager
				.getInstance()
				.showProgress(
						CustomAppllication.getInstance().getString(
								R.string.progress_update_customer_info));
		sendRequest(request.toJsonString(), actionClass.newInstance());
	}

	public void changeMobile(String oldMobile, String newMobile)
			throws Exception {
		ChangeMobileRequest request = new ChangeMobileRequest();
		request.setDebug(1);
		request.setMobile(oldMobile);
		request.setNewMobile(newMobile);
		// The new number is only staged here. PassengerConst.mobile still holds the old number,
		// which this request also sends.
		PassengerConst.mobileTemporary = newMobile;

		Class<? extends HttpAction<ChangeMobileResponse>> actionClass = (Class<? extends HttpAction<ChangeMobileResponse>>) handlers
				.get("ChangeMobile");
		if (actionClass == null) {
			throw new Exception("Can't find Action named ChangeMobile");
		}
		// This reuses the verify-code progress text, since this step leads to a verification code
		// for the new number.
		UiManager.getInstance()
				.showProgress(
						CustomAppllication.getInstance().getString(
								R.string.progress_get_verify_code));
		sendRequest(request.toJsonString(), actionClass.newInstance());
	}

	public void verifyMobile(String oldMobile, String verifyCode)
			throws Exception {
		VerifyMobileRequest request = new VerifyMobileRequest();
		request.setMobile(oldMobile);
		request.setVerifyCode(verifyCode);

		Class<? extends HttpAction<VerifyMobileResponse>> actionClass = (Class<? extends HttpAction<VerifyMobileResponse>>) handlers
				.get("VerifyMobile");
		if (actionClass == null) {
			throw new Exception("Can't find Action named VerifyMobile");
		}
		UiManager.getInstance()
				.showProgress(
						CustomAppllication.getInstance().getString(
								R.string.progress_verify_mobile));
		sendRequest(request.toJsonString(), actionClass.newInstance());
	}

	public void getUsableCars() throws Exception {
		GetUsableCarsRequest request = new GetUsableCarsRequest();
		// This needs HomepageActivity to exist with its map ready. The stored map position is
		// converted by getGPSLatLon before the server gets it.
		Gps gps = HomepageActivity.getInstance().getMap()
				.getGPSLatLon(PassengerConst.lat, PassengerConst.lon);
		request.setLat(gps.getLat());
		request.setLon(gps.getLon());
		// The search radius comes from shared state, not from a parameter.
		request.setRadius(PassengerConst.radius);

		Class<? extends HttpAction<GetUsableCarsResponse>> actionClass = (Class<? extends HttpAction<GetUsableCarsResponse>>) handlers
				.get("GetUsableCars");
		if (actionClass == null) {
			throw new Exception("Can't find Action named GetUsableCars");
		}
		sendRequest(request.toJsonString(), actionClass.newInstance());
	}

	public void getFeeStrategies() throws Exception {
		GetFeeStrategiesRequest request = new GetFeeStrategiesRequest();

		Class<? extends HttpAction<GetFeeStrategiesResponse>> actionClass = (Class<? extends HttpAction<GetFeeStrategiesResponse>>) handlers
				.get("GetFeeStrategies");
		if (actionClass == null) {
			throw new Exception("Can't find Action named GetFeeStrategies");
		}
		sendRequest(request.toJsonString(), actionClass.newInstance());
	}

	/**
	 * The caller builds the whole request, so this method only finds the handler, shows progress
	 * and sends.
	 */
	public void createOrder(CreateOrderRequest request) throws Exception {
		Class<? extends HttpAction<CreateOrderResponse>> actionClass = (Class<? extends HttpAction<CreateOrderResponse>>) handlers
				.get("CreateOrder");
		if (actionClass == null) {
			throw new Exception("Can't find Action named CreateOrder");
		}
		UiManager.getInstance().showProgress(
				CustomAppllication.getInstance().getString(
						R.string.progress_create_order));
		sendRequest(request.toJsonString(), actionClass.newInstance());
	}

	public void getOrderTracking(int orderId) throws Exception {
		GetOrderTrackingRequest request = new GetOrderTrackingRequest();
		request.setOrderId(orderId);

		Class<? extends HttpAction<GetOrderTrackingResponse>> actionClass = (Class<? extends HttpAction<GetOrderTrackingResponse>>) handlers
				.get("GetOrderTracking");
		if (actionClass == null) {
			throw new Exception("Can't find Action named GetOrderTracking");
		}
		sendRequest(request.toJsonString(), actionClass.newInstance());
	}

	public void paySuccess(int orderId, double payment, int payType)
			throws Exception {
		PaySuccessRequest request = new PaySuccessRequest();
		request.setOrderId(orderId);
		request.setPayment(payment);
		request.setPayType(payType);

		Class<? extends HttpAction<PaySuccessResponse>> actionClass = (Class<? extends HttpAction<PaySuccessResponse>>) handlers
				.get("PaySuccess");
		if (actionClass == null) {
			throw new Exception("Can't find Action named PaySuccess");
		}
		sendRequest(request.toJsonString(), actionClass.newInstance());
	}

	public void evaluateOrder(int orderId, String carNo, String driverNo,
			int evaluation) throws Exception {
		EvaluateOrderRequest request = new EvaluateOrderRequest();
		request.setOrderId(orderId);
		request.setCarNo(carNo);
		request.setDriverNo(driverNo);
		request.setEvaluation(evaluation);

		Class<? extends HttpAction<EvaluateOrderResponse>> actionClass = (Class<? extends HttpAction<EvaluateOrderResponse>>) handlers
				.get("EvaluateOrder");
		if (actionClass == null) {
			throw new Exception("Can't find Action named EvaluateOrder");
		}
		UiManager.getInstance().showProgress(
				CustomAppllication.getInstance().getString(
						R.string.progress_evaluate_order));
		sendRequest(request.toJsonString(), actionClass.newInstance());
	}

	public void cancelOrder(int orderId, int reason) throws Exception {
		CancelOrderRequest request = new CancelOrderRequest();
		request.setOrderId(orderId);
		request.setReason(reason);

		Class<? extends HttpAction<CancelOrderResponse>> actionClass = (Class<? extends HttpAction<CancelOrderResponse>>) handlers
				.get("CancelOrder");
		if (actionClass == null) {
			throw new Exception("Can't find Action named CancelOrder");
		}
		UiManager.getInstance().showProgress(
				CustomAppllication.getInstance().getString(
						R.string.progress_cancel_order));
		sendRequest(request.toJsonString(), actionClass.newInstance());
	}

	public void getWeiXinPrePayId(int orderId, double amount) throws Exception {
		GetWeiXinPrePayIdRequest request = new GetWeiXinPrePayIdRequest();
		request.setOrderId(orderId);
		// The amount is sent as a whole number of hundredths. Rounding comes before the cast so
		// that floating-point error cannot drop a unit. For example, 0.29 * 100 gives
		// 28.999999999999996, which rounds to 29, while a plain cast would give 28.
		request.setAmount((int) Math.round(amount * 100));

		Class<? extends HttpAction<GetWeiXinPrePayIdResponse>> actionClass = (Class<? extends HttpAction<GetWeiXinPrePayIdResponse>>) handlers
				.get("GetWeiXinPrePayId");
		if (actionClass == null) {
			throw new Exception("Can't find Action named GetWeiXinPrePayId");
		}
		sendRequest(request.toJsonString(), actionClass.newInstance());
	}

	public void getLanZhouPrePayId(int orderId, double amount)
			throws Exception {
		GetLanZhouPrePayIdRequest request = new GetLanZhouPrePayIdRequest();
		request.setOrderId(orderId);
		// Same conversion as for getWeiXinPrePayId: 12.5 becomes 1250, and rounding keeps values
		// such as 0.29 from dropping to 28.
		request.setAmount((int) Math.round(amount * 100));

		Class<? extends HttpAction<GetLanZhouPrePayIdResponse>> actionClass = (Class<? extends HttpAction<GetLanZhouPrePayIdResponse>>) handlers
				.get("GetLanZhouPrePayId");
		if (actionClass == null) {
			throw new Exception("Can't find Action named GetLanZhouPrePayId");
		}
		sendRequest(request.toJsonString(), actionClass.newInstance());
	}

	/**
	 * Every JSON call passes through here, so each POST carries exactly two form fields. The
	 * locale is the device's current one in Locale.toString form, for example "zh_CN".
	 */
	private void sendRequest(String jsonParam, HttpAction action) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("jsonParam", jsonParam);
		paramsMap.put("request_locale", CustomAppllication.getInstance()
				.getResources().getConfiguration().locale.toString());
		sendRequest(paramsMap, action);
	}
	
	/**
	 * Each map entry becomes a form body parameter of a POST to the server URL plus the action's
	 * own URL suffix.
	 */
	private void sendRequest(Map<String, String> paramsMap, HttpAction action) {
		RequestParams params = new RequestParams();
		Log.i("HTTPSERVICE", "URL:" + action.getUrl());
		for (String key : paramsMap.keySet()) {
			String value = paramsMap.get(key);
			params.addBodyParameter(key, value);
			// values may carry login credentials, so only the key is logged
			Log.i("HTTPSERVICE", "param:" + key);
		}
		// getServerUrl is read on every send, not cached, and the action instance is handed over
		// as the RequestCallBack that receives the reply.
		http.send(HttpRequest.HttpMethod.POST, getServerUrl()
				+ action.getUrl(), params, action);
	}

	public void getLocationName(String language, String sensor, String latlng,
			RequestCallBack<String> callBack) {
		// Builds a reverse-geocoding query from the raw arguments without URL-encoding them, so
		// latlng must already be in the service's "lat,lng" form.
		String url = "https://maps.googleapis.com/maps/api/geocode/json?language="
				+ language + "&sensor=" + sensor + "&latlng=" + latlng;
		Log.i("a", url);
		// A GET with no body params. Unlike the JSON calls, the caller's own callback receives the
		// raw reply text and no progress is shown.
		http.send(HttpRequest.HttpMethod.GET, url, null, callBack);
	}
}
