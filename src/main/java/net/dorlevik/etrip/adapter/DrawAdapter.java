/*
 * Feeds the home screen's drawer. Row 0 is a header with the passenger's name and phone, and the
 * other rows come from three parallel arrays of icon, label and target screen. Every row opens the
 * activity that getItem returns for its position, and the header opens
 * PersonalInformationActivity. The header reads PassengerConst each time it binds, so forceUpdate
 * only swaps the context and asks the list to bind again.
 */
package net.dorlevik.etrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.activity.AboutActivity;
import net.dorlevik.etrip.activity.HelpActivity;
import net.dorlevik.etrip.activity.HistoryOrderActivity;
import net.dorlevik.etrip.activity.PersonalInformationActivity;
import net.dorlevik.etrip.common.PassengerConst;

/**
 * The home screen's drawer: a header with the passenger's name and phone (opens personal info),
 * then one row per screen.
 */
public class DrawAdapter extends BaseAdapter {

	/**
	 * ICONS, TEXTS and SCREENS must keep the same length and order, because row n uses index n - 1
	 * of each array.
	 */
	private static final int[] ICONS = { R.drawable.footprint, R.drawable.help, R.drawable.about };
	private static final int[] TEXTS = { R.string.more_mytrip, R.string.more_help, R.string.more_abouts };
	private static final Class<?>[] SCREENS = { HistoryOrderActivity.class, HelpActivity.class,
			AboutActivity.class };

	private Context context;

	public DrawAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Shows the current name and phone again.
	 */
	public void forceUpdate(Context context) {
		this.context = context;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One row per screen plus the header, so the 3 screens give 4 rows.
		return SCREENS.length + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? PersonalInformationActivity.class : SCREENS[position - 1];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep the header layout and the menu layout from being recycled into each
		// other.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// getView inflates by the same split, so a convertView always matches the layout its
		// position needs.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					position == 0 ? R.layout.personalcenter : R.layout.otherfunction, parent, false);
		}
		if (position == 0) {
			// If the info is null or the nickname is empty, the unknown_name text is shown
			// instead.
			String name = PassengerConst.customerInfo == null ? null
					: PassengerConst.customerInfo.getNickName();
			((TextView) view.findViewById(R.id.personal_name)).setText(TextUtils.isEmpty(name)
					? context.getString(R.string.unknown_name) : name);
			((TextView) view.findViewById(R.id.personal_phone)).setText(TextUtils.isEmpty(PassengerConst.mobile)
					? context.getString(R.string.unknown_number) : PassengerConst.mobile);
		} else {
			((ImageView) view.findViewById(R.id.other_function_image)).setImageResource(ICONS[position - 1]);
			((TextView) view.findViewById(R.id.other_function_info)).setText(TEXTS[position - 1]);
		}
		// The listener is set on every bind because a recycled view still holds the listener of
		// the row it showed last.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is started with the context last given to the constructor or to
				// forceUpdate.
				context.startActivity(new Intent(context, (Class<?>) getItem(position)));
			}
		});
		return view;
	}
}
