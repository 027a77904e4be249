/*
 * Shows each category string as a name-only item_cell_settingwuping row. The label comes from the
 * text after "#", and a new view is inflated on every call.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetec.mba.R;

public class SettingCategoryAdapter extends ArrayListAdapter<String>{

	public SettingCategoryAdapter(Activity context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String listItem = getList().get(position);
		convertView = mContext.getLayoutInflater().inflate(
					R.layout.item_cell_settingwuping, null);
		ViewHolder viewHolder;
		viewHolder = new ViewHolder();
		viewHolder.item_name_textview = (TextView) convertView
					.findViewById(R.id.setting_wuping_item_name_textview);
		viewHolder.item_price_textview = (TextView) convertView
					.findViewById(R.id.setting_wuping_item_price_textview);
		if (listItem!=null&&listItem.length()>0) {
			// split("#")[1] keeps the piece between the first "#" and any second one, so
			// "12#Paper" gives "Paper". A null or empty item leaves the name unset.
			String name = listItem.split("#")[1].toString();
			viewHolder.item_name_textview.setText(name);
		}
		viewHolder.item_price_textview.setText("");
		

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
	 * Every row reports enabled and can be clicked.
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	
	
	
}
