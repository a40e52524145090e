/*
 * Drives the account screens under Robolectric against a local HTTP server (AppServiceServer)
 * whose answers the tests steer. With setCallsPerStep(1), two tracking calls bring a car, while
 * 100 keeps the driver on the way; setCurVersion and setUrl shape the version answer. The helpers
 * log in through HttpService as the app does, start child screens from the intents a screen asked
 * to start, hand their results back by hand, and post actions or fetch pages directly. State lives
 * in globals such as PassengerConst and OrderManager, so a test that needs a passenger logs in
 * first.
 */
package net.dorlevik.etrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import appservice.AppServiceServer;
import net.dorlevik.etrip.activity.AboutActivity;
import net.dorlevik.etrip.activity.ChangeMobileActivity;
import net.dorlevik.etrip.activity.HelpActivity;
import net.dorlevik.etrip.activity.HistoryOrderActivity;
import net.dorlevik.etrip.activity.LoginActivity;
import net.dorlevik.etrip.activity.OrderActivity;
import net.dorlevik.etrip.activity.PersonalInformationActivity;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.dao.bean.PassengerInfo;
import net.dorlevik.etrip.http.interaction.HttpService;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.vo.CustomerInfo;

/**
 * History, personal info, change of mobile, help and about, through the real screens and the
 * AppService stand-in.
 */
public class AccountScreensTest extends AppTestCase {

	/**
	 * CODE is the verification code logIn sends, and it is checked later as the one saved with the
	 * passenger.
	 */
	private static final String MOBILE = "13800000001", CODE = "1234";

	@Test
	public void historyListsTripsOpensDetailsWalksBackAndResumesActiveOrder() throws Exception {
		// One tracking call per step, so the two calls below are enough to get a car dispatched.
		AppServiceServer.setCallsPerStep(1);
		// Creates an order directly on the server, so that the history list holds it as an active
		// trip next to the server's fixed past orders 901 and 902.
		int active = post("CreateOrder", "{\"mobile\":\"" + MOBILE + "\",\"carType\":1,\"orderType\":0,"
				+ "\"orderLat\":36.058,\"orderLon\":103.83,\"orderAddrName\":\"Dongfanghong Square\","
				+ "\"destLat\":36.047,\"destLon\":103.858,\"destAddrName\":\"Lanzhou University\",\"tip\":0}")
				.get("orderId").getAsInt();
		for (int i = 0; i < 2; i++) { // a car is dispatched
			post("GetOrderTracking", "{\"orderId\":" + active + "}");
		}
		logIn(MOBILE, CODE);
		HistoryOrderActivity history = (HistoryOrderActivity) launch(
				new Intent(RuntimeEnvironment.getApplication(), HistoryOrderActivity.class));
		WebView web = history.findViewById(R.id.history_webview);
		TextView title = history.findViewById(R.id.history_name);
		ShadowWebView page = shadowOf(web);
		WebViewClient client = page.getWebViewClient();
		// This is the list URL the screen loaded. It is fetched below as the WebView would fetch
		// it, and it must link both a past order and the active one.
		String list = page.getLastLoadedUrl();
		assertTrue(list.startsWith(HttpService.getServerUrl() + "OrderList.do"));
		String html = get(list);
		assertTrue(html.contains("dorlevik://ShowOrderInfo?orderId=901")
				&& html.contains("dorlevik://ShowOrderInfo?orderId=" + active));
		// the page reports its loads as a WebView does; the first one was before the test
		page.performSuccessfulPageLoadClientCallbacks();
		client.onPageStarted(web, list, null);

		// Returning true means the screen handles the app link itself instead of letting the
		// WebView follow it; idle lets the queued main-thread work run before the checks.
		assertTrue(client.shouldOverrideUrlLoading(web, "dorlevik://ShowOrderInfo?orderId=901"));
		idle();
		assertTrue(get(page.getLastLoadedUrl()).contains("Lanzhou Railway Station"));
		assertEquals("Trip details", title.getText().toString());
		// On a detail page, back returns to the list and restores the list title instead of
		// closing the screen, and onKeyDown reports the key as consumed.
		assertTrue(history.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		assertEquals(list, page.getLastLoadedUrl());
		assertEquals("My trips", title.getText().toString());

		client.shouldOverrideUrlLoading(web, "dorlevik://ShowOrderInfo?orderId=902");
		idle();
		// On a detail page the close button acts like back: the list is reloaded and the activity
		// stays open.
		history.findViewById(R.id.history_close).performClick();
		idle();
		assertEquals(list, page.getLastLoadedUrl());
		assertFalse(history.isFinishing());

		// The active order's link leaves the history page. The screen makes that order current in
		// OrderManager and starts OrderActivity for a result, with state 1.
		client.shouldOverrideUrlLoading(web, "dorlevik://ShowOrderInfo?orderId=" + active);
		// Polled until the screen has asked for the order screen, since that request is not made
		// synchronously with the click.
		waitFor("order screen", () -> shadowOf(history).peekNextStartedActivityForResult() != null);
		Intent resumed = shadowOf(history).getNextStartedActivityForResult().intent;
		assertEquals(OrderActivity.class.getName(), resumed.getComponent().getClassName());
		assertEquals(1, resumed.getIntExtra("state", 0)); // driver on the way
		assertEquals(active, (int) OrderManager.getInstance().getCurrentOrder().getOrderId());
		AppServiceServer.setCallsPerStep(100); // the driver stays on the way
		OrderActivity order = (OrderActivity) launch(resumed); // no GPS fix on this screen yet
		// The distance label leaves its initial text once a tracking answer has arrived, and by
		// then the driver's name is shown.
		waitFor("a tracking answer", () -> !text(order, R.id.location_distance).equals("Locating the driver"));
		assertEquals("Driver: Wang Wei", text(order, R.id.order_driver_info_name));
		// On the list page, close finishes the activity.
		history.findViewById(R.id.history_close).performClick();
		assertTrue(history.isFinishing());
	}

	@Test
	public void personalInfoEditsAreCheckedSentAndShown() throws Exception {
		logIn(MOBILE, CODE);
		// Kept to check that saving the profile leaves the home location unchanged.
		double homeLat = PassengerConst.customerInfo.getHomeLat();
		PersonalScreen personal = new PersonalScreen();
		assertEquals("Li Ming", personal.name.getText().toString());
		assertEquals("Lanzhou Soft / Engineer", personal.professional.getText().toString());

		// Each row opens a chooser screen for a result. Blank input such as a single space is
		// refused with a toast, and the chooser stays open.
		Activity choose = open(personal.screen, R.id.personal_infor_name_layout);
		EditText first = choose.findViewById(R.id.name_choose_edit);
		assertEquals("Li Ming", first.getText().toString());
		first.setText(" ");
		choose.findViewById(R.id.name_choose_sure).performClick();
		assertEquals("This cannot be empty", ShadowToast.getTextOfLatestToast());
		assertFalse(choose.isFinishing());
		first.setText("Ming");
		choose.findViewById(R.id.name_choose_sure).performClick();
		// The chooser has finished itself; returnTo delivers its result so the personal screen
		// shows the new name.
		returnTo(personal.screen, choose);

		choose = open(personal.screen, R.id.personal_infor_industry_layout);
		// Position 4 of the industry list is the entry checked later as Finance.
		shadowOf((ListView) choose.findViewById(R.id.name_choose_listview)).performItemClick(4);
		returnTo(personal.screen, choose);

		// The profession chooser needs both the company and the occupation, and the screen shows
		// them as company / occupation.
		choose = open(personal.screen, R.id.personal_infor_professional_layout);
		((EditText) choose.findViewById(R.id.name_choose_edit)).setText("Yellow River Bank");
		((EditText) choose.findViewById(R.id.name_choose_edit2)).setText("");
		choose.findViewById(R.id.name_choose_sure).performClick();
		assertEquals("Fill in both fields", ShadowToast.getTextOfLatestToast());
		((EditText) choose.findViewById(R.id.name_choose_edit2)).setText("Clerk");
		choose.findViewById(R.id.name_choose_sure).performClick();
		returnTo(personal.screen, choose);
		personal.shows("Ming", "Finance", "Yellow River Bank / Clerk");

		// Save sends the profile and closes the screen once the server accepts it; this is polled
		// because the answer arrives asynchronously.
		personal.screen.findViewById(R.id.personal_info_save).performClick();
		waitFor("saved", personal.screen::isFinishing);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		// A freshly launched screen shows the same values, so they were stored and not only
		// displayed.
		new PersonalScreen().shows("Ming", "Finance", "Yellow River Bank / Clerk");

		logIn(MOBILE, CODE); // the server answers the new values
		CustomerInfo info = PassengerConst.customerInfo;
		assertEquals("Ming", info.getNickName());
		assertEquals("Finance", info.getTrade());
		assertEquals("Yellow River Bank", info.getCompName());
		assertEquals("Clerk", info.getOccupation());
		// Age and home latitude were never edited, so they must come back unchanged.
		assertEquals("80", info.getAge());
		assertEquals(homeLat, info.getHomeLat(), 1e-4);
	}

	@Test
	public void changeOfMobileChecksNumbersSendsCodeAndSavesNewNumber() throws Exception {
		logIn(MOBILE, CODE);
		PersonalScreen personal = new PersonalScreen();
		ChangeMobileActivity change = (ChangeMobileActivity) open(personal.screen, R.id.personal_infor_phone_layout);
		EditText oldMobile = change.findViewById(R.id.changemobile_phone_old);
		EditText newMobile = change.findViewById(R.id.changemobile_phone_new);
		EditText code = change.findViewById(R.id.changemobile_authcode_edit);
		Button get = change.findViewById(R.id.changemobile_code_get);
		// A ten-digit current number fails the phone check, and so does a new number starting with
		// 2. Neither failure starts a countdown, so the button stays enabled.
		oldMobile.setText("1380000000");
		newMobile.setText("13900000009");
		get.performClick();
		assertEquals("Check the current number", ShadowToast.getTextOfLatestToast());
		oldMobile.setText(MOBILE);
		newMobile.setText("23900000009");
		get.performClick();
		assertEquals("Check the new number", ShadowToast.getTextOfLatestToast());
		assertTrue(get.isEnabled());

		newMobile.setText("13900000009");
		get.performClick();
		// A valid pair of numbers disables the button while the code request and the countdown
		// run.
		assertFalse(get.isEnabled());
		// The code field is filled from the server's answer, and the button text turns into the
		// remaining seconds.
		waitFor("countdown and code", () -> code.length() > 0 && get.getText().toString().matches("\\d+"));
		change.findViewById(R.id.changemobile_confirm).performClick();
		waitFor("change confirmed", change::isFinishing);
		// Stops the countdown timer so that it does not keep running after the test.
		change.stopTimeCount();
		assertEquals("13900000009", PassengerConst.mobile);
		PassengerInfo saved = DbManager.getInstance().getPassengerInfo();
		assertEquals("13900000009", saved.mobile);
		// The stored login keeps the verification code it had and takes the new number.
		assertEquals(CODE, saved.verifyCode);
		returnTo(personal.screen, change);
		assertEquals("13900000009", personal.phone.getText().toString());
	}

	@Test
	public void changeOfMobileRefusedByServerEndsCountdownAndKeepsNumber() throws Exception {
		logIn(MOBILE, CODE);
		ChangeMobileActivity change = (ChangeMobileActivity) launch(
				new Intent(RuntimeEnvironment.getApplication(), ChangeMobileActivity.class));
		Button get = change.findViewById(R.id.changemobile_code_get);
		((EditText) change.findViewById(R.id.changemobile_phone_old)).setText(MOBILE);
		((EditText) change.findViewById(R.id.changemobile_phone_new)).setText("13800000002");
		// The new number already belongs to another account, so the server refuses it. The
		// countdown ends at once, and the button is enabled again as Resend.
		get.performClick();
		waitFor("refusal", () -> "This number is already registered".equals(ShadowToast.getTextOfLatestToast()));
		idle();
		assertTrue(get.isEnabled());
		assertEquals("Resend", get.getText().toString());

		((EditText) change.findViewById(R.id.changemobile_authcode_edit)).setText("0000");
		// A wrong code is refused, and neither the in-memory mobile nor the stored one changes.
		change.findViewById(R.id.changemobile_confirm).performClick();
		waitFor("wrong code", () -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());
		assertEquals(MOBILE, PassengerConst.mobile);
		assertEquals(MOBILE, DbManager.getInstance().getPassengerInfo().mobile);
	}

	@Test
	public void helpShowsItsPage() throws Exception {
		HelpActivity help = (HelpActivity) launch(new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class));
		ShadowWebView.LoadData shown = shadowOf((WebView) help.findViewById(R.id.help_info)).getLastLoadData();
		String page;
		// Reads the raw help page whole (with the \A delimiter) and drops its newlines, to compare
		// it with what the screen passed to loadData.
		try (Scanner raw = new Scanner(help.getResources().openRawResource(R.raw.helpme), "UTF-8")) {
			page = raw.useDelimiter("\\A").next().replace("\n", "");
		}
		assertEquals("text/html", shown.mimeType);
		assertEquals(page, Uri.decode(shown.data)); // as the WebView reads URL-encoded data
	}

	@Test
	public void aboutSaysUpToDateOrOffersNewerVersion() throws Exception {
		AboutActivity about = (AboutActivity) launch(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
		// With nothing newer on the server, the check gives only a toast and opens no dialog.
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		about.findViewById(R.id.about_update).performClick();
		waitFor("up to date", () -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowDialog.getLatestDialog());

		// Raising the server's current version makes the check offer an upgrade dialog. Yes closes
		// the dialog and starts a view intent for the download address.
		AppServiceServer.setCurVersion(2);
		AppServiceServer.setUrl("https://download.example/etrip.apk");
		about.findViewById(R.id.about_update).performClick();
		waitFor("upgrade prompt", () -> ShadowDialog.getLatestDialog() != null);
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.update_tip_yes).performClick();
		assertFalse(prompt.isShowing());
		Intent download = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("https://download.example/etrip.apk", download.getDataString());
	}

	/** The personal screen and the rows it shows. */
	private static class PersonalScreen {
		/**
		 * Fields are initialized in order, so the screen is launched before its views are looked
		 * up.
		 */
		final PersonalInformationActivity screen = (PersonalInformationActivity) launch(
				new Intent(RuntimeEnvironment.getApplication(), PersonalInformationActivity.class));
		final TextView name = screen.findViewById(R.id.personal_infor_name);
		final TextView phone = screen.findViewById(R.id.personal_infor_phone);
		final TextView industry = screen.findViewById(R.id.personal_infor_industry);
		final TextView professional = screen.findViewById(R.id.personal_infor_professional);

		void shows(String nick, String trade, String job) {
			assertEquals(nick, name.getText().toString());
			assertEquals(trade, industry.getText().toString());
			assertEquals(job, professional.getText().toString());
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in as the app does, answering on a login screen. */
	private static void logIn(String mobile, String code) throws Exception {
		launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		// Cleared first, so the wait below can only succeed on this login's result.
		PassengerConst.customerInfo = null;
		HttpService.getInstance().customerLogin(mobile, code);
		waitFor("login", () -> PassengerConst.customerInfo != null);
	}

	/** Taps a view that opens a screen for a result, and starts that screen. */
	private static Activity open(Activity from, int view) {
		from.findViewById(view).performClick();
		// peek leaves the intent queued, so that returnTo can take it later.
		return launch(shadowOf(from).peekNextStartedActivityForResult().intent);
	}

	/** Hands the result of a finished screen back to the one that opened it. */
	private static void returnTo(Activity from, Activity screen) {
		assertTrue(screen.isFinishing());
		// getNext takes the queued intent and pairs it with the finished screen's result code and
		// data.
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
				shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Sends an action to the stand-in server directly (to set up orders). */
	private static JsonObject post(String action, String json) throws IOException {
		// Posts a form-encoded jsonParam to the server's <action>.do address and parses the JSON
		// answer.
		HttpURLConnection connection = (HttpURLConnection) new URL(HttpService.getServerUrl() + action + ".do")
				.openConnection();
		// With doOutput set, HttpURLConnection sends a POST that has a body.
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("jsonParam=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
		}
		return JsonParser.parseString(read(connection)).getAsJsonObject();
	}

	/** The page a WebView would show for the URL. */
	private static String get(String url) throws IOException {
		return read((HttpURLConnection) new URL(url).openConnection());
	}

	private static String read(HttpURLConnection connection) throws IOException {
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
			// With the \A delimiter, next() returns the whole stream as one token; an empty body
			// makes next() throw NoSuchElementException.
			return in.useDelimiter("\\A").next();
		}
	}
}
