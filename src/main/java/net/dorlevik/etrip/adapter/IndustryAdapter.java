/*
 * Turns a fixed array of industry names into list rows, one name per row, with the array index as
 * the row id. A row view is recycled when the list supplies one, and the adapter keeps no
 * selection state.
 */
package net.dorlevik.etrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.dorlevik.etrip.R;

/**
 * Rows of the industry list in ElementChooseActivity; the screen handles the clicks itself.
 */
public class IndustryAdapter extends BaseAdapter {

	private Context context;
	private String[] industries;

	public IndustryAdapter(Context context, String[] industries) {
		this.context = context;
		this.industries = industries;
	}

	@Override
	public int getCount() {
		// The array must not be null, and an empty array gives an empty list.
		return industries.length;
	}

	@Override
	public Object getItem(int position) {
		return industries[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.industry, parent, false);
		}
		((TextView) convertView.findViewById(R.id.industry_choose)).setText(industries[position]);
		return convertView;
	}
}
