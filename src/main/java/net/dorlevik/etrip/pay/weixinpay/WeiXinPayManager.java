package net.dorlevik.etrip.pay.weixinpay;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.service.UiManager;

/**
 * WeChat payment: hands the server's prepay id to the WeChat app.
 */
public class WeiXinPayManager {

	/** The app id registered at WeChat (placeholder; the WeChat stand-in ignores it). */
	private static final String APP_ID = "wx_etrip_passenger";

	private static WeiXinPayManager instance;

	/**
	 * Built with the singleton, so the application instance must exist before the first
	 * getInstance.
	 */
	private IWXAPI api = WXAPIFactory.createWXAPI(CustomAppllication.getInstance(), APP_ID);

	private WeiXinPayManager() {
	}

	public static WeiXinPayManager getInstance() {
		if (instance == null) {
			instance = new WeiXinPayManager();
		}
		return instance;
	}

	public void sendPayReq(String prePayId) {
		PayReq req = new PayReq();
		req.prepayId = prePayId;
		// False when the request cannot be handed to WeChat. The user then sees a toast and
		// nothing else happens.
		if (!api.sendReq(req)) {
			UiManager.getInstance().showShortToast(CustomAppllication.getInstance()
					.getString(R.string.order_weixinpay_no));
		}
	}
}
