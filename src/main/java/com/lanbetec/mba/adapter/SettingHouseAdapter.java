/*
 * Shows each House as an item_cell_settingwuping row with the house name on the left and the house
 * type in the second text view. A fresh view is inflated on every call.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.House;

public class SettingHouseAdapter extends ArrayListAdapter<House> {

	public SettingHouseAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		House listItem = getList().get(position);
		// convertView is replaced rather than reused, so every call pays for an inflate and two
		// view lookups.
		convertView = mContext.getLayoutInflater().inflate(
				R.layout.item_cell_settingwuping, null);
		ViewHolder viewHolder;
		viewHolder = new ViewHolder();
		viewHolder.item_name_textview = (TextView) convertView
				.findViewById(R.id.setting_wuping_item_name_textview);
		viewHolder.item_price_textview = (TextView) convertView
				.findViewById(R.id.setting_wuping_item_price_textview);
		viewHolder.item_name_textview.setText(listItem.getHouse_name());
		viewHolder.item_price_textview.setText(listItem.getHouse_type());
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
	 * Every row reports enabled.
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

}
