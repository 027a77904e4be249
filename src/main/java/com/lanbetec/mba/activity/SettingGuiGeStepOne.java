/*
 * Runs the first screen of a three-step spec picker, listing the categories under
 * LanbeTecImpl.root_catid and sending the user to step two or step three. onCreate wires the top
 * bar and row taps, then calls getData for page "0". getData fetches rows in the background. The
 * first result goes to initMenuList, which installs the adapter and a load-more footer. Each
 * footer click calls getData again with an offset 20 higher, and those rows are appended. A row
 * tap passes its choice to the next screen through static fields on SettingGuiGeStepTwo and
 * SettingGuiGeStepThree, which must be set before startActivity.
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
public class SettingGuiGeStepOne extends Activity {
	/**
	 * Id of the first-level category tapped last, set on every row tap. Step three reads it to
	 * build the spec's category path.
	 */
	public static String CAT_ONE;
	private ListView list;
	/**
	 * currentpage is sent to the server as the page string: 0 at first, then 20 higher per footer
	 * click.
	 */
	int currentindex, currentpage = 0;
	/**
	 * Becomes true once a later page comes back empty; after that the footer no longer loads.
	 */
	private boolean endlist;
	/**
	 * Set to the root category in onCreate and reused for every page request.
	 */
	private String cla_id;// 分类id
	String subcatid;

	SettingCategoryAdapter adapter;
	private TopBar topBar = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_guigestepone);
		list = (ListView) this
				.findViewById(R.id.setting_selectfenleilist);
		topBar = (TopBar) this.findViewById(R.id.topBar);
		topBar.getRightText().setText("");
		topBar.getLeftText().setText("返回");
		topBar.getTitleButton().setText("选择分类");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		// The left text closes this screen, since the top bar's buttons are hidden.
		topBar.OnLeftTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingGuiGeStepOne.this.finish();
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows are "#"-joined strings; index 0 is the id and index 2 is the sub-category
				// flag.
				String value = adapter.getList().get(position);
				Log.i("select===", value);
				String subcat = value.split("#")[2];
				CAT_ONE = value.split("#")[0];
				// A flag of "0" means there is no second level, so the row goes straight to step
				// three, e.g. "5#name#0" gives step three cla_id "5". Any other flag goes to step
				// two.
				if (subcat.equals("0")) {
					// Step three is given the tapped row's category id.
					SettingGuiGeStepThree.cla_id = CAT_ONE;
					SettingGuiGeStepThree.steponeactivity = SettingGuiGeStepOne.this;
					SettingGuiGeStepThree.hastwocategory = false;
					Intent intent = new Intent();
					intent.setClass(SettingGuiGeStepOne.this,
							SettingGuiGeStepThree.class);
					SettingGuiGeStepOne.this.startActivity(intent);
				} else {
					// Static fields are set before startActivity because the next screen reads
					// them when it loads.
					subcatid = value.split("#")[0].toString();
					SettingGuiGeStepTwo.cla_id = subcatid;
					// Step three learns of the second level and can finish this screen later.
					SettingGuiGeStepThree.steponeactivity = SettingGuiGeStepOne.this;
					SettingGuiGeStepThree.hastwocategory = true;
					Intent intent = new Intent();
					intent.setClass(SettingGuiGeStepOne.this,
							SettingGuiGeStepTwo.class);
					SettingGuiGeStepOne.this.startActivity(intent);
				}

			}
		});
		this.currentpage = 0;
		this.endlist = false;
		cla_id = LanbeTecImpl.root_catid;
		// Page "0" is the only value for which the callback builds the list rather than appending.
		getData(cla_id, "" + (currentpage));
	}

	/**
	 * The Callable runs the query in the background with a progress dialog, and its result goes to
	 * the first Callback. Errors thrown there leave the result null, so the callback must handle
	 * null.
	 */
	private void getData(final String classId, final String page) {
		ActivityUtils.doAsync(SettingGuiGeStepOne.this, R.string.ptitle_resource_id,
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
						// Page "0" builds the list. Any other page either appends or, when empty,
						// ends paging.
						if (page.equals("0")) {
							initMenuList(result);
						} else {
							if (result == null || result.size() <= 0) {// 已经没有更多的数据了
								endlist = true;
								Toast.makeText(SettingGuiGeStepOne.this,"已无更多数据",Toast.LENGTH_SHORT).show();
							} else {
								// Each row must split into at least three "#" parts, or indexing
								// throws.
								for (int i = 0; i < result.size(); i++) {
									String cat = result.get(i).toString();
									// Appended rows keep the first page's "id#name#flag" layout.
									String name = cat.split("#")[1].toString();// 显示内容
									String id = cat.split("#")[0].toString();// id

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
	 * 初始化分类列表
	 * 
	 * @param rows
	 */
	private void initMenuList(ArrayList<String> rows) {
		// A null first page shows nothing and adds no footer, so no more pages can be requested.
		if (rows != null) {
			if (adapter == null) {
				adapter = new SettingCategoryAdapter(SettingGuiGeStepOne.this);
			}
			adapter.setList(rows);
			// The footer is added before setAdapter, which older Android versions require.
			list.addFooterView(getFoot2List());
			list.setAdapter(adapter);
		}
	}

	/**
	 * Builds the load-more footer. Unless endlist is set, each click raises currentpage by 20 and
	 * refetches the same category, so three clicks send "20", "40" and "60".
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
