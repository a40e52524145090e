/*
 * Lets the passenger pick a place, starting from the saved places of the kind given by the "code"
 * extra and moving to a city search on demand. The search runs through the home screen's map: a
 * listener fills the list, and a delayed noResult task shows the empty reminder if no answer comes
 * in time. Choosing a row saves it as a HistoryAddress of the same kind and returns the Origin to
 * the caller under CODE.
 */
package net.dorlevik.etrip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.dao.bean.HistoryAddress;
import net.dorlevik.etrip.map.EasyMap;
import net.dorlevik.etrip.vo.Origin;

/**
 * Picks a pickup (code 1) or destination (code 2): the saved places of that kind, or a place
 * search in the current city. The chosen place is saved and returned with result code 1.
 */
public class TerminalActivity extends Activity {

	private static final String CODE = "dorlevik";
	/** The map drops "not found" answers, so no answer within this time means no result. */
	private static final long SEARCH_TIMEOUT = 3000;

	@ViewInject(R.id.terminal_search_edit)
	private EditText edit;
	@ViewInject(R.id.search_progress)
	private View progress;
	@ViewInject(R.id.terminal_search_remionder)
	private TextView reminder;
	@ViewInject(R.id.terminal_search_list)
	private ListView list;

	private Handler handler = new Handler();
	private int code;
	private ArrayAdapter<Origin> adapter;

	/**
	 * search posts this task and showResult removes it, so an answer within SEARCH_TIMEOUT cancels
	 * it; otherwise it ends the search with an empty result.
	 */
	private Runnable noResult = new Runnable() {
		@Override
		public void run() {
			showResult(null);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terminal);
		ViewUtils.inject(this);
		// Without the extra, the screen picks a pickup (code 1).
		code = getIntent().getIntExtra("code", 1);
		adapter = new ArrayAdapter<Origin>(this, R.layout.origin_list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused when the list passes one; otherwise origin_list is
				// inflated.
				View view = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.origin_list, parent, false);
				Origin origin = getItem(position);
				((TextView) view.findViewById(R.id.origin_address_name)).setText(origin.getAddress());
				((TextView) view.findViewById(R.id.origin_address)).setText(origin.getAddressName());
				return view;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(adapter.getItem(position));
			}
		});
		// Before any search, the list holds only the saved places of this kind.
		adapter.addAll(DbManager.getInstance().getHistoryAddress(code));
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.terminal_search_back:
			finish();
			break;
		case R.id.terminal_search_sure:
			search(edit.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	private void search(String keyword) {
		// The caller trims the keyword, so an empty or blank entry starts no search and keeps the
		// current list.
		if (keyword.length() == 0) {
			return;
		}
		adapter.clear();
		reminder.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		// This line needs HomepageActivity's static instance to be set, because the search runs on
		// that screen's map.
		EasyMap map = HomepageActivity.getInstance().getMap();
		map.setOnGetPoiResultListener(new EasyMap.OnGetPoiResultListener() {
			@Override
			public void onGetPoiResult(List<Origin> originList) {
				showResult(originList);
			}
		});
		// Removing the task first keeps at most one timeout pending, counted from the latest
		// search.
		handler.removeCallbacks(noResult);
		// The timeout is posted before the query starts, so an answer that arrives at once still
		// finds it and removes it.
		handler.postDelayed(noResult, SEARCH_TIMEOUT);
		map.poiCitySerch(PassengerConst.curCity, keyword);
	}

	private void showResult(List<Origin> originList) {
		handler.removeCallbacks(noResult);
		progress.setVisibility(View.GONE);
		adapter.clear();
		// Both a null result (the timeout) and an empty answer show the reminder.
		if (originList == null || originList.isEmpty()) {
			reminder.setVisibility(View.VISIBLE);
		} else {
			adapter.addAll(originList);
		}
	}

	/**
	 * Saves the place in the history of this kind and hands it back to the home screen.
	 */
	private void choose(Origin origin) {
		HistoryAddress history = new HistoryAddress();
		// code becomes the type, so a place chosen as a pickup lands in the pickup history and is
		// listed next time for code 1.
		history.setType(code);
		history.setAddress(origin.getAddress());
		history.setAddressName(origin.getAddressName());
		history.setPointLat(origin.getPointLat());
		history.setPointLon(origin.getPointLon());
		DbManager.getInstance().saveHistoryAddress(history);
		Intent intent = new Intent();
		intent.putExtra(CODE, origin);
		// The result code is 1 rather than RESULT_OK, so the caller has to check for 1.
		setResult(1, intent);
		finish();
	}
}
