/*
 * Shows each Supply as an item_cell_settingwuping row with the supplier name and the phone number
 * from getTel. A new view is inflated on every call.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.Supply;

public class SettingSupplyAdapter extends ArrayListAdapter<Supply> {

	public SettingSupplyAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Supply listItem = getList().get(position);
		// convertView is discarded, so a row is inflated and looked up again on each call.
		convertView = mContext.getLayoutInflater().inflate(
				R.layout.item_cell_settingwuping, null);
		ViewHolder viewHolder;
		viewHolder = new ViewHolder();
		viewHolder.item_name_textview = (TextView) convertView
				.findViewById(R.id.setting_wuping_item_name_textview);
		viewHolder.item_price_textview = (TextView) convertView
				.findViewById(R.id.setting_wuping_item_price_textview);
		viewHolder.item_name_textview.setText(listItem.getSupply_name());
		viewHolder.item_price_textview.setText(listItem.getTel());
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
