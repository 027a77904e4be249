/*
 * Binds each Apply in the list to a waitprocess_adapter row, with type and date on one line and
 * the task on the other.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.Apply;

/**
 * 待处理工作列表适配: the apply type and date, and the task to do.
 */
public class WaitProcessAdapter extends ArrayListAdapter<Apply> {

	static class ViewHolder {
		TextView dateTextView;
		TextView processTextView;
	}

	public WaitProcessAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Apply apply = getList().get(position);
		// A recycled row carries its ViewHolder in its tag, so the findViewById lookups run only
		// when a row is first inflated.
		ViewHolder holder;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.waitprocess_adapter,
					null);
			holder = new ViewHolder();
			holder.dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
			holder.processTextView = (TextView) convertView.findViewById(R.id.processTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For example "领用 20140328" and "待出库".
		holder.dateTextView.setText(apply.getApply_type() + " " + apply.getApply_date());
		holder.processTextView.setText(apply.getTask());

		return convertView;
	}

}
