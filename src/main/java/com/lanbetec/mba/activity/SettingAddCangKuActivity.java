/*
 * Lets the user create a warehouse or edit an existing one, chosen by the static isedit flag,
 * which must be set before the screen starts along with house_id and parentactivity. In edit mode
 * onCreate loads the record through getHouseInfo and fills the fields. In add mode the done label
 * checks the name and builds a House from the fields and the selected specs in stdsList. Both
 * paths end in addHouse, which on a "1" result closes parentactivity and this screen and opens
 * CangKuManageActivity. The static lists outlive the screen, so they are cleared when the user
 * leaves.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.ErrorCode;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.House;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class SettingAddCangKuActivity extends Activity {

	private TopBar topBar = null;
	/**
	 * Set from outside before this screen opens; a successful save finishes it too, so the user
	 * lands on a fresh warehouse list instead of returning to it.
	 */
	public static Activity parentactivity;
	/**
	 * Read only in edit mode, as the id that onCreate passes to getHouseInfo.
	 */
	public static String house_id; // 仓库id

	/**
	 * Read both in onCreate (title and initial load) and at each done tap, so it must be set
	 * before the screen starts and stay unchanged while it is open.
	 */
	public static boolean isedit;

	/**
	 * Static so the static myHandler can reach it; it is assigned in onCreate, so messages must
	 * not arrive before this screen has been created.
	 */
	private static TextView house_guige;

	/**
	 * Any message, whatever it carries, rewrites the spec label with the current size of stdsList;
	 * three entries give 已经选择了3个规格.
	 */
	public static Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			house_guige.setText("已经选择了" + stdsList.size() + "个规格");
			super.handleMessage(msg);
		}
	};

	/*
	 * 保存选中的规格
	 */
	public static ArrayList<Stds> stdsList = new ArrayList<Stds>();

	/**
	 * 保留原有的规格id号
	 */
	public static ArrayList<String> oldstdidlist = new ArrayList<String>();

	private EditText house_name;
	private EditText house_type;

	private House house_object;

	/**
	 * Kept in a field so the item listener inside showSelectDialog can dismiss the dialog that
	 * contains it.
	 */
	Dialog alertDialog;

	AlertDialog.Builder builder;

	private Dialog listdialog;

	/**
	 * 新增或编辑仓库
	 */
	private void addHouse(final House house, final String editflag,
			final String editnum) {
		// The request runs off the UI thread behind a progress dialog; call returns null when the
		// request throws, and the first callback then sees null, which is not "1", so it takes the
		// failure branch.
		ActivityUtils.doAsync(SettingAddCangKuActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<String>() {
					public String call() {
						String result = null;
						try {
							result = NetWorkUtil
									.getInstance()
									.getLanbetec()
									.addHouse(house, editflag,
											editnum);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<String>() {
					public void onCallback(final String result) {
						Log.i("select===", "result == " + result);
						// 记录返回的状态码
						// 1，成功
						if ("1".equals(result)) {

							if (parentactivity != null) {
								parentactivity.finish();
							}
							// The list is static, so it is cleared here to keep old ids out of the
							// next edit.
							oldstdidlist.clear(); // 把list清空
							// 直接跳转到仓库管理界面
							Intent intent = new Intent();
							intent.setClass(SettingAddCangKuActivity.this,
									CangKuManageActivity.class);
							startActivity(intent);
							finish();
							if (editflag.equals("0")) {
								Toast.makeText(getApplicationContext(),
										"仓库编辑成功!", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(),
										"仓库添加成功!", Toast.LENGTH_SHORT).show();
							}
						} else {
							// Any result other than "1" is treated as an error code, and its
							// message text is looked up and appended to the toast.
							String errormsg = ErrorCode.ERROR_CODE_MAP.get(result);
							if (editflag.equals("0")) {
								Toast.makeText(getApplicationContext(),
										"仓库编辑失败!" + errormsg, Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(getApplicationContext(),
										"仓库添加失败!" + errormsg, Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				}, new Callback<Exception>() {
					// Empty, so a failure reported through this callback shows nothing to the
					// user.
					public void onCallback(final Exception exception) {
					}
				}, true);
	}

	/**
	 * Loads the warehouse being edited; only the first House in the returned list is used.
	 */
	private void getHouseInfo(final String houseid) {
		ActivityUtils.doAsync(SettingAddCangKuActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<ArrayList<House>>() {
					public ArrayList<House> call() {
						ArrayList<House> result = null;
						try {
							result = NetWorkUtil
									.getInstance()
									.getLanbetec()
									.httpEditHouse(LanbeTecImpl.sessionId,
											houseid);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<ArrayList<House>>() {
					public void onCallback(final ArrayList<House> houses) {
						if (houses != null) {
							house_object =  houses.get(0);
							
							// 开始赋值数据
							if (house_object != null) {
								// 仓库名称
								house_name.setText(house_object.getHouse_name());
								// 仓库类型
								house_type.setText(house_object.getHouse_type());

								if (house_object.getStds() != null
										&& house_object.getStds().length() > 0) {
									// Stored spec ids arrive as one '#'-joined string: "3#7" adds
									// "3" and "7" to oldstdidlist and sets the label to 已选择2个规格. A
									// null or empty string leaves the list and the placeholder
									// label unchanged.
									String [] stds = house_object.getStds().split("#");
									for(int i=0;i<stds.length;i++){
										oldstdidlist.add(stds[i]);
									}

									house_guige.setText("已选择" + stds.length + "个规格");
								}
							}
						}
					}
				}, new Callback<Exception>() {
					public void onCallback(final Exception exception) {
					}
				}, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_addcangku);
		builder = new AlertDialog.Builder(this);

		house_name = (EditText) findViewById(R.id.setting_textview_addcangku_name);
		house_type = (EditText) findViewById(R.id.setting_textview_addcangku_leixing);
		house_guige = (TextView) findViewById(R.id.setting_textview_addcangku_guige);
		
		// Placeholder text; within this screen only showSelectDialog replaces it with 全部物品 or
		// 部分物品, the two values the done handler tests for.
		house_guige.setText("仓库规格范围请登录网页版修改");

		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getRightText().setText("完成");
		topBar.getLeftText().setText("返回");
		topBar.getTitleButton().setText("仓库添加");

		// Only the text labels of the top bar stay clickable; the button parts are hidden.
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);

		topBar.OnRightTextClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In edit mode house_object comes from the async load in getHouseInfo; tapping
				// done before that load returns, or after it failed, sends nothing.
				if (isedit) {
					if (house_object == null) return;
					String oname = house_name.getText().toString();
					String otype = house_type.getText().toString();
					String textguige = house_guige.getText().toString();

					// 全部物品 clears the count, spec ids and category ids; any other label only sets
					// check_flag to "1" and keeps the ids loaded from the server.
					if (textguige.equals("全部物品")) { // 全部物品
						house_object.setGood_count("");
						house_object.setStd_id("");
						house_object.setCla_id("");
					} else { // 部分物品
						house_object.setCheck_flag("1");

					}

					house_object.setHouse_name(oname);
					house_object.setHouse_type(otype);

					// Edit and add both pass "1" and "0" flags to addHouse; the success toast
					// picks its wording from editflag, so "0" shows the edit message.
					addHouse(house_object, "0", "0");
				} else {
					String oname = house_name.getText().toString();
					String otype = house_type.getText().toString();
					// A name must have 1 to 20 characters; an empty or over-long name stops here
					// with a toast and no request.
					if (oname != null && oname.length() > 0) {
						// 提交数据
						if(oname.length()>20){
							Toast.makeText(getApplicationContext(), "仓库名称长度超限。",Toast.LENGTH_SHORT).show();
							return;
						}else{
						House house = new House();
						String editflag = "0";
						String houseguige = house_guige.getText().toString();
						String retstdids = "";
						String retclaids = "";
						// Both branches fill the same fields and differ only in check_flag, "0"
						// for 全部物品 and "1" otherwise; good_count ends up as the size of stdsList.
						if (houseguige.equals("全部物品")) { // 全部物品
							editflag = "0";
							house.setGood_count("");
							house.setStd_id("");
							house.setCla_id("");
							house.setCheck_flag(editflag);
							house.setHouse_name(oname);
							house.setHouse_id("");
							house.setHouse_type(otype);
							house.setGood_count(stdsList.size() + "");

							if (stdsList.size() > 0) {
								retstdids = "";
								retclaids = "";
							}
						} else { // 部分物品

							editflag = "1";
							house.setGood_count("");
							house.setStd_id("");
							house.setCla_id("");
							house.setCheck_flag(editflag);
							house.setHouse_name(oname);
							house.setHouse_id("");
							house.setHouse_type(otype);
							house.setGood_count(stdsList.size() + "");

							if (stdsList.size() > 0) {
								retstdids = "";
								retclaids = "";
							}
						}

						// Builds both '#'-prefixed lists in step: specs with ids a and b give
						// "#a#b", with the matching category ids in the same order.
						for (int i = 0; i < stdsList.size(); i++) {
							Stds stds = stdsList.get(i);
							retstdids = retstdids + "#" + stds.getStd_id();
							retclaids = retclaids + "#" + stds.getCla_id();
						}

						// Cutting up to the first '#' drops the leading separator, so "#a#b"
						// becomes "a#b"; with an empty stdsList indexOf gives -1 and substring(0)
						// leaves "".
						String retstdidsnew = retstdids.substring(retstdids
								.indexOf("#") + 1);

						String retclaids_new = retclaids.substring(retclaids
								.indexOf("#") + 1);

						house.setStd_id(retstdidsnew);
						house.setCla_id(retclaids_new);
						// The third argument is the number of selected specs as text, e.g. "2".
						addHouse(house, "1", stdsList.size() + "");
						}
					} else {
						Toast.makeText(getApplicationContext(), "仓库名称不能为空。",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		topBar.OnLeftTextClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			// Both static lists are cleared on leaving so the next opening of this screen starts
			// empty.
			stdsList.clear();
			oldstdidlist.clear();
				finish();
			}
		});

		if (isedit) {
			topBar.getTitleButton().setText("编辑仓库");
			getHouseInfo(house_id);

		} else {
			topBar.getTitleButton().setText("新增仓库");
		}
	}

	public void SelectGuiGe(View view) {

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的的回退键
			// Clears the same static lists as the back label, then returns false, reporting the
			// key as not handled, instead of calling super.
			stdsList.clear();
			oldstdidlist.clear();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Works only in add mode. The second item is preselected when the label starts with 已, the
	 * prefix myHandler and getHouseInfo use for a spec count.
	 */
	public void showSelectDialog() {
		if (!isedit) {
			int isfeishou = 0;
			if (house_guige.getText().toString().startsWith("已")) {
				isfeishou = 1;
			}

			alertDialog = new AlertDialog.Builder(this)
					.setTitle("选择操作")
					.setSingleChoiceItems(
							new String[] { "全部物品", "部分物品" }, isfeishou,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Choosing 全部物品 only changes the label and leaves the dialog
									// open; 部分物品 clears stdsList, opens SettingGuiGeStepOne to
									// pick specs afresh and closes the dialog.
									if (which == 0) {

										house_guige.setText("全部物品");

									} else {

										house_guige.setText("部分物品");

										if (stdsList != null) {
											stdsList.clear();
										}

		            					Intent intent = new Intent();
		            					intent.setClass(SettingAddCangKuActivity.this,SettingGuiGeStepOne.class);
		            					startActivity(intent);
		            					
										
										alertDialog.dismiss();
									}
								}
							}).setPositiveButton("确定", null)
					.setNegativeButton("取消", null).show();
		}
	}
}
