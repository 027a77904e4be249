/*
 * Collects the header fields of a stock slip and posts them to the server together with the
 * selected goods. lunch stores the goods list, the action and the calling activity in static
 * fields, then starts the screen; for OUT, onCreate loads the default property and type lists.
 * Tapping a field calls getSubListData, which fetches or reuses a '#'-separated list through
 * ActivityUtils.doAsync and shows it with orderListDialog. An item tap there writes the label to
 * the view and the index or id to fields that submitData later reads, and choosing a department
 * also runs getRenYuan to reset the person field.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.SubListAdapter;
import com.lanbetec.mba.business.ErrorCode;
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
import org.json.JSONException;

public class OutInfoActivity extends Activity {
	
	/**
	 * This class assigns only parentactivity (in lunch); guigeselectactivity and ticketactivity
	 * are only read and finished here, so they stay null unless set from outside the class.
	 */
	public static Activity parentactivity = null;
	public static Activity guigeselectactivity = null;
	public static  Activity ticketactivity = null;
	/**
	 * Static so lunch can hand the goods over before the instance exists; startActivity returns
	 * before onCreate can run on the same main thread, so the assignment after it still comes
	 * before any use.
	 */
	private static ArrayList<Stds> stdsListShow = new ArrayList<Stds>();
	private TextView text_bumen;
	private TextView text_chukuren;
	private TextView text_chukuxingzhi;
	private TextView text_chukuleixing;
	private TextView text_remark;
	
	AlertDialog.Builder builder;
	private ListView sublistview;
	private List<String> sublistattrlist = new ArrayList<String>();
	/**
	 * Entries are 'code#label' strings: split index 0 is what gets sent to the server and index 1
	 * is what the text views show.
	 */
	private ArrayList<String> sublistattrlist_leixing = new ArrayList<String>();
	private ArrayList<String> sublistattrlist_xingzhi = new ArrayList<String>();
	
	private boolean endlistbumen;
	private Dialog listdialog;
	/**
	 * Offset passed as the page argument of selectBuMen; BuMenClick resets it to 0 and each footer
	 * tap adds 20, giving 0, 20, 40 and so on.
	 */
	int currentpagebumen;
	int currentindex_bumen;
	/**
	 * Positions in sublistattrlist_xingzhi and sublistattrlist_leixing; submitData turns them back
	 * into codes, which is why both are reset to 0 whenever those lists are loaded.
	 */
	int currentindex_xingzhi;
	int currentindex_leixing;
	String currentbumenid;
	int currentindex_ren;
	SubListAdapter adapter;
	
	
	/**
	 * Set by lunch to OUT or IN; it picks the title in onCreate and which request submitData
	 * builds.
	 */
	private static int action;
	public static final int OUT = 100;
	public static final int IN = 101;
	/**
	 * Result code set by the 'continue' button after a successful outbound submission.
	 */
	public static int MSG_RELOAD = 0;
	
	private TopBar			topBar				= null;

	/**
	 * Formats the device's current local date with the yyyyMMdd pattern, as eight zero-padded
	 * digits: year, then month, then day.
	 */
	private String getCurrentDate(){
		String currentDate = "20000101";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());
		if(formatter!=null && curDate!=null){
			currentDate = formatter.format(curDate);
		}
		return currentDate;
	}
	private void submitData(){
		Log.i("select===","submit===");
		
		// Submission is blocked while the person field shows the placeholder that getRenYuan
		// writes when the chosen department has no staff; the two strings must match exactly.
		if(this.text_chukuren.getText().toString().equals("无人员")){
			Toast.makeText(getApplicationContext(), "请选择人员", Toast.LENGTH_SHORT).show();
		}else{
			
		

		// Builds the request on the worker thread that doAsync uses; its return value is what
		// success later receives as pCallbackValue.
		org.andengine.util.call.Callable<Integer> callable = new org.andengine.util.call.Callable<Integer>() {
			@Override
			public Integer call() {
				Integer pReturn = null;
				try {
					HashMap<String, String> para = new HashMap<String, String>();
					if(action == OUT){
						para.put("outin_brr_date", getCurrentDate());
						// The code before the first '#' of the selected type entry; with an empty
						// type list, get throws IndexOutOfBoundsException, and neither catch below
						// handles it.
						para.put("code_id", sublistattrlist_leixing.get(currentindex_leixing).split("#")[0].toString());
						para.put("nature_id", sublistattrlist_xingzhi.get(currentindex_xingzhi).split("#")[0].toString());
						// Department and staff ids come from the LanbeTecImpl statics that the
						// dialogs and getRenYuan update, not from the text views.
						para.put("dept_id", LanbeTecImpl.para_depid);
						para.put("staff_id", LanbeTecImpl.para_default_staffid);
						para.put("good_count", stdsListShow.size()+"");

						String cla_id = "";
						String std_id = "";
						String house_id = "";
						String number = "";
						String unit_id = "";
						String amt = "";
						double total = 0;
						// Each field of every item is joined into its own '#'-separated string in
						// the same item order, so the server can match fields by position; for
						// example, two items with numbers 3 and 5 give number '3#5'. The first
						// item starts each string without a separator.
						for (Stds stds : OutInfoActivity.stdsListShow) {
							if (cla_id.length() != 0) {
								cla_id += "#" + stds.getCla_id();
								std_id += "#" + stds.getStd_id();
								house_id += "#" + stds.getHouseid();
								number += "#" + stds.getNumber();
								unit_id += "#" + stds.getUnit_id();
								amt += "#" + stds.getAmt();
								// Accumulates price times quantity; for example, 2.5 × 4 plus 1.0
								// × 3 gives 13.0.
								total += stds.getAmt() * stds.getNumber();
							} else {
								cla_id = stds.getCla_id();
								std_id = stds.getStd_id();
								house_id = stds.getHouseid();
								number = stds.getNumber()+"";
								unit_id = stds.getUnit_id();
								amt = stds.getAmt()+"";
								total += stds.getAmt() * stds.getNumber();
							}
						}

						para.put("cla_id", cla_id);
						para.put("std_id", std_id);
						para.put("house_id", house_id);
						para.put("number", number);
						para.put("unit_id", unit_id);
						para.put("amt", amt);
						// Concatenating a double yields its decimal text, so a total of 13 is sent
						// as '13.0'.
						para.put("total_amt", total+"");
						para.put("remark", text_remark.getText().toString());
						
						Log.v("select===","outin_brr_date:" + getCurrentDate());
						Log.v("select===", "code_id:" +sublistattrlist_leixing.get(currentindex_leixing).split("#")[0].toString());
						Log.v("select===", "nature_id:" + sublistattrlist_xingzhi.get(currentindex_xingzhi).split("#")[0].toString());
						Log.v("select===", "dept_id:" +LanbeTecImpl.para_depid);
						Log.v("select===", "staff_id:" + LanbeTecImpl.para_default_staffid);
						Log.v("select===", "good_count:" +stdsListShow.size());
						Log.v("select===", "cla_id:" + cla_id);
						Log.v("select===", "std_id:" + std_id);
						Log.v("select===", "house_id:" + house_id);
						Log.v("select===", "number:" + number);
						Log.v("select===", "unit_id:" + unit_id);
						Log.v("select===", "amt:" + amt);
						Log.v("select===", "total_amt:" + total);

						// The server's reply code is returned as is; success interprets it on the
						// UI thread.
						pReturn = NetWorkUtil.getInstance().getLanbetec().httpSubmitOutMsg(para);
						
					}else if(action == IN){
				
						para.put("outin_brr_date", "20140328");
						para.put("house_id", "c00000025");
						para.put("nature_id", "04");
						para.put("supply_id", "b00000057");
						para.put("dept_id", "b00000057");
						para.put("staff_id", "y00000056");
						para.put("remark", "备注项目");
						para.put("good_count", stdsListShow.size()+"");

						String cla_id = "";
						String std_id = "";
						String quality_date = "";
						String number = "";
						String unit_id = "";
						String amt = "";
						double total = 0;
						for (Stds stds : OutInfoActivity.stdsListShow) {
							if (cla_id.length() != 0) {
								cla_id += "#" + stds.getCla_id();
								std_id += "#" + stds.getStd_id();
								quality_date += "#" + "20150328";
								number += "#" + 20;
								unit_id += "#" + stds.getUnit_id();
								amt += "#" + stds.getAmt();
								total += stds.getAmt() * 20;
							} else {
								cla_id = stds.getCla_id();
								std_id = stds.getStd_id();
								quality_date = "20150328";
								number = 20 +"";
								unit_id = stds.getUnit_id();
								amt = stds.getAmt()+"";
								total += stds.getAmt() * 20;
							}
						}

						para.put("cla_id", cla_id);
						para.put("std_id", std_id);
						para.put("quality_date", quality_date);
						para.put("number", number);
						para.put("unit_id", unit_id);
						para.put("amt", amt);
						para.put("total_amt", total+"");
						Log.v("lw", "cla_id:" + cla_id);
						Log.v("lw", "std_id:" + std_id);
						Log.v("lw", "quality_date:" + quality_date);
						Log.v("lw", "number:" + number);
						Log.v("lw", "unit_id:" + unit_id);
						Log.v("lw", "amt:" + amt);
						Log.v("lw", "total_amt:" + total);
	
						pReturn = NetWorkUtil.getInstance().getLanbetec().httpSubmitInMsg(para);

					}
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
					pReturn = 0;
				} catch (JSONException e) {
				}
				return pReturn;
			}
		};
		// Called by doAsync on the UI thread with the callable's result.
		org.andengine.util.call.Callback<Integer> success = new org.andengine.util.call.Callback<Integer>() {
			@Override
			public void onCallback(Integer pCallbackValue) {
				Log.v("lw", "pCallbackValue:" + pCallbackValue);
				// A value of 1 means success. Any other code is looked up in
				// ErrorCode.ERROR_CODE_MAP by its string form. An LanbeTecErrorException is reported
				// as 0, and a reply that is not JSON as null.
				if (pCallbackValue != null && pCallbackValue == 1) {
					 // Only OUT shows the follow-up dialog; a successful IN submission shows
					 // nothing.
					 if(action == OUT){
						 Toast.makeText(OutInfoActivity.this, "出库成功!", Toast.LENGTH_SHORT).show();
						 // The 'continue' button closes the caller and the spec-selection screen,
						 // sets MSG_RELOAD as this activity's result and finishes.
						 new AlertDialog.Builder(OutInfoActivity.this).setTitle("提示").setMessage("出库成功").setIcon(R.drawable.grouplist_item_bg_normal).setPositiveButton("继续出库",  new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {
							 
								
							 if(parentactivity!=null){
								 parentactivity.finish();
							 }
							 if(guigeselectactivity!=null){
								 guigeselectactivity.finish();
							 
							 }
							 Intent intent = new Intent();  
							 OutInfoActivity.this.setResult(MSG_RELOAD, intent);  
							 finish();
						 }
						 }).setNegativeButton("查看单据",  new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {
							 
							 if(ticketactivity!=null){
								 ticketactivity.finish();
							 }
							 if(parentactivity!=null){
								 parentactivity.finish();
							 }
							 if(guigeselectactivity!=null){
								 guigeselectactivity.finish();
							 }
							 
							 TicketActivityHistory.lunch(OutInfoActivity.this);
							 finish();
							 parentactivity.finish();
						 }
						 }).create().show();
							 
					 }
				}else{
					Toast.makeText(OutInfoActivity.this, "失败", Toast.LENGTH_SHORT).show();
					// When a code is missing from the map, err is null and the toast shows the
					// text 'null'.
					String err = ErrorCode.ERROR_CODE_MAP.get(""+pCallbackValue);
					Toast.makeText(getApplicationContext(), "错误:"+err, Toast.LENGTH_SHORT).show();
				}
			}
		};
		org.andengine.util.call.Callback<Exception> failure = new org.andengine.util.call.Callback<Exception>() {
			@Override
			public void onCallback(Exception pCallbackValue) {
			}
		};
		boolean throwExceptionOnFailure = true;
		// doAsync runs callable in the background and passes its result to success.
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, callable,
				success, failure, throwExceptionOnFailure);
		}
	}
	/**
	 * Fetches the 'out' property and type lists in a single response, where a '@@@@' entry
	 * separates properties (before it) from types (after it).
	 */
	private void getDefaultXingZhiLeiXing() {
		org.andengine.util.call.Callable<ArrayList<String>> callable = new org.andengine.util.call.Callable<ArrayList<String>>() {
			@Override
			public ArrayList<String> call() {
				ArrayList<String> pReturn = null;
				try {
					pReturn = NetWorkUtil.getInstance().getLanbetec().queryChuRuKu(LanbeTecImpl.sessionId, "out");
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
					pReturn = null;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return pReturn;
			}
		};
		org.andengine.util.call.Callback<ArrayList<String>> success = new org.andengine.util.call.Callback<ArrayList<String>>() {
			@Override
			public void onCallback(ArrayList<String> pCallbackValue) {
				if (pCallbackValue != null) {

					// Example: [a, b, @@@@, c] gives nextline 2, properties a and b, and type c.
					// With no marker, nextline stays 0, so no properties are added and every entry
					// after the first becomes a type.
					int nextline = 0;

					for (int i = 0; i < pCallbackValue.size(); i++) {
						if (pCallbackValue.get(i).toString().equals("@@@@")) {
							nextline = i;
							break;
						}
					}
					for (int i = 0; i < nextline; i++) {
						String prop = pCallbackValue.get(i).toString();
						// Appends rather than replaces, so the lists hold each entry once only
						// because onCreate calls this method once.
						sublistattrlist_xingzhi.add(prop);

					}
					for (int i = nextline + 1; i < pCallbackValue.size(); i++) {
						String prop = pCallbackValue.get(i).toString();
						sublistattrlist_leixing.add(prop);

					}
					// Preselects the first entry of each list, so submitData has an index to read
					// even if the user never opens these dialogs.
					currentindex_xingzhi = 0;
					currentindex_leixing = 0;
					text_chukuxingzhi.setText(sublistattrlist_xingzhi.get(currentindex_xingzhi).toString().split("#")[1]);
					text_chukuleixing.setText(sublistattrlist_leixing.get(currentindex_leixing).toString().split("#")[1]);
					
				} 
			}
		};
		org.andengine.util.call.Callback<Exception> failure = new org.andengine.util.call.Callback<Exception>() {
			@Override
			public void onCallback(Exception pCallbackValue) {
			}
		};
		boolean throwExceptionOnFailure = true;
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, callable, success,
				failure, throwExceptionOnFailure);
	}
	
	/**
	 * Fetches all staff and keeps those whose fourth '#' field equals the chosen department id,
	 * then makes the first match the default person.
	 */
	private void getRenYuan() {
		org.andengine.util.call.Callable<ArrayList<String>> callable = new org.andengine.util.call.Callable<ArrayList<String>>() {
			@Override
			public ArrayList<String> call() {
				ArrayList<String> pReturn = null;
				try {
					pReturn = NetWorkUtil.getInstance().getLanbetec()
							.selectStaffMen(LanbeTecImpl.sessionId, "0");
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
					pReturn = null;
				} catch (JSONException e) {
				}
				return pReturn;
			}
		};
		org.andengine.util.call.Callback<ArrayList<String>> success = new org.andengine.util.call.Callback<ArrayList<String>>() {
			@Override
			public void onCallback(ArrayList<String> pCallbackValue) {
	
					// The department id is read from LanbeTecImpl, which the department dialog
					// updates before calling this method.
					currentbumenid  = LanbeTecImpl.para_depid;
		
					Log.i("select===","currentbumenid = " + LanbeTecImpl.para_depid);
					ArrayList<String> templist = new ArrayList<String>();
					templist.clear();
					// A null response is treated like an empty one and ends in the no-staff
					// branch.
					for(int i=0;pCallbackValue != null && i<pCallbackValue.size();i++){

	
						String renyuan = pCallbackValue.get(i);
						String bumenid = renyuan.split("#")[3];
						
						if(bumenid.equals(currentbumenid)){	
	
							templist.add(renyuan);
						}
					}
					
		
					if(templist != null && templist.size()>0){
						
						// Field 1 is the displayed name; field 0, stored in the next line, is the
						// id that submitData sends as staff_id.
						text_chukuren.setText(templist.get(0).split("#")[1]);
						
						LanbeTecImpl.para_default_staffid = templist.get(0).split("#")[0];
						currentindex_ren = 0;
					}else{
	            
						
						Toast.makeText(getApplicationContext(), "该部门下无人员。", Toast.LENGTH_SHORT).show();
						// submitData compares against this exact text to block submission.
						text_chukuren.setText("无人员");
					}
				
			}
		};
		org.andengine.util.call.Callback<Exception> failure = new org.andengine.util.call.Callback<Exception>() {
			@Override
			public void onCallback(Exception pCallbackValue) {
			}
		};
		boolean throwExceptionOnFailure = true;
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, callable,
				success, failure, throwExceptionOnFailure);
	}
	/**
	 * type 1 loads departments at the page offset, type 2 loads all staff and ignores page, and
	 * types 3 and 4 return the property and type lists already loaded, without a request. A dialog
	 * follows only for a non-empty result.
	 */
	private void getSubListData(final int type, final String page) {
		org.andengine.util.call.Callable<ArrayList<String>> callable = new org.andengine.util.call.Callable<ArrayList<String>>() {
			@Override
			public ArrayList<String> call() {
				ArrayList<String> pReturn = null;
				try {
					if(type == 1){
						pReturn = NetWorkUtil.getInstance().getLanbetec()
								.selectBuMen(LanbeTecImpl.sessionId, page);
					}else if(type == 2){
						pReturn = NetWorkUtil.getInstance().getLanbetec()
								.selectStaffMen(LanbeTecImpl.sessionId, "0");
					}else if(type ==3 ){
						// Returns the list object itself, so the dialog adapter for type 3 is
						// backed by sublistattrlist_xingzhi directly; type 4 does the same with
						// the type list.
						pReturn = sublistattrlist_xingzhi;
						
					}else if(type ==4 ){
						pReturn = sublistattrlist_leixing;
				
					}

				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
					pReturn = null;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return pReturn;
			}
		};
		org.andengine.util.call.Callback<ArrayList<String>> success = new org.andengine.util.call.Callback<ArrayList<String>>() {
			@Override
			public void onCallback(ArrayList<String> pCallbackValue) {
				// A null or empty result opens no dialog, so the user sees nothing happen.
				if (pCallbackValue != null && pCallbackValue.size() > 0) {
					if(type == 1){
						// The dialog is built from sublistattrlist, so it must be set before
						// orderListDialog is called.
						sublistattrlist = pCallbackValue;
						orderListDialog("选择出库部门");
					}	
					if(type == 2){
						currentbumenid  = LanbeTecImpl.para_depid;
						
						Log.i("select===","currentbumenid = " + LanbeTecImpl.para_depid);
						// a fresh list, so the shared property/type lists are not cleared
						sublistattrlist = new ArrayList<String>();
						for(int i=0;i<pCallbackValue.size();i++){
	
		
							String renyuan = pCallbackValue.get(i);
							Log.i("select===","renyuan = " + renyuan);
							// Same department filter as getRenYuan; staff from other departments
							// are left out of the dialog.
							String bumenid = renyuan.split("#")[3];
							Log.i("select===","bumen = " + bumenid);
							if(bumenid.equals(currentbumenid)){	
			                    Log.i("select===","add ren yuan.." + renyuan);
								sublistattrlist.add(renyuan);
							}
						}
						
			            orderListDialog("选择出库人");
					}	
					if(type == 3){

						sublistattrlist = pCallbackValue;
						orderListDialog("选择出库性质");
					}	
					if(type == 4){

						sublistattrlist = pCallbackValue;
						orderListDialog("选择出库类型");
					}	
				}
			}
		};
		org.andengine.util.call.Callback<Exception> failure = new org.andengine.util.call.Callback<Exception>() {
			@Override
			public void onCallback(Exception pCallbackValue) {
			}
		};
		boolean throwExceptionOnFailure = true;
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, callable,
				success, failure, throwExceptionOnFailure);
	}
	/**
	 * Records the caller in parentactivity so that a successful submission can close it.
	 */
	public static void lunch(Activity activity,ArrayList<Stds> stds,int actionType) {
		Intent intent = new Intent();
		intent.setClass(activity, OutInfoActivity.class);
		activity.startActivity(intent);
		stdsListShow = stds;
		action = actionType;
		parentactivity = activity;
	}
    

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		builder = new AlertDialog.Builder(this);
		this.setContentView(R.layout.out_warehouse_info);
	
		text_bumen = (TextView) findViewById(R.id.department_textview);
		text_chukuren = (TextView) findViewById(R.id.outer_textview);
		text_chukuxingzhi = (TextView) findViewById(R.id.out_prop_textview);
		text_chukuleixing = (TextView) findViewById(R.id.out_type_textview);
		text_remark = (TextView) findViewById(R.id.tips_textview);
		
		// Prefills from defaults held in LanbeTecImpl; when a default is null or empty, the
		// layout's own text stays.
		if(LanbeTecImpl.para_default_dept != null && LanbeTecImpl.para_default_dept.length()>0){
			text_bumen.setText(LanbeTecImpl.para_default_dept);
		}
		if(LanbeTecImpl.para_default_name != null && LanbeTecImpl.para_default_name.length()>0){
			text_chukuren.setText(LanbeTecImpl.para_default_name);
		}

		
		Toast.makeText(this, "注：出库部门，出库人，出库性质和出库类弄可点击选择。", Toast.LENGTH_LONG).show();

		//2. topbar处理
		topBar = (TopBar) this.findViewById(R.id.topBar);
		topBar.getRightText().setText("提交");
		topBar.getRightButton().setVisibility(View.GONE);
		// Only OUT loads the property and type lists, which the OUT branch of submitData indexes
		// into.
		if(action == OUT){
			topBar.getTitleButton().setText("出库");
			getDefaultXingZhiLeiXing();
		}else{
			topBar.getTitleButton().setText("入库");
		}
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getLeftText().setText("返回");
		topBar.getLeftText().setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();		
			}
		});	
		topBar.OnRightTextClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				submitData();
			}
		});	
	}
	
	/**
	 * Restarts department paging at offset 0 before loading the first page.
	 */
	public void BuMenClick(View view) {
		Log.i("select===","select bu men");
		endlistbumen = false;
		currentpagebumen = 0;
		getSubListData(1,currentpagebumen+"");
	}
	public void ChuKuRenClick(View view) {
		Log.i("select===","select ChuKuRenClick");
		getSubListData(2,"0");
	}
	public void ChuKuXingZhiClick(View view) {
		Log.i("select===","select ChuKuXingZhiClick");
		getSubListData(3,"0");
	}
	public void ChuKuLeiXingClick(View view) {
		Log.i("select===","select ChuKuLeiXingClick");
		getSubListData(4,"0");
	}
	
	
	/**
	 * Builds the footer for the department list. Each tap asks for the next 20 entries, and
	 * because type 1 calls orderListDialog again, the next page appears in a new dialog rather
	 * than being appended.
	 */
	public View getFoot3List() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.foot, null, false);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!endlistbumen){
					currentpagebumen = currentpagebumen+20;
					getSubListData(1,currentpagebumen+"");
				}
			}
		});

		return view;
	}
	
	/**
	 * The one builder is reused, so each call replaces its view, title and button before show;
	 * listdialog is overwritten each time, so an item tap dismisses the most recently shown
	 * dialog.
	 */
	private void orderListDialog(final String title ) {
		int layoutId = R.layout.sublistselect;
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView  = inflater.inflate(layoutId, null);
		
		sublistview = (ListView)dialogView.findViewById(R.id.sublist);
		
		adapter = new SubListAdapter(dialogView.getContext(),sublistattrlist,sublistview);
		
		// Only the department dialog gets the paging footer; the view has just been inflated, so
		// the footer count is 0 on every call.
		if(sublistview.getFooterViewsCount() == 0 && title.equals("选择出库部门")){
			sublistview.addFooterView(getFoot3List());
		}
		sublistview.setAdapter(adapter);
		sublistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
					
				// The dialog title decides which field the tap updates. The title strings here
				// must match the ones passed in getSubListData exactly. The item comes from this
				// dialog's own list, as sublistattrlist may already hold a later page.
				String item = (String) parent.getItemAtPosition(position);
				// Every entry must contain a '#', or split index 1 throws.
				String label = item.split("#")[1];
				String code = item.split("#")[0];
				if(title.equals("选择出库部门")){
					text_bumen.setText(label);
					LanbeTecImpl.para_depid = code;
					// Picking a department reloads the staff, so the person field always belongs
					// to the chosen department.
					currentindex_bumen = position;
					
					getRenYuan();
				}
				if(title.equals("选择出库人")){
					
					text_chukuren.setText(label);
					LanbeTecImpl.para_default_staffid = code;
					// The chosen staff id is stored globally, and submitData sends that value as
					// staff_id.
					currentindex_ren = position;
				}
				if(title.equals("选择出库性质")){
					text_chukuxingzhi.setText(label);
					// Only the position is kept; submitData maps it back to a code in
					// sublistattrlist_xingzhi.
					currentindex_xingzhi = position;
				}
				if(title.equals("选择出库类型")){
					text_chukuleixing.setText(label);
					currentindex_leixing = position;
				}
				listdialog.dismiss();
			}
		});
		
	    builder.setPositiveButton("关闭", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	    builder.setView(dialogView);
	    builder.setTitle(title);
	    // Not cancelable, so the back key does not close it; only the close button or an item tap
	    // does.
	    builder.setCancelable(false);
	    listdialog = builder.show();
	}
	
}
