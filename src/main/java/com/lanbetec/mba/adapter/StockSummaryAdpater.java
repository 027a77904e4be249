/*
 * Shows a list of Stds entries as editable rows, inflating a fresh row on every getView call. Rows
 * whose entry is selected get a delete button, an enabled price field and two text watchers that
 * write edited price and quantity straight back into that Stds object. Other rows are read-only
 * and also show the depot name. Tapping the delete button calls delSelf, which swaps in a new list
 * without that entry and refreshes the adapter, so every row is rebuilt with fresh positions.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.Stds;

import java.math.BigDecimal;
import java.util.ArrayList;

public class StockSummaryAdpater extends ArrayListAdapter<Stds> {

	public final class ViewHolder {
		public Button item_dot;
		public ImageView item_image;
		public TextView item_name_textview;
		public TextView item_depot_textview;
		public EditText item_price_edittext;
		public TextView item_num_textview;
		public EditText item_num_edittext;
		public TextView item_subtotal_textview;

	}

	/**
	 * Kept only so delSelf can invalidate it after a removal.
	 */
	private ListView listview;
	/**
	 * Set from the quantity field's tag when a touch is released; starts at -1.
	 */
	private Integer index = -1;

	public StockSummaryAdpater(ListView listview, Activity context) {
		super(context);
		this.listview = listview;
	}

	/**
	 * Entries are compared with equals rather than by index, so every entry equal to the one at
	 * deleteid is dropped, not just that position. The old list is left as it was and is replaced
	 * through setList.
	 */
	private void delSelf(int deleteid) {
		Log.i("select===", "deleteid === " + deleteid);
		Stds delstds = getList().get(deleteid);
		ArrayList<Stds> newlist = new ArrayList<Stds>();
		Stds stds;
		for (int i = 0; i < getList().size(); i++) {
			stds = getList().get(i);
			if (!stds.equals(delstds)) {
				newlist.add(stds);
			}
		}
		for (int i = 0; i < newlist.size(); i++) {
			stds = newlist.get(i);
			Log.i("select===", "newlist = " + stds.getStd_name());
		}
		this.setList(newlist);
		// notifyDataSetChanged makes the ListView call getView again, which attaches new listeners
		// that carry the new positions.
		this.notifyDataSetChanged();
		this.listview.invalidate();
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// final lets the anonymous listeners below capture this entry.
		final Stds stds = getList().get(position);
		final ViewHolder holder;
		convertView = mContext.getLayoutInflater().inflate(R.layout.out_warehouse_cell, null);
		holder = new ViewHolder();

		holder.item_dot = (Button) convertView.findViewById(R.id.item_dot);
		holder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
		holder.item_name_textview = (TextView) convertView.findViewById(R.id.item_name_textview);
		holder.item_depot_textview = (TextView) convertView.findViewById(R.id.item_depot_textview);
		holder.item_subtotal_textview = (TextView) convertView.findViewById(R.id.item_subtotal_textview);
		holder.item_price_edittext = (EditText) convertView.findViewById(R.id.item_price_edittext);
		holder.item_num_edittext = (EditText) convertView.findViewById(R.id.item_num_edittextme);
		holder.item_num_textview = (TextView) convertView.findViewById(R.id.item_num_textview);
		holder.item_num_textview.setText(stds.getUnit_name());

		if (stds.isSel()) {
			holder.item_name_textview.setText(stds.getStd_name());
			holder.item_dot.setVisibility(View.VISIBLE);
			holder.item_image.setVisibility(View.VISIBLE);
			holder.item_num_edittext.setText("" + stds.getNumber());
			holder.item_num_edittext.setText("" + stds.getNumber());

			// new BigDecimal(double) takes the exact binary value of the product before rounding
			// half-up to two places. So 0.125 times 3 gives 0.375 and shows 0.38, while a product
			// printed as 2.345 is stored slightly below that and shows 2.34.
			double amt=new BigDecimal(stds.getAmt()*stds.getNumber()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			holder.item_subtotal_textview.setText("" +amt);
			holder.item_price_edittext.setEnabled(true);
			holder.item_price_edittext.setText("" + stds.getAmt());

			// The click handler keeps the position this row was built for; it stays valid because
			// delSelf triggers a full redraw.
			holder.item_dot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("select===", "deleteid == " + position);
					delSelf(position);
				}
			});

			holder.item_num_edittext.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the touch unconsumed, so the EditText still handles
					// it and takes focus.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						index = (Integer) v.getTag();
					}
					return false;
				}
			});

			// 单价
			holder.item_price_edittext.addTextChangedListener(new TextWatcher() {

				private ViewHolder mHolder;

				

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				// The watcher changes only the captured Stds; the subtotal on screen is recomputed
				// only when getView runs for this row again.
				@Override
				public void afterTextChanged(Editable editable) {
					// Empty text, or a number not yet whole such as ".", keeps the last price.
					if (editable != null && !"".equals(editable.toString())) {
						Log.i("select===", "value==" + editable);
						try {
							stds.setAmt(Double.parseDouble(editable.toString()));
						} catch (NumberFormatException e) {
						}
					}
				}
			});

			// 数量
			holder.item_num_edittext.addTextChangedListener(new TextWatcher() {

				private ViewHolder mHolder;

				

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable editable) {
					// Empty, non-integer or out-of-range text keeps the last quantity.
					if (editable != null && !"".equals(editable.toString())) {
						Log.i("select===", "value==" + editable);
						try {
							stds.setNumber(Integer.parseInt(editable.toString()));
						} catch (NumberFormatException e) {
						}
					}
				}
			});

		} else {
			// No watchers are attached on this branch, so text typed into the quantity field here
			// is never written back to the entry.
			holder.item_dot.setVisibility(View.GONE);
			holder.item_image.setVisibility(View.VISIBLE);
			holder.item_price_edittext.setEnabled(false);
			holder.item_name_textview.setText(stds.getStd_name());
			holder.item_depot_textview.setText(stds.getHouse_name());
			holder.item_price_edittext.setText("" + stds.getAmt());
			holder.item_price_edittext.setEnabled(false);

			Log.i("select===", "number == " + stds.getNumber());
			holder.item_num_edittext.setText("" + stds.getNumber());

			double amt=new BigDecimal(stds.getAmt()*stds.getNumber()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			holder.item_subtotal_textview.setText("" +amt);

			holder.item_num_edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
			holder.item_price_edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
			notifyDataSetChanged();
		}

		Log.i("select===", "sum item image = " + stds.getImagepath());

		// The image load is skipped for a null or empty path, so the image view keeps its layout
		// default.
		if (stds.getImagepath() != null && stds.getImagepath().length() > 0) {
			holder.item_image.setTag("http://std-img.example/user_std_img/" + stds.getImagepath()
					+ "!phone150x150");
			AsyncViewTask asyncTask = new AsyncViewTask();
			asyncTask.execute(holder.item_image);
		}

		return convertView;
	}

	

}
