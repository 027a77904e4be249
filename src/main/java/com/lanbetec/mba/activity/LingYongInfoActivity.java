/*
 * Collects the header fields of a claim request for a list of Stds items and sends it to the
 * server. A caller opens the screen through lunch, which puts the items, an action code and the
 * calling activity into static fields. onCreate then fills in defaults from LanbeTecImpl's static
 * session values. Picker dialogs from getSubListData and orderListDialog write the chosen codes
 * into instance fields and into LanbeTecImpl.para_depid and para_default_staffid. Submitting from
 * the top bar runs getData, which joins item fields with '#' and, on a result of 1, closes this
 * screen and the recorded calling screens.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class LingYongInfoActivity extends Activity   {

	
	public static int MSG_RELOAD = 0;

	/**
	 * Static, so it is shared by every instance; lunch replaces it, and getData reads it for
	 * good_count and the joined item fields.
	 */
	private static ArrayList<Stds> stdsListShow = new ArrayList<Stds>();

	private static int action;
	/**
	 * Set by lunch to the screen that opened this one, and finished together with it after a
	 * successful submit.
	 */
	public static Activity parentactivity = null;
	public static Activity lingyonglistactivity = null;
	public static Activity guigeselectactivity= null;
	private TextView text_date, text_bumen, text_chukuren, text_xingzhi,
			text_leixing;
	private EditText text_remark;
	private TopBar topBar;
  private AlertDialog.Builder builder;
  private Dialog listdialog;
  private ListView sublistview;
  /**
   * Backing list of the open picker dialog; getSubListData points it at the fetched or fixed list
   * before orderListDialog reads it by click position.
   */
  private List<String> sublistattrlist = new ArrayList<String>();

  	/**
  	 * Fixed pick lists in "code#name" form, filled in onCreate; getSubListData hands them out
  	 * directly for types 4 and 3.
  	 */
  	private ArrayList<String> sublistattrlist_leixing = new ArrayList<String>();
  	private ArrayList<String> sublistattrlist_xingzhi = new ArrayList<String>();
	String currentbumenid = null;
	int currentindex_bumen;
	int currentindex_ren;
	int currentindex_xingzhi;
	int currentindex_leixing;
	private String xingzhiid;
	private String leixingid;
	private String houseid;
	
	public static final int OUT = 100;
	public static final int IN = 101;
	
	
	/**
	 * Returns today as an eight-digit yyyyMMdd string; both null checks always pass, so the
	 * fallback value is never returned.
	 */
	private String getCurrentDate() {
		String result = "20000101";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		if (formatter != null && curDate != null) {
			result = formatter.format(curDate);
		}
		return result;
	}


	// 获取人员
	private void getRenYuan() {
		// AndEngine's doAsync runs the Callable in the background behind a progress dialog built
		// from the two string resources, then passes the result to the first Callback.
		ActivityUtils.doAsync(
				LingYongInfoActivity.this,
				R.string.ptitle_resource_id,
				R.string.pmessage_resource_id,
				new Callable<ArrayList<String>>() {
					@Override
					public ArrayList<String> call() {
						// Stays null when either exception is caught; the filter loop below checks
						// for null and then shows the no-staff branch.
						ArrayList<String> pCallbackValue = null;
						try {
							pCallbackValue = NetWorkUtil.getInstance()
									.getLanbetec()
									.selectStaffMen(LanbeTecImpl.sessionId, "0");

						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {

						}
						return pCallbackValue;
					}
				}, new Callback<ArrayList<String>>() {
					@Override
					public void onCallback(
							ArrayList<String> pCallbackValue) {
						currentbumenid = LanbeTecImpl.para_depid;
						Log.i("select===", "currentbumenid = "
								+ LanbeTecImpl.para_depid);
						// Keep only the staff belonging to the current department
						ArrayList<String> templist = new ArrayList<String>();
						templist.clear();
						for (int i = 0; pCallbackValue != null && i < pCallbackValue.size(); i++) {
							String renyuan = pCallbackValue.get(i);
							String bumenid = renyuan.split("#")[3];
							if (bumenid.equals(currentbumenid)) {
								templist.add(renyuan);
							}
						}
						if (templist != null && templist.size() > 0) {
							text_chukuren.setText(templist.get(0).split("#")[1]);
							LanbeTecImpl.para_default_staffid = templist.get(0)
									.split("#")[0];
							currentindex_ren = 0;
						} else {
							Toast.makeText(getApplicationContext(), "该部门下无人员。",
									Toast.LENGTH_SHORT).show();
							// getData compares the staff label with this same text to block
							// submitting when no one is selected.
							text_chukuren.setText("无人员");
						}

					}
				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception pCallbackValue) {
					}
				}, true);
	}

	/**
	 * Refuses to submit while the staff label holds the no-staff placeholder; otherwise it builds
	 * the parameter map in the background and sends it with httpSubmitLingYong.
	 */
	private void getData() {
		
		Log.i("select===", "submit Cai Gou===");
		if(text_chukuren.getText().toString().equals("无人员")){
			Toast.makeText(getApplicationContext(), "请选择人员",
					Toast.LENGTH_SHORT).show();
		}else{
		ActivityUtils.doAsync(LingYongInfoActivity.this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new Callable<Integer>() {

					@Override
					public Integer call() {
						Integer pCallbackValue = null;
						try {
							HashMap<String, String> param = new HashMap<String, String>();
							param.put("session_id",LanbeTecImpl.sessionId);
							param.put("apply_date",getCurrentDate());
							param.put("code_id",leixingid);
							param.put("nature_id",xingzhiid);
							param.put("dept_id",LanbeTecImpl.para_depid);
							param.put("staff_id",LanbeTecImpl.para_default_staffid);
							param.put("remark", text_remark.getText()
									.toString());
							param.put("return_date","");
							// good_count is the item count, and it must agree with the number of
							// '#' fields in each joined list below.
							param.put("good_count",""+stdsListShow.size());
							
							Log.v("lw", "apply_date:"+getCurrentDate());
							Log.v("lw", "code_id:"+leixingid);
							Log.v("lw", "nature_id:"+xingzhiid);
							Log.v("lw", "dept_id:"+LanbeTecImpl.para_depid);
							Log.v("lw", "staff_id:"+LanbeTecImpl.para_default_staffid);
							Log.v("lw", "remark:"+text_remark.getText()
									.toString());
							Log.v("lw", "return_date:");
							Log.v("lw", "good_count:"+stdsListShow.size());
							// Item fields are sent as '#'-separated lists
							String claids = "";
							String stdids = "";
							String houseids = "";
							String numbers = "";
							String units = "";
							String amts = "";
							for (Stds std : stdsListShow) {
								if (claids.length() != 0) {
									claids = claids + "#" + std.getCla_id();
									stdids = stdids + "#" + std.getStd_id();
									houseids = houseids + "#" + std.getHouseid();
									numbers = numbers + "#" + std.getNumber();
									units = units + "#" + std.getUnit_id();
									amts = amts + "#" + std.getAmt();
								} else {
									claids =  std.getCla_id();
									stdids =  std.getStd_id();
									houseids =  std.getHouseid();
									numbers =  std.getNumber()+"";
									units =  std.getUnit_id();
									amts =  std.getAmt()+"";
								}
							
							}
							 param.put( "house_id", houseids);
							 param.put("cla_id", claids);
							 param.put("std_id", stdids);
							 param.put("number", numbers);
							 param.put("unit_id", units);
							 param.put( "amt", amts);
							 Log.v("lw","house_id:"+houseids);
							 Log.v("lw","cla_id:"+claids);
							 Log.v("lw","std_id:"+stdids);
							 Log.v("lw","number:"+numbers);
							 Log.v("lw","unit_id:"+units);
							 Log.v("lw","amt:"+amts);
							pCallbackValue = NetWorkUtil
									.getInstance()
									.getLanbetec()
									.httpSubmitLingYong(param);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
							// A server-side error is mapped to 0, while a JSONException leaves the
							// result null; the callback reports both as failure.
							pCallbackValue = 0;
						} catch (JSONException e) {

						}
						return pCallbackValue;
					}

				}, new Callback<Integer>() {
					@Override
					public void onCallback(Integer pCallbackValue) {
						Log.v("select===", "pCallbackValue:" + pCallbackValue);
						// A null result, from the JSONException path, counts as a failure.
						if (pCallbackValue != null && pCallbackValue == 1) {
							Toast.makeText(LingYongInfoActivity.this, "领用提交成功!",
									Toast.LENGTH_SHORT).show();
							// All three static references are finished so the user does not land
							// back on the item selection screens; each one is checked because
							// lunch sets only parentactivity.
							if (parentactivity != null)
								parentactivity.finish();
							if (guigeselectactivity != null)
								guigeselectactivity.finish();
							if(lingyonglistactivity != null)
								lingyonglistactivity.finish();
							finish();
						}

						// Results other than null, 0 or 1 show no toast and leave the screen open.
						if (pCallbackValue == null || pCallbackValue == 0){
							Toast.makeText(LingYongInfoActivity.this, "领用提交失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception pCallbackValue) {
					}
				}, true);
		}
	}
	/**
	 * type selects the list source: 1 departments, 2 staff (both fetched), 3 the fixed xingzhi
	 * list, 4 the fixed leixing list. The callback opens the matching dialog only when the list is
	 * non-empty.
	 */
	private void getSubListData(final int type) {
		ActivityUtils.doAsync(LingYongInfoActivity.this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id,
				new Callable<ArrayList<String>>() {
					@Override
					public ArrayList<String> call() {
						ArrayList<String> pCallbackValue = null;
						try {
							if (type == 1) {
								pCallbackValue = NetWorkUtil.getInstance()
										.getLanbetec()
										.selectBuMen(LanbeTecImpl.sessionId,  "0");
							} else if (type == 2) {
								pCallbackValue = NetWorkUtil.getInstance()
										.getLanbetec()
										.selectStaffMen(LanbeTecImpl.sessionId, "0");
							}else if (type == 3) {
								pCallbackValue = sublistattrlist_xingzhi;
								
							}else if (type == 4) {
								pCallbackValue = sublistattrlist_leixing;
							}

						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {

						}
						return pCallbackValue;
					}
				}, new Callback<ArrayList<String>>() {
					@Override
					public void onCallback(ArrayList<String> pCallbackValue) {
						if (pCallbackValue != null && pCallbackValue.size() > 0) {
							sublistattrlist = pCallbackValue;
							if (type == 1) {
								// This title string is also the key orderListDialog matches on to
								// decide which field a click updates, so the two places must stay
								// identical.
								String title = "选择申请部门";
								orderListDialog(title);
								text_chukuren.setText("请选择人员");
							}
							if (type == 2) {
								currentbumenid = LanbeTecImpl.para_depid;
								Log.i("select===", "currentbumenid = "
										+ LanbeTecImpl.para_depid);
								sublistattrlist.clear();
								for (int i = 0; i < pCallbackValue.size(); i++) {
									String renyuan = pCallbackValue.get(i);
									String bumenid = renyuan.split("#")[3];
									if (bumenid.equals(currentbumenid)) {
										sublistattrlist.add(renyuan);
									}
								}
							
								String title = "选择申请人";
								orderListDialog(title);
							}
							if (type == 3) {
								String title = "领用类型";
								orderListDialog(title);
							}
							if (type == 4) {
								String title = "领用性质";
								orderListDialog(title);
							}

						}

					}
				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception pCallbackValue) {
					}
				}, true);
	}
	
	/**
	 * The items, action and caller are stored in static fields after startActivity. This is how
	 * the new instance receives them, rather than through Intent extras.
	 */
	public static void lunch(Activity con,
			ArrayList<Stds> stds , int actionIn) {
		Intent intent = new Intent();
		intent.setClass(con, LingYongInfoActivity.class);

		con.startActivity(intent);
		
		stdsListShow  = stds;
		
		Log.i("select===",  stdsListShow.size()+"");
		action = actionIn;
		parentactivity = con;
	}

	/**
	 * Shows sublistattrlist in a non-cancelable dialog and routes a click by comparing title with
	 * the four fixed titles. Each entry is read as "code#name"; for example, "ou02#..." stores
	 * code "ou02" and shows the second field.
	 */
	private void orderListDialog(final String title) {
		LayoutInflater inflater = LayoutInflater.from(LingYongInfoActivity.this);
		// 引入窗口配置文件
		View sublistview_content = inflater.inflate(
				R.layout.sublistselect, null);
		sublistview = (ListView) sublistview_content
				.findViewById(R.id.sublist);
		SubListAdapter adapter = new SubListAdapter(
				sublistview_content.getContext(), sublistattrlist, sublistview);
		sublistview.setAdapter(adapter);
		sublistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parant, View view,
					int position, long id) {
				String itemString = sublistattrlist.get(position);
				String name = itemString.split("#")[1];
				String code = itemString.split("#")[0];
				// Changing the department reloads the staff and preselects the first person in the
				// new department, so the staff choice stays in that department.
				if (title.equals("选择申请部门")) {
					text_bumen.setText(name);
					LanbeTecImpl.para_depid = code;
					currentindex_bumen = position;
					getRenYuan();
				}
				if (title.equals("选择申请人")) {
					text_chukuren.setText(name);
					LanbeTecImpl.para_default_staffid = code;
					currentindex_ren = position;
				}
				if (title.equals("领用类型")) {
					currentindex_leixing = position;
					text_leixing.setText(name);
					leixingid = code;
				}
				if (title.equals("领用性质")) {
					currentindex_xingzhi = position;
					text_xingzhi.setText(name);
					xingzhiid = code;
				}
				// listdialog holds the dialog from the latest builder.show(), so this dismisses
				// the one the click came from.
				listdialog.dismiss();
			}
		});
		// The single Builder from onCreate is reused, so each call overwrites the button, view and
		// title set by the previous call.
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		builder.setView(sublistview_content);
		builder.setTitle(title);
		builder.setCancelable(false);

		listdialog = builder.show();
	}

	public void BuMenClick(View view) {
		Log.i("select===", "select bu men");
	}

	public void ChuKuLeiXingClick(View view) {
		Log.i("select===", "select ChuKuXingZhiClick");
		// Type 3 supplies the fixed list that the type 3 branch titles as 领用类型; a pick there sets
		// leixingid.
		getSubListData(3);
	}

	public void ChuKuRenClick(View view) {
		Log.i("select===", "select ChuKuRenClick");
	}

	public void ChuKuXingZhiClick(View view) {
		Log.i("select===", "select ChuKuLeiXingClick");
		// Type 4 supplies the other fixed list; a pick there sets xingzhiid.
		getSubListData(4);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per instance and reused by every orderListDialog call.
		builder = new AlertDialog.Builder(this);
		setContentView(R.layout.activity_lingyong_info);

		text_date = (TextView) findViewById(R.id.lingyongdate);
		text_chukuren = (TextView) findViewById(R.id.lingyong_ppl);
		text_bumen = (TextView) findViewById(R.id.lingyong_dept);
		text_leixing = (TextView) findViewById(R.id.lingyong_leixing);
		text_remark = (EditText) findViewById(R.id.lingyong_remark);
		text_xingzhi = (TextView) findViewById(R.id.lingyong_xingzhi);
		// Entries follow the "code#name" form that orderListDialog splits on '#'.
		sublistattrlist_xingzhi.add("ou01#个人使用");
		sublistattrlist_xingzhi.add("ou02#部门使用");
		sublistattrlist_leixing.add("re01#领用");
		text_leixing.setText("个人使用");
		text_xingzhi.setText("领用");
		// Default codes are sent by getData if the user never opens the pickers.
		leixingid ="ou01";
		xingzhiid ="re01";

		text_date.setText(getCurrentDate());
		// Session defaults replace the layout's text only when non-empty; otherwise the layout's
		// text stays.
		if (LanbeTecImpl.para_default_dept != null
				&& LanbeTecImpl.para_default_dept.length() > 0)
			text_bumen.setText(LanbeTecImpl.para_default_dept);

		if (LanbeTecImpl.para_default_name != null
				&& LanbeTecImpl.para_default_name.length() > 0)
			text_chukuren.setText(LanbeTecImpl.para_default_name);

		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getRightText().setText("提交");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getTitleButton().setText("领用信息");

		if (LanbeTecImpl.para_default_dept != null
				&& LanbeTecImpl.para_default_dept.length() > 0)
			text_bumen.setText(LanbeTecImpl.para_default_dept);

		if (LanbeTecImpl.para_default_name != null
				&& LanbeTecImpl.para_default_name.length() > 0)
			text_chukuren.setText(LanbeTecImpl.para_default_name);

		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getLeftText().setText("返回");
		topBar.getLeftText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The right-hand text is the submit control, and the right button is hidden above.
		topBar.OnRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();
			}
		});

	}

}
