/*
 * Shows the passenger's nickname, phone, industry, company and profession, and edits them through
 * other screens. onCreate works on a deep copy of PassengerConst.customerInfo, so edits leave the
 * shared object untouched until save passes the copy to HttpService. Each row opens
 * ElementChooseActivity or ChangeMobileActivity for a result. onActivityResult writes the returned
 * text into the copy and redraws it with showInfo.
 */
package net.dorlevik.etrip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.http.interaction.HttpService;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.vo.CustomerInfo;

/**
 * Personal information: nickname, phone, industry, company and profession. Edits are kept on a
 * copy of the customer info until "save" sends it; UpdateCustomerInfoAction stores it on success.
 */
public class PersonalInformationActivity extends Activity {

	/**
	 * This extra key is shared with ElementChooseActivity: it carries the chooser type going out
	 * and the chosen text coming back.
	 */
	private static final String CODE = "dorlevik";
	// ElementChooseActivity types, also used as request codes
	private static final int NAME_CHOOSE = 2;
	private static final int INDUSTRY = 7;
	private static final int COM_AND_PRO = 8;
	/**
	 * This value is used only as a request code, and onActivityResult just redraws the screen for
	 * it.
	 */
	private static final int CHANGE_MOBILE = 9;

	private static PersonalInformationActivity instance;

	@ViewInject(R.id.personal_infor_name)
	private TextView name;
	@ViewInject(R.id.personal_infor_phone)
	private TextView phone;
	@ViewInject(R.id.personal_infor_industry)
	private TextView industry;
	@ViewInject(R.id.personal_infor_professional)
	private TextView professional;

	private CustomerInfo customerInfo;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_infomation);
		ViewUtils.inject(this);
		instance = this;
		CustomAppllication.getInstance().addActivity(instance);
		// A Gson round trip to JSON and back gives a separate object, so leaving without saving
		// keeps the shared info unchanged. If no info has been loaded yet, an empty CustomerInfo
		// is edited instead.
		customerInfo = PassengerConst.customerInfo == null ? new CustomerInfo()
				: new Gson().fromJson(new Gson().toJson(PassengerConst.customerInfo), CustomerInfo.class);
		showInfo();
	}

	private void showInfo() {
		name.setText(customerInfo.getNickName());
		// The phone is read from PassengerConst rather than from the copy, so a changed mobile
		// shows up on the redraw after ChangeMobileActivity returns.
		phone.setText(PassengerConst.mobile);
		industry.setText(customerInfo.getTrade());
		String company = customerInfo.getCompName() == null ? "" : customerInfo.getCompName();
		String occupation = customerInfo.getOccupation() == null ? "" : customerInfo.getOccupation();
		// Empty parts are dropped from the label: company "A" with occupation "B" gives "A / B",
		// "A" with null gives "A", and two empty parts give "".
		professional.setText(company.length() > 0 && occupation.length() > 0
				? company + " / " + occupation : company + occupation);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.personal_info_back:
			finishAct();
			break;
		case R.id.personal_info_save:
			try {
				// Only the edited copy is sent; an exception is printed and the screen stays open.
				HttpService.getInstance().updateCustomerInfo(customerInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.personal_infor_name_layout:
			toElementChoose(NAME_CHOOSE);
			break;
		case R.id.personal_infor_industry_layout:
			toElementChoose(INDUSTRY);
			break;
		case R.id.personal_infor_professional_layout:
			toElementChoose(COM_AND_PRO);
			break;
		case R.id.personal_infor_phone_layout:
			startActivityForResult(new Intent(this, ChangeMobileActivity.class), CHANGE_MOBILE);
			break;
		}
	}

	private void toElementChoose(int type) {
		Intent intent = new Intent(this, ElementChooseActivity.class);
		intent.putExtra(CODE, type);
		// The type doubles as the request code, so onActivityResult can tell which field the
		// answer belongs to.
		startActivityForResult(intent, type);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves both the copy and the view unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == NAME_CHOOSE) {
			customerInfo.setNickName(data.getStringExtra(CODE));
		} else if (requestCode == INDUSTRY) {
			customerInfo.setTrade(data.getStringExtra(CODE));
		} else if (requestCode == COM_AND_PRO) {
			// Company and profession come back under their own keys rather than under CODE.
			customerInfo.setCompName(data.getStringExtra("company"));
			customerInfo.setOccupation(data.getStringExtra("profession"));
		}
		// CHANGE_MOBILE: the new number is already in PassengerConst.mobile
		showInfo();
	}

	public void finishAct() {
		finish();
	}

	public Handler getHandler() {
		return handler;
	}

	public static PersonalInformationActivity getInstance() {
		return instance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiManager.getInstance().setCurActivityName(ActName.PERSONAL);
	}
}
