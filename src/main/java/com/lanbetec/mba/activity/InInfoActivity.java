/*
 * Collects the header of a stock-in slip for a list of chosen specification items and posts it to
 * the server. The static lunch method stores the items, action, caller and warehouse ID in static
 * fields before this screen is created. onCreate then starts background loads that fill the
 * nature, supplier and warehouse "#"-separated lists and their labels. Tapping a label runs
 * getSubListData, which opens orderListDialog on the matching list. A pick there updates the
 * label, the selected index and, for department, staff and warehouse, the shared IDs. The top
 * bar's submit text calls submitData, which reads those indexes and IDs to build the request map.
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
import java.util.Iterator;
import java.util.List;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class InInfoActivity extends Activity {
	/**
	 * Action codes passed to lunch. OUT only changes the title to stock-out, and IN is the only
	 * action that shows the success dialog after a submit.
	 */
	public static final int CAIGOU = 102;
	public static final int IN = 101;
	public static final int LINGYONG = 103;
	public static final int OUT = 100;
	/**
	 * lunch sets this after startActivity returns; onCreate still sees the new value because it
	 * runs later on the main thread.
	 */
	private static int action;
	public static Activity parentactivity;		// 启动本页面的activity
	/**
	 * Read only by the success dialog, which finishes it when it is non-null.
	 */
	public static Activity guigeselectactivity;		// 规格选择activity
	public static Activity ticketactivity;	// 单据查询activity
	/**
	 * Result code returned to the caller when the user chooses to continue after a successful
	 * submit.
	 */
	public static int MSG_RELOAD = 0;
	/**
	 * Items to submit. lunch replaces this with the caller's own list object, and its size is sent
	 * as good_count.
	 */
	private static  ArrayList<Stds> stdsListShow = new ArrayList<Stds>();
	private TextView text_bumen,text_chukuxingzhi,text_chukuren,text_gongyingshang,text_cangku;
	private EditText edit_remark;
	/**
	 * Warehouse ID from lunch. It selects the default warehouse entry, a warehouse pick replaces
	 * it, and submitData sends it as house_id.
	 */
	public static String houseid;
	String currentbumenid;
	private boolean endlistbumen;	// 部门列表是否已全部加载
	/**
	 * List shown by the current dialog. getSubListData points it at a cached list or a fresh query
	 * result before each dialog opens.
	 */
	private List<String> sublistattrlist = new ArrayList<String>();
	/**
	 * The cached lists hold "id#name" strings. They are filled by the default loaders, and the
	 * currentindex fields point into them.
	 */
	private ArrayList<String> sublistattrlist_cangku = new ArrayList<String>();
	private ArrayList<String> sublistattrlist_gongyingshang = new ArrayList<String>();
	private ArrayList<String> sublistattrlist_xingzhi = new ArrayList<String>();
	private ListView sublistview;
	/**
	 * Department paging offset: it starts at 0 in BuMenClick and rises by 20 per footer tap.
	 */
	int currentpagebumen; // 当前分页部门数
	private Dialog listdialog;
	SubListAdapter adapter;
	AlertDialog.Builder builder;
	
	/**
	 * Selected positions in the matching lists. submitData reads the nature and supplier indexes
	 * to pick the IDs it sends.
	 */
	int currentindex_bumen,currentindex_ren,currentindex_gongyingshang,currentindex_cangku,currentindex_xingzhi;
	private TopBar topBar = null;
	
	
	/**
	 * 获取当前日期
	 * 格式例如：20000101
	 */
	private String getCurrentDate()
	{
		String date = "20000101";
		// Formats the device's current local time as a four-digit year followed by a two-digit
		// month and day, with no separators.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Date currentTime = new Date(System.currentTimeMillis());
		if(dateFormat != null && currentTime != null){
			date = dateFormat.format(currentTime);
		}
		return date;
	}
	
	//私有方法：数据提交
	private void submitData() {
		Log.i("select===", "submit===");
		
		// Only the "无人员" text blocks the request here; getRenYuan sets it when the chosen
		// department has no staff.
		if(text_chukuren.getText().toString().equals("无人员")){
			Toast.makeText(getApplicationContext(), "请选择人员", Toast.LENGTH_SHORT).show();
		}else{
			// doAsync shows a progress dialog built from the two string resources, runs call in
			// the background and passes its return value to the first callback.
			ActivityUtils.doAsync(InInfoActivity.this,R.string.ptitle_resource_id, R.string.pmessage_resource_id,
					new Callable<Integer>() {
						public Integer call() {
						    Integer result = null;
						    try {
						    	HashMap<String,String> map = new HashMap<String, String>();
						    	map.put("session_id", LanbeTecImpl.sessionId);
						        map.put("outin_brr_date", getCurrentDate());	// 时间
						        map.put("house_id", houseid);	// 仓库ID
						        // split("#")[0] takes the ID part of the selected "id#name" entry.
						        // The nature and supplier lists must already hold the selected
						        // index, because get is not guarded.
						        map.put("nature_id", sublistattrlist_xingzhi.get(currentindex_xingzhi).split("#")[0]);	//　出入库性质ID
						        // With the default index 0 this sends the ID part of the
						        // placeholder entry added in getDefaultGongYingShang.
						        map.put("supply_id", sublistattrlist_gongyingshang.get(currentindex_gongyingshang).split("#")[0]);	// 供应商ID
						        // Department and staff come from the shared LanbeTecImpl fields,
						        // which the department and staff pickers overwrite, not from the
						        // labels on screen.
						        map.put("dept_id", LanbeTecImpl.para_depid);	// 部门ID
						        map.put("staff_id", LanbeTecImpl.para_default_staffid);	// 操作员ID
						        map.put("remark", edit_remark.getText().toString());	// 备注
						        map.put("good_count", stdsListShow.size()+"");	// 物品总数
						      
						        double total_amt = 0.00;	// 物品总价  = 物品数量 * 单价
						        String cla_id = "";
						        String std_id = "";
						        String quality_date = "";
						        String number = "";
						        String unit_id = "";
						        String amt = "";
						        // Builds parallel "#"-joined fields with one slot per item, in
						        // list order. For example, two items with amounts 1.5 and 4 and
						        // counts 2 and 3 give total_amt 2*1.5+3*4 = 15.0, and each field
						        // holds the two values with one "#" between them.
						        Iterator<Stds> iterator = stdsListShow.iterator();
						        while (iterator.hasNext()) {
									Stds stds = iterator.next();	
									// An empty cla_id marks the first item, which sets every field
									// without a leading separator.
									if(cla_id.length() != 0){
										cla_id = cla_id + "#" + stds.getCla_id();
										std_id = std_id + "#" + stds.getStd_id();
										// quality_date carries only separators, so it keeps one
										// empty slot per item; three items give "##".
										quality_date = quality_date + "#";
										number = number + "#" + stds.getNumber();
										unit_id = unit_id + "#" + stds.getUnit_id();
										amt = amt + "#" + stds.getAmt();
										
										total_amt += stds.getNumber()*stds.getAmt();
									}else{
										cla_id = stds.getCla_id();
										std_id = stds.getStd_id();
										quality_date = "";
										number = stds.getNumber()+"";
										unit_id = stds.getUnit_id();
										amt = stds.getAmt()+"";
										
										total_amt += stds.getNumber()*stds.getAmt();
									}
								}
						        map.put("cla_id", cla_id);	// 种类标识
						        map.put("std_id", std_id);	// 规格标识
						        map.put("quality_date", quality_date);	// 保质期
						        map.put("number", number);	// 数量
						        map.put("unit_id", unit_id);	// 单位
						        map.put("amt", amt);	// 物品数量
						        // Double concatenation gives a decimal form such as "15.0".
						        map.put("total_amt", total_amt+"");	// 物品总价
						        
								Log.v("lw", "cla_id:" + cla_id);
								Log.v("lw", "std_id:" + std_id);
								Log.v("lw", "quality_date:" + quality_date);
								Log.v("lw", "number:" + number);
								Log.v("lw", "unit_id:" + unit_id);
								Log.v("lw", "amt:" + amt);
								Log.v("lw", "total_amt:" + total_amt);
								Log.v("lw", edit_remark.getText().toString());	
								
						    	// The callback treats a returned 1 as success.
						    	result = NetWorkUtil.getInstance().getLanbetec().httpSubmitInMsg(map);
							} catch (LanbeTecErrorException e) {
								e.printStackTrace();
								// A JSONException leaves result null, which the callback takes
								// as a failure.
								result = 0;	
							} catch (JSONException e) {}
						    return result;
						}

					},new Callback<Integer>() {
						public void onCallback(Integer pCallbackValue) {
							Log.v("lw", "pCallbackValue:" + pCallbackValue);
							// Any value other than 1, including null and 0, goes to the failure
							// branch. A success with an action other than IN shows nothing and
							// leaves this screen open.
							if (pCallbackValue != null && pCallbackValue == 1) {
								if(action == IN){
									Toast.makeText(InInfoActivity.this, "入库成功!", Toast.LENGTH_SHORT).show();
									new AlertDialog.Builder(InInfoActivity.this)  
								    .setTitle("提示")  
								    .setMessage("入库成功")  
								    .setIcon(R.drawable.grouplist_item_bg_normal)
								    .setPositiveButton("继续入库", new DialogInterface.OnClickListener()  
									    {  
									        @Override  
									        public void onClick(DialogInterface dialog, int which)  
									        {  
									        	// "Continue" finishes the caller and the
									        	// specification screen, returns MSG_RELOAD with an
									        	// empty intent, and closes this screen.
									        	if(parentactivity != null){
									        		parentactivity.finish();
									        	}
									        	if(guigeselectactivity != null){
									        		guigeselectactivity.finish();
									        	}
									        	Intent data = new Intent();
												InInfoActivity.this.setResult(MSG_RELOAD, data);
												finish();
							
									        }  
									    }).setNegativeButton("查看单据", new DialogInterface.OnClickListener() {
									    	
									    	@Override
									    	public void onClick(DialogInterface dialog, int which) {
									    		// "View slip" finishes the ticket, caller and
									    		// specification screens, then opens the slip history
									    		// before closing this screen.
									    		if(ticketactivity != null){
									    			ticketactivity.finish();
									    		}
									    		if(parentactivity != null){
									    			parentactivity.finish();
									    		}
									    		if(guigeselectactivity != null){
									    			guigeselectactivity.finish();
									    		}
									    		TicketActivityHistory.lunch(InInfoActivity.this);
									    		finish();
									    	}
									    }).create().show(); 
								}
								
								
							} else {
								Toast.makeText(InInfoActivity.this, "失败", Toast.LENGTH_SHORT).show();
								// The code is turned into a string key, so a null value is looked
								// up as "null".
								String errMsg = ErrorCode.ERROR_CODE_MAP
										.get("" + pCallbackValue);
								Toast.makeText(getApplicationContext(), "错误:"+errMsg, Toast.LENGTH_SHORT).show();
							}
						}
					}, new Callback<Exception>() {
						public void onCallback(Exception pCallbackValue) {
						}
					}, true);
		}
	}
		
	// 默认查询仓库
	private void getDefaultCangku(){
		ActivityUtils.doAsync(InInfoActivity.this,R.string.ptitle_resource_id, R.string.pmessage_resource_id,
					new Callable<ArrayList<String>>() {
						public ArrayList<String> call() {
						    ArrayList<String> houses = null;
						    try {
						    	houses = NetWorkUtil.getInstance().getLanbetec().queryCangKu(LanbeTecImpl.sessionId,"0");
							} catch (LanbeTecErrorException e) {
								e.printStackTrace();
								houses = null;	
							} catch (JSONException e) {}
						    return houses;
						}

					},new Callback<ArrayList<String>>() {
						public void onCallback(ArrayList<String> pCallbackValue) {
							// A failed query (null) or no warehouse leaves the warehouse as it was.
							if (pCallbackValue == null || pCallbackValue.size() <= 0) return;
							// Keeps the entry whose ID equals houseid. For example, entries "7#A"
							// and "9#B" with houseid "9" select index 1, and no match leaves index
							// 0.
							currentindex_cangku = 0;
							for (int i = 0; i < pCallbackValue.size(); i++) {	
								String value = pCallbackValue.get(i).toString();
								// Entries are appended, so the list grows with each call; onCreate
								// calls this once.
								sublistattrlist_cangku.add(value);
								if(value.split("#")[0].equals(houseid)) currentindex_cangku = i;
							}
							// The second "#" field is the display name.
							text_cangku.setText(sublistattrlist_cangku.get(currentindex_cangku).toString().split("#")[1]);	// 默认选择入库页所选仓库当做当前仓库
							
						}
					}, new Callback<Exception>() {
						public void onCallback(Exception pCallbackValue) {
						}
					}, true);
	}
	
	
	
	// 私有方法：默认查询供应商
	private void getDefaultGongYingShang(){
		ActivityUtils.doAsync(InInfoActivity.this,R.string.ptitle_resource_id, R.string.pmessage_resource_id,
					new Callable<ArrayList<String>>() {
						public ArrayList<String> call() {
						    ArrayList<String> suppliers = null;
						    try {
						    	suppliers = NetWorkUtil.getInstance().getLanbetec().queryGongYingShang(LanbeTecImpl.sessionId,"0");
							} catch (LanbeTecErrorException e) {
								e.printStackTrace();
								suppliers = null;	
							} catch (JSONException e) {}
						    return suppliers;
						}

					},new Callback<ArrayList<String>>() {
						public void onCallback(ArrayList<String> pCallbackValue) {
							if(pCallbackValue != null){
								// The placeholder makes "无供应商" the default supplier and puts the
								// server's suppliers from index 1 on. Dialog positions therefore
								// equal list indexes.
								sublistattrlist_gongyingshang.add("\"\"#无供应商");	// 先添加一条默认记录
								for (int i = 0; i < pCallbackValue.size(); i++) {	
									String value = pCallbackValue.get(i).toString();
									sublistattrlist_gongyingshang.add(value);
								}
								currentindex_gongyingshang = 0;
								text_gongyingshang.setText(sublistattrlist_gongyingshang.get(currentindex_gongyingshang).toString().split("#")[1]);	// 默认选择第一个供应商当做当前供应商
							}
							
						}
					}, new Callback<Exception>() {
						public void onCallback(Exception pCallbackValue) {
						}
					}, true);
	}
	
	
	// 默认查询性质类型
	private void getDefaultXingZhiLeiXing(){
		ActivityUtils.doAsync(InInfoActivity.this,R.string.ptitle_resource_id, R.string.pmessage_resource_id,
					new Callable<ArrayList<String>>() {
						public ArrayList<String> call() {
						    ArrayList<String> natures = null;
						    try {
						    	// The "in" argument asks for the natures that apply to stock-in.
						    	natures = NetWorkUtil.getInstance().getLanbetec().queryChuRuKu(LanbeTecImpl.sessionId,"in");
							} catch (LanbeTecErrorException e) {
								e.printStackTrace();
								natures = null;	
							} catch (JSONException e) {}
						    return natures;
						}

					},new Callback<ArrayList<String>>() {
						public void onCallback(ArrayList<String> pCallbackValue) {
							if(pCallbackValue != null)
							{
								for (int i = 0; i < pCallbackValue.size(); i++) {	
									String value = pCallbackValue.get(i).toString();
									sublistattrlist_xingzhi.add(value);
								}
								currentindex_xingzhi = 0;
								// Selects the first nature by default; the label shows the name
								// part of its entry.
								text_chukuxingzhi.setText(sublistattrlist_xingzhi.get(currentindex_xingzhi).toString().split("#")[1]); // 选择第一个性质当做当前默认性质
							}
							
							
						}
					}, new Callback<Exception>() {
						public void onCallback(Exception pCallbackValue) {
						}
					}, true);
	}
	
	/**
	 * 人员选择
	 * 以当前部门为依据，默认选中该部门下的第一个人员
	 */
	private void getRenYuan(){
		ActivityUtils.doAsync(InInfoActivity.this,R.string.ptitle_resource_id, R.string.pmessage_resource_id,
					new Callable<ArrayList<String>>() {
						public ArrayList<String> call() {
						    ArrayList<String> allUsers = null;
						    try {
						    	// 获取全部人员
						    	allUsers = NetWorkUtil.getInstance().getLanbetec().selectStaffMen(LanbeTecImpl.sessionId,"0");
						    	
							} catch (LanbeTecErrorException e) {
								e.printStackTrace();
								allUsers = null;	
							} catch (JSONException e) {}
						    return allUsers;
						}

					},new Callback<ArrayList<String>>() {
						public void onCallback(ArrayList<String> pCallbackValue) {
							// Reads para_depid, which the department pick sets just before calling
							// this.
							currentbumenid = LanbeTecImpl.para_depid; // 取出当前部门ID.
							Log.i("select===", "currentbumenid = "+LanbeTecImpl.para_depid);
							ArrayList<String> deptStaff = new ArrayList<String>();	// 存放当前部门下的人员列表
							deptStaff.clear();
														
							for (int i = 0; pCallbackValue != null && i < pCallbackValue.size(); i++) {	
								String value = pCallbackValue.get(i).toString();
								
								// Staff entries carry at least four "#" fields: ID first, name
								// second and department ID fourth.
								String deptid = value.split("#")[3]; // 获取每一个人员的部门ID
								if(deptid.equals(currentbumenid)){
									deptStaff.add(value);	// 只将当前部门下的人员加进列表
								}
							}
							if(deptStaff != null && deptStaff.size() > 0){
								text_chukuren.setText(deptStaff.get(0).toString().split("#")[1]); // 选择第一个人员当做当前人员
								// Writing the first member's ID into the shared field makes
								// submitData send that person unless another is picked.
								LanbeTecImpl.para_default_staffid = deptStaff.get(0).toString().split("#")[0]; // 该人员的ID
								currentindex_ren = 0;
							}else{
								Toast.makeText(getApplicationContext(), "该部门下无人员。", Toast.LENGTH_SHORT).show();
								// This text blocks submission in submitData; the check in the top bar
								// listener looks for a different text and does not catch it.
								text_chukuren.setText("无人员");
							}
						}
					}, new Callback<Exception>() {
						public void onCallback(Exception pCallbackValue) {
						}
					}, true);
	}
	
	
	
	
	/**
	 * 查询下拉列表数据并显示选择对话框
	 * @param int -type 指出何种查询
	 * @param String -page 查询页码
	 * @return void
	 */
	private void getSubListData(final int type, final String page) {
		
		// Types 1 and 2 query the server in the background. Types 3, 4 and 5 return the lists
		// cached by the default loaders, so those dialogs show whatever onCreate loaded.
		ActivityUtils.doAsync(InInfoActivity.this,R.string.ptitle_resource_id, R.string.pmessage_resource_id,
			new Callable<ArrayList<String>>() {
				public ArrayList<String> call() {
				    ArrayList<String> pResult = null;
				    try {
				    	// 查询部门
				    	if(type==1)
				    		pResult = NetWorkUtil.getInstance().getLanbetec().selectBuMen(LanbeTecImpl.sessionId, page);
				    	// 查询全部人员
				    	else if(type==2)
				    		pResult = NetWorkUtil.getInstance().getLanbetec().selectStaffMen(LanbeTecImpl.sessionId,"0");
				    	// 查询出库性质
				    	else if(type==3){
				    		for (int i = 0; i < sublistattrlist_xingzhi.size(); i++) {
							}
							return sublistattrlist_xingzhi;
				    	}
				    	// 查询供应商
				    	else if(type==4)
				    	{
				    		pResult = sublistattrlist_gongyingshang;
				    	}
				    	// 查询仓库
				    	else if(type==5)
				    		pResult = sublistattrlist_cangku;	
				    	
					} catch (LanbeTecErrorException e) {
						e.printStackTrace();
						pResult = null;	
					} catch (JSONException e) {}
				    return pResult;
				}

		},new Callback<ArrayList<String>>() {
			public void onCallback(ArrayList<String> pCallbackValue) {
				if (type==1 && pCallbackValue != null) {
					// For types 1, 3, 4 and 5 the dialog list becomes the same object as the
					// source list; a failed department or staff query opens no dialog.
					sublistattrlist = pCallbackValue;
					orderListDialog("选择入库部门");
				}	
				if (type==2 && pCallbackValue != null) {
					currentbumenid = LanbeTecImpl.para_depid; // 取出当前部门ID.
					Log.i("select===", "currentbumenid = "+LanbeTecImpl.para_depid);
					// Filters all staff by the current department, as getRenYuan does, so dialog
					// positions index only that department's people.
					sublistattrlist = new ArrayList<String>();	// 新建人员下拉列表，不改动其它已缓存的列表
					for (int i = 0; i < pCallbackValue.size(); i++) {
						String value = pCallbackValue.get(i).toString();
						String deptid = value.split("#")[3]; // 获取每一个人员的部门ID
						if(deptid.equals(currentbumenid)){
							sublistattrlist.add(value);
						}
					}
					orderListDialog("选择入库人");
				}
				
				if (type==3) {
					sublistattrlist = pCallbackValue;
					orderListDialog("选择入库性质");
				}
				
				if (type==4) {
					sublistattrlist = pCallbackValue;
					orderListDialog("选择供应商");
				}
				
				if (type==5) {
					sublistattrlist = pCallbackValue;
					orderListDialog("选择仓库");
				}
				
			}
		}, new Callback<Exception>() {
			public void onCallback(Exception pCallbackValue) {
			}
		}, true);
	}

	/**
	 * Starts this screen and stores its inputs in static fields that onCreate, the dialogs and
	 * submitData read. The values stay until the next lunch call.
	 */
	public static void lunch(Activity pActivity,ArrayList<Stds> stds,int _action,String _houseid) {
		Intent intent = new Intent();
		intent.setClass(pActivity, InInfoActivity.class);
		pActivity.startActivity(intent);
		
		// Keeps the caller's list object itself, so later changes the caller makes to it appear in
		// the submit.
		stdsListShow = stds;
		Log.i("select===", stdsListShow.size()+"");
		action = _action;
		parentactivity = pActivity;
		houseid = _houseid;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		builder = new AlertDialog.Builder(this);
		setContentView(R.layout.in_warehouse_info);
		
		text_bumen				= (TextView) findViewById(R.id.department_textview_in);		// 部门
		text_chukuren			= (TextView) findViewById(R.id.outer_textview_in);			// 人员
		text_chukuxingzhi		= (TextView) findViewById(R.id.out_prop_textview_in);		// 性质
		text_gongyingshang		= (TextView) findViewById(R.id.out_type_textview_in);		// 供应商
		text_cangku				= (TextView) findViewById(R.id.out_house_textview_in);		// 仓库
		
		edit_remark				= (EditText) findViewById(R.id.tips_textview_in);			// 备注
		
		// Presets the labels from shared defaults. Only the text changes here; para_depid and the
		// staff ID keep their values.
		if(LanbeTecImpl.para_default_dept != null && LanbeTecImpl.para_default_dept.length()>0){
			text_bumen.setText(LanbeTecImpl.para_default_dept);
		}
		if(LanbeTecImpl.para_default_name != null && LanbeTecImpl.para_default_name.length()>0){
			text_chukuren.setText(LanbeTecImpl.para_default_name);
		}
		Toast.makeText(InInfoActivity.this, "注：点击人员部门、性质和供应商可以选择。", Toast.LENGTH_LONG).show();
		
		 topBar = (TopBar) findViewById(R.id.topBar);
		 topBar.getRightText().setText("提交");
		 topBar.getRightButton().setVisibility(View.GONE);
		 topBar.getLeftButton().setVisibility(View.GONE);
		 topBar.getLeftText().setVisibility(View.VISIBLE);
		 topBar.getLeftText().setText("返回");
		 topBar.getLeftText().setOnClickListener(new View.OnClickListener(){
			 @Override
			public void onClick(View v) {
				finish();
			}
		 });
		 Log.i("select===", "action == "+action);
		 if(action == OUT){
			 topBar.getTitleButton().setText("出库");
			 getDefaultXingZhiLeiXing();
		 }else{
			 topBar.getTitleButton().setText("入库");
		 }
		 
		 // Each loader starts its own background call and fills its list and label when the call
		 // returns.
		 getDefaultXingZhiLeiXing();
		 
		 getDefaultGongYingShang();
		 
		 getDefaultCangku();
		 
		 // 出入库单据提交
		 topBar.OnRightTextClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(text_chukuren.getText().equals("请选择人员")){
					Toast.makeText(InInfoActivity.this, "请选择人员", Toast.LENGTH_SHORT).show();
				}else
				submitData();
			}
		 });
	}

	/**
	 * 选择框的底部布局
	 * */
	public View getFoot3List() {
		// Each footer tap raises the offset by 20 and reruns the type 1 query, so the first tap
		// requests "20" and the second "40". Each page opens in a new dialog.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View footer = inflater.inflate(R.layout.foot, null, false);
		footer.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (endlistbumen)
					return;// 表示已经加载完毕
				currentpagebumen += 20;
				getSubListData(1, ""+currentpagebumen);
			}
		});
		return footer;
	}

	
	/**
	 * 选择部门
	 * */
	public void BuMenClick(View view){
		Log.i("select===", "select bu men");
		
		// Resets paging so every department pick starts again from offset "0".
		endlistbumen = false;
		currentpagebumen = 0;
		getSubListData(1,currentpagebumen+"");
	}
	
	/**
	 * 选择人员
	 * */
	public void ChuKuRenClick(View view){
		Log.i("select===", "select ChuKuRenClick");
		// The staff query always asks for "0" and the department filter is applied in the
		// callback.
		getSubListData(2,"0");
	}
	
	/**
	 * 选择出入库性质列表
	 * */
	public void ChuKuXingZhiClick(View view){
		Log.i("select===", "select ChuKuXingZhiClick");
		// Opens the nature list cached in onCreate without a new query.
		getSubListData(3,"0");
	}
	
	/**
	 * 选择出库类型
	 * */
	public void ChuKuLeiXingClick(View view){
		Log.i("select===", "select ChuKuLeiXingClick");
		// Opens the supplier list, which starts with the placeholder entry.
		getSubListData(4,"0");
	}
	
	/**
	 * 选择仓库
	 * */
	public void CangKuClick(View view){
		// Opens the warehouse list cached by getDefaultCangku.
		getSubListData(5,"0");
	}
	
	
	/**
	 * 显示查询列表对话框
	 * 
	 */
	private void orderListDialog(final String title) {
		// Inflates a fresh list view and adapter over sublistattrlist for each dialog. The shared
		// builder is reused, so its button, view and title are set again every time.
		View view = LayoutInflater.from(this).inflate(R.layout.sublistselect, null);
		sublistview = (ListView) view.findViewById(R.id.sublist);
		adapter = new SubListAdapter(view.getContext(), sublistattrlist,sublistview);
		// Only the department list is paged; a footer tap opens the next page in a new dialog.
		if(sublistview.getFooterViewsCount()==0 && title.equals("选择入库部门"))
			sublistview.addFooterView(getFoot3List());
		sublistview.setAdapter(adapter);
		sublistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// The position indexes this dialog's own list; sublistattrlist may already hold a
				// later page opened from the footer.
				String value = (String) parent.getItemAtPosition(position);
				// Entries are "id#name", so index 1 is the label text and index 0 the ID.
				String currentname = value.split("#")[1];		 // 获取点击的属性名称
				String currentid = value.split("#")[0];			 // 获取点击属性ID
				
				if(title.equals("选择入库部门")){
					Log.i("select===", "选择入库部门");
					
					text_bumen.setText(currentname);			// 当前选择的属性名称设置UI
					// Updates the shared department ID, then getRenYuan resets the person to the
					// first member of the new department.
					LanbeTecImpl.para_depid = currentid;			// 设置当前部门id	
					currentindex_bumen = position;
					getRenYuan();
				}
				if(title.equals("选择入库人")){
					Log.i("select===", "选择入库人");
					text_chukuren.setText(currentname);
					// The shared staff ID is what submitData sends as staff_id.
					LanbeTecImpl.para_default_staffid = currentid;			// 设置当前所选择的人员id
					currentindex_ren = position;
				}
				if(title.equals("选择入库性质")){
					text_chukuxingzhi.setText(currentname);
					// Only the index is kept; submitData reads the ID from the cached list at this
					// position.
					currentindex_xingzhi = position;
				}
					
				if(title.equals("选择供应商")){
					text_gongyingshang.setText(currentname);
					currentindex_gongyingshang = position;
				}
				
					
				if(title.equals("选择仓库")){
					text_cangku.setText(currentname);
					// Replaces the warehouse ID that submitData sends as house_id.
					houseid = currentid;
					currentindex_cangku = position;
				}
				
				// listdialog holds the dialog most recently shown by orderListDialog, and this
				// dismisses that one.
				listdialog.dismiss();
			}
		});
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
		});
		builder.setView(view);
		builder.setTitle(title);
		// With cancel turned off, only the close button or an item pick closes the dialog.
		builder.setCancelable(false); // 是否居外可点击
		listdialog = builder.show();
	}
	
	
	
}
