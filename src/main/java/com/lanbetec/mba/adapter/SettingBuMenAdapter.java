/*
 * Lists Depts as two kinds of rows. A name starting with "#" becomes a header row in item_cell_tag
 * that shows the rest of the name. Any other department shows as "parent/name" in
 * item_cell_settingwuping. A fresh view is inflated on every call.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.Depts;

public class SettingBuMenAdapter extends ArrayListAdapter<Depts> {

	public SettingBuMenAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Depts listItem = getList().get(position);
		// convertView is never reused here, since a recycled view could come from either layout.
		// For example, "#Sales" makes a header reading "Sales", while parent "HQ" with name
		// "Sales" gives "HQ/Sales".
		if (listItem.getDept_name().startsWith("#")) {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.item_cell_tag, null);
			ViewHolderGaryBay viewHolderGaryBay = new ViewHolderGaryBay();
			viewHolderGaryBay.item_gary_textview = (TextView) convertView
					.findViewById(R.id.itemTitle_gary);
			String name = listItem.getDept_name().substring(1);
			viewHolderGaryBay.item_gary_textview.setText(name);
		} else {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.item_cell_settingwuping, null);
			ViewHolder viewHolder;
			viewHolder = new ViewHolder();
			viewHolder.item_name_textview = (TextView) convertView
					.findViewById(R.id.setting_wuping_item_name_textview);
			viewHolder.item_price_textview = (TextView) convertView
					.findViewById(R.id.setting_wuping_item_price_textview);
			viewHolder.item_name_textview.setText(listItem.getParent_name()
					+ "/" + listItem.getDept_name());
			// The second text view is blanked for department rows.
			viewHolder.item_price_textview.setText("");
		}

		return convertView;
	}

	static class ViewHolder {
		TextView item_name_textview;
		TextView item_price_textview;
	}

	static class ViewHolderGaryBay {
		TextView item_gary_textview;
	}

	/**
	 * Every row reports enabled, header rows included, so headers respond to clicks too.
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

}
