/*
 * Shows Check records from the demoapi package as rows made of a name label and an editable field.
 * Row views are reused through a ViewHolder stored in the tag.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.demoapi.Check;

/**
 * 新增盘货列表适配
 */
public class CheckNewAdapter extends ArrayListAdapter<Check> {

	public CheckNewAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		Check item = getList().get(position);
		if (convertView == null) {
			LayoutInflater layoutInflater = mContext.getLayoutInflater();
			convertView = layoutInflater
					.inflate(R.layout.check_new_adapter, null);

			// 节省资源的开销
			viewHolder = new ViewHolder();

			viewHolder.checkNewName = (TextView) convertView
					.findViewById(R.id.checkNewName);
			viewHolder.checkNewEditText = (EditText) convertView
					.findViewById(R.id.checkNewEditText);

			// The holder stored here is what the else branch reads back for recycled rows.
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.checkNewName.setText(item.getName());
		// The editable field is refilled from the item's time on every bind, so text typed into a
		// row is replaced when that view is recycled for another position.
		viewHolder.checkNewEditText.setText(item.getTime());

		return convertView;
	}

	/**
	 * 用来装载item中的控件,保持引用防止重复加载
	 */
	static class ViewHolder {
		TextView checkNewName;
		EditText checkNewEditText;
	}

}
