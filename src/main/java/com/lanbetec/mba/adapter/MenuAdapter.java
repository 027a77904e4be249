/*
 * Renders MenuApi entries as menu_adapter rows that show the entry name. Two images appear only
 * for an entry whose focus flag is set. Recycled rows carry their ViewHolder in the view tag.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.demoapi.MenuApi;

public class MenuAdapter extends ArrayListAdapter<MenuApi>  {

	public MenuAdapter(Activity context){
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuApi menuApi=this.getList().get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView =  mContext.getLayoutInflater().inflate(R.layout.menu_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.focusImageView = (ImageView) convertView.findViewById(R.id.focusImageView);
			viewHolder.focusImageViewBg = (ImageView) convertView.findViewById(R.id.focusImageViewBg);
			viewHolder.menuTextView = (TextView) convertView.findViewById(R.id.menuTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set visibility because a recycled row may still show the images of an
		// entry it displayed before. GONE also removes the images from the layout instead of
		// leaving an empty space.
		if(menuApi.isFocus()){
			viewHolder.focusImageView.setVisibility(View.VISIBLE);
			viewHolder.focusImageViewBg.setVisibility(View.VISIBLE);
		}else{
			viewHolder.focusImageView.setVisibility(View.GONE);
			viewHolder.focusImageViewBg.setVisibility(View.GONE);
		}
		viewHolder.menuTextView.setText(menuApi.getName());
		return convertView;
	}

	/**
	 * 
	 * 列表数据项
	 * 
	 */
	static class ViewHolder {
		/**焦点图片*/
		ImageView focusImageView;
		/**
		 * Shown and hidden together with focusImageView.
		 */
		ImageView focusImageViewBg;
		/**菜单名称*/
		TextView menuTextView;
	}

	
	
	
}
