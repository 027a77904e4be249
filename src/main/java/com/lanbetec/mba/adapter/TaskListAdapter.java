/*
 * Fills a task row for each Apply entry with its type, date, staff, department and amount. Row
 * views are recycled: a view is inflated and its five TextViews are found once. They are kept in a
 * ViewHolder set as the view's tag and reused when the list passes that view back as convertView.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.Apply;

public class TaskListAdapter extends ArrayListAdapter<Apply> {

	static class ViewHolder {
		TextView type_name_textview;
		TextView type_time_textview;
		TextView task_user_textview;
		TextView task_user_dp_textview;
		TextView amount_textview;
	}

	public TaskListAdapter(Activity context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Apply apply = getList().get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.task_cell,
					null);
			holder = new ViewHolder();
			holder.type_name_textview = (TextView)convertView.findViewById(R.id.type_name_textview);
			holder.type_time_textview = (TextView)convertView.findViewById(R.id.type_time_textview);
			holder.task_user_textview = (TextView)convertView.findViewById(R.id.task_user_textview);
			holder.task_user_dp_textview = (TextView)convertView.findViewById(R.id.task_user_dp_textview);
			holder.amount_textview = (TextView)convertView.findViewById(R.id.amount_textview);  
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (apply!= null) {
			holder.type_name_textview .setText(apply.getApply_type());
			holder.type_time_textview.setText(apply.getApply_date());
			holder.task_user_textview.setText(apply.getApply_staff());
			holder.task_user_dp_textview.setText(apply.getApply_dept());
			// The amount is joined to the "¥" sign by string concatenation, so it shows in
			// getAmt's own string form, with no rounding or grouping.
			holder.amount_textview.setText("¥"+apply.getAmt());
		}

		return convertView;
	}

}
