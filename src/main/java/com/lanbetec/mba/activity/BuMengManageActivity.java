/*
 * Settings screen for managing departments. It lists them batch by batch from the server, searches
 * by keyword, deletes one on long press after a confirmation, and opens the add or edit screen.
 * All batches are accumulated in resultlist, which is handed to the adapter, and each change to it
 * is followed by a refresh. getData fetches every batch: an offset of "0" rebuilds the adapter and
 * any other offset appends, while the footer asks for the next offset until an empty batch sets
 * endlist. The add or edit screen is configured through its static fields isedit, dep_id and
 * parentactivity before it is started.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.SettingBuMenAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Depts;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class BuMengManageActivity extends Activity{
	private ListView bumenListView;
	private TopBar topBar = null;
	private EditText searchbar;
	private SettingBuMenAdapter bumenAdapter = null;
	/**
	 * Row offset of the last request, not a page number: it advances by 20 per footer tap and
	 * resets to 0 on a new search.
	 */
	int currentpage = 0;
	ArrayList<Depts> resultlist = new ArrayList<Depts>();
	/**
	 * Set once a later batch comes back empty or null. The footer then stops requesting until a
	 * new search clears it.
	 */
	private boolean endlist;
	private String searchwords;
	/**
	 * Id of the department being deleted, kept so the success callback can find its row in
	 * resultlist.
	 */
	private String deleteitemid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_bumen);
		bumenListView = (ListView) findViewById(R.id.setting_bumenListView);
		searchbar = (EditText) findViewById(R.id.setting_bumenSearchEditText);
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getRightText().setVisibility(View.VISIBLE);
		topBar.getTitleButton().setText("部门管理");
		topBar.getLeftText().setText("返回");
		topBar.getRightText().setText("添加");
		topBar.getLeftText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BuMengManageActivity.this.finish();
			}
		});
		topBar.getRightText().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BuMengManageActivity.this, SettingAddBuMenActivity.class);
				// These static fields are set before startActivity, because no intent extras are
				// passed here. isedit is false on this path and true, together with dep_id, on the
				// row-click path.
				SettingAddBuMenActivity.isedit = false;
				SettingAddBuMenActivity.parentactivity = BuMengManageActivity.this;
				startActivity(intent);
			}
		});
		// Loads the first, unfiltered batch at offset 0, which also builds the adapter.
		currentpage = 0;
		endlist = false;
		getData("", ""+currentpage);
		bumenListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Depts currentdept = resultlist.get(position);
				Log.i("select===", currentdept.getDept_id()+currentdept.getDept_name());
				if (currentdept != null) {
					SettingAddBuMenActivity.isedit = true;
					SettingAddBuMenActivity.dep_id = currentdept.getDept_id();
					SettingAddBuMenActivity.parentactivity = BuMengManageActivity.this;
					Intent intent = new Intent();
					intent.setClass(BuMengManageActivity.this, SettingAddBuMenActivity.class);
					startActivity(intent);
				}
			}
		});
		bumenListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				Log.i("select===", "long click...");
				final Depts curitem = resultlist.get(position);
				// The dialog captures curitem, so the id deleted is the one of the row that was
				// pressed. Returning true keeps the long press from also firing a click.
				new AlertDialog.Builder(BuMengManageActivity.this)
				.setTitle("确定删除？")
				.setMessage("您确定删除该条信息吗？")  
				.setIcon(R.drawable.grouplist_item_bg_normal)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteitemid = curitem.getDept_id();
						deleteDept(LanbeTecImpl.sessionId,curitem.getDept_id());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().show();
				return true;
			}
		});
		searchbar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String words = searchbar.getText().toString();
					if (words != null && words.length() > 0) {
						searchwords = words;
						// A new search clears the rows and restarts at offset 0. An empty search
						// box is ignored, reloads nothing and keeps the search words.
						resultlist.clear();
						endlist = false;
						currentpage = 0;
						getData(searchwords,""+currentpage);
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Sends the delete for deptId in the background. A server result of "1" means success; any
	 * other string, or null after a caught exception, shows the failure toast.
	 */
	private void deleteDept(final String sessionId,final String deptId) {
		ActivityUtils.doAsync(BuMengManageActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<String>() {
					@Override
					public String call() {
						try {
							return NetWorkUtil.getInstance().getLanbetec().deletBuMeNListItem(sessionId,deptId);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return null;
					}
				}, new Callback<String>() {
					@Override
					public void onCallback(String result) {
						if ("1".equals(result)) {
							Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
							// Removes only the first row whose id matches deleteitemid and
							// refreshes the adapter, with no reload from the server.
							for (int i = 0; i < resultlist.size(); i++) {
								if (resultlist.get(i).getDept_id().equals(deleteitemid)) {
									resultlist.remove(i);
									bumenAdapter.notifyDataSetChanged();
									break;
								}
							}
						} else {
							Toast.makeText(getApplicationContext(), "删除失败,可能该部门下有人员。", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception pThrowable) {
					Toast.makeText(getApplicationContext(), "删除失败,可能该部门下有人员。", Toast.LENGTH_SHORT).show();
					}
				}, true);
	}
	
	/**
	 * Fetches one batch for the given search words and offset string. A caught
	 * LanbeTecErrorException or JSONException yields null.
	 */
	private void getData(final String searchWords,final String page) {
		ActivityUtils.doAsync(BuMengManageActivity.this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new Callable<ArrayList<Depts>>() {
					@Override
					public ArrayList<Depts> call() {
						try {
							return NetWorkUtil.getInstance().getLanbetec().httpQuerySettingBuMen(LanbeTecImpl.sessionId,searchWords,page);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return null;
					}
				}, new Callback<ArrayList<Depts>>() {
					@Override
					public void onCallback(ArrayList<Depts> dept_resultlist) {

						// The offset is compared as a string, and only the first batch takes this
						// branch. For example, a search for "x" clears resultlist and sends "0",
						// so its rows go into the empty list and a new adapter is built even when
						// the result is null.
						if (page.equals("0")) {
							// First page: (re)build the list view
							if (dept_resultlist != null) {
								for (int i = 0; i < dept_resultlist.size(); i++) {
									Depts dept = dept_resultlist.get(i);
									resultlist.add(dept);
								}
							}
							initMenuList(resultlist);
						} else {
							// For a later offset such as "20", the results are appended. An empty
							// or null batch marks the end and shows a no-more-data toast.
							if (dept_resultlist != null && dept_resultlist.size() > 0) {
								for (int i = 0; i < dept_resultlist.size(); i++) {
									Depts dept = dept_resultlist.get(i);
									resultlist.add(dept);
								}
								bumenAdapter.setList(resultlist);
								bumenAdapter.notifyDataSetChanged();
								
							} else {
								endlist = true;
								Toast.makeText(BuMengManageActivity.this, "已无更多数据", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception pThrowable) {

					}
				}, true);

	}
	
	/**
	 * A new adapter is made on each call, but the guard keeps a single footer. The footer is added
	 * before setAdapter, which older Android versions require.
	 */
	private void initMenuList(ArrayList<Depts> resultlist) {
		bumenAdapter = new SettingBuMenAdapter(BuMengManageActivity.this);
		if (bumenListView.getFooterViewsCount() == 0)
			bumenListView.addFooterView(getFoot2List());
		bumenAdapter.setList(resultlist);
		bumenListView.setAdapter(bumenAdapter);
	}

	/**
	 * Builds the load-more footer from the check_task_adapter layout.
	 */
	public View getFoot2List() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View fv = inflater.inflate(R.layout.check_task_adapter, null, false);
		fv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loads the next page, 20 departments per page
				if (!endlist) {
					// Example: the offset goes 0, 20, 40 across taps, and the current searchwords,
					// if any, are reused so paging stays within the search.
					currentpage += 20;
					if (searchwords != null && searchwords.length() > 0) {
						getData(searchwords, ""+currentpage);
					} else {
						getData("", ""+currentpage);
					}
				}
			}
		});
		return fv;
	}
	
}
