/*
 * Fills lingyonghistory_cell rows from LingYong records and reuses recycled rows through the
 * ViewHolder kept in their tag. Each row shows the receive date, the receive type and a label
 * chosen from the apply-state code.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.LingYong;

public class LingYongHistoryListAdapter extends ArrayListAdapter<LingYong> {
	public LingYongHistoryListAdapter(Activity context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LingYong listItem = getList().get(position);
		ViewHolder viewHolder;
		// Only the first creation inflates the row and looks up the three text views used below.
		// The remaining ViewHolder fields are never set.
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.lingyonghistory_cell, null);
			viewHolder = new ViewHolder();
			viewHolder.type_name_textview = (TextView) convertView
					.findViewById(R.id.type_name_textview_lingyonghistory);
			viewHolder.task_user_textview = (TextView) convertView
					.findViewById(R.id.task_user_textview_lingyonghistory);
			//申请状态
			viewHolder.amount_textview = (TextView) convertView
					.findViewById(R.id.amount_textview_lingyonghistory);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (listItem != null) {
			viewHolder.type_name_textview.setText(listItem.getReceive_date());
			viewHolder.task_user_textview.setText(listItem.getReceive_type());
			// The codes "0", "1" and "2" map to three labels. Any other value shows an empty
			// status.
			String statue ="";
			String apply_statue = listItem.getApply_state();
			if(apply_statue.equals("0")){
				statue ="申请中";
			}
			if(apply_statue.equals("1")){
				statue ="申请通过";
			}
			if(apply_statue.equals("2")){
				statue ="申请被驳回";
			}
			
			viewHolder.amount_textview.setText(statue);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView type_name_textview;
		TextView type_time_textview;
		TextView amount_textview;
		TextView task_user_textview;
		TextView task_user_dp_textview;
	}
}
