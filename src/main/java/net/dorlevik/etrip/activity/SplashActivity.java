package net.dorlevik.etrip.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.http.interaction.HttpService;
import net.dorlevik.etrip.service.UiManager;

/**
 * Start screen: checks the version, then logs in with the saved login or opens the login screen.
 */
public class SplashActivity extends Activity {

	@ViewInject(R.id.splash_version)
	private TextView version;

	private static SplashActivity instance;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ViewUtils.inject(this);
		CustomAppllication.getInstance().addActivity(this);
		// getVersionName gives an empty label if the package info cannot be read.
		version.setText(getVersionName(this));
		// The version check shows its progress on this screen, so both must be set first.
		instance = this;
		UiManager.getInstance().setCurActivityName(ActName.SPLASH);
		try {
			HttpService.getInstance().checkVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Goes on to the login or the home screen.
	 */
	public void init() {
		try {
			// Any exception is only printed, and the splash then stays on screen.
			HttpService.getInstance().autoLogin();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void splashAToLoginA() {
		startActivity(new Intent(this, LoginActivity.class));
		// Finished so that going back from login does not return to the splash.
		finish();
	}

	public void splashAToHomepageA() {
		startActivity(new Intent(this, HomepageActivity.class));
		// Finished so that going back from home does not return to the splash.
		finish();
	}

	/**
	 * This version is no longer served: upgrade or leave.
	 */
	public void forcedUpgrade(final String url) {
		final AlertDialog dialog = openDialog(R.layout.update_force_dialog);
		dialog.getWindow().findViewById(R.id.update_force_yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				openUrl(SplashActivity.this, url);
				// Both buttons close every registered screen, so this version cannot go on.
				CustomAppllication.getInstance().exit();
			}
		});
		dialog.getWindow().findViewById(R.id.update_force_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				CustomAppllication.getInstance().exit();
			}
		});
	}

	/**
	 * A newer version exists: upgrade now or go on.
	 */
	public void needUpgrade(final String url) {
		final AlertDialog dialog = openDialog(R.layout.update_tip_dialog);
		dialog.getWindow().findViewById(R.id.update_tip_yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				openUrl(SplashActivity.this, url);
				CustomAppllication.getInstance().exit();
			}
		});
		dialog.getWindow().findViewById(R.id.update_tip_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Declining goes on to login instead of closing the app.
				init();
			}
		});
	}

	/**
	 * Shows a modal dialog with the given layout; the caller binds its buttons.
	 */
	private AlertDialog openDialog(int layout) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// Neither a touch outside nor back closes it, so one of the bound buttons must be pressed.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		// The content is set after show, because showing installs the default body, which would
		// replace it.
		dialog.getWindow().setContentView(layout);
		return dialog;
	}

	/**
	 * Opens the download page of the new version.
	 */
	static void openUrl(Context context, String url) {
		// An activity able to view the URL must exist, or startActivity throws.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any failure yields an empty string, which callers show as it is.
			return "";
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public static SplashActivity getInstance() {
		return instance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiManager.getInstance().setCurActivityName(ActName.SPLASH);
	}
}
