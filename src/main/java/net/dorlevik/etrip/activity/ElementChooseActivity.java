/*
 * A reusable editor screen whose int mode, passed under the "dorlevik" extra, decides what it
 * edits: a nickname, an industry picked from a fixed list, or a company and job together. The
 * choice goes back to the caller as an activity result. onCreate reads the mode into a static
 * field, and init picks which views show and pre-fills them from PassengerConst.customerInfo.
 * Either a list tap or the confirm button then sets RESULT_OK on the launching intent with the
 * chosen text and finishes.
 */
package net.dorlevik.etrip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.adapter.IndustryAdapter;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.vo.CustomerInfo;

public class ElementChooseActivity extends Activity implements View.OnClickListener {

	private static final boolean DEBUG = true;
	/**
	 * Extra key used both to read the incoming mode and to return a single-string result.
	 */
	private static final String CODE = "dorlevik";

	/**
	 * Static, so onClick reads the mode of the most recently created instance.
	 */
	private static int TYPE_IN = 0;
	/**
	 * Mode values: 2 edits the nickname, 7 shows the industry list and 8 edits company and
	 * profession.
	 */
	private static final int NAME_CHOOSE = 0x0002;
	private static final int INDUSTRY = 0X0007;
	private static final int COM_AND_PRO = 0X0008;

	private Button back;
	private TextView sure, title;
	private EditText et, et2;
	private ListView listView;

	private CustomerInfo customerInfo;
	private String[] industries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_choose);

		// When the extra is missing this yields 0, which falls into the "unknown" case below.
		TYPE_IN = getIntent().getIntExtra(CODE, 0);

		if (DEBUG)
			Log.d("LEO", "TYPE_IN:" + TYPE_IN);

		init();
	}

	private void init() {
		// The order of this array defines the list positions: tapping row 0 returns the first
		// string.
		industries = new String[] { getString(R.string.industry_internet),
				getString(R.string.industry_hardware),
				getString(R.string.industry_build),
				getString(R.string.industry_culture),
				getString(R.string.industry_financial),
				getString(R.string.industry_consumer),
				getString(R.string.industry_car),
				getString(R.string.industry_teacher),
				getString(R.string.industry_trade),
				getString(R.string.industry_biological),
				getString(R.string.industry_source),
				getString(R.string.industry_gonvernment),
				getString(R.string.industry_service),
				getString(R.string.industry_else) };
		customerInfo = PassengerConst.customerInfo;
		back = (Button) findViewById(R.id.name_choose_back);
		sure = (TextView) findViewById(R.id.name_choose_sure);
		et = (EditText) findViewById(R.id.name_choose_edit);
		et2 = (EditText) findViewById(R.id.name_choose_edit2);
		title = (TextView) findViewById(R.id.name_choose_title);
		listView = (ListView) findViewById(R.id.name_choose_listview);
		listView.setVisibility(View.GONE);
		// The list is filled in every mode but only made visible for INDUSTRY.
		listView.setAdapter(new IndustryAdapter(this, industries));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The launching intent is reused as the result, so the caller gets back its own
				// extras plus the chosen industry under CODE.
				Intent intent = getIntent();
				String content = industries[position];
				intent.putExtra(CODE, content);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		switch (TYPE_IN) {
		case NAME_CHOOSE:
			title.setText(getString(R.string.personal_choose_nick));

			if (customerInfo.getNickName() != null) {
				et.setText(customerInfo.getNickName());
				// Puts the cursor at the end so that typing extends the current nickname.
				et.setSelection(et.getText().length());
			} else {
				et.setHint(getString(R.string.personal_choose_edit));
			}

			et2.setVisibility(View.GONE);
			break;
		case INDUSTRY:
			title.setText(getString(R.string.personal_industry));
			// Industry mode has no confirm step, because the list tap itself returns the result.
			sure.setVisibility(View.GONE);
			et.setVisibility(View.GONE);
			et2.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;
		case COM_AND_PRO:
			title.setText(getString(R.string.personal_choose_companys));
			if (customerInfo.getCompName() != null
					&& !"".equals(customerInfo.getCompName())) {
				et.setText(customerInfo.getCompName());
				et.setSelection(et.getText().length());
			} else {
				et.setHint(getString(R.string.personal_choose_company));
			}
			if (customerInfo.getOccupation() != null
					&& !"".equals(customerInfo.getOccupation())) {
				et2.setText(customerInfo.getOccupation());
				et2.setSelection(et2.getText().length());
			} else {
				et2.setHint(getString(R.string.personal_choose_job));
			}

			break;
		// Mode 0 is what arrives when no extra was sent. It shows a generic title and hint.
		case 0:
			title.setText(getString(R.string.personal_choose_unknow));
			et.setHint(getString(R.string.personal_choose_unknow));
			break;
		default:
			break;
		}

		// Caps only the first field at 20 characters; et2 gets no length limit here.
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

		back.setOnClickListener(this);
		sure.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard before acting on either button.
		FunUtils.hideInputs(this);
		if (v == sure) {
			Intent intent = getIntent();

			// Every mode except 8 returns one string under CODE; mode 8 returns two strings under
			// "company" and "profession".
			if (TYPE_IN != COM_AND_PRO) {
				String content = et.getText().toString().trim();
				// trim() never returns null, so in effect this checks for blank input: "   " trims
				// to "" and shows the toast without finishing.
				if (content == null || "".equals(content)) {
					UiManager.getInstance().showShortToast(getString(R.string.personal_choose_notnull));
					return;
				}

				intent.putExtra(CODE, content);
			} else {
				String content = et.getText().toString().trim();
				String content2 = et2.getText().toString().trim();
				// Both fields must be non-blank, so one empty field blocks the whole result.
				if (content == null || "".equals(content) || content2 == null
						|| "".equals(content2)) {
					UiManager.getInstance().showShortToast(getString(R.string.personal_choose_notnull_input));
					return;
				}
				intent.putExtra("company", content);
				intent.putExtra("profession", content2);
			}

			setResult(RESULT_OK, intent);
			finish();
		} else if (v == back) {
			finish();
		}

	}

}
