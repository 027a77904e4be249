/*
 * Builds one list row per Stds entry, inflating a new view on every call instead of reusing
 * convertView. An entry whose name starts with "#" becomes a header row showing the name after
 * that character. Any other entry shows its name and unit name, and starts a background image load
 * when it has an image path.
 */
package com.lanbetec.mba.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.Stds;

public class SettingWuPingAdapter extends ArrayListAdapter<Stds> {
	
	static class ViewHolder {
		TextView item_price_textview;
		TextView item_name_textview;
		ImageView imageview;
	}
	
	static class ViewHolderGaryBay{
		TextView item_gary_textview;
	
	}
	public SettingWuPingAdapter(Activity context) {
		super(context);
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	
	@SuppressWarnings("static-access")
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Stds stds = getList().get(position);
		ViewHolder holder = new ViewHolder();
		
		// This default row is thrown away and replaced for header entries.
		View view = mContext.getLayoutInflater().inflate(R.layout.item_cell_settingwuping,
				null);
		
		if (stds.getStd_name().startsWith("#")) {
			view = mContext.getLayoutInflater().inflate(R.layout.item_cell_tag,
					null);
			ViewHolderGaryBay garyHolder = new ViewHolderGaryBay();
			garyHolder.item_gary_textview = (TextView)view.findViewById(R.id.itemTitle_gary);
			// substring(1) drops only the first character, so "#Fruit" shows "Fruit" and "##A"
			// shows "#A".
			String name = stds.getStd_name().substring(1);
			garyHolder.item_gary_textview.setText(name);
		}else{

		holder.item_name_textview = (TextView)view.findViewById(R.id.setting_wuping_item_name_textview);
		holder.item_price_textview = (TextView)view.findViewById(R.id.setting_wuping_item_price_textview);
		holder.imageview = (ImageView)view.findViewById(R.id.item_image);
		holder.item_name_textview.setText(stds.getStd_name());
		holder.item_price_textview.setText(stds.getUnit_name());
		}
		
		// The holder fields are only filled in the non-header branch, so a header row loads no
		// image even with an image path.
		if(holder.imageview != null && stds.getImagepath() != null && stds.getImagepath().length()>0){
			
			// The URL is built from a fixed prefix, the image path and a size suffix. It reaches
			// AsyncViewTask only as the view's tag, because the task is given just the view, so
			// the tag must be set before execute.
			holder.imageview.setTag("http://std-img.example/user_std_img/"+stds.getImagepath()+"!phone150x150");
			AsyncViewTask asyncTask = new AsyncViewTask();
			asyncTask.execute(holder.imageview);
		}
		
		return view;
	}

}
