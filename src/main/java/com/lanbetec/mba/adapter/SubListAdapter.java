/*
 * Adapts a list of strings to one-label rows, reusing recycled row views and the ViewHolder stored
 * as each view's tag. A string containing "#" shows only the part between its first and second
 * "#". Any other string is shown whole.
 */
package com.lanbetec.mba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetec.mba.R;

import java.util.List;

public class SubListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> items;
	private boolean showdesc = false;

	public SubListAdapter(Context context, List<String> items,
			ListView listView) {
		this.mInflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public List<String> getItems() {
		return items;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; otherwise the holder saved
		// in its tag avoids looking up the TextView again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.category_simple_list_item,
					null);
			holder = new ViewHolder();
			holder.bannertext = (TextView) convertView
					.findViewById(R.id.categorytext);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// For "code#Label#x" the parts are "code", "Label" and "x", so "Label" is shown.
		if (items.get(position).contains("#")) {
			// The limit -1 keeps trailing empty parts, so an item like "key#" shows an empty label.
			String text = items.get(position).split("#", -1)[1];
			holder.bannertext.setText(text);
		} else {
			holder.bannertext.setText(items.get(position));
		}

		return convertView;
	}

	public boolean isShowdesc() {
		return showdesc;
	}

	/**
	 * Neither setItems method notifies the adapter, so the caller must call notifyDataSetChanged
	 * for the list to redraw.
	 */
	public void setItems(Context context, List<String> items) {
		this.mInflater = LayoutInflater.from(context);
		this.items = items;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	public void setShowdesc(boolean showdesc) {
		this.showdesc = showdesc;
	}

	private class ViewHolder {
		TextView bannertext;

	}

}
