/*
 * Binds Stds items to item_cell rows with a selection dot, a picture fetched by AsyncViewTask, the
 * name, the house, a price per unit and a stock count. The static showAmount flag is shared by
 * every instance. For a zero or negative amount, it decides between hiding the price view and
 * writing the amount into it. getSelNum counts the selected items in the backing list.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.Stds;

import java.util.Iterator;

public class OutOfWarehouseAdapter extends ArrayListAdapter<Stds> {

	/**
	 * 是否显示当前的
	 */
	public static boolean showAmount = false;

	public OutOfWarehouseAdapter(Activity context) {
		super(context);
	}

	/**
	 * Counts the items whose isSel() is true and skips null entries. For example, [selected, null,
	 * unselected, selected] gives 2, and an empty list gives 0.
	 */
	public int getSelNum() {
		int retCount = 0;
		for (Iterator<Stds> iterator = this.mList.iterator(); iterator
				.hasNext();) {
			Stds temp = iterator.next();
			if (temp != null) {
				if (temp.isSel()) {
					retCount++;
				}
			}
		}
		return retCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Stds listItem = getList().get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.item_cell, null);
			viewHolder = new ViewHolder();
			viewHolder.item_dot = (ImageView) convertView
					.findViewById(R.id.item_dot);
			viewHolder.item_image = (ImageView) convertView
					.findViewById(R.id.item_image);
			viewHolder.item_name_textview = (TextView) convertView
					.findViewById(R.id.item_name_textview);
			viewHolder.item_depot_textview = (TextView) convertView
					.findViewById(R.id.item_depot_textview);
			viewHolder.item_price_textview = (TextView) convertView
					.findViewById(R.id.item_price_textview);
			viewHolder.item_kucun_textview = (TextView) convertView
					.findViewById(R.id.item_kucun_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// choose01 marks an unselected item and choose02 a selected one. One of them is set on
		// every call, so a recycled row never keeps the other item's state.
		if (!listItem.isSel()) {
			viewHolder.item_dot.setBackgroundResource(R.drawable.choose01);
		} else {
			viewHolder.item_dot.setBackgroundResource(R.drawable.choose02);
		}

		// A non-empty path is placed between a fixed address prefix and a size suffix and stored
		// on the image view's tag before the view goes to AsyncViewTask.
		if (listItem.getImagepath()!=null&&listItem.getImagepath().length()>0) {
			viewHolder.item_image.setTag("http://r2-std-img.b0.upaiyun.com/user_std_img/"+listItem.getImagepath()+"!phone150x150");
			new AsyncViewTask().execute(viewHolder.item_image);
		} else {
			// A recycled row drops the picture of the item it showed before.
			viewHolder.item_image.setBackgroundResource(R.drawable.img);
		}
		viewHolder.item_name_textview.setText(listItem.getStd_name());
		viewHolder.item_depot_textview.setText(listItem.getHouse_name());
		// A non-positive amount first clears the text, so the branches below start from an empty
		// price.
		if (listItem.getAmt() <= 0 ) {
			viewHolder.item_price_textview.setText("");
		}
		// A positive amount always shows. For example, amount 12 with unit "box" gives "¥ 12/box".
		// INVISIBLE, unlike GONE, keeps the row's layout space.
		if (listItem.getAmt() > 0) {
			viewHolder.item_price_textview.setVisibility(View.VISIBLE);
			viewHolder.item_price_textview.setText("¥ " + listItem.getAmt()
					+ "/" + listItem.getUnit_name());
		} else if (!showAmount) {
			viewHolder.item_price_textview.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.item_price_textview.setText("¥ " + listItem.getAmt()
					+ "/" + listItem.getUnit_name());
	
		}

		// The stock text is written only when the count string is non-empty, and it follows a
		// fixed label.
		if (listItem.getKucunshu() != null
				&&listItem.getKucunshu().length()>0) {
			viewHolder.item_kucun_textview.setText("库存:"
					+ listItem.getKucunshu());
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView item_dot;
		ImageView item_image;
		TextView item_name_textview;
		TextView item_depot_textview;
		TextView item_price_textview;
		TextView item_kucun_textview;
	}
}
