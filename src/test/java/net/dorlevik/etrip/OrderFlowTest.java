/*
 * Takes orders through the real screens from SplashActivity against the local AppService server.
 * It covers searching, dispatch, the ride, paying, rating, cancelling, no car found, and the ride
 * coming back after the app restarts. The login is set before each test, and PayTask is set back
 * to unpaid after each one, because that answer is static. Tests start the app with startApp,
 * place an order with order(), and follow each new screen with openedBy.
 */
package net.dorlevik.etrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appservice.AppServiceServer;

import net.dorlevik.etrip.activity.HomepageActivity;
import net.dorlevik.etrip.activity.OrderActivity;
import net.dorlevik.etrip.activity.OrderCancalActivity;
import net.dorlevik.etrip.activity.SplashActivity;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.enums.AppStatus;
import net.dorlevik.etrip.pay.OnlinePayManager;
import net.dorlevik.etrip.pay.weixinpay.WeiXinPayManager;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.vo.Origin;

/**
 * Orders through the real screens against the AppService stand-in: searching, dispatch, the ride,
 * paying, rating, the ways an order ends early, and the ride coming back after a restart.
 */
public class OrderFlowTest extends AppTestCase {

	@Before
	public void logInAs() {
		// startApp's splash uses these for login. AppTestCase.stopApp clears them again after each
		// test.
		PassengerConst.mobile = "13800000001";
		PassengerConst.verifyCode = "1234";
	}

	@After
	public void unpay() {
		// PayTask's answer is static and would otherwise carry over into the next test.
		PayTask.setAnswerPaidForTest(false);
	}

	@Test
	public void orderRunsFromConfirmToRatingAndComesBackAfterRestart() throws Exception {
		final HomepageActivity home = startApp();
		order(home);
		// While searching, the home screen shows the radius and how many cars were notified, plus
		// the cancel button.
		waitFor("the search radius", () -> text(home, R.id.location_body).equals("Search radius 3000.0 m"));
		assertTrue(text(home, R.id.location_title).matches("Notified [1-9]\\d* cars"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.baidumap_cancel).getVisibility());
		waitFor("the route estimate", () -> text(home, R.id.baidumap_origin_terminal_distance).matches("About [1-9][\\d.]* km"));

		// The order screen opens once a driver has taken the order.
		final OrderActivity order = (OrderActivity) openedBy(home);
		giveLocation(DEVICE_LAT, DEVICE_LON); // the device keeps reporting its position
		assertEquals("Driver: Wang Wei", text(order, R.id.order_driver_info_name));
		assertEquals("Plate: GanA-T1001", text(order, R.id.order_driver_info_number));
		waitFor("the driver's distance", () -> text(order, R.id.location_distance).matches("Driver is \\d+\\.\\d\\d km away"));
		// The call button must start ACTION_CALL with the driver's tel: number.
		order.findViewById(R.id.order_driver_call).performClick();
		Intent call = shadowOf(order).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900001001", call.getDataString());

		// Both the title and the fee panel are awaited, since both change once the ride starts.
		waitFor("the running fee", () -> text(order, R.id.title_oder_top).equals("On the trip")
				&& order.findViewById(R.id.order_update_detail).getVisibility() == View.VISIBLE);
		assertTrue(Double.parseDouble(text(order, R.id.order_update_cost)) > 0);

		// restart: the process starts again with the saved login, the order is still on board
		stopApp();
		((CustomAppllication) RuntimeEnvironment.getApplication()).onCreate();
		final HomepageActivity home2 = startApp();
		final OrderActivity ride = (OrderActivity) openedBy(home2);
		assertEquals("On the trip", text(ride, R.id.title_oder_top));
		assertEquals("Driver: Wang Wei", text(ride, R.id.order_driver_info_name));

		// the tracking goes on after the restart: the trip ends and waits for payment
		waitFor("the fare", () -> ride.findViewById(R.id.order_pay_all).getVisibility() == View.VISIBLE);
		String fare = text(ride, R.id.order_pay_num);
		assertTrue(Double.parseDouble(fare) > 0);
		// PayTask has not been told to answer paid, so the first payment must fail. The second
		// payment cannot start.
		ride.findViewById(R.id.order_pay_alipay).performClick();
		waitFor("Alipay unpaid", () -> "Payment failed".equals(ShadowToast.getTextOfLatestToast()));
		ride.findViewById(R.id.order_pay_weixinpay).performClick();
		waitFor("WeChat unpaid", () -> "WeChat payment could not start".equals(ShadowToast.getTextOfLatestToast()));
		// the prepay amount goes in whole cents: 19.99 is 1999, not 1998
		final String[] prepayId = new String[1];
		// The api field of WeiXinPayManager is swapped for a lambda that records the prepay id and
		// returns false. The original is put back afterwards.
		Field api = WeiXinPayManager.class.getDeclaredField("api");
		api.setAccessible(true);
		Object wechat = api.get(WeiXinPayManager.getInstance());
		api.set(WeiXinPayManager.getInstance(), (IWXAPI) req -> {
			prepayId[0] = req.prepayId;
			return false;
		});
		// In double arithmetic 19.99 × 100 is 1998.9999999999998, so truncating would give 1998.
		// The prepay id must carry 1999.
		OnlinePayManager.getInstance().pay(ride, 2, 19.99, OrderManager.getInstance().getCurrentOrder().getOrderId());
		waitFor("the prepay id", () -> prepayId[0] != null);
		api.set(WeiXinPayManager.getInstance(), wechat);
		assertTrue(prepayId[0], prepayId[0].matches("wx\\d+-1999-.*"));
		// Now PayTask answers paid, so the same button completes payment.
		PayTask.setAnswerPaidForTest(true);
		ride.findViewById(R.id.order_pay_alipay).performClick();
		waitFor("paid", () -> "Payment done".equals(ShadowToast.getTextOfLatestToast()));

		waitFor("the finished order", () -> ride.findViewById(R.id.under_driver_information).getVisibility() == View.VISIBLE);
		// The finished order shows the same fare as the payment panel did.
		assertEquals(fare, text(ride, R.id.costId));
		// Rating and confirming closes the ride screen and clears the current order.
		ride.findViewById(R.id.evalution_radiobutton1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.make_sure).performClick();
		waitFor("the rating", () -> ride.isFinishing());
		assertEquals("Thanks for your rating", ShadowToast.getTextOfLatestToast());
		assertNull(OrderManager.getInstance().getCurrentOrder());
	}

	@Test
	public void cancelWhileSearchingReturnsToIdle() throws Exception {
		final HomepageActivity home = startApp();
		order(home);
		// The cancel button only appears once the search is running. Its confirmation dialog must
		// be accepted before the order is cancelled.
		waitFor("the search", () -> home.findViewById(R.id.baidumap_cancel).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.baidumap_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.order_cancel_dialog_positive_button).performClick();
		waitFor("the cancel", () -> "Order canceled".equals(ShadowToast.getTextOfLatestToast()));
		// After cancelling, the home screen shows the address entry again and the app status is
		// NORMAL_READY.
		assertEquals(View.GONE, home.findViewById(R.id.baidumap_cancel).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.address_get).getVisibility());
		assertEquals(AppStatus.NORMAL_READY, OrderManager.getInstance().getAppStatus());
	}

	@Test
	public void noHeavyTruckNearEndsTheSearchAndDropsTheOrder() throws Exception {
		final HomepageActivity home = startApp();
		// Set before ordering. With the heavy truck type chosen, the search ends with a toast and
		// the order is dropped from both the current order and the order list.
		AppServiceServer.setCallsPerStep(1);
		order(home, R.id.main_truck_btn, R.id.truck_chooser_c);
		waitFor("no car", () -> "No car found, please try again".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, home.findViewById(R.id.baidumap_cancel).getVisibility());
		assertEquals(AppStatus.NORMAL_READY, OrderManager.getInstance().getAppStatus());
		assertNull(OrderManager.getInstance().getCurrentOrder());
		assertTrue(OrderManager.getInstance().getAllOrders().isEmpty());
	}

	@Test
	public void cancelWithAReasonClosesTheRide() throws Exception {
		HomepageActivity home = startApp();
		order(home);
		final OrderActivity order = (OrderActivity) openedBy(home);
		// The cancel button opens the reasons screen. Confirming a reason must finish both it and
		// the ride screen.
		order.findViewById(R.id.order_driver_cancel).performClick();
		final OrderCancalActivity reasons = (OrderCancalActivity) follow(order);
		reasons.findViewById(R.id.cancle_reason_two).performClick();
		reasons.findViewById(R.id.cancel_close_sure).performClick();
		waitFor("both screens closed", () -> reasons.isFinishing() && order.isFinishing());
		assertEquals("Order canceled", ShadowToast.getTextOfLatestToast());
		assertNull(OrderManager.getInstance().getCurrentOrder());
		assertTrue(OrderManager.getInstance().getAllOrders().isEmpty());
	}

	/** Starts the app with a location; it logs in with the saved or given login. */
	private static HomepageActivity startApp() throws Exception {
		// The fix comes before the splash so that the home screen has a position. The cast fails
		// if the splash opens any other screen, such as the login screen.
		giveLocation(DEVICE_LAT, DEVICE_LON);
		final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor("the home screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
		return (HomepageActivity) follow(splash);
	}

	/** Picks Lanzhou University as the destination as the place picker hands it back, then confirms. */
	private static void order(final HomepageActivity home, int... choices) throws Exception {
		// The pickup address is awaited first. The tap on the destination field records the picker
		// intent, which is then used as the request for the hand-made result. It carries code 1
		// and the destination under the extra "dorlevik", so the picker screen itself is never
		// launched.
		waitFor("the pickup address", () -> home.getStartOrigin().getAddress() != null);
		home.findViewById(R.id.address_end).performClick();
		Origin destination = new Origin();
		destination.setAddress("LanzhouUniversity");
		destination.setAddressName("TianshuiSouthRoad222");
		destination.setPointLat(36.0530);
		destination.setPointLon(103.8660);
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), 1,
				new Intent().putExtra("dorlevik", destination));
		// Extra choices are tapped after the destination is set and before confirming, so they end
		// up in the order.
		for (int choice : choices) {
			home.findViewById(choice).performClick();
		}
		home.findViewById(R.id.confirm).performClick();
	}

	/** Waits until the activity opens a screen, and starts it. */
	private static Activity openedBy(final Activity activity) throws Exception {
		// peek leaves the started intent in place, so follow can still take it and launch the
		// screen.
		waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		return follow(activity);
	}
}
