package net.dorlevik.etrip;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.etrip.dao.DbManager;

/**
 * Application: keeps the instance and the open activities, and loads the saved login.
 */
public class CustomAppllication extends Application {

	/**
	 * Set in onCreate, which runs before any activity starts, so activities can call getInstance
	 * without a null check.
	 */
	private static CustomAppllication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Loads the saved login into PassengerConst before the splash tries to log in again.
		DbManager.getInstance().init(this);
	}

	public static CustomAppllication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every registered activity.
	 */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Cleared so that a later exit does not finish the same activities again.
		activities.clear();
	}
}
