/*
 * Binds Check records into rows of name, start date, excess amount and loss amount. Each row view
 * is inflated once and its four text views are cached in a ViewHolder stored as the view's tag.
 * Later binds of a recycled row only set text from the item at that position.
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
 * 盘货列表适配
 */
public class CheckAdapter extends ArrayListAdapter<Check> {

	public CheckAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The item is looked up first, so an index past the list's end throws before any view
		// work.
		Check item = getList().get(position);
		if (convertView == null) {
			LayoutInflater layoutInflater = mContext.getLayoutInflater();
			convertView = layoutInflater.inflate(R.layout.check_adapter, null);

			// 节省资源的开销
			viewHolder = new ViewHolder();

			viewHolder.inventoryNameTextView = (TextView) convertView
					.findViewById(R.id.inventoryNameTextView);
			viewHolder.inventoryTimeTextView = (TextView) convertView
					.findViewById(R.id.inventoryTimeTextView);
			viewHolder.profitTextView = (TextView) convertView
					.findViewById(R.id.profitTextView);
			viewHolder.deficitTextView = (TextView) convertView
					.findViewById(R.id.deficitTextView);
			// The holder goes into the tag so the else branch can take it back instead of
			// searching the view tree again.
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.inventoryNameTextView.setText(item.getCheck_name());
		viewHolder.inventoryTimeTextView.setText(item.getStart_date());
		// The excess amount goes to the profit view and the loss amount to the deficit view.
		viewHolder.profitTextView.setText(item.getExceed_amt());
		viewHolder.deficitTextView.setText(item.getLoss_amt());
		return convertView;
	}

	/**
	 * 用来装载item中的控件,保持引用防止重复加载
	 */
	static class ViewHolder {
		TextView inventoryNameTextView;
		TextView inventoryTimeTextView;
		TextView profitTextView;
		TextView deficitTextView;
	}

}
