/*
 * Lets the user request a verification code to replace an old phone number with a new one, then
 * submit that code, with a one-second countdown on the request button while the code is pending.
 * Clicking the code button validates both numbers, disables the button, starts a worker thread
 * that lowers a shared counter and posts a message each second, and asks HttpService to send the
 * code. The main-thread handler shows the seconds left and re-enables the button at zero. A static
 * instance reference lets other classes fill in the code, stop the countdown or finish with
 * RESULT_OK.
 */
package net.dorlevik.etrip.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.concurrent.atomic.AtomicInteger;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.http.interaction.HttpService;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FunUtils;

/**
 * 更改手机号
 * 
 */
public class ChangeMobileActivity extends Activity {

	/**
	 * Set in init so that code outside the activity can reach the live screen through getInstance.
	 */
	private static ChangeMobileActivity instance;

	private TimeCount timeCount;
	/**
	 * Seconds left. It starts at 60 and goes back to 60 whenever the countdown stops, so each new
	 * request counts down from 60 again.
	 */
	private static final AtomicInteger countTime = new AtomicInteger(60);
	private  static final int TIME_COUNT = 0;
	/**
	 * Tick interval in milliseconds.
	 */
	private int timeSpace = 1000;
	private Message msg;
	
	@ViewInject(R.id.changemobile_back)
	private Button back;
	@ViewInject(R.id.changemobile_code_get)
	private Button codeGet;
	@ViewInject(R.id.changemobile_phone_old)
	private EditText oldMobile;
	@ViewInject(R.id.changemobile_phone_new)
	private EditText newMobile;
	@ViewInject(R.id.changemobile_authcode_edit)
	private EditText code;
	@ViewInject(R.id.changemobile_confirm)
	private Button changeMobile;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_mobile);
		// xUtils fills the @ViewInject fields by their ids, so this call must come after
		// setContentView.
		ViewUtils.inject(this);
		
		init();
		
	}
	
	private void init(){
		instance = this;
	}
	
	public void setCode(String vCode) {
		code.setText(vCode);
	}
	
	public void finishChangeMobileA(){
		setResult(Activity.RESULT_OK,getIntent());
		finish();
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.changemobile_back:
			finish();
			break;
		case R.id.changemobile_code_get:
			String oldPhone = oldMobile.getText().toString().trim();
			String newPhone = newMobile.getText().toString().trim();
			
			// The old number is checked first, so when both numbers are invalid only the
			// old-number toast shows.
			if (FunUtils.isPhone(oldPhone)) {
				if (FunUtils.isPhone(newPhone)) {
					// The button is disabled before the request so that repeated taps cannot start
					// a second counting thread.
					codeGet.setEnabled(false);
					timeCount = new TimeCount();
					new Thread(timeCount).start();
					
					try {
						// Exceptions are only logged, so the countdown keeps running even when the
						// request throws.
						HttpService.getInstance().changeMobile(oldPhone,newPhone);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					UiManager.getInstance().showShortToast(getString(R.string.change_mobile_new_fail));
				}
			} else {
				UiManager.getInstance().showShortToast(getString(R.string.change_mobile_old_fail));
			}
			break;
		case R.id.changemobile_confirm:
			String myOldPhone = oldMobile.getText().toString().trim();
			String myCode = code.getText().toString().trim();
			try {
				// Sends the old number and the typed code without checking either of them locally.
				HttpService.getInstance().verifyMobile(myOldPhone,myCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		}
	}
	
	private class TimeCount implements Runnable {
		/**
		 * volatile so that a stop() called on the main thread is seen by the worker loop on its
		 * next check.
		 */
		volatile boolean running = true;

		public void stop() {
			this.running = false;
		}

		public void run() {
			while (running) {
				try {
					// The counter drops before the message is posted, so the first tick shows 59.
					// After sixty ticks it reaches 0 and the handler resets the button.
					countTime.decrementAndGet();
					msg = new Message();
					msg.what = TIME_COUNT;
					handler.sendMessage(msg);

					Thread.sleep(timeSpace);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	public void stopTimeCount() {
		// Resets the counter and re-enables the button at once, however far the countdown had
		// gone.
		countTime.set(60);
		if (timeCount != null)
			timeCount.stop();
		codeGet.setEnabled(true);
		codeGet.setText(getString(R.string.register_resend));
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case TIME_COUNT:
					// Using <= rather than == also covers a worker that lowered the counter past
					// zero before it saw the stop flag.
					if (countTime.get() <= 0) {
						countTime.set(60);
						if (null != timeCount) {
							timeCount.stop();
						}
						codeGet.setEnabled(true);
						codeGet.setText(getString(R.string.change_mobile_resend));

					} else {
						codeGet.setText(String.valueOf(countTime.get()));
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public Handler getHandler() {
		return handler;
	}
	
	public static ChangeMobileActivity getInstance(){
		return instance;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		UiManager.getInstance().setCurActivityName(ActName.CHANGEMOBILE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the worker thread so it no longer posts ticks after the screen is destroyed.
		stopTimeCount();
	}
	
}
