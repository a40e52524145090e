/*
 * Runs the passenger home screen. It shows a map fragment whose centre point sets the pickup
 * location, and a panel for choosing the vehicle, carpool size, tip and booking time. It also
 * switches the screen into and out of the waiting-for-driver state. onCreate injects the views,
 * mounts the map fragment in initTab, then wires the map callbacks in initMap; initMap needs the
 * fragment and static instance that initTab sets. Map moves go through onMapChange into
 * startOrigin and PassengerConst, reverse-geocode results fill the address labels, and the start
 * and end pickers return Origin objects through onActivityResult. The public state methods hand
 * order progress to OrderActivity as a "state" extra, and getInstance exposes the last created
 * activity to other classes.
 */
package net.dorlevik.etrip.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.adapter.DrawAdapter;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.enums.AppStatus;
import net.dorlevik.etrip.map.EasyMap;
import net.dorlevik.etrip.map.EasyMap.OnGetDrivingRouteResultListener;
import net.dorlevik.etrip.map.EasyMap.OnGetReverseGeoCodeResultListener;
import net.dorlevik.etrip.map.baidu.BaiduMapView;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.service.UsableCarsManager;
import net.dorlevik.etrip.utils.BgUtils;
import net.dorlevik.etrip.utils.DateUtil;
import net.dorlevik.etrip.utils.FeeUtil;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.utils.StringUtil;
import net.dorlevik.etrip.view.PickerScrollView;
import net.dorlevik.etrip.view.PickerScrollView.onSelectListener;
import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.CurrentOrder;
import net.dorlevik.etrip.vo.DispatchInfo;
import net.dorlevik.etrip.vo.Origin;
import net.dorlevik.etrip.vo.Pickers;
import net.dorlevik.etrip.vo.SerchAddress;

/**
 * onClick picks its branch by view id, so a single handler serves every panel control; the int
 * fields below hold the choices that showSureDialog later sends with the order.
 */
public class HomepageActivity extends FragmentActivity implements OnClickListener {
	
	@ViewInject(R.id.drawer_layout) private DrawerLayout drawlayout;
	@ViewInject(R.id.left_drawer) private ListView listView;
	@ViewInject(R.id.baidumap_administrator) private ImageButton admin;
	@ViewInject(R.id.baidumap_cancel) private TextView baidumap_cancel;//取消带订单
	@ViewInject(R.id.baidumap_origin_layout) private RelativeLayout baidumap_origin_layout;
	@ViewInject(R.id.baidumap_origin_name_address) private TextView baidumap_origin_name_address;
	@ViewInject(R.id.baidumap_terminal_name_address) private TextView baidumap_terminal_name_address;
	@ViewInject(R.id.baidumap_origin_terminal_distance) private TextView baidumap_origin_terminal_distance;//开始目的地预计公里数
	@ViewInject(R.id.baidumap_mylocation) private ImageButton baidumap_mylocation;
	@ViewInject(R.id.address_get) private LinearLayout address_get;//左右按钮外层布局
	@ViewInject(R.id.baidumap_taxi) private TextView baidumap_taxi;
	@ViewInject(R.id.baidumap_car)  private TextView baidumap_car;
	@ViewInject(R.id.baidumap_switch) private RelativeLayout baidumap_switch;
	@ViewInject(R.id.location_balloon) private RelativeLayout balloon;
	@ViewInject(R.id.location_body) private TextView location_body;//气泡内容
	@ViewInject(R.id.location_title) private TextView location_title;//气泡标题
	
	@ViewInject(R.id.car_chooser) private LinearLayout car_chooser;//车辆选择
	@ViewInject(R.id.truck_chooser) private LinearLayout truck_chooser;//货车选择
	@ViewInject(R.id.carpool_chooser) private LinearLayout carpool_chooser;//拼车选择
	@ViewInject(R.id.intercity_chooser) private LinearLayout intercity_chooser;//专线/代驾选择
	
	@ViewInject(R.id.car_comfortableluxury_car) private TextView comfortable_car;//舒适型
	@ViewInject(R.id.car_business_car) 		    private TextView business_car;//商务型
	@ViewInject(R.id.car_luxury_car) 		    private TextView luxury_car;//豪华型
	
	@ViewInject(R.id.truck_chooser_a) private TextView truck_chooser_a;//轻卡
	@ViewInject(R.id.truck_chooser_b) private TextView truck_chooser_b;//中卡
	@ViewInject(R.id.truck_chooser_c) private TextView truck_chooser_c;//重卡
	
	@ViewInject(R.id.intercity_chooser_a) private TextView intercity_chooser_a;
	@ViewInject(R.id.intercity_chooser_b) private TextView intercity_chooser_b;
	@ViewInject(R.id.intercity_chooser_c) private TextView intercity_chooser_c;
	
	@ViewInject(R.id.carpool_chooser_no)     private TextView carpool_chooser_no;//不允许拼车
	@ViewInject(R.id.carpool_chooser_yes)    private TextView carpool_chooser_yes;//允许拼车
	@ViewInject(R.id.carpool_chooser_yes_num) private TextView carpool_chooser_yes_num;//拼车人数显示
	@ViewInject(R.id.main_tip_choose) private LinearLayout main_tip_choose;// 小费选择
	@ViewInject(R.id.main_tip_choose_num) private TextView main_tip_choose_num;// 小费数值
	@ViewInject(R.id.now_choose) private TextView now_choose;//现在叫车
	@ViewInject(R.id.appointment_choose) private TextView appointment_choose;//预约叫车
	@ViewInject(R.id.address_time_choose) private LinearLayout address_time_choose;//预约时间选择
	@ViewInject(R.id.address_time_detail) private TextView address_time_detail;//预约时间选择具体时间
	@ViewInject(R.id.address_start) private TextView address_start;//显示的具体开始位置
	@ViewInject(R.id.address_end) private TextView address_end;//显示具体的目的地位置

	@ViewInject(R.id.main_truck_btn)  private TextView main_truck_btn;
	@ViewInject(R.id.main_intercity_btn) private TextView main_intercity_btn;
	@ViewInject(R.id.main_instead_btn) private TextView main_instead_btn;
	
	@ViewInject(R.id.confirm) private Button confirm;//确定，开始寻找司机
	/**分割线**/
	@ViewInject(R.id.order_driver_line1) private View order_driver_line1;
	@ViewInject(R.id.order_driver_line3) private View order_driver_line3;
	/**选择器类型,0.拼车人数，1.小费**/
	private int pickerType;
	/**选择拼车人数**/
	private int carpoolNum=1;
	/**小费金额**/
	private int tipNum = 0;
	/**选择车型,1.出租车，2.舒适型，3.商务型，4.豪华型，5.轻卡，6.中卡，7.重卡**/
	private int carType=1; 
	/**记住汽车档次，也许不一定是当前档次**/
	private int recordCarType=2;
	/**选择的货车车型,5.轻卡，6.中卡，7.重卡**/
	private int truckType=5; 
	/**选择的专线车型,8.专线，9.代驾，10.预约代驾**/
	private int intercity=8; 
	
	/**地图**/
	private EasyMap map;
	/**
	 * Created in initTab on the thread that runs onCreate, so Runnables posted through getHandler
	 * run on the UI thread.
	 */
	private Handler handler;
	/**
	 * Set in initTab to the most recently created activity and never cleared in this class;
	 * getInstance returns it, and initMap registers it with CustomAppllication.
	 */
	private static HomepageActivity instance;
	/**再按一次退出应用**/
	private long exitTime =0;
	/**起点**/
	private Origin startOrigin;
	/**终点**/
	private Origin endOrigin;
	/**中心点坐标**/
	private Origin centerOrigim;
	/**目的地距离**/
	private double distance;
	/**是否离用户太远**/
	private boolean isFar=false;
	/**是否正在呼叫司机**/
	private boolean isFindingCar=false;
	/**为true时跳过下一次地图中心点的地址反查**/
	private boolean isNoChangeRecorder=false;
	/**是否为预约叫车**/
	private boolean isAppoint;
	/**是否拼车**/
	private int isShared;
	/**
	 * Values sent as the "state" extra to OrderActivity: DISPATCHED is 1, GETON is 2, PAYING is 3
	 * and FINISH is 4.
	 */
	private static final int PAYING = 3;
	private static final int FINISH = 4;
	private static final int DISPATCHED = 1;
	private static final int GETON = 2;
	/**
	 * Holds the map fragment; initMap casts it to EasyMap, so whatever is stored here must
	 * implement EasyMap, as BaiduMapView does.
	 */
	private Fragment currentFragment;
	
	/** 与地图Activity交互*/
	private Intent intent;
	/**
	 * Extra key used in onActivityResult to read the chosen Origin back from the picker's result
	 * Intent.
	 */
	private static final String CODE="dorlevik";
	/**
	 * Request codes for TerminalActivity; each is also put into the launch bundle under "code",
	 * and onActivityResult uses it to tell a start result from an end result.
	 */
	private static final int STARTCODE = 1;//start位置传递code
	private static final int ENDCODE = 2;//end位置传递code
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The Baidu SDK is initialised with the application context before the layout is inflated
		// and before the map fragment is added.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		
		// Both origins must exist before initMap registers callbacks that write coordinates and
		// addresses into startOrigin.
		startOrigin=new Origin();
		endOrigin=new Origin();
		
		// initTab must come first: initMap casts currentFragment and registers instance, and
		// initTab sets both.
		initTab();
		initMap();
		adapter=new DrawAdapter(this);
		listView.setAdapter(adapter);
		
		// Starts a UsableCarsManager at launch; onResume starts another one only when
		// UsableCarsManager.isAlive is false.
		new UsableCarsManager().start();
		OrderManager.getInstance().recovery();//查看订单管理器是初次开启还是已经开启,判断是否当前有正在执行的订单
	}
	
	/**
	 * Creates the map fragment only when none is held, and adds it to R.id.easymap only if it is
	 * not already added, so a repeated call reuses the same fragment. commit is asynchronous, so
	 * the fragment may not be attached yet when initMap runs right after; initMap only registers
	 * listeners on it.
	 */
	public void initTab(){
		instance=this;
		this.handler = new Handler();
		if (currentFragment == null){
			currentFragment = new BaiduMapView();
		}
		if (!currentFragment.isAdded()){
			getSupportFragmentManager().beginTransaction()
										.add(R.id.easymap, currentFragment)
										.commit();
		}
	}

	/**
	 * Registers three callbacks: map-centre changes set the pickup point, reverse-geocode results
	 * fill the address labels, and the my-location button recentres the map.
	 */
	private void initMap(){
		CustomAppllication.getInstance().addActivity(instance);
		map=(EasyMap) currentFragment;
		map.setOnMapChangeListener(new EasyMap.OnMapChangeListener() {
			
			@Override
			public void onMapChange(final double lon,final double lat) {
				// While a car is being sought, the pickup point is frozen. A move only clears the
				// skip flag and stores nothing.
				if(isFindingCar){
					isNoChangeRecorder=false;
				}else if(map.getCurrentLocation()!=null&&!isFar){
					LatLng centerPoint=new LatLng(lat, lon);
					LatLng currentPoint=map.getCurrentLocation();
					//中心点离当前位置超过200米时，先让用户确认
					if(FunUtils.getDistance(currentPoint, centerPoint)>200){
						// The dialog cannot be dismissed with back or an outside touch, so one of
						// its two buttons must be pressed. show runs before
						// getWindow().setContentView, and the buttons are looked up in that window
						// afterwards.
						final AlertDialog farDialog = new AlertDialog.Builder(HomepageActivity.this).create();
						farDialog.setCanceledOnTouchOutside(false);
						farDialog.setCancelable(false);
						farDialog.show();
						farDialog.getWindow().setContentView(R.layout.second_sure_dialog);
						TextView textView = (TextView) farDialog.getWindow().findViewById(R.id.second_sure_text);
						textView.setText(getString(R.string.homepage_far_tip));
						farDialog.getWindow().findViewById(R.id.second_sure_sure).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								farDialog.dismiss();
								isFar=true;
								selectedStartOrigin(lon, lat);
							}
						});
						farDialog.getWindow().findViewById(R.id.second_sure_cancel).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Declining stores nothing from this move, resets both flags and
								// recentres the map on the user's location.
								farDialog.dismiss();
								isFar=false;
								isNoChangeRecorder=false;
								map.centerToLocation();
							}
						});
					}else{
						selectedStartOrigin(lon, lat);
					}
				}else{
					selectedStartOrigin(lon, lat);
				}
			}
			
			// Always stores the coordinate in startOrigin and PassengerConst, but requests a
			// reverse geocode only when isNoChangeRecorder is false. That flag is set after a
			// start-picker result, whose address is already known, and the first call that reaches
			// here clears it.
			private void selectedStartOrigin(final double lon,final double lat) {
				if(isNoChangeRecorder){
					isNoChangeRecorder=false;
				}else{
					// 需要使用转换后的地址
					map.wgs84ToAddressName(lon, lat);
				}
				PassengerConst.lat = lat;
				PassengerConst.lon = lon;
				startOrigin.setPointLat(lat);
				startOrigin.setPointLon(lon);
			}
		});
		// Geocode results overwrite startOrigin's text and the balloon and start labels but no
		// coordinate, so they pair with whatever selectedStartOrigin last stored.
		map.setOnGetReverseGeoCodeResultListener(new OnGetReverseGeoCodeResultListener() {

			@Override
			public void onGetReverseGeoCodeResult(SerchAddress serchAddress) {
				startOrigin.setAddress(serchAddress.getAddress());
				startOrigin.setAddressName(serchAddress.getAddressName());
				location_title.setText(serchAddress.getAddress());
				location_body.setText(serchAddress.getAddressName());
				address_start.setText(serchAddress.getAddress());
			}
		});
		baidumap_mylocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears the skip flag before recentring, so the next map move that reaches
				// selectedStartOrigin gets its address looked up again.
				isNoChangeRecorder=false;
				map.centerToLocation();
			}
		});
	}
	
	/**
	 * 根据当前位置、车辆类型，更新周围车辆信息
	 * @param carInfos
	 */
	public void loadNearEmpty(List<CarInfo> carInfos){
		// Forwards the list together with the current carType, so the result depends on which
		// vehicle tab or sub-type was chosen last.
		map.loadNearEmpty(carInfos, carType);
	}
	
	public void updateCarsNum(final int carsNum){
	}
	
	/**
	 * 开始寻找车辆，更新界面按钮信息
	 */
	public void findingCarsUpdate(){
		//进入显示预估价格
		map.getDriverRoute(startOrigin.getAddress(), endOrigin.getAddress());
		// The route request is sent first and the listener is registered after it. The listener
		// runs when a result arrives and only distance reaches the screen, through setPredictInfo.
		map.setOnGetDrivingRouteResultListener(new OnGetDrivingRouteResultListener() {
			
			@Override
			public void onGetDrivingRouteResultListener(double totalDistance, double toalTime, int isSuccess) {
				//0.成功获取
				if(0==isSuccess){
					//单位公里
					distance=totalDistance/1000;
					//单位分钟,设置目的地信息
					needTime=toalTime/60;
				}else{
					// This branch runs when no route is returned: distance becomes the straight
					// line between the two origins in km, and needTime assumes 0.5 km per minute.
					// A 6 km straight line gives 12 minutes.
					LatLng startPoint=new LatLng(startOrigin.getPointLat(),startOrigin.getPointLon());
					LatLng endPoint=new LatLng(endOrigin.getPointLat(),endOrigin.getPointLon());
					distance=FunUtils.getDistance(startPoint, endPoint)/1000;
					needTime=distance/0.5;
				}
				setPredictInfo();
			}

		});
		// The route labels show the origins' addresses as they are at call time. The lines that
		// follow switch the panel from the choosing layout to the waiting layout.
		baidumap_origin_name_address.setText(startOrigin.getAddress());
		baidumap_terminal_name_address.setText(endOrigin.getAddress());
		
		
		// The balloon shows zero cars and a zero radius until dispatchInfoUpdate writes the live
		// numbers.
		location_title.setText(new StringBuilder(getResources().getString(R.string.homepage_notice))
				.append(0)
				.append(getResources().getString(R.string.homepage_car))
				.toString());
		location_body.setText(new StringBuilder(getResources().getString(R.string.homepage_search_radius))
								   .append(0)
				                   .append(getResources().getString(R.string.homepage_search_m))
				                   .toString());

		//用来显示订单地址的
		admin.setVisibility(View.GONE);
		baidumap_mylocation.setVisibility(View.GONE);
		baidumap_cancel.setVisibility(View.VISIBLE);
		baidumap_origin_layout.setVisibility(View.VISIBLE);
		confirm.setVisibility(View.VISIBLE);
		address_get.setVisibility(View.GONE);
		baidumap_switch.setVisibility(View.GONE);
		//气泡无法点击
		balloon.setClickable(false);
		// This is set last. From here on, onMapChange stops changing the pickup point.
		isFindingCar=true;
		
		
	}
	/**
	 * Estimated trip time in minutes, written by both route callbacks.
	 */
	private double needTime;
	/**
	 * 设置预估距离信息
	 */
	private void setPredictInfo(){
		// Rounds distance to one decimal place with keepOneDecimalPlaces and puts it between two
		// resource strings, so 12.34 km shows as the "more" text, then 12.3, then the km text.
		String more=getResources().getString(R.string.homepage_search_more);
		double num=StringUtil.keepOneDecimalPlaces(distance);
		String km=getResources().getString(R.string.homepage_search_km);
		baidumap_origin_terminal_distance.setText(more+num+km);
	}
		
	/**
	 * 订单成功取消，恢复初始状态
	 */
	public void cancelOrderSuccess(){
		// Reverses the panel switch made by findingCarsUpdate, recentres the map and returns
		// OrderManager to NORMAL_READY; clearing isFindingCar lets map moves set the pickup point
		// again.
		isFindingCar=false;
		UiManager.getInstance().showLongToast(getString(R.string.homepage_order_canceled));
		baidumap_cancel.setVisibility(View.GONE);
		baidumap_origin_layout.setVisibility(View.GONE);
		address_get.setVisibility(View.VISIBLE);
		admin.setVisibility(View.VISIBLE);
		baidumap_mylocation.setVisibility(View.VISIBLE);
		baidumap_switch.setVisibility(View.GONE);
		balloon.setClickable(true);
		map.setMapZoom();
		map.centerToLocation();
		OrderManager.getInstance().setAppStatus(AppStatus.NORMAL_READY);
	}
	
	/**
	 * 订单未能完成，恢复初始状态
	 */
	public void forOrderNo(){
		// Same reset as cancelOrderSuccess, with a different toast.
		isFindingCar=false;
		UiManager.getInstance().showLongToast(getString(R.string.homepage_orderno));
		baidumap_cancel.setVisibility(View.GONE);
		baidumap_origin_layout.setVisibility(View.GONE);
		admin.setVisibility(View.VISIBLE);
		address_get.setVisibility(View.VISIBLE);
		balloon.setClickable(true);
		baidumap_mylocation.setVisibility(View.VISIBLE);
		baidumap_switch.setVisibility(View.GONE);
		map.setMapZoom();
		map.centerToLocation();
		OrderManager.getInstance().setAppStatus(AppStatus.NORMAL_READY);
	}
	
	/**
	 * 派单过程中更新界面信息
	 */
	public void dispatchInfoUpdate(final DispatchInfo myDispatchInfo) {

		// Order type 1 is the booked type that showSureDialog sets, and it gets fixed notice text.
		// Any other type shows the number of cars found and the search radius from the
		// DispatchInfo.
		if (OrderManager.getInstance().getCurrentOrder().getOrderType() == 1) {
			location_title.setText(getResources().getString(R.string.homepage_notice_appointa));
			location_body.setText(getResources().getString(R.string.homepage_notice_appointb));
		} else {
			location_title.setText(new StringBuilder(getResources().getString(R.string.homepage_notice))
					.append(myDispatchInfo.getCarsFound())
					.append(getResources().getString(R.string.homepage_car))
					.toString());
			location_body.setText(new StringBuilder(getResources().getString(R.string.homepage_search_radius))
					.append(myDispatchInfo.getSearchRadius())
					.append(getResources().getString(R.string.homepage_search_m))
					.toString());
		}
	}
	
	public void HomepageAToOrderA(){
		// Resets the panel, then opens OrderActivity with request code 3 and no "state" extra.
		// onActivityResult recentres the map when this returns result 1.
		recoveryDefault();
		intent=new Intent(this, OrderActivity.class);
		startActivityForResult(intent, 3);
	}
	
	private void recoveryDefault(){
		// The same view reset as cancelOrderSuccess, without the toast or status change. The "to"
		// methods and HomepageAToOrderA call it before opening OrderActivity.
		isFindingCar=false;
		map.setMapZoom();
		map.centerToLocation();
		admin.setVisibility(View.VISIBLE);
		baidumap_mylocation.setVisibility(View.VISIBLE);
		baidumap_cancel.setVisibility(View.GONE);
		baidumap_origin_layout.setVisibility(View.GONE);
		address_get.setVisibility(View.VISIBLE);
		baidumap_switch.setVisibility(View.GONE);
		balloon.setClickable(true);
	}
	
	/**
	 * 设置起始，终点address
	 */
	private CurrentOrder setStartEndAddress(){
		// Copies the current order's pickup and destination into the existing Origin objects.
		// addressName is not set, so the start origin keeps whatever name it held before.
		CurrentOrder currentDriverOrder=OrderManager.getInstance().getCurrentOrder();
		startOrigin.setPointLat(currentDriverOrder.getOrderLat());
		startOrigin.setPointLon(currentDriverOrder.getOrderLon());
		startOrigin.setAddress(currentDriverOrder.getPickupPlace());
		endOrigin.setPointLat(currentDriverOrder.getDestLat());
		endOrigin.setPointLon(currentDriverOrder.getDestLon());
		endOrigin.setAddress(currentDriverOrder.getDestPlace());
		return currentDriverOrder;
	}
	
	/**
	 * 重新回到寻找司机状态
	 */
	public void recoveryFindingCars(){
		// The origins must be restored before findingCarsUpdate, which reads their addresses for
		// the route request and the route labels.
		setStartEndAddress();
		
		address_end.setText(endOrigin.getAddress());
		findingCarsUpdate();
		
		//进入显示预估价格
		map.getDriverRoute(startOrigin.getAddress(), endOrigin.getAddress());
		map.setOnGetDrivingRouteResultListener(new OnGetDrivingRouteResultListener() {
			@Override
			public void onGetDrivingRouteResultListener(double totalDistance, double toalTime, int isSuccess) {
				//0.成功获取
				if(0==isSuccess){
					//单位公里
					distance=totalDistance/1000;
					//单位分钟,设置目的地信息
					needTime=toalTime/60;
				}else{
					LatLng startPoint=new LatLng(startOrigin.getPointLat(),startOrigin.getPointLon());
					LatLng endPoint=new LatLng(endOrigin.getPointLat(),endOrigin.getPointLon());
					distance=FunUtils.getDistance(startPoint, endPoint)/1000;
					needTime=distance/0.5;
				}
				setPredictInfo();
			}
		});
	}
	
	/**
	 * 司机已接单状态恢复
	 */
	public void recoverydispatched(){
		// The recovery launches skip recoveryDefault, so the home panel keeps its current layout
		// while OrderActivity opens in the given state.
		Intent intent=new Intent(HomepageActivity.this, OrderActivity.class);
		intent.putExtra("state", DISPATCHED);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * 客户上车状态恢复
	 */
	public void recoveryCustomerGoton(){
		// Reopens OrderActivity in the GETON state with request code 3.
		Intent intent=new Intent(HomepageActivity.this, OrderActivity.class);
		intent.putExtra("state", GETON);
		startActivityForResult(intent, 3);
	}

	
	/**
	 * 客户上车状态
	 */
	public void toGotonUpdate() {
		// Resets the panel and opens OrderActivity in the GETON state.
		recoveryDefault();
		Intent intent=new Intent(HomepageActivity.this, OrderActivity.class);
		intent.putExtra("state", GETON);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * 恢复付款状态
	 */
	public void recoveryPayingUpdate(){
		// Reopens OrderActivity in the PAYING state without resetting the panel.
		Intent intent=new Intent(HomepageActivity.this, OrderActivity.class);
		intent.putExtra("state", PAYING);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * 进入付款状态
	 */
	public void toPayingUpdate(){
		// Resets the panel and opens OrderActivity in the PAYING state.
		recoveryDefault();
		Intent intent=new Intent(HomepageActivity.this, OrderActivity.class);
		intent.putExtra("state", PAYING);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * 订单完成状态
	 */
	public void toOrderFinish(){
		// Resets the panel and opens OrderActivity in the FINISH state.
		recoveryDefault();
		Intent intent=new Intent(HomepageActivity.this, OrderActivity.class);
		intent.putExtra("state", FINISH);
		startActivityForResult(intent, 3);
	}
	
	@Override
	public void onClick(View v) {
		// Most branches update the choice fields and swap backgrounds through BgUtils. The tab
		// branches also show exactly one sub-chooser row, or none for type 11.
		switch (v.getId()) {
			case R.id.baidumap_administrator://左侧管理员设置
				//打开左边菜单
				drawlayout.openDrawer(Gravity.LEFT);
				break;
			case R.id.baidumap_cancel://取消订单按钮
				// cancelOrder(-1) runs inside try, so an exception it throws is printed instead of
				// leaving the click handler. The screen itself changes only when
				// cancelOrderSuccess is called.
				final AlertDialog cancelDialog = new AlertDialog.Builder(HomepageActivity.this).create();
				cancelDialog.setCanceledOnTouchOutside(false);
				cancelDialog.setCancelable(false);
				cancelDialog.show();
				cancelDialog.getWindow().setContentView(R.layout.order_cancel_dialog);// 为确认框设置内容
				cancelDialog.getWindow().findViewById(R.id.order_cancel_dialog_positive_button).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						cancelDialog.dismiss();
						try {
							OrderManager.getInstance().cancelOrder(-1);// 选择取消订单，订单种类
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				cancelDialog.getWindow().findViewById(R.id.order_cancel_dialog_negative_button).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						cancelDialog.dismiss();
					}
				});
				break;
			case R.id.baidumap_taxi://出租车切换
				// Taxi is the only tab that shows the carpool chooser, and showSureDialog passes
				// isShared only when carType is 1.
				carType=1;
				BgUtils.updateBg(this, baidumap_taxi, baidumap_car, main_truck_btn,main_intercity_btn,main_instead_btn);
				car_chooser.setVisibility(View.GONE);
				truck_chooser.setVisibility(View.GONE);
				carpool_chooser.setVisibility(View.VISIBLE);
				intercity_chooser.setVisibility(View.GONE);
				order_driver_line3.setVisibility(View.VISIBLE);
				break;
			case R.id.baidumap_car:
				// recordCarType brings back the last comfort, business or luxury pick (2 by
				// default) instead of resetting to comfortable each time.
				carType=recordCarType;
				BgUtils.updateBg(this, baidumap_car, baidumap_taxi, main_truck_btn,main_intercity_btn,main_instead_btn);
				car_chooser.setVisibility(View.VISIBLE);
				truck_chooser.setVisibility(View.GONE);
				carpool_chooser.setVisibility(View.GONE);
				intercity_chooser.setVisibility(View.GONE);
				order_driver_line3.setVisibility(View.VISIBLE);
				break;
			case R.id.main_truck_btn:
				// truckType brings back the last truck size picked, 5 by default.
				carType=truckType;
				BgUtils.updateBg(this, main_truck_btn, baidumap_taxi, baidumap_car,main_intercity_btn,main_instead_btn);
				car_chooser.setVisibility(View.GONE);
				truck_chooser.setVisibility(View.VISIBLE);
				carpool_chooser.setVisibility(View.GONE);
				intercity_chooser.setVisibility(View.GONE);
				order_driver_line3.setVisibility(View.VISIBLE);
				break;
			case R.id.main_intercity_btn:
				// intercity brings back the last line-service pick, 8 by default.
				carType=intercity;
				BgUtils.updateBg(this, main_intercity_btn, baidumap_taxi, baidumap_car,main_truck_btn,main_instead_btn);
				car_chooser.setVisibility(View.GONE);
				truck_chooser.setVisibility(View.GONE);
				carpool_chooser.setVisibility(View.GONE);
				intercity_chooser.setVisibility(View.VISIBLE);
				order_driver_line3.setVisibility(View.VISIBLE);
				break;
			case R.id.main_instead_btn:
				// Type 11 has no chooser row, so all four rows and the line3 divider are hidden
				// together.
				carType=11;
				BgUtils.updateBg(this, main_instead_btn, baidumap_taxi, baidumap_car,main_truck_btn,main_intercity_btn);
				car_chooser.setVisibility(View.GONE);
				truck_chooser.setVisibility(View.GONE);
				carpool_chooser.setVisibility(View.GONE);
				intercity_chooser.setVisibility(View.GONE);
				order_driver_line3.setVisibility(View.GONE);
				break;
			case R.id.location_balloon://气泡
				// Opens the start picker; it does nothing until centerOrigim has been set through
				// setCenterOrigim.
				toSTerminalActivity();
				break;
			// start  预约
			case R.id.now_choose://立即叫车
				// Switching to an immediate order resets the time label to the placeholder text,
				// which confirm compares against to detect that no time was picked.
				BgUtils.updateAppointBg(this, now_choose, appointment_choose, 0);
				address_time_choose.setVisibility(View.GONE);
				order_driver_line1.setVisibility(View.GONE);
				isAppoint=false;
				address_time_detail.setText(getString(R.string.homepage_time_choose));
				break;
			case R.id.appointment_choose://预约叫车
				BgUtils.updateAppointBg(this, appointment_choose, now_choose, 1);
				address_time_choose.setVisibility(View.VISIBLE);
				order_driver_line1.setVisibility(View.VISIBLE);
				isAppoint=true;
				break;
			case R.id.address_time_choose://预约时间
				showTimeDialog();
				break;
			case R.id.address_time_detail://预约时间
				showTimeDialog();
				break;
			// end
			case R.id.address_start://起始地点选择
				toSTerminalActivity();
				break;
			case R.id.address_end://终点选择
				toETerminalActivity();
				break;
			case R.id.main_tip_choose:
				// Tip choices run from 0 to 50. The id and the shown text are the same number, and
				// pickerListener parses that text back into tipNum, so row 7 is a tip of 7.
				pickerType = 1;
				int length = 51;
				String [] tipId = new String[length];
				String [] tipName = new String[length];
				for (int i = 0; i < length; i ++) {
					tipId[i] = String.valueOf(i);
					tipName[i] = String.valueOf(i);
				}
				showScrollDialog(tipId, tipName);
				break;
			case R.id.car_comfortableluxury_car://舒适型
				// Each car class sets both carType and recordCarType, so the car tab comes back to
				// this class later.
				carType=2;
				recordCarType=2;
				BgUtils.updateBg(this, comfortable_car, business_car, luxury_car,2);
				break;
			case R.id.car_business_car://商务型 
				carType=3;
				recordCarType=3;
				BgUtils.updateBg(this, business_car, comfortable_car, luxury_car,3);
				break;
			case R.id.car_luxury_car:	  //豪华型
				carType=4;
				recordCarType=4;
				BgUtils.updateBg(this, luxury_car, comfortable_car, business_car,4);
				break;
			case R.id.truck_chooser_a://轻卡 
				// Each truck size sets both carType and truckType, so the truck tab comes back to
				// this size later.
				carType=5;
				truckType=5;
				BgUtils.updateTruckBg(this, truck_chooser_a, truck_chooser_b, truck_chooser_c,5);
				break;
			case R.id.truck_chooser_b: //中卡
				carType=6;
				truckType=6;
				BgUtils.updateTruckBg(this, truck_chooser_b, truck_chooser_a, truck_chooser_c,6);
				break;
			case R.id.truck_chooser_c: //重卡
				carType=7;
				truckType=7;
				BgUtils.updateTruckBg(this, truck_chooser_c, truck_chooser_a, truck_chooser_b, 7);
				break;
			case R.id.intercity_chooser_a://专线 
				// Each line-service choice sets both carType and intercity, so that tab comes back
				// to it later.
				carType=8;
				intercity=8;
				BgUtils.updateIntercityBg(this, intercity_chooser_a, intercity_chooser_b, intercity_chooser_c,8);
				break;
			case R.id.intercity_chooser_b: //代驾
				carType=9;
				intercity=9;
				BgUtils.updateIntercityBg(this, intercity_chooser_b, intercity_chooser_a, intercity_chooser_c,9);
				break;
			case R.id.intercity_chooser_c: //预约代驾
				carType=10;
				intercity=10;
				BgUtils.updateIntercityBg(this, intercity_chooser_c, intercity_chooser_a, intercity_chooser_b, 10);
				break;
			case R.id.carpool_chooser_no: //选择不拼车
				BgUtils.updateCarpoolBg(this, carpool_chooser_no, carpool_chooser_yes);
				// Choosing not to share sends isShared as 0 and resets carpoolNum to 1, which puts
				// the picker on row 0 the next time it opens.
				isShared=0;
				carpool_chooser_yes_num.setText("");
				carpoolNum=1;
				break;
			case R.id.carpool_chooser_yes: //选择拼车
				// Sharing is committed only when the picker's sure button is pressed; that sets
				// isShared to the chosen count.
				pickerType = 0;
				String[] carpoolId = getResources().getStringArray(R.array.carpoolNum);
				String[] carpoolName = getResources().getStringArray(R.array.carpoolNum);
				showScrollDialog(carpoolId, carpoolName);
				break;
			case R.id.confirm:
				//预约行程
				if(isAppoint){
					if(getString(R.string.homepage_time_choose).equals(address_time_detail.getText().toString().trim())){
						UiManager.getInstance().showShortToast(getString(R.string.homepage_time_tip));
					}else if(!DateUtil.compareToCurTime(address_time_detail.getText().toString())){
						UiManager.getInstance().showShortToast(getString(R.string.main_greater_curtime));
					}else{
						showSureDialog();
					}
				}else{//直接执行行程
					showSureDialog();
				}
				break;
		}
	}

	private void toETerminalActivity() {
		// Both picker launches send the map centre as the search point and the request code as
		// "code". The result comes back in onActivityResult under the same request code.
		if(centerOrigim!=null){
			intent=new Intent(HomepageActivity.this, TerminalActivity.class);
			Bundle bundle = new Bundle();
			bundle.putDouble("pointLat", centerOrigim.getPointLat());
			bundle.putDouble("pointLon", centerOrigim.getPointLon());
			bundle.putInt("code", ENDCODE);
			intent.putExtras(bundle);
			startActivityForResult(intent, ENDCODE);
		}
	}

	private void toSTerminalActivity() {
		if(centerOrigim!=null){
			intent=new Intent(HomepageActivity.this, TerminalActivity.class);
			Bundle bundle = new Bundle();
			bundle.putDouble("pointLat", centerOrigim.getPointLat());
			bundle.putDouble("pointLon", centerOrigim.getPointLon());
			bundle.putInt("code", STARTCODE);
			intent.putExtras(bundle);
			startActivityForResult(intent, STARTCODE);
		}
	}
	
	/**
	 * Despite its name, it shows no dialog and sends the order straight to OrderManager. Immediate
	 * orders use type 0 and DateUtil.getTimeLong as the date; booked orders use type 1 and the
	 * picked text. Only carType 1 passes isShared, and any other type passes 0, so a carpool
	 * choice left over from the taxi tab is dropped.
	 */
	public void showSureDialog() {
		int orderType = 0; //1 预约行程，0实时订单
		String date = null;
		OrderManager.getInstance().setTipNum(tipNum);
		if(!isAppoint){
			orderType = 0;
			date=DateUtil.getTimeLong();
		}else{
			date=address_time_detail.getText().toString();
			orderType=1;
		}
		if(carType==1){
		    OrderManager.getInstance().createOrder(startOrigin, endOrigin, carType, orderType, date, tipNum,isShared);
		}else{
			OrderManager.getInstance().createOrder(startOrigin, endOrigin, carType, orderType, date, tipNum, 0);
		}
	}

	public void showScrollDialog(String[] id, final String[] name){
		// Builds a bottom, full-width picker from parallel id and name arrays. name sets the row
		// count, so id must be at least as long. pickerType, set by the caller, picks the title,
		// the starting row and what sure does.
		final AlertDialog alertDialog = new AlertDialog.Builder(HomepageActivity.this).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.picker_layout);
		window.setGravity(Gravity.BOTTOM);
		LayoutParams lp = window.getAttributes();
		// lp.width takes the full display width, so the picker spans the screen at the bottom.
		lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(lp);
		TextView picker_title = (TextView) window.findViewById(R.id.picker_title);
		PickerScrollView pickerscrlllview = (PickerScrollView) window.findViewById(R.id.pickerscrlllview);
		pickerscrlllview.setOnSelectListener(pickerListener);
		Button cancel = (Button) window.findViewById(R.id.picker_no);
		Button sure = (Button) window.findViewById(R.id.picker_yes);
		ArrayList<Pickers> list = new ArrayList<Pickers>();
		for (int i = 0; i < name.length; i++) {
			list.add(new Pickers(name[i], id[i]));
		}
		pickerscrlllview.setData(list);
		if (pickerType == 0) {
			picker_title.setText(getString(R.string.scroll_carpool_text));
			// Carpool opens on row carpoolNum - 1, so a carpoolNum of 3 opens row 2. Tips open on
			// the row equal to tipNum.
			pickerscrlllview.setSelected(carpoolNum - 1);
		} else if (pickerType == 1) {
			picker_title.setText(getString(R.string.scroll_tip_text));
			pickerscrlllview.setSelected(tipNum);
		}
		// pickerListener writes carpoolNum and tipNum as soon as a row is scrolled to, so cancel
		// puts back the values the dialog opened with.
		final int openedCarpoolNum = carpoolNum, openedTipNum = tipNum;
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				carpoolNum = openedCarpoolNum;
				tipNum = openedTipNum;
				alertDialog.dismiss();
			}
		});
		// pickerListener has already stored the value, so sure only refreshes the labels. For
		// carpool it also highlights the yes button and copies carpoolNum into isShared.
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				if (pickerType == 0) {
					carpool_chooser_yes_num.setText(new StringBuilder(getString(R.string.homepage_person_before))
							.append(carpoolNum)
							.append(getString(R.string.homepage_person_after))
							.toString());
					BgUtils.updateCarpoolBg(HomepageActivity.this, carpool_chooser_yes, carpool_chooser_no);
					isShared = carpoolNum;
				} else if (pickerType == 1) {
					main_tip_choose_num.setText(String.valueOf(tipNum));
				}
			}	
		});
	}
	
	/**
	 * Parses the selected row's shown text as an int. For carpool that text comes from
	 * R.array.carpoolNum, so each entry must be numeric or parseInt throws.
	 */
	onSelectListener pickerListener = new onSelectListener() {
		@Override
		public void onSelect(Pickers pickers) {
			if (pickerType == 0) {
				carpoolNum = Integer.parseInt(pickers.getShowConetnt());
			} else if (pickerType == 1) {
				tipNum = Integer.parseInt(pickers.getShowConetnt());
			}
		}
		
	};

	/**
	 * Opens at the current time plus 20 minutes. The date floor is one second before now, so today
	 * stays selectable. sure closes the dialog only when the formatted time passes
	 * DateUtil.compareToCurTime; otherwise it shows a toast and stays open.
	 */
	public void showTimeDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(HomepageActivity.this).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.date_time_dialog);
		window.setGravity(Gravity.BOTTOM);
		LayoutParams lp = window.getAttributes();
		lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(lp);
		Button cancel = (Button) window.findViewById(R.id.picker_no);
		Button sure = (Button) window.findViewById(R.id.picker_yes);
		final DatePicker datePicker = (DatePicker) window.findViewById(R.id.date_picker);
		datePicker.setCalendarViewShown(false);
		final TimePicker timePicker = (TimePicker) window.findViewById(R.id.time_picker);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis() + (long)1000 * 60 * 20);  // 比当前时间多20分钟
		datePicker.setMinDate(System.currentTimeMillis() - 1000); // 限定只能选择今天以后的时间
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuffer sb=new StringBuffer();
				// DatePicker months are zero-based, hence the +1, and seconds are always 0. The
				// output is year-MM-dd HH:mm:00 with zero padding, so month index 2 prints as 03
				// and hour 9 as 09.
				sb.append(String.format("%d-%02d-%02d %02d:%02d:%02d", 
						datePicker.getYear(), 
						datePicker.getMonth() + 1,
						datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(),
						timePicker.getCurrentMinute(),
						0));
				if(!DateUtil.compareToCurTime(sb.toString())){
					UiManager.getInstance().showShortToast(getString(R.string.main_greater_curtime));
				}else{
					address_time_detail.setText(sb.toString());
					alertDialog.dismiss();
				}
			}	
		});
	}
	
	/**
	 * Builds a confirmation text: distance to one decimal, minutes truncated by the int cast (17.8
	 * becomes 17), the FeeUtil estimate for carType, then a retainer-fee clause. A fee with no
	 * fractional part prints as an int, so 5.0 shows as 5 and 5.5 stays 5.5. A null or
	 * non-positive fee gets order_cost_after2 and a line break instead.
	 */
	private StringBuilder buildText(double distance,final double needTime){
		StringBuilder builder=new StringBuilder();
		builder.append("- "+getResources().getString(R.string.homepage_search_more));
		builder.append(" "+StringUtil.keepOneDecimalPlaces(distance)+" ");
		builder.append(getResources().getString(R.string.homepage_search_km_time));
		builder.append(" "+((int)(needTime))+" ");
		builder.append(getResources().getString(R.string.homepage_search_min_estimated_cost));
		builder.append(" "+FeeUtil.getInstance().getEstimatePrice(carType, distance)+" ");
		if(OrderManager.getInstance().getRetainerFee()!=null){
			if(OrderManager.getInstance().getRetainerFee()>0){
				builder.append(getResources().getString(R.string.order_cost_after));
				if((OrderManager.getInstance().getRetainerFee()%1)==0){ //没有小数位
					builder.append(OrderManager.getInstance().getRetainerFee().intValue());
				}else{//带有小数位
					builder.append(""+OrderManager.getInstance().getRetainerFee());
				}
				builder.append(getResources().getString(R.string.order_add_before));
			}else{
				builder.append(getResources().getString(R.string.order_cost_after2));
				builder.append("\r\n");//换行
			}
		}else{
			builder.append(getResources().getString(R.string.order_cost_after2));
			builder.append("\r\n");//换行
		}
		builder.append("\r\n");
		builder.append("\r\n");
		builder.append("- "+getResources().getString(R.string.homepage_confirm)+"?");
		return  builder;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// STARTCODE and ENDCODE come from the terminal picker, and 3 is the order screen; each
		// branch runs only when that screen returns result code 1. Any other result leaves the
		// current origins as they are.
		if(requestCode==STARTCODE&&resultCode==1){
			// Makes the next map-centre update skip reverse geocoding, so the address the picker
			// returned is kept.
			isNoChangeRecorder=true;
			// startOrigin is replaced by the returned object, so references taken earlier through
			// getStartOrigin still point at the old one.
			startOrigin=(Origin) data.getSerializableExtra(CODE);
			map.centerTo(startOrigin.getPointLon(), startOrigin.getPointLat());
			location_title.setText(startOrigin.getAddress());
			location_body.setText(startOrigin.getAddressName());
			address_start.setText(startOrigin.getAddress());
		}else if(requestCode==ENDCODE&&resultCode==1){
			// Choosing a destination sets the app status to NORMAL_READY and makes the confirm
			// button visible.
			OrderManager.getInstance().setAppStatus(AppStatus.NORMAL_READY);
			endOrigin=(Origin) data.getSerializableExtra(CODE);
			address_end.setText(endOrigin.getAddress());
			confirm.setVisibility(View.VISIBLE);
		}else if(requestCode==3&&resultCode==1){
			// Result 1 from the order screen zooms and recentres the map on the user.
			map.setMapZoom();
			map.centerToLocation();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public Handler getHandler() {
		return handler;
	}

	public static HomepageActivity getInstance(){
		return instance;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches the superclass and returns false; exit decides whether to close the
		// drawer, warn the user or quit.
		boolean onkey=false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.exit();
		}else{
			onkey=super.onKeyDown(keyCode, event);
		}
		return onkey;
	}
	
	public void exit(){
		// exitTime starts at 0, so the first back press always takes this branch. A press more
		// than 2000 ms after the last warning closes an open drawer, or else shows the warning and
		// records the time; a second press within 2000 ms calls CustomAppllication.exit. Closing
		// the drawer does not record the time, so the press after it warns instead of quitting.
		if(System.currentTimeMillis()-exitTime>2000){
			if(drawlayout.isDrawerOpen(Gravity.LEFT)){
				drawlayout.closeDrawer(Gravity.LEFT);
			}else {
				UiManager.getInstance().showShortToast(getString(R.string.exit_second_tip));
				exitTime=System.currentTimeMillis();
			}
		}else{
			CustomAppllication.getInstance().exit();
		}
	}
	
	/**
	 * Created in onCreate after initMap, and refreshed with forceUpdate in every onResume.
	 */
	private DrawAdapter adapter;
	@Override
	protected void onResume() {
		super.onResume();
		adapter.forceUpdate(this);
		UiManager.getInstance().setCurActivityName(ActName.HOMEPAGE);
		// Starts a fresh UsableCarsManager when its isAlive flag shows the previous one has
		// stopped.
		if(!UsableCarsManager.isAlive){
			new UsableCarsManager().start();
		}
	}

	public EasyMap getMap() {
		return map;
	}

	public void setMap(EasyMap map) {
		this.map = map;
	}

	public Origin getCenterOrigim() {
		return centerOrigim;
	}

	/**
	 * centerOrigim controls both terminal pickers; in this class it is set only through this
	 * setter, and the pickers do nothing while it is null.
	 */
	public void setCenterOrigim(Origin centerOrigim) {
		this.centerOrigim = centerOrigim;
	}

	public Origin getStartOrigin() {
		return startOrigin;
	}
	

	public void setStartOrigin(Origin startOrigin) {
		this.startOrigin = startOrigin;
	}

	List<Origin> list;
}
