/*
 * Runs the middle step of the spec picker, listing the sub-categories of the id that step one
 * stored in the static cla_id. onCreate sets up the top bar and taps, then getData loads page "0".
 * initMenuList installs the adapter and a load-more footer, and footer clicks append further pages
 * at offsets of 20. Tapping a sub-category stores its id as CAT_TWO and as step three's cla_id,
 * records this screen for step three to finish, and opens step three.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.SettingCategoryAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

/**
 * 设置->仓库->添加
 * 
 */
public class SettingGuiGeStepTwo extends Activity {
	private ListView list;
	int currentindex, currentpage = 0;
	private boolean endlist;
	/**
	 * Set by step one to the tapped first-level id before this screen starts.
	 */
	public static String cla_id;// 分类id
	String subcatid;
	/**
	 * Id of the tapped sub-category. Step three appends it to the category path.
	 */
	public static String CAT_TWO;//二级菜单

	SettingCategoryAdapter adapter;
	private TopBar topBar = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_guigesteptwo);
		list = (ListView) this
				.findViewById(R.id.setting_selectsubfenleilist);
		topBar = (TopBar) this.findViewById(R.id.topBar);
		topBar.getRightText().setText("");
		topBar.getLeftText().setText("返回");
		topBar.getTitleButton().setText("选择子分类");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.OnLeftTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingGuiGeStepTwo.this.finish();
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String value = adapter.getList().get(position);
				Log.i("select===", value);
				String subcat = value.split("#")[2];
				// Only rows flagged "0" open step three. Taps on any other row do nothing.
				if (subcat.equals("0")) {
					CAT_TWO = value.split("#")[0].toString();
					// Step three is given the tapped sub-category's id.
					SettingGuiGeStepThree.cla_id = CAT_TWO;
					// Stored so step three can close this screen when selection completes.
					SettingGuiGeStepThree.steptwoactivity = SettingGuiGeStepTwo.this;
					Intent intent = new Intent();
					intent.setClass(SettingGuiGeStepTwo.this,
							SettingGuiGeStepThree.class);
					SettingGuiGeStepTwo.this.startActivity(intent);
				}

			}
		});
		this.currentpage = 0;
		this.endlist = false;
		// step one already set step three's hastwocategory to true, so this screen leaves it
		// alone.
		getData(cla_id, "" + (currentpage));
	}

	/**
	 * The query runs in the background with a progress dialog. A failure yields null, which the
	 * callback handles.
	 */
	private void getData(final String classId, final String page) {
		ActivityUtils.doAsync(SettingGuiGeStepTwo.this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new Callable<ArrayList<String>>() {
					@Override
					public ArrayList<String> call() {
						ArrayList<String> classlist = null;
						try {
							Log.i("select===", "count = " + page);
							classlist = NetWorkUtil
									.getInstance()
									.getLanbetec()
									.queryHouseList(LanbeTecImpl.sessionId,
											classId, page);
						} catch (LanbeTecErrorException e) {
							// Both exception types leave classlist null, and the JSON one is not
							// logged.
							e.printStackTrace();
						} catch (JSONException e) {

						}
						return classlist;
					}
				}, new Callback<ArrayList<String>>() {
					@Override
					public void onCallback(ArrayList<String> result) {
						// Page "0" builds the list. Later pages append, or end paging when empty.
						if (page.equals("0")) {
							initMenuList(result);
						} else {
							if (result == null || result.size() <= 0) {// 已经没有更多的数据了
								endlist = true;
								Toast.makeText(SettingGuiGeStepTwo.this,"已无更多数据",Toast.LENGTH_SHORT).show();
							} else {
								for (int i = 0; i < result.size(); i++) {
									// Each row must split into at least three "#" parts, or
									// indexing throws.
									String cat = result.get(i).toString();
									String name = cat.split("#")[1].toString();// 显示内容
									String id = cat.split("#")[0].toString();// id

									// Appended rows keep the first page's "id#name#flag" layout.
									String row = id + "#" + name + "#" + cat.split("#")[2];
									adapter.getList().add(row);
								}
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
				}, new Callback<Exception>() {
					// Exceptions passed to this callback are ignored.
					@Override
					public void onCallback(Exception pException) {
					}
				}, true);
	}

	/**
	 * 初始化子分类列表
	 * 
	 * @param rows
	 */
	private void initMenuList(ArrayList<String> rows) {
		// A null first page leaves the list empty and adds no footer.
		if (rows != null) {
			if (adapter == null) {
				adapter = new SettingCategoryAdapter(SettingGuiGeStepTwo.this);
			}
			adapter.setList(rows);
			// The footer is added before setAdapter, as older Android versions require.
			list.addFooterView(getFoot2List());
			list.setAdapter(adapter);
		}
	}

	/**
	 * Load-more footer: unless endlist is set, each click adds 20 to currentpage and requests that
	 * offset for the same cla_id, e.g. "20" and then "40".
	 */
	public View getFoot2List() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.foot, null, false);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!endlist) {
					currentpage += 20;
					getData(cla_id, "" + (currentpage));
				}
			}
		});
		return layout;
	}
}
