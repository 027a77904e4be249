/*
 * Feeds an expandable list from two parallel lists. group holds the group titles, and child holds,
 * at the same index, the entries under each title. Group rows use item_cell_tag2 and child rows
 * use item_cell_settingwuping with an empty second text, and both are inflated anew on every call
 * without using convertView. Ids are plain positions, which matches hasStableIds returning false.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanbetec.mba.R;

import java.util.List;

public class SettingGuiGeSettingAdapter extends BaseExpandableListAdapter {

	/* 存放列表名 */
	public List<String> group;
	/* 存放子列表的条目 */
	public List<List<String>> child;
	protected Activity mContext;
	LayoutInflater mInflater;

	/**
	 * Stores the list references as passed in. child needs one entry per group, because
	 * getChildrenCount and getChildView index it by group position.
	 */
	public SettingGuiGeSettingAdapter(List<String> group,
			List<List<String>> child, Activity act) {
		super();
		this.group = group;
		this.child = child;
		this.mContext = act;
	}

	// 取得指定分组的子元素数
	@Override
	public int getChildrenCount(int groupPosition) {
		// child.get(groupPosition) must exist. For example, group ["A","B"] with child
		// [["a1"],["b1","b2"]] gives 1 child for group 0 and 2 for group 1.
		return child.get(groupPosition).size();
	}

	// 取得与给定分组关联的数据
	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	// 取得分组数
	@Override
	public int getGroupCount() {
		return group.size();
	}

	// 取得分组id
	@Override
	public long getGroupId(int groupPosition) {
		// Group ids equal positions, so they shift whenever groups are inserted or removed.
		return groupPosition;
	}

	/**
	 * 取得用于显示给定分组的视图. 这个方法仅返回分组的视图对象
	 * 
	 * @param groupPosition
	 *            组位置
	 * @param isExpanded
	 *            该组是展开状态还是伸缩状态
	 * @param convertView
	 *            重用已有的视图(View)对象
	 * @param parent
	 *            返回的视图(View)对象始终依附于的视图组
	 * */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String listItem = group.get(groupPosition);
		// convertView is ignored, so each call builds a fresh group row.
		View view = mContext.getLayoutInflater().inflate(
				R.layout.item_cell_tag2, null);
		ViewHolderGaryBay viewHolderGaryBay = new ViewHolderGaryBay();
		viewHolderGaryBay.item_gary_textview = (TextView) view
				.findViewById(R.id.itemTitle_gary2);
		viewHolderGaryBay.item_gary_textview.setText(listItem);

		return view;
	}

	/**
	 * 取得显示给定分组给定子位置的数据用的视图
	 * 
	 * @param groupPosition
	 *            组位置
	 * @param childPosition
	 *            子位置
	 * @param isLastChild
	 *            子元素是否处于组中的最后一个
	 * @param convertView
	 *            重用已有的视图对象
	 * @param parent
	 *            返回的视图对象始终依附于的视图组
	 * */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String listItem = child.get(groupPosition).get(childPosition);
		View view = mContext.getLayoutInflater().inflate(
				R.layout.item_cell_settingwuping, null);
		ViewHolder viewHolder;
		viewHolder = new ViewHolder();
		viewHolder.item_name_textview = (TextView) view
				.findViewById(R.id.setting_wuping_item_name_textview);
		viewHolder.item_price_textview = (TextView) view
				.findViewById(R.id.setting_wuping_item_price_textview);
		// 设置view中要显示的内容
		viewHolder.item_name_textview.setText(listItem);
		// The second column stays blank for child rows.
		viewHolder.item_price_textview.setText("");
		return view;
	}

	static class ViewHolder {
		TextView item_name_textview;
		TextView item_price_textview;
	}

	static class ViewHolderGaryBay {
		TextView item_gary_textview;
	}

	// 取得指定分组中指定子元素的数据
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; for example, the first child of every group has id 0.
		// Together with hasStableIds returning false, they serve only as positions.
		return childPosition;
	}

	/**
	 * 指明是否可以在子列表里进行选择
	 * */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
}
