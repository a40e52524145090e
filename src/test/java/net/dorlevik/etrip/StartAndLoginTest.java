/*
 * Drives the start and SMS login screens under Robolectric against the app-service server, which
 * AppServiceServer configures. Each test begins at SplashActivity. The helpers use waitFor to let
 * background work start the next screen, then pop that intent from the shadow activity and check
 * its class, or they wait for a dialog that holds a given view. The first test keeps its state
 * across a restart: the passenger that login saves to DbManager is read back by the application's
 * onCreate once the static PassengerConst fields are cleared.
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
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appservice.AppServiceServer;
import net.dorlevik.etrip.activity.HomepageActivity;
import net.dorlevik.etrip.activity.LoginActivity;
import net.dorlevik.etrip.activity.SplashActivity;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.dao.bean.PassengerInfo;

/** Jobs 1 and 2: the start (version check, saved login) and the login with an SMS code. */
public class StartAndLoginTest extends AppTestCase {

	private static final String MOBILE = "13800000001";

	@Test
	public void loginWithServerCodeOpensHomeAndNextStartLogsInByItself() throws Exception {
		final LoginActivity login = openLogin();
		final Button getCode = (Button) login.findViewById(R.id.register_code_get);
		final EditText code = (EditText) login.findViewById(R.id.register_authcode_edit);
		// The get-code button stays disabled until the phone field holds the number.
		assertFalse(getCode.isEnabled());
		((EditText) login.findViewById(R.id.register_phone_edit)).setText(MOBILE);
		assertTrue(getCode.isEnabled());

		getCode.performClick();
		// Tapping disables the button at once, before any answer arrives.
		assertFalse(getCode.isEnabled());
		// The server's answer fills the code field by itself; the countdown then replaces the
		// button text with the seconds left.
		waitFor("the server's code", () -> code.length() > 0);
		waitFor("the countdown", () -> getCode.getText().toString().matches("\\d+"));
		// an edited number enables the button during the countdown: a second tap keeps one ticker
		((EditText) login.findViewById(R.id.register_phone_edit)).setText(MOBILE);
		final String shown = getCode.getText().toString();
		getCode.performClick();
		// A changed text shows that the second tap restarted the countdown.
		waitFor("the second countdown", () -> !getCode.getText().toString().equals(shown));
		int count = Integer.parseInt(getCode.getText().toString());
		// Sleeping 1.5 s and then idling the main looper lets one tick pass; if a second ticker
		// were still running, the number would drop by 2.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count - 1, Integer.parseInt(getCode.getText().toString()));
		// The code was new: logging in with it proves it is the one the server issued.
		login.findViewById(R.id.register_confirm).performClick();
		opened(login, HomepageActivity.class);
		login.stopTimeCount(); // the ticker outlives the screen
		// The login is saved with the mobile and the exact code that was used.
		PassengerInfo saved = DbManager.getInstance().getPassengerInfo();
		assertEquals(MOBILE, saved.mobile);
		assertEquals(code.getText().toString(), saved.verifyCode);

		// Restart: the application loads the saved login and the splash logs in with it.
		PassengerConst.mobile = null;
		PassengerConst.verifyCode = null;
		// Clearing the statics first makes the automatic login depend only on what onCreate reads
		// back from the database.
		RuntimeEnvironment.getApplication().onCreate();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With a saved login the splash goes straight to the home screen and skips LoginActivity.
		opened(splash, HomepageActivity.class);
	}

	@Test
	public void loginRefusesEmptyFieldsUnsentAndWrongCodeWithServerMessage() throws Exception {
		LoginActivity login = openLogin();
		EditText phone = (EditText) login.findViewById(R.id.register_phone_edit);
		EditText code = (EditText) login.findViewById(R.id.register_authcode_edit);
		View confirm = login.findViewById(R.id.register_confirm);
		// customerLogin shows its progress dialog before it sends.
		int dialogs = ShadowDialog.getShownDialogs().size();

		// With a code but no phone, the phone check comes first and shows its toast.
		code.setText("1234");
		confirm.performClick();
		assertEquals(login.getString(R.string.register_phone_null), ShadowToast.getTextOfLatestToast());
		phone.setText(MOBILE);
		code.setText("");
		confirm.performClick();
		assertEquals(login.getString(R.string.register_code_null), ShadowToast.getTextOfLatestToast());
		// The dialog count is unchanged, so neither empty-field case reached customerLogin.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		// The server rejects this code, and its own message is shown as the toast.
		code.setText("0000");
		confirm.performClick();
		waitFor("the server's message", () -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
		// After the rejection the login screen stays open, starts nothing and saves no passenger.
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(login.isFinishing());
		assertNull(DbManager.getInstance().getPassengerInfo());
	}

	@Test
	public void newerVersionPromptsAndLaterGoesOnToLogin() throws Exception {
		// The server reports 2 as its current version, which brings up the optional update prompt;
		// it is found by its no button.
		AppServiceServer.setCurVersion(2);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Dialog prompt = shownDialog(R.id.update_tip_no);
		assertNull(shadowOf(splash).peekNextStartedActivity());

		prompt.findViewById(R.id.update_tip_no).performClick();
		assertFalse(prompt.isShowing());
		// Declining closes the prompt, and with no saved login the splash goes on to
		// LoginActivity.
		opened(splash, LoginActivity.class);
	}

	@Test
	public void belowMinVersionForcesUpgradeOrExit() throws Exception {
		AppServiceServer.setCurVersion(2);
		// A minimum version of 2 turns the prompt into the forced one, which has update_force_no.
		AppServiceServer.setMinVersion(2);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Dialog forced = shownDialog(R.id.update_force_no);
		assertNull(shadowOf(splash).peekNextStartedActivity());

		forced.findViewById(R.id.update_force_no).performClick();
		// Refusing a forced update finishes the splash without starting any screen.
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).peekNextStartedActivity());
	}

	/** Starts the app without a saved login; it must end on the login screen. */
	private static LoginActivity openLogin() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		LoginActivity login = (LoginActivity) launch(opened(splash, LoginActivity.class));
		// The splash finishes once it hands over, so only the login screen remains.
		assertTrue(splash.isFinishing());
		return login;
	}

	/** Waits until the screen opens another, checks it is the expected one and hands its intent. */
	private static Intent opened(final Activity from, Class<? extends Activity> screen) throws Exception {
		// The next screen starts later from background work, so this polls until the shadow
		// activity holds a started intent.
		waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		// Unlike peek, getNextStartedActivity removes the intent, so a later call waits for the
		// following screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static Dialog shownDialog(final int viewId) throws Exception {
		// Only the latest dialog is checked; matching on a view id tells the optional prompt from
		// the forced one.
		waitFor("dialog with " + viewId, () -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
		});
		return ShadowDialog.getLatestDialog();
	}
}
