package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the list adapters: rows come from mList, which setList replaces with the caller's own
 * list (not a copy) and getList returns as is.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Activity mContext;
	/**
	 * Starts empty, but setList can replace it with null.
	 */
	protected ArrayList<T> mList = new ArrayList<T>();

	public ArrayListAdapter(Activity context) {
		this.mContext = context;
	}

	public ArrayList<T> getList() {
		return mList;
	}

	public void setList(ArrayList<T> list) {
		this.mList = list;
	}

	public int getCount() {
		// A null list counts as empty here, while getItem and subclasses still index it directly.
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The id is the row position, so ids are not stable when rows change.
	 */
	public long getItemId(int position) {
		return position;
	}
}
