/*
 * Trip screen for the current order: a map, driver and car details, the running fee, then payment
 * and rating panels. onCreate injects views, registers with CustomAppllication, adds a
 * BaiduMapView fragment used as EasyMap, and recovery picks the starting panel from the intent
 * extra "state". Order data is read from the OrderManager singleton. The public update methods
 * (feeInfoUpdate, passengersGetOn, needPay, orderFinish, orderCanceledUpdate) are meant to be
 * called on the live screen through getInstance, moving it from driver assigned to on board,
 * paying and finished. Choosing a rating opens a confirm dialog that sends the level to
 * OrderManager.evaluateOrder. Leaving the screen through closeAct resets the order in
 * OrderManager.
 */
package net.dorlevik.etrip.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Timer;
import java.util.TimerTask;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.map.EasyMap;
import net.dorlevik.etrip.map.baidu.BaiduMapView;
import net.dorlevik.etrip.pay.OnlinePayManager;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.utils.StringUtil;
import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.DriverInfo;
import net.dorlevik.etrip.vo.FeeInfo;

/* 
 * 地图控件
 * 司机信息
 * 订单计费信息
 * 
 */
public class OrderActivity extends FragmentActivity {
	/**
	 * Map fragment, created once in initTab and cast to EasyMap in initMap, so initTab must run
	 * before initMap.
	 */
	private Fragment currentFragment;
	
	/**
	 * Cached by setDriverInfo; the call button checks it for null before dialing.
	 */
	private DriverInfo driverInfo;
	private CarInfo carInfo;
	@ViewInject(R.id.order_easymap)
	private LinearLayout order_easymap; // 地图控件
	
	@ViewInject(R.id.order_easymap_all)
	private RelativeLayout order_easymap_all;
	
	@ViewInject(R.id.order_pay_all)
	private RelativeLayout order_pay_all;

	@ViewInject(R.id.order_driver_back)
	private Button back; // 返回按钮

	@ViewInject(R.id.order_driver_distance_time)
	private TextView order_driver_distance_time; // 预计加载时间

	@ViewInject(R.id.order_driver_call)
	private Button call; // 拨打司机电话按钮

	@ViewInject(R.id.order_driver_cancel)
	private TextView cancelOrder; // 订单取消按钮

	@ViewInject(R.id.order_driver_evalute)
	private Button evalute; // 评价按钮

	@ViewInject(R.id.order_driver_title)
	private RelativeLayout order_driver_title; // 司机信息头

	@ViewInject(R.id.order_driver_information)
	private RelativeLayout order_driver_information; // 司机信息中部

	@ViewInject(R.id.order_driver_photoinfo)
	private RelativeLayout order_driver_photoinfo; // 司机信息底部
	
	@ViewInject(R.id.order__balloon)
	private RelativeLayout order__balloon; // 状态气泡
	
	@ViewInject(R.id.title_oder_top)
	private TextView topTitle; //订单标题
	
	@ViewInject(R.id.order_driver_info_company)
	private TextView driverCompany; // 司机所属公司

	@ViewInject(R.id.order_driver_info_name)
	private TextView driverName; // 司机名

	@ViewInject(R.id.order_driver_info_jobnumber)
	private TextView driverNumber; // 司机工号
	
	@ViewInject(R.id.order_driver_info_number)
	private TextView carNumber; // 车牌
	
	@ViewInject(R.id.order_drive_star)
	private RatingBar drive_star; //司机星级
	
	@ViewInject(R.id.order_update_detail)
	private LinearLayout updateDetail;
	
	@ViewInject(R.id.order_update_mileage)
	private TextView mileage; //当前里程
	
	@ViewInject(R.id.order_update_cost_before1)
	private TextView order_update_cost_before1; 
	
	@ViewInject(R.id.order_update_add)
	private TextView addCost; //补充款项
	
	@ViewInject(R.id.order_update_cost)
	private TextView cost; //费用总额
	
	@ViewInject(R.id.order_update_cost_after1)
	private TextView order_update_cost_after1;
	
	@ViewInject(R.id.location_distance)
	private TextView location_distance; //司机当前位置距当前gps位置距离

	@ViewInject(R.id.order_pay_tip)
	private TextView order_pay_tip; //小费
	
	@ViewInject(R.id.order_pay_trip)
	private TextView order_pay_trip; //行程费用
	
	@ViewInject(R.id.order_pay_num)
	private TextView order_pay_num; //合计
	
	@ViewInject(R.id.order_pay_num_layout)
	private LinearLayout order_pay_num_layout;
	
	@ViewInject(R.id.order_state_tip)
	private TextView order_state_tip; //订单状态
	
	@ViewInject(R.id.start_layout)
	private RelativeLayout start_layout;
	
	@ViewInject(R.id.address_end)
	private RelativeLayout address_end;
	
	@ViewInject(R.id.startId)
	private TextView start_text;//起点
	
	@ViewInject(R.id.endId)
	private TextView end_text; //终点
	
	@ViewInject(R.id.costId)
	private TextView cost_text; //最终费用
	
	@ViewInject(R.id.baidumaptrick)
	private RelativeLayout baidumaptrick;
	
	@ViewInject(R.id.under_driver_information)
	private RelativeLayout under_driver_information;
	
	@ViewInject(R.id.order_pay_alipay)
	private RelativeLayout order_pay_alipay; //支付宝支付
	
	@ViewInject(R.id.complain_button)
	private TextView complain; //投诉按钮
	
	@ViewInject(R.id.evalution_radiogroup)
	private RadioGroup evalution_radiogroup;// 评价RadioGroup 
	
	@ViewInject(R.id.evalution_radiobutton1)
	private RadioButton evalution_radiobutton1; //评价1
	
	@ViewInject(R.id.evalution_radiobutton2)
	private RadioButton evalution_radiobutton2; //评价2
	
	@ViewInject(R.id.evalution_radiobutton3)
	private RadioButton evalution_radiobutton3; //评价3
	
	/**
	 * Set just before the radio group is cleared, so the change event that clearing fires is
	 * swallowed instead of opening the rating dialog again.
	 */
	private boolean isRadioReset; //评价RadioGroup复位控制
	
	private EasyMap map;
	// handler
	private Handler handler;
	
	/**
	 * SATISFIED/COMMONLY/DISSATISFIED are rating levels passed to showSureDialog, while
	 * GETON/PAYING/FINISH are order states read from the intent extra "state".
	 */
	private static final int SATISFIED = 2;
	private static final int PAYING = 3;
	private static final int FINISH = 4;
	private static final int COMMONLY = 3;
	private static final int DISSATISFIED = 4;
	private static final int GETON = 2;

	/**
	 * Static reference set in init and returned by getInstance for callers outside the screen.
	 */
	private static OrderActivity instance; //实例

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_order);
		ViewUtils.inject(this);
		// Order matters: init sets instance and listeners, initTab creates the fragment that
		// initMap casts, and recovery runs last because it fills the injected views.
		init();
		initTab();
		initMap();
		recovery();
	}

	private void init() {
		instance = this;
		// Created on the main thread; handed out by getHandler, while this class posts nothing to
		// it.
		handler = new Handler();
		CustomAppllication.getInstance().addActivity(instance);
		evalution_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				// Consumes the flag once, so only the one event caused by clearCheck is ignored.
				if(isRadioReset) {
					isRadioReset = false;
					return;
				}
				// 监听单选框的选中变换
				int radioButtonId = group.getCheckedRadioButtonId();

				// Each button maps to a rating level passed to the dialog: button 1 gives
				// SATISFIED, 2 COMMONLY, 3 DISSATISFIED.
				switch (radioButtonId) {
				case R.id.evalution_radiobutton1:
					showSureDialog(SATISFIED);
					
					break;
				case R.id.evalution_radiobutton2:
					showSureDialog(COMMONLY);
					
					break;
				case R.id.evalution_radiobutton3:
					showSureDialog(DISSATISFIED);

					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * 初始化选项卡
	 */
	public void initTab() {
		// Creates the fragment only when none exists and adds it only when not yet added; commit
		// schedules the transaction rather than running it at once.
		if (currentFragment == null) {
			currentFragment = new BaiduMapView();
		}
		if (!currentFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.order_easymap, currentFragment).commit();
		}
	}

	public void initMap() {
		map = (EasyMap) currentFragment;
		// Map position changes are received but ignored here.
		map.setOnMapChangeListener(new EasyMap.OnMapChangeListener() {
			@Override
			public void onMapChange(double lon,double lat) {
			}
		});
	}

	public void recovery() {
		// A missing extra reads as 0 and falls to the last branch, the driver-assigned view; for
		// example state 3 opens straight on the payment panel.
		int state = getIntent().getIntExtra("state", 0);
		if(state == GETON) {
			passengersGetOnRecovery();
		} else if (state == PAYING) {
			needPayRecovery();
		} else if (state == FINISH) {
			recoveryOrderFinish();
		} else {
			haveDriver();
		}
	}
	
	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	public void onClick(View view) {
		// The payment cases read the order id from OrderManager's current order; the call case
		// needs a cached driverInfo and shows a toast otherwise.
		switch (view.getId()) {
		case R.id.order_driver_back:
			closeAct(); // 关闭当前activity
			break;
		case R.id.order_driver_cancel:
			Intent intent = new Intent(this,OrderCancalActivity.class);
			startActivity(intent);
			break;
		case R.id.order_driver_call:
			if(driverInfo!=null) {
				String phone = driverInfo.getMdtMobile();
				// ACTION_CALL places the call directly rather than opening the dialer.
				Intent phoneIntent = new Intent(Intent.ACTION_CALL, 
						Uri.parse("tel:" + phone));
				startActivity(phoneIntent);
			} else {
				UiManager.getInstance().showShortToast(getString(R.string.order_driverphone_no));
			}
			break;
		case R.id.order_pay_alipay:
			//支付宝支付
			OnlinePayManager.getInstance().pay(this, 1, 0.01, OrderManager.getInstance().getCurrentOrder().getOrderId());
			break;
			
		case R.id.order_pay_weixinpay:
			//微信支付
			OnlinePayManager.getInstance().pay(this, 2, 0.01, OrderManager.getInstance().getCurrentOrder().getOrderId());
			break;
		}
	}
	
	/**
	 * The dialog ignores back and outside taps, so the user must either confirm, which dismisses
	 * it and sends the level to evaluateOrder, or retry, which dismisses it and clears the choice
	 * through isRadioReset.
	 */
	private void showSureDialog(final int level) {
		final AlertDialog assessDialog = new AlertDialog.Builder(
				OrderActivity.this).create();
		assessDialog.setCancelable(false); // 禁止按键取消
		assessDialog.setCanceledOnTouchOutside(false); // 禁止点击屏幕取消
		assessDialog.show();
		Window window = assessDialog.getWindow();
		// 设置布局
		window.setContentView(R.layout.evaluation_driver_dialog);
		window.findViewById(R.id.make_sure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						assessDialog.dismiss();
						try {
							OrderManager.getInstance().evaluateOrder(level);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		window.findViewById(R.id.retry).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						assessDialog.dismiss();
						isRadioReset = true;
						evalution_radiogroup.clearCheck();
					}
				});
	}

	public void haveDriver() {
		// Driver-assigned state: dispatch tip, driver details, default title and the status
		// balloon.
		order_state_tip.setText(getString(R.string.order_dispatched_tip));
		setDriverInfo();
		topTitle.setText(getString(R.string.order_title_top));
		order__balloon.setVisibility(View.VISIBLE);
	}
	
	public void distanceInfoUpdate(CarInfo carInfo) {
		// Converts the car position with FunUtils.getBaiduLatLng before measuring against the
		// map's current location. The distance is divided by 1000 before formatting, so 1534
		// becomes 1.534 before keepTwoDecimalPlaces.
		LatLng carPoint = FunUtils.getBaiduLatLng(carInfo.getLat(), carInfo.getLon());
		LatLng currentPoint = map.getCurrentLocation();
		double distance = FunUtils.getDistance(currentPoint, carPoint);
			location_distance.setText(getString(R.string.order_distance_before)+StringUtil.keepTwoDecimalPlaces(distance/1000)+getString(R.string.order_distance_after));
	}
	
	private void setDriverInfo() {
		// Each part is filled only when OrderManager has it; otherwise the views and cached fields
		// keep their earlier values.
		if(OrderManager.getInstance().getMyDriverInfo()!= null) {
			driverInfo = OrderManager.getInstance().getMyDriverInfo();
			driverName.setText(getString(R.string.order_driver_name)+driverInfo.getDriverName());
			driverNumber.setText(getString(R.string.order_driver_jobnumber)+driverInfo.getDriverNo());
			driverCompany.setText(getString(R.string.order_driver_company)+driverInfo.getCompName());
			// intValue drops any fraction, so a level of 4.7 shows as four stars.
			drive_star.setRating(driverInfo.getDriverLevel().intValue());
		}
		if(OrderManager.getInstance().getMyCarInfo() != null) {
			carInfo = OrderManager.getInstance().getMyCarInfo();
			carNumber.setText(getString(R.string.order_driver_number)+carInfo.getCarNo());
		} 
	}
	
	/**
	 * When the fee has not arrived yet, this retries every 500 ms on the UI thread until it
	 * appears or the screen is destroyed; each retry creates a new Timer, cancelled once it ran.
	 */
	private void setPayInfo(){
		if(OrderManager.getInstance().getMyFeeInfo() == null) {
			final Timer timer = new Timer();
			timer.schedule(new TimerTask(){
				public void run(){
					timer.cancel();
					// 视图只能在主线程中更新
					runOnUiThread(new Runnable() {
						public void run() {
							if (!isDestroyed()) {
								setPayInfo();
							}
						}
					});
				}
			}, 500);
			Log.i("feeInfo显示待支付金额", "null");
			return;
		}
		// The trip fee is derived as amount minus tips; for example amount 35.5 with tips 5 shows
		// 30.5 as trip and 35.5 as total, each as raw String.valueOf text.
		FeeInfo feeInfo = OrderManager.getInstance().getMyFeeInfo();
			double amout = feeInfo.getAmount();
			double tip = feeInfo.getTips();
			double trip = amout - tip;
			order_pay_num.setText(String.valueOf(amout));
			order_pay_trip.setText(String.valueOf(trip));
			order_pay_tip.setText(String.valueOf(tip));
	}
	
	public void passengersGetOn() {
		// On-board state: hides fee detail, cancel option and balloon, since the order can no
		// longer be cancelled.
		topTitle.setText(getString(R.string.order_title_top_start));
		order_state_tip.setText(getString(R.string.order_geton_tip));
		updateDetail.setVisibility(View.GONE);
		cancelOrder.setVisibility(View.GONE);
		order__balloon.setVisibility(View.GONE);
	}

	public void passengersGetOnRecovery() {
		// A screen opened straight into this state never ran haveDriver, so the driver view is
		// built first and the on-board changes are applied on top.
		haveDriver();
		passengersGetOn();
	}
	
	public void needPay(FeeInfo feeInfo) {
		// Uses the fee passed in, unlike needPayRecovery, which waits for OrderManager's fee
		// through setPayInfo; the map area is swapped for the payment panel.
		topTitle.setText(getString(R.string.order_title_top_end));
		order_state_tip.setText("");
			double amout = feeInfo.getAmount();
			double tip = feeInfo.getTips();
			double trip = amout - tip;
			order_pay_num.setText(String.valueOf(amout));
			order_pay_trip.setText(String.valueOf(trip));
			order_pay_tip.setText(String.valueOf(tip));
			
		order_easymap_all.setVisibility(View.GONE);
		order_pay_all.setVisibility(View.VISIBLE);
		updateDetail.setVisibility(View.GONE);
		order__balloon.setVisibility(View.GONE);
	}
	
	public void needPayRecovery() {
		// Opened directly into the paying state, so it also hides cancel and reloads driver info
		// that a live screen would already show.
		order_state_tip.setText("");
		topTitle.setText(getString(R.string.order_title_top_end));
		order_easymap_all.setVisibility(View.GONE);
		order_pay_all.setVisibility(View.VISIBLE);
		updateDetail.setVisibility(View.GONE);
		cancelOrder.setVisibility(View.GONE);
		order__balloon.setVisibility(View.GONE);
		setDriverInfo();
		setPayInfo();
	}
	
	public void orderFinish() {
		// Finished state shows start, destination and final cost; a negative amount is shown as
		// "0.0" and a missing fee leaves the cost text as it was.
		topTitle.setText(getString(R.string.order_title_top_end));
		
		order_state_tip.setText("");
		order_easymap_all.setVisibility(View.GONE);
		under_driver_information.setVisibility(View.VISIBLE);
		order_pay_all.setVisibility(View.GONE);
		
		updateDetail.setVisibility(View.GONE);
		order__balloon.setVisibility(View.GONE);
		//需要展现的信息
		start_text.setText(OrderManager.getInstance().getCurrentOrder().getPickupPlace());
		end_text.setText(OrderManager.getInstance().getCurrentOrder().getDestPlace());
		if(OrderManager.getInstance().getMyFeeInfo() != null) {
			if(OrderManager.getInstance().getMyFeeInfo().getAmount()<0) {
				cost_text.setText("0.0");
			} else {
				cost_text.setText(String.valueOf(OrderManager.getInstance().getMyFeeInfo().getAmount()));
			}
		}
	}
	
	public void recoveryOrderFinish() {
		// Same as orderFinish, plus hiding cancel and reloading driver info for a screen opened
		// directly in this state.
		topTitle.setText(getString(R.string.order_title_top_end));
		
		order_state_tip.setText("");
		order_easymap_all.setVisibility(View.GONE);
		under_driver_information.setVisibility(View.VISIBLE);
		order_pay_all.setVisibility(View.GONE);
		updateDetail.setVisibility(View.GONE);
		cancelOrder.setVisibility(View.GONE);
		order__balloon.setVisibility(View.GONE);
		//替换司机信息
		setDriverInfo();
		//需要展现的信息
		start_text.setText(OrderManager.getInstance().getCurrentOrder().getPickupPlace());
		end_text.setText(OrderManager.getInstance().getCurrentOrder().getDestPlace());
		if(OrderManager.getInstance().getMyFeeInfo() != null) {
			if(OrderManager.getInstance().getMyFeeInfo().getAmount()<0) {
				cost_text.setText("0.0");
			} else {
				cost_text.setText(String.valueOf(OrderManager.getInstance().getMyFeeInfo().getAmount()));
			}
		}
	}
	
	public void feeInfoUpdate(FeeInfo feeInfo) {
		//显示订单金额
		if(feeInfo.getFeeMile()>0) {
			mileage.setText(String.valueOf(feeInfo.getFeeMile()));
		}
		// The detail panel shows only for a positive amount. A retainer fee that is null or not
		// positive hides the extra text and uses the shorter label.
		if(feeInfo.getAmount()>0) {
			updateDetail.setVisibility(View.VISIBLE);
			cost.setText(String.valueOf(feeInfo.getAmount()));
			if(OrderManager.getInstance().getRetainerFee() == null) {
				order_update_cost_after1.setVisibility(View.GONE);
				order_update_cost_before1.setText(getString(R.string.order_cost_after2));
				addCost.setText("");
			} else if(OrderManager.getInstance().getRetainerFee()>0) {
				order_update_cost_after1.setVisibility(View.VISIBLE);
				order_update_cost_before1.setText(getString(R.string.order_cost_after));
				// Whole retainer fees drop the decimal part: 20.0 is shown as "20", while 20.5
				// stays "20.5".
				if(OrderManager.getInstance().getRetainerFee()%1 == 0) {
					addCost.setText(String.valueOf(OrderManager.getInstance().getRetainerFee().intValue()));
				} else {
					addCost.setText(OrderManager.getInstance().getRetainerFee()+"");
				}
			} else {
				order_update_cost_after1.setVisibility(View.GONE);
				order_update_cost_before1.setText(getString(R.string.order_cost_after2));
				addCost.setText("");
			}
		} else {
			updateDetail.setVisibility(View.GONE);
		}
	}
	
	public void orderCanceledUpdate(){
		UiManager.getInstance().showLongToast(getString(R.string.homepage_order_canceled));
		// Returns result 1 like closeAct but does not reset the order in OrderManager.
		setResult(1);
		finish();
	}
	
	public void evaluateSuccess() {
		closeAct();
	}
	
	public void addCarUserOverlay(CarInfo carInfo) {
		// Drawing is delegated to the map fragment.
		map.addCarUserOverlay(carInfo);
	}
	
	public void addUserOverlay() {
		map.addUserOverlay();
	}

	public Handler getHandler() {
		return handler;
	}

	public static OrderActivity getInstance() {
		return instance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiManager.getInstance().setCurActivityName(ActName.ORDER);
	}
	
	private long exitTime = 0;
	// 重写返回键响应方法
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through closeAct, so leaving by back also resets the current order.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeAct();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// 关闭Activity
	private void closeAct() {
		// The result code is set before finish so the caller receives 1; the order is reset after
		// finish is requested.
		setResult(1);
		finish();
		OrderManager.getInstance().resetOrder();
	}
	
}
