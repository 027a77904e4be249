/*
 * Collects the header of a purchase order (department, staff member, warehouse, supplier, name and
 * remark) for a list of goods handed over through the static lunch method, then submits it. lunch
 * and HouseName_CaiGou must be set before onCreate runs, because onCreate and getData read them
 * from static fields. The pickers fetch lists through ActivityUtils.doAsync and show them with
 * orderListDialog, whose item taps write the chosen ids into LanbeTecImpl.para_depid,
 * LanbeTecImpl.para_default_staffid and the index fields. getData reads that shared state, joins
 * the goods into "#"-separated strings and submits them; on success it finishes the stored earlier
 * activities and starts CaiGouActivity.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class CaiGouInfoActivity extends Activity {

	public static int MSG_RELOAD = 0x000;
	/**
	 * Set by lunch to the calling activity and finished after a successful submit.
	 */
	public static Activity parentactivity;
	/**
	 * Finished after a successful submit when non-null; this file never assigns it.
	 */
	public static Activity guigeselectactivity;
	public static Activity caigoulistactivity;
	/**
	 * Must hold "name#id" before onCreate runs, otherwise reading index 1 of the split throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String HouseName_CaiGou;
	/**
	 * Holds whichever list the open picker dialog shows, and item positions index into it.
	 * Department and supplier results replace the reference, while the staff result clears it and
	 * refills it with the filtered entries.
	 */
	private List<String> sublistattrlist = new ArrayList<String>();
	/**
	 * Suppliers loaded once in onCreate. getData takes the supplier id from here at
	 * currentindex_gongyingshang, so the position picked in the supplier dialog is reused as an
	 * index into this list, and both queries are expected to return suppliers in the same order.
	 */
	private ArrayList<String> sublistattrlist_gongyingshang = new ArrayList<String>();
	private ListView sublistview;
	private Dialog listdialog;

	private TextView text_bumen;
	private TextView text_chukuren;
	private TextView text_house;
	private TextView text_gongyingshang;
	private EditText text_remark;
	private EditText edit_caigouname;

	private static int action;

	private TopBar topBar = null;
	
	/**
	 * Id half of HouseName_CaiGou, sent as house_id.
	 */
	private String houseid;
	
	private String supplyid;

	public final static int OUT = 100;
	public final static int IN = 101;

	/**
	 * Goods to submit, replaced by each lunch call; its size becomes good_count and each element
	 * adds one "#"-separated field.
	 */
	private static ArrayList<Stds> stdsListShow = new ArrayList<Stds>();
	
	String currentbumenid;
	int currentindex_bumen;
	int currentindex_ren;
	int currentindex_gongyingshang;
	
	/**
	 * One builder serves every picker, so each orderListDialog call overwrites its title, view and
	 * button before show() builds a new dialog.
	 */
	AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		builder = new AlertDialog.Builder(this);

		setContentView(R.layout.activity_caigou_info);

		text_bumen = (TextView) findViewById(R.id.caigou_dept);
		text_chukuren = (TextView) findViewById(R.id.caigou_ppl);
		text_house = (TextView) findViewById(R.id.caigou_house);

		text_gongyingshang = (TextView) findViewById(R.id.caigou_supply);

		text_remark = (EditText) findViewById(R.id.caigou_remark);
		
		edit_caigouname = (EditText) findViewById(R.id.caigouname);

		// Pre-fills the department and staff labels from defaults already held in LanbeTecImpl;
		// the label keeps its layout text when a default is null or empty.
		if (LanbeTecImpl.para_default_dept != null
				&& LanbeTecImpl.para_default_dept.length() > 0)
			text_bumen.setText(LanbeTecImpl.para_default_dept);
		if (LanbeTecImpl.para_default_name != null
				&& LanbeTecImpl.para_default_name.length() > 0)
			text_chukuren.setText(LanbeTecImpl.para_default_name);
		// HouseName_CaiGou has the form "name#id"
		houseid = HouseName_CaiGou.split("#")[1].toString();
		text_house.setText(HouseName_CaiGou.split("#")[0].toString());

		topBar = (TopBar) findViewById(R.id.topBar);
		// The right text acts as the submit button, while the right image button is hidden.
		topBar.getRightText().setText("提交");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getTitleButton().setText("采购信息");
		
		if (LanbeTecImpl.para_default_dept != null
				&& LanbeTecImpl.para_default_dept.length() > 0)
			text_bumen.setText(LanbeTecImpl.para_default_dept);
		if (LanbeTecImpl.para_default_name != null
				&& LanbeTecImpl.para_default_name.length() > 0)
			text_chukuren.setText(LanbeTecImpl.para_default_name);
		
		// Runs asynchronously, so the supplier list stays empty until its callback fills it.
		getDefaultGongYingShang();
		
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getLeftText().setText("返回");
		topBar.getLeftText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Submit path: a placeholder check here, then getData checks for the no-staff label before
		// sending.
		topBar.OnRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提交
				if (text_chukuren.getText().equals("请选择人员")) {
					Toast.makeText(CaiGouInfoActivity.this, "请选择入库人员",
							Toast.LENGTH_SHORT).show();
					return;
				}
				getData();
			}
		});

	}

	/**
	 * Each handler passes a list type to getSubListData: 2 staff, 1 department, 4 supplier. Type 3
	 * matches no request, so call returns null and no dialog opens.
	 */
	public void ChuKuRenClick(View v) {
		Log.i("select===", "select ChuKuRenClick");
		getSubListData(2);
	}

	public void BuMenClick(View v) {
		Log.i("select===", "select bu men");
		getSubListData(1);
	}

	public void ChuKuLeiXingClick(View v) {
		Log.i("select===", "select ChuKuLeiXingClick");
		getSubListData(4);
	}

	public void ChuKuXingZhiClick(View v) {
		Log.i("select===", "select ChuKuXingZhiClick");
		getSubListData(3);
	}

	/**
	 * Fetches the list for the given type off the UI thread, then opens a picker dialog on the
	 * result. A null or empty result opens nothing.
	 */
	private void getSubListData(final int type) {
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id,
				new Callable<ArrayList<String>>() {

					@Override
					public ArrayList<String> call() {
						// Stays null when either exception is caught, which the callback treats as
						// an empty result.
						ArrayList<String> listTmp = null;
						try {
							if (type == 1) {
								listTmp = NetWorkUtil
										.getInstance()
										.getLanbetec()
										.selectBuMen(LanbeTecImpl.sessionId, "0");
							} else if (type == 2) {
								listTmp = NetWorkUtil
										.getInstance()
										.getLanbetec()
										.selectStaffMen(LanbeTecImpl.sessionId,
												"0");
							} else if (type == 4) {
								listTmp = NetWorkUtil
										.getInstance()
										.getLanbetec()
										.queryGongYingShang(
												LanbeTecImpl.sessionId, "0");
							}

						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return listTmp;
					}
				}, new Callback<ArrayList<String>>() {

					@Override
					public void onCallback(ArrayList<String> resultList) {
						if (resultList != null && resultList.size() > 0) {
							if (type == 1) {
								sublistattrlist = resultList;
								orderListDialog("请选择部门");
								// A new department list resets the staff label to its placeholder,
								// so the submit click is refused until a staff member is picked or
								// getRenYuan fills in a default.
								text_chukuren.setText("请选择人员");
							}

							if (type == 2) {
								// Filtering uses the department id picked last, read at the moment
								// the staff list arrives.
								currentbumenid=LanbeTecImpl.para_depid;
								Log.i("select===","currentbumenid = "+LanbeTecImpl.para_depid);
								
								Log.i("select===", "paramAnonymousArrayList size = "
										+ resultList.size());
								

								// keep only the staff of the selected department
								sublistattrlist.clear();
								for(int i = 0; i < resultList.size(); i++){
									String renyuan = resultList.get(i);
									Log.i("select===", "renyuan = "
											+ renyuan);
									// Each staff entry needs at least four "#"-separated fields,
									// and field 3 is the department id. Only staff whose
									// department matches LanbeTecImpl.para_depid are offered.
									String bumenid = renyuan.split("#")[3];
									// Example: the entry "12#A#x#3" is kept when para_depid is "3"
									// and dropped when it is "4".
									if(bumenid.equals(currentbumenid)){
										sublistattrlist.add(renyuan);
									}
								}
								
								// Positions in this dialog index the filtered list, not
								// resultList.
								orderListDialog("选择采购人");
							}

							if (type == 4) {
								sublistattrlist = resultList;
								orderListDialog("选择供应商");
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
	 * Called after a department pick: it reloads all staff and makes the first member of the
	 * picked department the default staff.
	 */
	private void getRenYuan() {

		ActivityUtils.doAsync(this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id,
				new Callable<ArrayList<String>>() {

					@Override
					public ArrayList<String> call() {
						ArrayList<String> listTmp = null;
						try {

								listTmp = NetWorkUtil
										.getInstance()
										.getLanbetec()
										.selectStaffMen(LanbeTecImpl.sessionId,
												"0");
							

						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return listTmp;
					}
				}, new Callback<ArrayList<String>>() {

					@Override
					public void onCallback(ArrayList<String> resultList) {

						currentbumenid=LanbeTecImpl.para_depid;
						Log.i("select===","currentbumenid = "+LanbeTecImpl.para_depid);
						

						ArrayList<String> templist=new ArrayList<String>();
						templist.clear();
						// A failed staff request leaves resultList null, which is treated as a
						// department without staff.
						for(int i = 0; resultList != null && i < resultList.size(); i++){
							String renyuan = resultList.get(i);
							String bumenid = renyuan.split("#")[3];
							if(bumenid.equals(currentbumenid)){
								templist.add(renyuan);
							}
						}
						if(templist!=null&&templist.size()>0){
							// Example: a first match "12#A#x#3" shows "A", stores staff id "12"
							// and sets currentindex_ren to 0.
							text_chukuren.setText(templist.get(0).split("#")[1]);
							LanbeTecImpl.para_default_staffid=templist.get(0).split("#")[0];
							currentindex_ren=0;
						}else{

							Toast.makeText(getApplicationContext(), "该部门下无人员。", Toast.LENGTH_SHORT).show();
							// This label makes getData refuse to submit until another department
							// with staff is picked.
							text_chukuren.setText("无人员");
						}

					}

				}, new Callback<Exception>() {

					@Override
					public void onCallback(Exception pThrowable) {
					}
				}, true);
	}
	
	/**
	 * Loads suppliers into sublistattrlist_gongyingshang and shows entry 0 as the default
	 * supplier, whose id getData then sends.
	 */
	private void getDefaultGongYingShang() {
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id,new Callable<ArrayList<String>>() {

					@Override
					public ArrayList<String> call() {
						ArrayList<String> listTmp = null;
						try {
							listTmp=NetWorkUtil
									.getInstance()
									.getLanbetec()
									.queryGongYingShang(
											LanbeTecImpl.sessionId, "0");
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return listTmp;
					}
				}, new Callback<ArrayList<String>>() {

					@Override
					public void onCallback(ArrayList<String> resultList) {
						// A failed or empty request leaves the supplier unchosen.
						if (resultList == null || resultList.isEmpty()) {
							return;
						}
						for(int i=0;i<resultList.size();i++){
							String gongyingshang = resultList.get(i).toString();
							// Appends rather than replaces; onCreate is the only caller, so the
							// list is filled once per activity.
							sublistattrlist_gongyingshang.add(gongyingshang);
						}
						currentindex_gongyingshang = 0;
						// A default supplier is taken from entry 0. Each entry needs at least two
						// "#" fields.
						text_gongyingshang.setText(sublistattrlist_gongyingshang.get(currentindex_gongyingshang).toString().split("#")[1]);
					}

				}, new Callback<Exception>() {

					@Override
					public void onCallback(Exception pThrowable) {
					}
				}, true);
		
	}

	/**
	 * Shows sublistattrlist in a non-cancelable dialog. The title string decides which fields a
	 * tap fills, so it must match one of the three literals below exactly.
	 */
	private void orderListDialog(final String title) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View listdialogview = inflater.inflate(R.layout.sublistselect, null);
		sublistview = (ListView) listdialogview.findViewById(R.id.sublist);
		SubListAdapter sublistAdapter = new SubListAdapter(listdialogview.getContext(),
				sublistattrlist, sublistview);
		sublistview.setAdapter(sublistAdapter);
		sublistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// entries have the form "id#name#..."
				String base_typename = sublistattrlist.get(position);
				String base_name = base_typename.split("#")[1];
				String base_id = base_typename.split("#")[0];
				// Picking a department also reloads staff, since the previous staff choice may
				// belong to another department.
				if (title.equals("请选择部门")) {
					text_bumen.setText(base_name);
					LanbeTecImpl.para_depid = base_id;
					currentindex_bumen = position;
					getRenYuan();
				}
				if (title.equals("选择采购人")) {
					text_chukuren.setText(base_name);
					LanbeTecImpl.para_default_staffid = base_id;
					currentindex_ren = position;
				}

				if (title.equals("选择供应商")) {
					// getData reads the supplier through this index into
					// sublistattrlist_gongyingshang.
					currentindex_gongyingshang=position;
					text_gongyingshang.setText(base_name);
					supplyid=base_id;
				}
				// listdialog holds the dialog opened last, which is the one showing this list.
				listdialog.dismiss();
			}
		});
		 
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setView(listdialogview);
		builder.setTitle(title);
		// With cancel disabled, only the close button or an item tap dismisses the dialog.
		builder.setCancelable(false);
		listdialog = builder.show();
	}

	/**
	 * Starts the activity first and then stores the goods, action and caller in statics; onCreate
	 * runs later on the UI thread, so it sees the new values.
	 */
	public static void lunch(Activity ac, ArrayList<Stds> stdsList, int action) {
		Intent intent = new Intent();
		intent.setClass(ac, CaiGouInfoActivity.class);
		ac.startActivity(intent);
		stdsListShow = stdsList;
		Log.i("select===", "" + stdsListShow.size());
		CaiGouInfoActivity.action = action;
		parentactivity = ac;
	}

	/**
	 * Builds the request map from the views and shared state, submits it off the UI thread, and
	 * acts on the integer result.
	 */
	private void getData() {

		Log.i("select===", "submit Cai Gou===");
		if (text_chukuren.getText().toString().equals("无人员")) {
			Toast.makeText(getApplicationContext(), "请选择人员",
					Toast.LENGTH_SHORT).show();
			return;
		}

		ActivityUtils.doAsync(this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id,
				new Callable<Integer>() {

					@Override
					public Integer call() {
						// Stays null after a JSONException; a LanbeTecErrorException sets it to 0
						// instead.
						Integer result = null;
						try {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("session_id", LanbeTecImpl.sessionId);
								map.put("pur_name", edit_caigouname.getText().toString());
								map.put("house_id", houseid);
								// Throws IndexOutOfBoundsException if the supplier list has not
								// loaded yet or was empty.
								map.put("supply_id", sublistattrlist_gongyingshang.get(currentindex_gongyingshang).split("#")[0]);
								map.put("dept_id",
										LanbeTecImpl.para_depid);
								map.put("staff_id",
										LanbeTecImpl.para_default_staffid);
								map.put("remark", text_remark.getText().toString());

								String category_id = "";
								String std_id = "";
								String need_expiry_date = "";
								String number = "";
								String unit_id = "";
								String amt = "";

								// Count of goods; every joined field below carries that many
								// "#"-separated values.
								map.put("good_count", "" + stdsListShow.size());

								// goods are sent as "#"-joined lists
								for (Stds stdsTmp : stdsListShow) {

									// The first item starts each string and later items append
									// "#value". Example: two goods with std ids 10 and 11 and
									// numbers 2 and 3 give std_id "10#11" and number "2#3".
									if (category_id.length() != 0) {
										category_id = category_id + "#"
												+ stdsTmp.getCla_id();
										std_id = std_id + "#"
												+ stdsTmp.getStd_id();
										need_expiry_date = need_expiry_date
												+ "#";
										number = number + "#"
												+ stdsTmp.getNumber();
										unit_id = unit_id + "#"
												+ stdsTmp.getUnit_id();
										amt = amt + "#" + stdsTmp.getAmt();
										
									} else {
										category_id = stdsTmp.getCla_id();
										std_id = stdsTmp.getStd_id();
										need_expiry_date = "";
										number = "" + stdsTmp.getNumber();
										unit_id = stdsTmp.getUnit_id();
										amt = "" + stdsTmp.getAmt();
										
									}
								}
								

							
								// Only these joined fields go into the map, in the same item
								// order, so the server can pair values by position.
								map.put("std_id", std_id);
								map.put("number", number);
								map.put("unit_id", unit_id);
								map.put("amt", amt);

								Log.v("lw", "pur_name:"+edit_caigouname.getText().toString());
								Log.v("lw", "house_id:"+houseid);
								Log.v("lw", "supply_id:"+sublistattrlist_gongyingshang.get(currentindex_gongyingshang).split("#")[0]);
								Log.v("lw", "dept_id:"+LanbeTecImpl.para_depid);
								Log.v("lw", "staff_id:"+LanbeTecImpl.para_default_staffid);
								Log.v("lw", "remark:"+text_remark.getText().toString());
								Log.v("lw", "good_count:"+stdsListShow.size());
								Log.v("lw", "std_id:"+std_id);
								Log.v("lw", "number:"+number);
								Log.v("lw", "unit_id:"+unit_id);
								Log.v("lw", "amt:"+amt);
								
								// The submit call builds the request from the map; its integer
								// reply is handled by the callback below.
								result = NetWorkUtil
										.getInstance()
										.getLanbetec()
										.httpSubmitCaiGou(
												map);

						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
							result = 0;
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<Integer>() {

					@Override
					public void onCallback(Integer pCallbackValue) {
						Log.v("select===","pCallbackValue:"+pCallbackValue);
						// 1 means success. The earlier activities held in the static fields are
						// closed, then this one, and the purchase list is opened fresh. A null
						// value, from a reply that could not be parsed, is a failure.
						if (pCallbackValue != null && pCallbackValue == 1) {
							Toast.makeText(CaiGouInfoActivity.this,
									"采购提交成功!", Toast.LENGTH_SHORT).show();
							// These activities come from static fields, so any of them may be null
							// or already finished.
							if (parentactivity != null) {
								parentactivity.finish();
							}
							if (guigeselectactivity != null) {
								guigeselectactivity.finish();
							}
							if (caigoulistactivity != null) {
								caigoulistactivity.finish();
							}
							finish();
							CaiGouActivity.lunch(CaiGouInfoActivity.this);
						}
						if (pCallbackValue == null || pCallbackValue != 1) {
							// The message is looked up in ErrorCode.ERROR_CODE_MAP by the
							// error code's text.
							String errorcode = ErrorCode.ERROR_CODE_MAP.get("" + pCallbackValue);
							Toast.makeText(CaiGouInfoActivity.this,
									"采购提交失败 " + errorcode
									, Toast.LENGTH_SHORT).show();
						}
					}

				}, new Callback<Exception>() {

					@Override
					public void onCallback(Exception pThrowable) {
					}
				}, true);
	}

}
