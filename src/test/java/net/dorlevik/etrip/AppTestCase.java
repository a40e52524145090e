package net.dorlevik.etrip;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import appservice.AppServiceServer;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.enums.AppStatus;
import net.dorlevik.etrip.http.interaction.HttpService;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.RefreshOrderStatusThread;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.service.UsableCarsManager;

/**
 * Runs the app under Robolectric against the AppService stand-in. Background HTTP ends on the main
 * looper, so waits idle the looper until the expected state. App singletons and polling threads
 * outlive a test: they are stopped and reset after each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/** A device fix (WGS-84) in the city centre, where the stand-in's fleet runs. */
	protected static final double DEVICE_LAT = 36.0580, DEVICE_LON = 103.8300;

	@Before
	public void startServer() throws Exception {
		// Reset after start, so each test sees the server's initial data whatever an earlier test
		// changed on it.
		AppServiceServer.start();
		AppServiceServer.reset();
		// Granted before any screen starts, so screens find location access already allowed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@After
	public void stopApp() throws Exception {
		// Set before the threads are interrupted, so a thread that wakes finds the app already
		// finished.
		OrderManager.getInstance().setAppStatus(AppStatus.FINISH);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof UsableCarsManager || thread instanceof RefreshOrderStatusThread) {
				thread.interrupt();
				// Waits at most 5 s; a thread still running after that is left alive and can touch
				// the next test.
				thread.join(5000);
			}
		}
		// answers still on their way reach this test's screens, not the next test's
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Joined rather than interrupted, so a request in flight finishes and posts its
			// answer.
			if ("HttpUtils".equals(thread.getName())) {
				thread.join(5000);
			}
		}
		// Runs the answers the joined threads posted while this test's screens still exist.
		shadowOf(Looper.getMainLooper()).idle();
		for (Class<?> singleton : new Class<?>[] { OrderManager.class, UiManager.class, DbManager.class,
				HttpService.class }) {
			// Each singleton keeps its object in a static field named instance; clearing it keeps
			// this test's object out of the next test.
			java.lang.reflect.Field field = singleton.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		// The progress dialog is static, so it would outlive this test's activity.
		java.lang.reflect.Field dialog = UiManager.class.getDeclaredField("progressDialog");
		dialog.setAccessible(true);
		dialog.set(null, null);
		// Static login and city state that would otherwise carry into the next test.
		PassengerConst.mobile = null;
		PassengerConst.verifyCode = null;
		PassengerConst.customerInfo = null;
		PassengerConst.recovery = false;
		PassengerConst.curCity = null;
	}

	/** Gives the device a GPS fix. */
	protected static void giveLocation(double lat, double lon) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setAccuracy(20);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).simulateLocation(location);
	}

	/** Runs the main looper until the condition holds, failing after 30 s. */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Wall clock, not looper time: the server and the HTTP threads run in real time.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Idles before each check, so answers posted since the last pass are handled before
			// the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			// Checked after the condition, so a condition that holds at the deadline still passes.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/** Starts the screen that the given one opened last, or null when it opened none. */
	protected static Activity follow(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			// Starts made through the application context land on the application's shadow, not
			// the activity's.
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (intent == null) {
			return null;
		}
		return launch(intent);
	}

	/** The text of a TextView in an activity, a dialog or a view. */
	protected static String text(Object in, int id) {
		// Anything that is not an Activity or Dialog is cast to View, and the id must name a
		// TextView.
		View view = in instanceof Activity ? ((Activity) in).findViewById(id)
				: in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	@SuppressWarnings("unchecked")
	protected static Activity launch(Intent intent) {
		try {
			// The intent must name its class; an implicit intent has no component and fails here.
			Class<? extends Activity> type = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			// setup takes the screen through create, start, resume and visible, as a real start
			// would.
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
