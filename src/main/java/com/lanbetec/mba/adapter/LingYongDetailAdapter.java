/*
 * Binds each LingYong record to an item_lingyongdetail row and reuses a recycled row through the
 * ViewHolder stored in its tag. A row shows a picture loaded from an address built from the
 * record's image path, a subtotal, the name, the house, the receive date and the receive id. It
 * also shows a status line built from two state codes.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.LingYong;
import com.lanbetec.mba.business.api.Stds;

import java.util.Iterator;

public class LingYongDetailAdapter extends ArrayListAdapter<LingYong> {

	public LingYongDetailAdapter(Activity context) {
		super(context);
	}

	/**
	 * 是否显示当前的
	 */
	public static boolean showAmount = false;

	public int getSelNum() {
		int retCount = 0;
		for (Iterator iterator = this.mList.iterator(); iterator
				.hasNext();) {
			Stds temp = (Stds) iterator.next();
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
		LingYong listItem = getList().get(position);
		ViewHolder viewHolder;
		// The row is inflated and its child views are looked up only once. Later calls get the
		// same views back from the tag set below, so the layout ids and the ViewHolder fields must
		// stay in step.
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.item_lingyongdetail, null);
			viewHolder = new ViewHolder();
			viewHolder.item_riqi = (TextView) convertView
					.findViewById(R.id.item_name_lingyongriqi);
			viewHolder.item_danhao = (TextView) convertView
					.findViewById(R.id.item_name_lingyongdanhao);
			viewHolder.item_image = (ImageView) convertView
					.findViewById(R.id.item_image);
			viewHolder.item_name_textview = (TextView) convertView
					.findViewById(R.id.item_name_textview);
			viewHolder.item_depot_textview = (TextView) convertView
					.findViewById(R.id.item_depot_textview);
			viewHolder.item_statue_textview = (TextView) convertView
					.findViewById(R.id.item_statue_textview_lingyong);
			viewHolder.item_depot_xiaoji = (TextView) convertView
					.findViewById(R.id.item_depot_xiaoji);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only a non-empty path starts a load. The path is placed between a fixed address prefix
		// and a size suffix, and the result is put on the image view's tag just before the view is
		// handed to AsyncViewTask.
		if (listItem.getImage_path()!=null&&listItem.getImage_path().length()>0) {
			viewHolder.item_image.setTag("http://r2-std-img.b0.upaiyun.com/user_std_img/"+listItem.getImage_path()+"!phone150x150");
			new AsyncViewTask().execute(viewHolder.item_image);
		}
		// The amount sits between a fixed prefix and a suffix. For example, amount 30 gives
		// "小计:30元".
		viewHolder.item_depot_xiaoji.setText("小计:" + listItem.getAmt() + "元");
		viewHolder.item_name_textview.setText(listItem.getStd_name());
		viewHolder.item_depot_textview.setText(listItem.getHouse_name());
		viewHolder.item_riqi.setText(listItem.getReceive_date());
		viewHolder.item_danhao.setText(listItem.getReceive_id());

		String tempStatue1 = "";

		String apply_state = listItem.getApply_state();
		String outin_state = listItem.getOutin_state();

		// The codes "0", "1" and "2" each pick one label. Any other code leaves the first part
		// empty. The checks cannot overlap, so their order does not matter.
		if (apply_state.equals("0")) {
			tempStatue1 = "申请中";
		}
		if (apply_state.equals("1")) {
			tempStatue1 = "申请通过";
		}
		if (apply_state.equals("2")) {
			tempStatue1 = "申请驳回";
		}
		// The second part covers only the codes "0" and "1". The two parts are joined by one
		// space, so an unknown code still leaves that space in the text.
		String tempStatue2 = "";

		if (outin_state.equals("0")) {
			tempStatue2 = "未出库";
		}
		if (outin_state.equals("1")) {
			tempStatue2 = "已出库";
		}
		viewHolder.item_statue_textview
				.setText(tempStatue1 + " " + tempStatue2);
		
		return convertView;
	}

	static class ViewHolder {
		ImageView item_image;
		TextView item_name_textview;
		TextView item_depot_textview;
		TextView item_statue_textview;
		TextView item_riqi;
		TextView item_danhao;
		TextView item_depot_xiaoji;
	}
}
