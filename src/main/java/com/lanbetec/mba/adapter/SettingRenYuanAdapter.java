/*
 * Lists StaffMsg entries in two kinds of rows. A dept name starting with "#" marks a header row in
 * item_cell_tag that shows the text after the mark. Other entries show the staff name with the
 * dept name beside it. Each call inflates a new view.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.StaffMsg;

public class SettingRenYuanAdapter extends ArrayListAdapter<StaffMsg> {

	public SettingRenYuanAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StaffMsg listItem = getList().get(position);
		// A header entry is read only for its dept name, so "#Finance" shows "Finance". The two
		// possible layouts are why convertView is not reused.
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
			viewHolder.item_name_textview.setText(listItem.getStaff_name());
			// Normal rows show the dept name exactly as stored.
			viewHolder.item_price_textview.setText(listItem.getDept_name());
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
	 * Header rows report enabled as well, so they respond to clicks.
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

}
