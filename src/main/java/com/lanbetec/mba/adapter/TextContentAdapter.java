/*
 * Lists strings as single text rows, each showing its string up to the first "#". One optional
 * highlighted row is chosen through setSelect.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetec.mba.R;

public class TextContentAdapter extends ArrayListAdapter<String> {
	/**
	 * -1 means no selection, and then getView leaves row backgrounds untouched.
	 */
	private int selectItem = -1;

	static class ViewHolder {
		TextView contentTextView;
	}
	
	public TextContentAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.text_cell,
					null);
			holder = new ViewHolder();
			holder.contentTextView = (TextView)convertView.findViewById(R.id.contentTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String content = getList().get(position);
		if (content != null) {
			if (!content.contains("#")) {
				holder.contentTextView.setText(content);
			}
			// split drops trailing empty parts, so "Name#42" shows "Name", "Name#" shows "Name"
			// and "#42" shows an empty label.
			content = content.split("#")[0];
			holder.contentTextView.setText(content);
		}
		
		if (selectItem != -1) {
			if (position == selectItem) {
				convertView.setBackgroundResource(R.color.clear);
			}else {
				convertView.setBackgroundResource(R.color.black_overlay);
			}
		}

		return convertView;
	}

	
	/**
	 * Redraws the visible rows so the chosen row gets the clear background and every other row the
	 * overlay.
	 */
	public void setSelect(int select) {
		this.selectItem = select;
		this.notifyDataSetChanged();
	}
	
}
