/*
 * Lets the passenger pick one of three cancel reasons and send the cancellation through
 * OrderManager. Each reason row calls select, which stores its number, colours that row green and
 * the others black, and enables the confirm button. Confirm passes the stored reason to
 * cancelOrder. Other code calls cancelOrderSuccess on the static instance, and onResume reports
 * CANCELREASON to UiManager.
 */
package net.dorlevik.etrip.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;

/**
 * Cancel reason: one of three reasons (1..3) is chosen, confirm cancels the order. Tracking reports
 * the cancellation through cancelOrderSuccess, which closes this screen and the order screen.
 */
public class OrderCancalActivity extends Activity {

	private static OrderCancalActivity instance;

	@ViewInject(R.id.cancle_reason_content1)
	private TextView reason1;
	@ViewInject(R.id.cancle_reason_content2)
	private TextView reason2;
	@ViewInject(R.id.cancle_reason_content3)
	private TextView reason3;
	@ViewInject(R.id.cancel_close_sure)
	private Button sure;

	/** 0 until a reason is chosen. */
	private int reason;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_reason);
		ViewUtils.inject(this);
		instance = this;
		CustomAppllication.getInstance().addActivity(instance);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_title_back:
			finish();
			break;
		case R.id.cancle_reason_one:
			select(1);
			break;
		case R.id.cancle_reason_two:
			select(2);
			break;
		case R.id.cancle_reason_three:
			select(3);
			break;
		case R.id.cancel_close_sure:
			// reason is still 0 here if no row has been chosen.
			OrderManager.getInstance().cancelOrder(reason);
			break;
		}
	}

	/**
	 * chosen runs from 1 to 3 while the array is 0-based, so row i is the chosen one when i ==
	 * chosen - 1. For example, select(2) colours reason2 green and colours reason1 and reason3
	 * black2.
	 */
	private void select(int chosen) {
		reason = chosen;
		TextView[] reasons = { reason1, reason2, reason3 };
		for (int i = 0; i < reasons.length; i++) {
			reasons[i].setTextColor(getResources().getColor(
					i == chosen - 1 ? R.color.text_green : R.color.black2));
		}
		// Nothing here disables confirm again, so a later pick only changes the stored reason and
		// the colours.
		sure.setEnabled(true);
		sure.setAlpha(1f);
	}

	public void cancelOrderSuccess() {
		// The order screen may be gone already, so it is updated only while its static instance is
		// set.
		if (OrderActivity.getInstance() != null) {
			OrderActivity.getInstance().orderCanceledUpdate();
		}
		finish();
	}

	public Handler getHandler() {
		return handler;
	}

	public static OrderCancalActivity getInstance() {
		return instance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiManager.getInstance().setCurActivityName(ActName.CANCELREASON);
	}
}
