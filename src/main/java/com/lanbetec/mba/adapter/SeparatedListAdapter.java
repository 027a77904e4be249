/*
 * Joins several section adapters into one list, with a title row before each section's rows. Each
 * position method walks the sections in order and subtracts each section's size plus one for its
 * header. This maps a flat position to a header or to a position inside one section. View types
 * are mapped the same way, shifted by the type counts of the sections before. An observer
 * registered on each added section turns any section change into a change of this adapter.
 */
package com.lanbetec.mba.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanbetec.mba.R;

import java.util.ArrayList;

/**
 * Shows several adapters one after another, each under a header row with its title. Header rows
 * are not enabled and getItem returns null for them.
 */
public class SeparatedListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<Adapter> sections = new ArrayList<Adapter>();

	// A change in any section redraws the whole list.
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}
	};

	public SeparatedListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void addSection(String title, Adapter adapter) {
		titles.add(title);
		sections.add(adapter);
		adapter.registerDataSetObserver(observer);
	}

	/**
	 * Example: sections of 3 and 2 rows give 4 + 3 = 7 positions.
	 */
	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections) {
			total += adapter.getCount() + 1;
		}
		return total;
	}

	/**
	 * With those sections, position 5 skips the first section (size 4) and becomes 1 in the
	 * second, which is its item 0. Position 4 becomes 0 there, the second header, and returns
	 * null.
	 */
	public Object getItem(int position) {
		for (Adapter adapter : sections) {
			if (position == 0) {
				return null;
			}
			int size = adapter.getCount() + 1;
			if (position < size) {
				return adapter.getItem(position - 1);
			}
			position -= size;
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// type 0 is the header; each section's own types follow
		int total = 1;
		for (Adapter adapter : sections) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: if the first section has 2 view types, the second section's type 0 becomes 1 +
		// 2 + 0 = 3.
		int typeOffset = 1;
		for (Adapter adapter : sections) {
			if (position == 0) {
				return 0;
			}
			int size = adapter.getCount() + 1;
			if (position < size) {
				return typeOffset + adapter.getItemViewType(position - 1);
			}
			position -= size;
			typeOffset += adapter.getViewTypeCount();
		}
		return -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		for (Adapter adapter : sections) {
			if (position == 0) {
				return false;
			}
			int size = adapter.getCount() + 1;
			if (position < size) {
				// Rows of an adapter that is not a ListAdapter count as enabled.
				return !(adapter instanceof ListAdapter) || ((ListAdapter) adapter).isEnabled(position - 1);
			}
			position -= size;
		}
		return false;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		for (int i = 0; i < sections.size(); i++) {
			Adapter adapter = sections.get(i);
			if (position == 0) {
				// A recycled view is reused here only for a header position, because
				// getItemViewType gives every header type 0.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.list_header, parent, false);
				}
				TextView title = (TextView) convertView.findViewById(R.id.list_header_title);
				title.setText(titles.get(i));
				return convertView;
			}
			int size = adapter.getCount() + 1;
			if (position < size) {
				return adapter.getView(position - 1, convertView, parent);
			}
			position -= size;
		}
		return null;
	}
}
