/*
 * Binds Check records into task rows of name, date range and amount. Row views are reused through
 * a ViewHolder kept in the view tag, and each bind sets text from the item at that position.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.Check;

/**
 * 盘货任务列表适配
 */
public class CheckTaskAdapter extends ArrayListAdapter<Check> {

	public CheckTaskAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		Check item = getList().get(position);
		if (convertView == null) {
			LayoutInflater layoutInflater = mContext.getLayoutInflater();
			convertView = layoutInflater
					.inflate(R.layout.check_task_adapter, null);

			// 节省资源的开销
			viewHolder = new ViewHolder();

			viewHolder.checkingNameTextView = (TextView) convertView
					.findViewById(R.id.checkingNameTextView);
			viewHolder.checkingTimeTextView = (TextView) convertView
					.findViewById(R.id.checkingTimeTextView);
			viewHolder.checkingResultTextView = (TextView) convertView
					.findViewById(R.id.checkingResultTextView);
			viewHolder.checkingResultMoneyTextView = (TextView) convertView
					.findViewById(R.id.checkingResultMoneyTextView);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.checkingNameTextView.setText(item.getCheck_name());
		// The start and end dates are joined with "~", so start A and end B show "A~B". A null
		// date prints as "null" through string concatenation.
		viewHolder.checkingTimeTextView.setText(item.getStart_date() + "~"
				+ item.getEnd_date());
		// The money view shows the record's excess amount.
		viewHolder.checkingResultMoneyTextView.setText(item.getExceed_amt());

		return convertView;
	}

	/**
	 * 用来装载item中的控件,保持引用防止重复加载
	 */
	static class ViewHolder {
		TextView checkingNameTextView;
		TextView checkingTimeTextView;
		TextView checkingResultTextView;
		TextView checkingResultMoneyTextView;
	}

}
