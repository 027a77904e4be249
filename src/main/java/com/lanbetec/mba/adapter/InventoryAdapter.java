/*
 * Binds Goods into stock rows of name, warehouse position, quantity with unit, total amount and a
 * picture. Text comes straight from the item. For the picture, a remote address built from the
 * item's image path goes into the image view's tag, and a new AsyncViewTask loads it and sets it
 * as the view background. Rows without an image path get their background cleared.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.Goods;

/**
 * 库存列表适配
 */
public class InventoryAdapter extends ArrayListAdapter<Goods> {

	public InventoryAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		Goods item = getList().get(position);
		if (convertView == null) {
			LayoutInflater layoutInflater = mContext.getLayoutInflater();
			convertView = layoutInflater
					.inflate(R.layout.inventory_adapter, null);
			// 创建一个ViewHolder
			viewHolder = new ViewHolder();
			// 节省资源的开销
			viewHolder.nameTextView = (SingleLineZoomTextView) convertView
					.findViewById(R.id.nameTextView);
			viewHolder.positionTextView = (TextView) convertView
					.findViewById(R.id.positionTextView);
			viewHolder.moneyTextView = (TextView) convertView
					.findViewById(R.id.moneyTextView);
			viewHolder.countTextView = (TextView) convertView
					.findViewById(R.id.countTextView);
			viewHolder.goodsimageview = (ImageView) convertView
					.findViewById(R.id.stockImageView);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.nameTextView.setText(item.getStd_name());
		viewHolder.positionTextView.setText(item.getHouse_name());
		// Quantity and unit name are joined with no separator before display.
		viewHolder.moneyTextView.setText(String.valueOf(item.getNumber()
				+ item.getUnitname()));
		// The amount is shown between a currency sign and 元, so a total of 35.5 reads "￥ 35.5元".
		viewHolder.countTextView.setText("￥ "
				+ new StringBuilder(String.valueOf(item.getTotal_amt()))
						.append("元").toString());
		if (item.getImage_path() != null && item.getImage_path().length() > 0) {
			Log.i("select===", item.getImage_path());
			// The tag carries the address that AsyncViewTask reads in doInBackground, so it must
			// be set before execute.
			viewHolder.goodsimageview
					.setTag("http://std-img.example/user_std_img/"
							+ item.getImage_path() + "!phone150x150");
			// A fresh task is made on every bind because an AsyncTask instance can run only once.
			AsyncViewTask at = new AsyncViewTask();
			at.execute(viewHolder.goodsimageview);// 开始执行异步线程
		} else {
			// A recycled row drops the picture of the item it showed before.
			viewHolder.goodsimageview.setBackgroundDrawable(null);
		}
		return convertView;
	}

	/**
	 * 用来装载item中的控件,保持引用防止重复加载
	 */
	static class ViewHolder {
		SingleLineZoomTextView nameTextView; /* 名称 */
		TextView positionTextView; /* 货位信息 */
		TextView moneyTextView; /* 库存数量 */
		TextView countTextView; /* 库存金额 */
		ImageView goodsimageview; /* 图片 */
	}

}
