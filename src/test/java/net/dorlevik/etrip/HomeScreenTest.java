/*
 * Drives HomepageActivity under Robolectric after a real login through LoginActivity against the
 * local AppService server. It covers the pickup taken from the location fix, map pans near and
 * far, car markers per car type, and the seat, tip and car-type choices that end up in the created
 * order. It also covers the place picker's search and history, appointment time checks, the drawer
 * and the back key. Every test first calls openHome, which sets the shared home field that the
 * helpers read. The helpers drag pickers with touch events, run frames so views lay out, and read
 * the map's markers by reflection. They also fetch the server's order page over HTTP.
 */
package net.dorlevik.etrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.dorlevik.etrip.activity.AboutActivity;
import net.dorlevik.etrip.activity.HelpActivity;
import net.dorlevik.etrip.activity.HistoryOrderActivity;
import net.dorlevik.etrip.activity.HomepageActivity;
import net.dorlevik.etrip.activity.LoginActivity;
import net.dorlevik.etrip.activity.PersonalInformationActivity;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.http.interaction.HttpService;
import net.dorlevik.etrip.service.OrderManager;

/**
 * The home screen (jobs 3, 4, 5 and 13): pickup from the location fix and map moves, nearby cars,
 * trip options, picking places, the drawer and back. Li Ming logs in through the login screen.
 */
public class HomeScreenTest extends AppTestCase {

	/** Gazetteer addresses as the home screen shows them (the map drops spaces). */
	private static final String ZHANGYE = "56ZhangyeRoad,ChengguanDistrict";
	/**
	 * The address the server gives for STATION_POINT. It only appears once a far pan has been
	 * accepted.
	 */
	private static final String STATION = "393HuochezhanEastRoad,ChengguanDistrict";
	private static final LatLng STATION_POINT = new LatLng(36.0378, 103.8505);

	/**
	 * Set by openHome. Every helper that reads it must run after that call.
	 */
	private HomepageActivity home;

	@Test
	public void locationFixSetsPickupAndMovesOver200mAskFirst() throws Exception {
		openHome();
		assertEquals(ZHANGYE, text(home, R.id.location_title));
		assertEquals(ZHANGYE, text(home, R.id.address_start));
		// The point the fix placed on the map. It is the baseline the pans below are measured
		// against.
		LatLng fix = home.getMap().getCurrentLocation();

		// Kept so the next assertion can show that a short pan opens no new dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		// 0.0009° of latitude is about 0.0009 × 111 km ≈ 100 m, under the 200 m limit. The start
		// origin therefore follows the map without asking.
		moveMap(new LatLng(fix.latitude + 0.0009, fix.longitude)); // about 100 m
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals(fix.latitude + 0.0009, home.getStartOrigin().getPointLat(), 1e-9);

		moveMap(STATION_POINT); // about 3 km
		// About 3 km is past the limit, so a confirmation dialog opens and the shown pickup stays
		// unchanged until it is answered.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals(home.getString(R.string.homepage_far_tip), text(ask, R.id.second_sure_text));
		assertEquals(ZHANGYE, text(home, R.id.address_start));
		// Cancel must move the map back to the fix and restore both the start origin and the shown
		// address.
		ask.findViewById(R.id.second_sure_cancel).performClick();
		idle();
		assertFalse(ask.isShowing());
		assertEquals(fix.latitude, map().getMapStatus().target.latitude, 1e-9);
		assertEquals(fix.latitude, home.getStartOrigin().getPointLat(), 1e-9);
		assertEquals(ZHANGYE, text(home, R.id.address_start));

		// A second far pan, this time accepted. It must update the shown address and
		// PassengerConst.lat.
		moveMap(STATION_POINT);
		ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.second_sure_sure).performClick();
		idle();
		assertEquals(STATION, text(home, R.id.address_start));
		assertEquals(STATION_POINT.latitude, PassengerConst.lat, 1e-9);

		// accepted once: "my location" re-centres without asking again
		home.findViewById(R.id.baidumap_mylocation).performClick();
		idle();
		// The dialog returned here is still the accepted one, so re-centring opened none.
		assertSame(ask, ShadowDialog.getLatestDialog());
		assertEquals(ZHANGYE, text(home, R.id.address_start));

		// a destroyed map takes no more fixes
		home.getSupportFragmentManager().beginTransaction().remove((Fragment) home.getMap()).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void nearbyCarsOfTheChosenTypeAreDrawn() throws Exception {
		openHome();
		// 15 free cars are near: 4 taxis, 2 comfort cars
		waitFor("the taxis", () -> markers() == 4);
		home.findViewById(R.id.baidumap_car).performClick();
		waitFor("the comfort cars", () -> markers() == 2);
	}

	@Test
	public void tripOptionsAndPickedDestinationMakeTheOrder() throws Exception {
		openHome();
		// Dragging the seat picker two rows up and confirming shows 3 seats.
		home.findViewById(R.id.carpool_chooser_yes).performClick();
		pick(2, R.id.picker_yes);
		assertEquals("For 3 seat(s)", text(home, R.id.carpool_chooser_yes_num));
		home.findViewById(R.id.main_tip_choose).performClick();
		// Five rows up on the tip picker confirms a tip of 5.
		pick(5, R.id.picker_yes);
		assertEquals("5", text(home, R.id.main_tip_choose_num));
		home.findViewById(R.id.main_tip_choose).performClick();
		pick(2, R.id.picker_no); // cancelled: the order keeps the tip of 5
		assertEquals("5", text(home, R.id.main_tip_choose_num));
		// luxury, then a heavy truck; the car tab brings luxury back
		for (int id : new int[] { R.id.baidumap_car, R.id.car_luxury_car, R.id.main_truck_btn, R.id.truck_chooser_c,
				R.id.baidumap_car }) {
			home.findViewById(id).performClick();
		}

		Activity terminal = openPlaces(R.id.address_end);
		// Nothing answers this search, so only the picker's own timeout can show the reminder.
		// Three simulated seconds on the main looper must be enough for it.
		search(terminal, "nowhere"); // the map never answers "not found": the picker stops waiting
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, terminal.findViewById(R.id.terminal_search_remionder).getVisibility());
		search(terminal, "university");
		final ListView found = (ListView) terminal.findViewById(R.id.terminal_search_list);
		// Search results come back asynchronously, so the list is polled until it fills.
		waitFor("places", () -> found.getCount() > 0);
		assertEquals(Arrays.asList("LanzhouUniversity", "LanzhouUniversityFirstHospital"), rows(terminal, found));
		// Tapping a row makes the picker finish with a result. Robolectric does not deliver that
		// result by itself, so it is handed to the home screen by hand with the picker's result
		// code and intent.
		found.performItemClick(found.getChildAt(0), 0, 0);
		ShadowActivity shadow = shadowOf(terminal);
		assertTrue(terminal.isFinishing());
		shadowOf(home).receiveResult(new Intent(home, terminal.getClass()), shadow.getResultCode(), shadow.getResultIntent());
		assertEquals("LanzhouUniversity", text(home, R.id.address_end));
		assertEquals(View.VISIBLE, home.findViewById(R.id.confirm).getVisibility());

		// next time the destination is offered from the history, but not as a pickup
		terminal = openPlaces(R.id.address_end);
		assertEquals(Arrays.asList("LanzhouUniversity"), rows(terminal, (ListView) terminal.findViewById(R.id.terminal_search_list)));
		terminal = openPlaces(R.id.address_start);
		assertEquals(0, ((ListView) terminal.findViewById(R.id.terminal_search_list)).getCount());

		// Confirming creates the order over HTTP. The server's detail page then shows the car
		// type, tip and destination the request carried.
		home.findViewById(R.id.confirm).performClick();
		waitFor("the order", () -> OrderManager.getInstance().getCurrentOrder().getOrderId() != null);
		String page = orderPage(OrderManager.getInstance().getCurrentOrder().getOrderId());
		assertTrue(page, page.contains("<td>Car type</td><td>Luxury</td>"));
		assertTrue(page, page.contains("<td>Tip</td><td>5</td>"));
		assertTrue(page, page.contains("<td>To</td><td>LanzhouUniversity</td>"));
	}

	@Test
	public void appointmentTakesOnlyAFutureTime() throws Exception {
		openHome();
		// Choosing an appointment shows the time row. Confirming without a time only shows a
		// toast.
		home.findViewById(R.id.appointment_choose).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.address_time_choose).getVisibility());
		home.findViewById(R.id.confirm).performClick();
		assertEquals(home.getString(R.string.homepage_time_tip), ShadowToast.getTextOfLatestToast());

		home.findViewById(R.id.address_time_detail).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		DatePicker date = (DatePicker) dialog.findViewById(R.id.date_picker);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.time_picker);
		Calendar day = Calendar.getInstance();
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// Today at 00:00 always lies in the past. The picker rejects it with a toast, stays open
		// and leaves the label unchanged.
		time.setHour(0);
		time.setMinute(0);
		dialog.findViewById(R.id.picker_yes).performClick(); // today 00:00 has passed
		assertEquals(home.getString(R.string.main_greater_curtime), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(home.getString(R.string.homepage_time_choose), text(home, R.id.address_time_detail));

		// Tomorrow with the same 00:00 time is accepted. The label shows it as yyyy-MM-dd followed
		// by 00:00:00.
		day.add(Calendar.DAY_OF_MONTH, 1);
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.findViewById(R.id.picker_yes).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(String.format("%tF 00:00:00", day), text(home, R.id.address_time_detail));
		home.findViewById(R.id.confirm).performClick();
		// An appointment order has order type 1.
		assertEquals(1, OrderManager.getInstance().getCurrentOrder().getOrderType());
		waitFor("the order", () -> OrderManager.getInstance().getCurrentOrder().getOrderId() != null);
	}

	@Test
	public void drawerRowsOpenTheirScreensAndBackClosesItThenExitsOnTheSecondPress() throws Exception {
		openHome();
		ListView drawerRows = (ListView) home.findViewById(R.id.left_drawer);
		assertEquals("Li Ming", text(drawerRows.getChildAt(0), R.id.personal_name));
		assertEquals("13800000001", text(drawerRows.getChildAt(0), R.id.personal_phone));
		// Row 0 is the personal header with no label, so row i carries labels[i − 1].
		String[] labels = { "My trips", "Help", "About" };
		Class<?>[] screens = { PersonalInformationActivity.class, HistoryOrderActivity.class, HelpActivity.class,
				AboutActivity.class };
		for (int i = 0; i < screens.length; i++) {
			if (i > 0) {
				assertEquals(labels[i - 1], text(drawerRows.getChildAt(i), R.id.other_function_info));
			}
			drawerRows.getChildAt(i).performClick();
			// Each tap must start exactly the screen listed at the same index.
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}

		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		// The drawer only slides while it is drawn, so frames must run before its state is
		// checked.
		home.findViewById(R.id.baidumap_administrator).performClick();
		frames(home);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		// Recorded so the next assertion can show that the first back press only closes the drawer
		// and shows no toast.
		String toast = ShadowToast.getTextOfLatestToast();
		back();
		frames(home);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// The second press only warns that another press exits. The third press finishes the
		// activity.
		back();
		assertEquals(home.getString(R.string.exit_second_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		back();
		assertTrue(home.isFinishing());
	}

	/** Logs Li Ming in through the login screen and opens the home screen with a location fix. */
	private void openHome() throws Exception {
		// The fix is given before login so the home screen has a location to fill the pickup from.
		giveLocation(DEVICE_LAT, DEVICE_LON);
		final LoginActivity login = (LoginActivity) launch(
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((TextView) login.findViewById(R.id.register_phone_edit)).setText("13800000001");
		((TextView) login.findViewById(R.id.register_authcode_edit)).setText("1234");
		login.findViewById(R.id.register_confirm).performClick();
		// Login goes over HTTP. The test waits until the login screen has started its next screen,
		// and follow then launches it.
		waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
		home = (HomepageActivity) follow(login);
		waitFor("the pickup address", () -> text(home, R.id.address_start).length() > 0);
		// Login must have filled in the customer info that the drawer header shows.
		assertNotNull(PassengerConst.customerInfo);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs a few frames: the stand-in window is never drawn by itself, and the drawer slides on draw. */
	private static void frames(Activity activity) {
		// 40 frames of 20 ms each run 800 ms of looper time, with one draw of the decor view after
		// each step.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			activity.getWindow().getDecorView().draw(new Canvas());
		}
	}

	private BaiduMap map() {
		return ((MapView) home.findViewById(R.id.map)).getMap();
	}

	/** Pans the map as a finger would. */
	private void moveMap(LatLng target) {
		map().animateMapStatus(MapStatusUpdateFactory.newLatLng(target));
		idle();
	}

	/** Markers on the map: the stand-in keeps them in a package-visible list. */
	private int markers() throws Exception {
		// The map's markers are held in the overlays list of BaiduMap, which is read by
		// reflection.
		java.lang.reflect.Field overlays = BaiduMap.class.getDeclaredField("overlays");
		overlays.setAccessible(true);
		return ((List<?>) overlays.get(map())).size();
	}

	/** Drags the open picker up by some rows (40 dp each) and closes it with the given button. */
	private static void pick(int rows, int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View picker = dialog.findViewById(R.id.pickerscrlllview);
		// The finger goes down at y = 100 and moves up by rows × 40 dp in pixels. For example, 2
		// rows at density 1.0 end at y = 20. The dialog must be closed once the given button is
		// tapped.
		float to = 100 - rows * 40 * picker.getResources().getDisplayMetrics().density;
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, to, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, to, 0));
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Taps a place field of the home screen and opens the place picker it asks for. */
	private Activity openPlaces(int field) {
		home.findViewById(field).performClick();
		// The field starts its screen for a result. That intent is launched here so the test can
		// drive the picker and hand its result back.
		return launch(shadowOf(home).getNextStartedActivityForResult().intent);
	}

	private static void search(Activity terminal, String keyword) {
		((TextView) terminal.findViewById(R.id.terminal_search_edit)).setText(keyword);
		terminal.findViewById(R.id.terminal_search_sure).performClick();
	}

	/** The place names the picker's list shows. */
	private static List<String> rows(Activity terminal, ListView list) {
		// A ListView only has children for rows it has laid out, so frames run first and
		// getChildCount counts the rows on screen.
		frames(terminal);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(text(list.getChildAt(i), R.id.origin_address_name));
		}
		return names;
	}

	private void back() {
		// Only the key-down event is sent, straight to onKeyDown, so the handling there is what
		// gets tested.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The server's detail page of an order: what the CreateOrder request carried. */
	private static String orderPage(int orderId) throws Exception {
		// The JSON parameter is URL-encoded into the query. The "\A" delimiter makes the Scanner
		// return the whole page as one token, and try-with-resources closes the stream.
		String param = URLEncoder.encode("{\"orderId\":\"" + orderId + "\"}", "UTF-8");
		try (Scanner in = new Scanner(new URL(HttpService.getServerUrl() + "ShowOrderInfo.do?jsonParam=" + param)
				.openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}
}
