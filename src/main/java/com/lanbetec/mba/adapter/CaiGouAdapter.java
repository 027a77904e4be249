/*
 * Binds a list of CaiGou records into rows that show a name, staff name, total amount and state
 * label. Row views are reused through a ViewHolder kept in the view tag. New rows are inflated and
 * their views are looked up once, while recycled rows get the holder back from the tag. Both kinds
 * are then rebound from the current item.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.CaiGou;

public class CaiGouAdapter extends ArrayListAdapter<CaiGou> {

	public CaiGouAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		CaiGou item = getList().get(position);
		if (convertView == null) {
			LayoutInflater layoutInflater = mContext.getLayoutInflater();
			convertView = layoutInflater.inflate(R.layout.caigou_adapter, null);

			// 节省资源的开销
			viewHolder = new ViewHolder();

			viewHolder.inventoryNameTextView = (TextView) convertView
					.findViewById(R.id.inventoryNameTextView);
			viewHolder.inventoryTimeTextView = (TextView) convertView
					.findViewById(R.id.inventoryTimeTextView);
			viewHolder.textstate = (TextView) convertView
					.findViewById(R.id.textViewState);
			viewHolder.profitTextView = (TextView) convertView
					.findViewById(R.id.profitTextView);
			viewHolder.deficitTextView = (TextView) convertView
					.findViewById(R.id.deficitTextView);
			// The tag holds the holder so the else branch can reuse it without searching the view
			// tree again.
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.inventoryNameTextView.setText(item.getPur_name());
		viewHolder.inventoryTimeTextView.setText(item.getStaff_name());
		viewHolder.profitTextView.setText(item.getTotal_amt());
		// The deficit field is cleared on every bind, so this column stays empty for these
		// records.
		viewHolder.deficitTextView.setText("");
		// State codes map to fixed labels: "0" 审批中, "1" 审批通过/未执行, "2" 已驳回, "3" 已执行, "9" 已撤销. For
		// example, a record with state "3" shows 已执行. equals is called on the state itself, so a
		// null state throws.
		String state = item.getState();
		if (state.equals("0")) {
			viewHolder.textstate.setText("审批中");
		}
		if (state.equals("1")) {
			viewHolder.textstate.setText("审批通过/未执行");
		}
		if (state.equals("2")) {
			viewHolder.textstate.setText("已驳回");
		}
		if (state.equals("3")) {
			viewHolder.textstate.setText("已执行");
		}
		if (state.equals("9")) {
			viewHolder.textstate.setText("已撤销");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView inventoryNameTextView;
		TextView inventoryTimeTextView;
		TextView textstate;
		TextView profitTextView;
		TextView deficitTextView;
	}

}
