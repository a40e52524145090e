/*
 * Sends an order payment down one of two paths by payType. Alipay runs in the app on a worker
 * thread and reports its outcome on the main thread. WeChat only asks the server for a prepay id.
 * Any other payType matches no case and does nothing. The manager is a lazily created singleton
 * with no state of its own.
 */
package net.dorlevik.etrip.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Locale;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.http.interaction.HttpService;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;

/**
 * Online payment of an order: payType 1 = Alipay, 2 = WeChat.
 */
public class OnlinePayManager {

	private static OnlinePayManager instance;

	private OnlinePayManager() {
	}

	public static OnlinePayManager getInstance() {
		if (instance == null) {
			instance = new OnlinePayManager();
		}
		return instance;
	}

	public void pay(Activity activity, int payType, double amount, int orderId) {
		switch (payType) {
		case 1:
			aliPay(activity, amount, orderId);
			break;
		case 2:
			// the answer's action hands the prepay id to WeiXinPayManager
			try {
				HttpService.getInstance().getWeiXinPrePayId(orderId, amount);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * PayTask.pay blocks, so it runs on its own thread; the result is handled on the main looper.
	 */
	private void aliPay(final Activity activity, final double amount, int orderId) {
		// Builds the key="value" order string. Locale.US keeps the decimal separator a dot, so an
		// amount of 12.5 becomes "12.50".
		final String orderInfo = "out_trade_no=\"" + orderId + "\"&total_fee=\""
				+ String.format(Locale.US, "%.2f", amount) + "\"&notify_url=\""
				+ Constants.alpNotifyUrl + "\"";
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(orderInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A result counts as paid only when it contains status 9000. Anything
						// else, including a cancel, shows the failure toast; a success reports
						// payType 1.
						if (result.contains("resultStatus={9000}")) {
							OrderManager.getInstance().paySuccess(amount, 1);
						} else {
							UiManager.getInstance().showShortToast(CustomAppllication
									.getInstance().getString(R.string.order_pay_fail));
						}
					}
				});
			}
		}).start();
	}
}
