/*
 * Lists the Stds being counted in an active check and lets the user set each item's new count.
 * getView binds name, warehouse, old count and current count from the item, then attaches a click
 * listener to the current-count view. A tap opens a dialog with a NumberPicker. Each wheel change
 * writes the value into the item and calls notifyDataSetChanged, so the count lives in the Stds
 * object rather than in the view.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.Stds;

/**
 * 盘货中商品列表适配
 */
public class CheckingAdapter extends ArrayListAdapter<Stds> {

	/**
	 * Kept as its own field because AlertDialog.Builder is given this activity as its context.
	 */
	private Activity adapterActivity;

	public CheckingAdapter(Activity activity) {
		super(activity);
		adapterActivity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Final so the listener's inner class can write the chosen count back into this exact
		// item.
		final Stds stds = getList().get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			LayoutInflater layoutInflater = mContext.getLayoutInflater();
			convertView = layoutInflater.inflate(R.layout.check_ing_adapter,
					null);

			// 节省资源的开销
			viewHolder = new ViewHolder();

			viewHolder.chckingNameTextview = (TextView) convertView
					.findViewById(R.id.chckingNameTextview);

			viewHolder.warehouseNameTextview = (TextView) convertView
					.findViewById(R.id.warehouseNameTextview);

			viewHolder.checkingNumberEdittext = (TextView) convertView
					.findViewById(R.id.checkingNumberEdittext);

			viewHolder.checkingNumberTextview = (TextView) convertView
					.findViewById(R.id.checkingNumberTextview);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each field is set only when the item has a non-empty value; otherwise that view's text
		// is not touched on this bind.
		if (stds.getStd_name() != null && stds.getStd_name().length() > 0) {
			viewHolder.chckingNameTextview.setText(stds.getStd_name());
		}
		if (stds.getHouse_name() != null && stds.getHouse_name().length() > 0) {
			viewHolder.warehouseNameTextview.setText(stds.getHouse_name());
		}
		if (stds.getOld_count() != null && stds.getOld_count().length() > 0) {
			viewHolder.checkingNumberTextview.setText("原数量:"
					+ stds.getOld_count());
		}
		if (stds.getNew_count() != null && stds.getNew_count().length() > 0) {
			viewHolder.checkingNumberEdittext.setText("当前数量:"
					+ stds.getNew_count());
		}

		// A final copy of the holder lets the listener update this row's count view.
		final ViewHolder holder = viewHolder;

		/**
		 * 点击后弹出对话框,设置盘货数量
		 */
		viewHolder.checkingNumberEdittext
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						NumberPicker np = new NumberPicker(mContext);
						// The picker runs from 0 to 9999 and starts at its minimum, not at the
						// item's current count.
						np.setMinValue(0);
						np.setMaxValue(9999);
						np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
							@Override
							public void onValueChange(NumberPicker picker,
									int oldVal, int newVal) {
								Log.i("select===", "select value =="
										+ String.valueOf(newVal));
								holder.checkingNumberEdittext.setText("当前数量:"
										+ String.valueOf(newVal));
								// newVal turns into a plain integer string, so the item stores for
								// example "25" while the view shows "当前数量:25".
								String newCount = String.valueOf(newVal)
										.replaceAll("当前数量:", "");
								// 把数量保存到对象里面
								stds.setNew_count(newCount);
								// Rebinding makes the row show the saved count through the
								// new_count branch above.
								notifyDataSetChanged();
							}
						});

						// The positive button has no listener, so pressing it only closes the
						// dialog; values were already saved in onValueChange.
						AlertDialog dialog = new AlertDialog.Builder(
								adapterActivity).setTitle("设置数量")
								.setView(np)
								.setPositiveButton("确定", null).create();
						dialog.show();
					}

				});

		return convertView;
	}

	class ViewHolder {

		TextView chckingNameTextview;
		TextView warehouseNameTextview;
		TextView checkingNumberEdittext;
		TextView checkingNumberTextview;
	}

}
