/*
 * Lets the user enter a new category name and choose its parent from a server list loaded in
 * pages. onCreate starts getDefaultFeiLei at offset 0, and its result makes the first entry the
 * default parent. SelectFeiLei opens a list dialog over the same entries, whose footer fetches
 * further pages. The done label sends the name and parent through addCategory, and a "1" result
 * closes this screen and parentactivity and opens WuPingManageActivity.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.SubListAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class SettingAddFeiLei extends Activity {

	private TopBar topBar = null;

	private EditText text_feileiname;

	public static boolean isedit;

	/**
	 * Id of the chosen parent category; null until page 0 returns an entry or the user picks a row
	 * in the list dialog.
	 */
	private String parentcatid;

	private TextView text_feileiselected;

	public static Activity parentactivity;

	/**
	 * Set once a page comes back empty or null; after that the list footer requests no more pages.
	 */
	private boolean endlist;

	AlertDialog.Builder builder;

	private Dialog listdialog;

	private ListView sublistview;

	SubListAdapter adapter;

	/**
	 * Offset sent as the page argument, advanced by 20 per footer tap: 0, 20, 40 and so on.
	 */
	int currentpage = 0;

	/**
	 * Entries shared by the loader and the dialog adapter, each an "id#name" string.
	 */
	private List<String> sublistattrlist = new ArrayList<String>();

	int currentindex;

	private void addCategory(final String sessionid, final String editflag,
			final String catname, final String catremark,
			final String parentcatid2) {
		// The request runs off the UI thread and yields null when it throws; only a "1" result
		// produces any message or navigation.
		ActivityUtils.doAsync(SettingAddFeiLei.this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new Callable<String>() {
					public String call() {
						String result = null;
						try {
							result = NetWorkUtil
									.getInstance()
									.getLanbetec()
									.addCategory(sessionid, editflag, catname,
											catremark, parentcatid2);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<String>() {
					public void onCallback(final String result) {
						// 记录返回的状态码
						// 1，成功
						if ("1".equals(result)) {
							Toast.makeText(SettingAddFeiLei.this, "添加分类成功!",
									Toast.LENGTH_SHORT).show();
							// Only a "1" closes the parent screen and this one and restarts the
							// list screen; on any other result this screen stays open.
							if (parentactivity != null) {
								parentactivity.finish();
							}
							finish();
							Intent intent = new Intent();
							intent.setClass(SettingAddFeiLei.this,
									WuPingManageActivity.class);
							startActivity(intent);
						}
					}
				}, new Callback<Exception>() {
					public void onCallback(final Exception exception) {
					}
				}, true);
	}

	/**
	 * Fetches one page of categories at the given offset and appends it to sublistattrlist.
	 */
	private void getDefaultFeiLei(final String page) {
		ActivityUtils.doAsync(SettingAddFeiLei.this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id,
				new Callable<ArrayList<String>>() {
					public ArrayList<String> call() {
						ArrayList<String> result = null;
						try {
							result = NetWorkUtil.getInstance().getLanbetec()
									.queryFeiLei(LanbeTecImpl.sessionId, "", page);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<ArrayList<String>>() {
					public void onCallback(
							final ArrayList<String> result) {
						// Page "0" is the initial load: the first category becomes the default
						// parent. A first load with no entries, or null, ends the list instead.
						if (page.equals("0") && result != null && result.size() > 0) {
							for (int i = 0; i < result.size(); i++) {
								String temp = result.get(i)
										.toString();
								sublistattrlist.add(temp);
							}

							// 默认第一个索引
							currentindex = 0;
							// 显示第一个分类
							text_feileiselected
									.setText(sublistattrlist
											.get(currentindex).toString()
											.split("#")[1]);

							// Entries are "id#name": a first entry "12#Food" shows Food and makes
							// 12 the default parent.
							parentcatid = sublistattrlist
									.get(currentindex).toString()
									.split("#")[0];
							// notify adapter
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} else {
							// Later pages append; an empty or null page marks the list as ended so
							// the footer stops requesting more.
							if (result != null && result.size() > 0) {
								// Reaching here with entries means a page after 0, which only the
								// footer requests, and the footer exists only after
								// orderListDialog has built the adapter.
								for (int i = 0; i < result
										.size(); i++) {
									String temp = result.get(i)
											.toString();
									sublistattrlist.add(temp);
								}
								// notify adapter
								adapter.notifyDataSetChanged();
							} else {
								// data load over
								endlist = true;
								Toast.makeText(SettingAddFeiLei.this, "已无更多数据",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, new Callback<Exception>() {
					public void onCallback(final Exception e) {
					}
				}, true);
	}

	/**
	 * Each call inflates a new list, adapter and footer over the shared sublistattrlist, and
	 * reuses the single builder from onCreate, resetting its button, view and title before
	 * showing.
	 */
	private void orderListDialog(String title) {

		LayoutInflater factory = LayoutInflater.from(this);
		final View layout = factory.inflate(R.layout.sublistselect, null);
		sublistview = (ListView) layout.findViewById(R.id.sublist);
		adapter = new SubListAdapter(layout.getContext(), sublistattrlist,
				sublistview);
		sublistview.addFooterView(getFoot2List());
		sublistview.setAdapter(adapter);
		// A row tap splits its "id#name" entry into the new parentcatid and label, then closes the
		// dialog.
		sublistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position,
					final long id) {
				String nameCode = sublistattrlist
						.get(position);
				String name = nameCode.split("#")[1];
				String catid = nameCode
						.split("#")[0];// 分类id

				parentcatid = catid;

				text_feileiselected.setText(name);
				listdialog.dismiss();
			}
		});

		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setView(layout);
		builder.setTitle(title);
		// Not cancelable, so the dialog closes only through 关闭 or a row tap.
		builder.setCancelable(false);
		listdialog = builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_addfeilei);
		endlist = false;
		builder = new AlertDialog.Builder(this);

		text_feileiname = (EditText) findViewById(R.id.setting_textview_feileiname);
		text_feileiselected = (TextView) findViewById(R.id.selectFeiLei);

		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getRightText().setText("完成");
		topBar.getLeftText().setText("返回");
		topBar.getTitleButton().setText("分类添加");

		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);

		topBar.OnRightTextClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String fenleiname = text_feileiname.getText().toString();

				if (!(fenleiname != null && fenleiname.length() > 0)) {
					Toast.makeText(SettingAddFeiLei.this, "分类名称不能为空!",
							Toast.LENGTH_SHORT).show();
				} else {
					// editflag is "1" in add mode and "0" when isedit is set; catremark is empty
					// either way. parentcatid is sent as it stands, null if no category has been
					// loaded or picked.
					String editflag = "0";
					String catremark = "";
					if (!isedit) {
						editflag = "1";
						catremark = "";
					}
					addCategory(LanbeTecImpl.sessionId, editflag, fenleiname,
							catremark, parentcatid);
				}
			}
		});

		topBar.OnLeftTextClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Starts the page 0 load that supplies the default parent category.
		currentpage = 0;
		getDefaultFeiLei(currentpage + "");

	}

	/**
	 * 选择上级分类
	 */
	public void SelectFeiLei(View view) {
		orderListDialog("选择分类");
	}

	/**
	 * Each footer tap advances the offset by 20 and loads the next page, until endlist is set.
	 */
	public View getFoot2List() {
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footView = factory.inflate(R.layout.foot, null, false);
		footView.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				if (!endlist) {
					currentpage = currentpage + 20;
					getDefaultFeiLei(currentpage + "");
				}
			}
		});
		return footView;
	}

}
