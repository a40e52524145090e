/*
 * Sign-in screen where the user types a phone number, requests a verification code and logs in
 * with it. The code button is enabled only while FunUtils.isPhone accepts the trimmed number. A
 * click requests a code through HttpService and starts a TimeCount runnable on a background
 * thread. That thread lowers the shared countTime once per timeSpace ms and posts TIME_COUNT to
 * handler, which shows the seconds left on the button and, at zero, resets to 60, stops the ticker
 * and offers a resend. Other code reaches the live screen through the static getInstance to fill
 * the code, stop the countdown or open HomepageActivity.
 */
package net.dorlevik.etrip.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.concurrent.atomic.AtomicInteger;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.http.interaction.HttpService;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FunUtils;

public class LoginActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.register_phone_edit)
	private EditText phone;
	@ViewInject(R.id.register_authcode_edit)
	private EditText authcode;
	@ViewInject(R.id.register_code_get)
	private Button codebtn;// 获取验证码
	@ViewInject(R.id.register_confirm)
	private Button login;// 确认
	
	private Message msg;
	/**
	 * The only message type handler reacts to; every tick posts it.
	 */
	private static final int TIME_COUNT = 0;
	private TimeCount timeCount;
	/**
	 * Static, so the countdown value outlives this instance; both reset paths put it back to 60 so
	 * the next countdown starts full. Atomic, as the ticker counts down while the main thread resets.
	 */
	private static final AtomicInteger countTime = new AtomicInteger(60);
	/**
	 * Milliseconds between ticks. The ticker decrements before posting, so starting from 60 the
	 * button shows 59 down to 1, and the 60th tick (value 0) switches to the resend text.
	 */
	private int timeSpace = 1000;
	/**
	 * Set in init and handed out by getInstance, so code outside this screen can call setCode,
	 * stopTimeCount or loginAToHomepageA.
	 */
	private static LoginActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		instance = this;
		// The button starts disabled and is enabled only by the text watcher below once a valid
		// number is typed.
		codebtn.setEnabled(false);
		codebtn.setOnClickListener(this);
		login.setOnClickListener(this);
		phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Re-checks the whole field on every edit rather than the changed span, so
					// pasting or deleting is handled the same way.
					String number = phone.getText().toString().trim();
					if (FunUtils.isPhone(number)) {
						codebtn.setEnabled(true);
						codebtn.setBackgroundResource(R.drawable.register_code_can_get);
						codebtn.setTextColor(Color.WHITE);
					} else {
						codebtn.setEnabled(false);
						codebtn.setBackgroundResource(R.color.text_color_grey2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Background ticker; running is volatile so a stop() from the main thread is seen by the
	 * worker loop.
	 */
	private class TimeCount implements Runnable {
		volatile boolean running = true;

		public void stop() {
			running = false;
		}

		@Override
		public void run() {
			while (running) {
				try {
					// Decrement first, then post, then sleep, so the handler always reads the
					// value already lowered for this tick. Any exception, including an interrupt
					// during sleep, is logged and the loop carries on until stopped.
					countTime.decrementAndGet();
					/*-----------消息设置---------*/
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
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * codebtn.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case TIME_COUNT:
					// At zero the counter goes back to 60 before the ticker stops, so the next
					// click starts a full countdown.
					if (countTime.get() <= 0) {
						countTime.set(60);
						if (timeCount != null) {
							timeCount.stop();
						}
						codebtn.setEnabled(true);
						codebtn.setText(getString(R.string.register_resend));
					} else {
						codebtn.setText(String.valueOf(countTime.get()));
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_code_get:
			// Each click starts a new ticker and stops the one before, which runs on when an edited
			// number enables the button during the countdown; the button is disabled right after.
			if (timeCount != null) {
				timeCount.stop();
			}
			timeCount = new TimeCount();
			/*-----------开启子线程run（）----------*/ 
			new Thread(timeCount).start();
			/*-----------设置按钮不可用----------*/ 
			codebtn.setEnabled(false);
			// The code is requested for the number as it is at click time, trimmed.
			String number = phone.getText().toString().trim();
			try {
				HttpService.getInstance().getVerifyCode(number);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.register_confirm:
			String mobile = phone.getText().toString().trim();// 手机号
			String verifyCode = authcode.getText().toString().trim();// 验证码
			// Only empty fields are rejected here; the number format is not checked again before
			// login.
			if ("".equals(mobile)) {
				UiManager.getInstance().showShortToast(
						getString(R.string.register_phone_null));
				break;
			}

			if ("".equals(verifyCode)) {
				UiManager.getInstance().showShortToast(
						getString(R.string.register_code_null));
				break;
			}
			
			try {
				HttpService.getInstance().customerLogin(mobile, verifyCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 自动设置验证码
	 * 
	 * @param code
	 */
	public void setCode(String code) {
		authcode.setText(code);
	}

	public void loginAToHomepageA() {
		// finish() removes the login screen so back does not return to it.
		Intent intent = new Intent(this, HomepageActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Same reset as the handler's zero branch, callable from outside through getInstance and run
	 * again by onDestroy.
	 */
	public void stopTimeCount() {
		countTime.set(60);
		if (timeCount != null) {
			timeCount.stop();
		}
		codebtn.setEnabled(true);
		codebtn.setText(getString(R.string.register_resend));
	}

	public Handler getHandler() {
		return handler;
	}

	public static LoginActivity getInstance() {
		return instance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records in UiManager that this screen is in front.
		UiManager.getInstance().setCurActivityName(ActName.LOGIN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ticker so its background thread ends with the screen.
		stopTimeCount();
	}
}
