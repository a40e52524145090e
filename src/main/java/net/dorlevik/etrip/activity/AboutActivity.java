/*
 * Shows the app's version name and lets the user ask the server for a newer one. onCreate stores
 * the screen in a static field and registers it with the application so that exit can finish it,
 * and onResume reports ABOUT to UiManager. Other code can reach the screen through getInstance and
 * post work to its handler. needUpgrade opens a prompt whose yes button opens the given page in a
 * viewer and whose no button only closes it.
 */
package net.dorlevik.etrip.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
 * About: shows the version and checks for a newer one on demand.
 */
public class AboutActivity extends Activity {

	@ViewInject(R.id.about_version)
	private TextView version;

	private static AboutActivity instance;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ViewUtils.inject(this);
		instance = this;
		CustomAppllication.getInstance().addActivity(this);
		// The label is the about_version string followed by the version name, and getVersionName
		// gives an empty name if the package lookup fails.
		version.setText(getString(R.string.about_version) + SplashActivity.getVersionName(this));
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.about_title_back:
			finish();
			break;
		case R.id.about_update:
			try {
				// Any exception thrown while starting the check is only printed, and the screen
				// stays as it is.
				HttpService.getInstance().checkVersion();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A newer version exists: upgrade opens its page, later closes the prompt.
	 */
	public void needUpgrade(final String url) {
		// The prompt here is left cancelable, and neither button exits the app, unlike the splash
		// screen's prompts.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The custom layout is put into the window after show(), and the two buttons are then
		// looked up in that layout.
		dialog.getWindow().setContentView(R.layout.update_tip_dialog);
		dialog.getWindow().findViewById(R.id.update_tip_yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SplashActivity.openUrl(AboutActivity.this, url);
			}
		});
		dialog.getWindow().findViewById(R.id.update_tip_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public Handler getHandler() {
		return handler;
	}

	public static AboutActivity getInstance() {
		return instance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiManager.getInstance().setCurActivityName(ActName.ABOUT);
	}
}
