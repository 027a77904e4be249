/*
 * Fills a ticket row for each Bills entry with its in/out date, in/out type and staff name. It
 * recycles row views, inflating a row and finding its three TextViews only when no convertView is
 * offered. It keeps them in a ViewHolder set as the view's tag for later reuse.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.Bills;

public class TicketAdapter extends ArrayListAdapter<Bills> {

	/**
	 * Caches the row's three TextViews so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView ticket_time_textview;
		TextView ticket_type_textview;
		TextView ticket_user_textview;
	}

	public TicketAdapter(Activity context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bills bills = getList().get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.ticket_cel,
					null);
			holder = new ViewHolder();
			holder.ticket_time_textview = (TextView)convertView.findViewById(R.id.ticket_time_textview);
			holder.ticket_type_textview = (TextView)convertView.findViewById(R.id.ticket_type_textview);
			holder.ticket_user_textview = (TextView)convertView.findViewById(R.id.ticket_user_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (bills != null) {
			holder.ticket_time_textview.setText(bills.getOutin_date());
			holder.ticket_type_textview.setText(bills.getOutin_type());
			holder.ticket_user_textview.setText(bills.getStaff_name());
		}

		return convertView;
	}

}
