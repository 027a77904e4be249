/*
 * Lets the user add a supplier or edit one (name, contact, phone, email) and saves it through the
 * server client. The starting screen sets the static isedit, supply_id and parentactivity before
 * launching it. onCreate picks the mode from isedit and, when editing, calls getSupplyInfo to fill
 * the form. Tapping 完成 builds a Supply from the fields and passes it to addSupply. On success
 * addSupply closes parentactivity, starts the supplier list again and finishes this screen.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.ErrorCode;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Supply;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

/**
 * Screen for adding a new supplier or editing an existing one. The caller sets the static fields
 * isedit, supply_id and parentactivity before starting it.
 */
public class SettingAddGongYingShangActivity extends Activity {

	private TopBar topBar = null;

	/**
	 * Closed after a successful save so the supplier list can be started fresh. When it is null,
	 * only the new list is started.
	 */
	public static Activity parentactivity;
	public static boolean isedit; // 是否来自编辑供应商
	/**
	 * Used to load the record and sent as its id in edit mode; not used when adding.
	 */
	public static String supply_id; // 供应商id

	private EditText supply_name, supply_lianxiren, supply_lianxifangshi,
			supply_email;

	/**
	 * 新增或编辑供应商. Mode "0" means edit and "1" means add; "1" from the server is success.
	 */
	private void addSupply(final Supply supply, final String mode) {
		// The Callable runs off the UI thread behind a progress dialog titled by the two string
		// resources, and its return value reaches the first Callback on the UI thread. Both
		// exception types are caught inside call, so a failed request comes back as a null result.
		// A null result, like any code other than "1", takes the failure branch.
		ActivityUtils.doAsync(SettingAddGongYingShangActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<String>() {
					public String call() {
						String result = null;
						try {
							result = NetWorkUtil.getInstance().getLanbetec()
									.addSupply(supply, mode);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<String>() {
					public void onCallback(final String result) {
						if ("1".equals(result)) {
							if (mode.equals("0")) {
								Toast.makeText(getApplicationContext(), "供应商编辑成功!",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), "供应商添加成功!",
										Toast.LENGTH_SHORT).show();
							}
							// The supplier list is closed and started again so it shows the
							// change.
							if (parentactivity != null) {
								parentactivity.finish();
							}
							Intent intent = new Intent();
							intent.setClass(SettingAddGongYingShangActivity.this,
									GongYingShangManageActivity.class);
							startActivity(intent);
							finish();
						} else {
							// A code with no entry in ERROR_CODE_MAP leaves the detail empty, so
							// the toast shows only the 失败! text.
							String msg = ErrorCode.ERROR_CODE_MAP.get(result);
							if (msg == null) {
								msg = "";
							}
							if (mode.equals("0")) {
								Toast.makeText(getApplicationContext(), "供应商编辑失败!" + msg,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), "供应商添加失败!" + msg,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, new Callback<Exception>() {
					public void onCallback(final Exception exception) {
					}
				}, true);
	}

	/**
	 * Loads the supplier being edited and fills the form. Only the first element is used.
	 */
	private void getSupplyInfo(final String supplyid) {
		// Follows the same async pattern as addSupply. A null or empty list, from a failed request
		// or a missing record, leaves the form unchanged.
		ActivityUtils.doAsync(SettingAddGongYingShangActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<ArrayList<Supply>>() {
					public ArrayList<Supply> call() {
						ArrayList<Supply> result = null;
						try {
							result = NetWorkUtil.getInstance().getLanbetec()
									.httpEditSupply(LanbeTecImpl.sessionId, supplyid);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<ArrayList<Supply>>() {
					public void onCallback(final ArrayList<Supply> result) {
						if (result != null && result.size() > 0) {
							Supply supply = result.get(0);
							supply_name.setText(supply.getSupply_name());
							supply_lianxiren.setText(supply.getContacts());
							supply_lianxifangshi.setText(supply.getTel());
							supply_email.setText(supply.getEmail());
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
		setContentView(R.layout.activity_setting_addgongyingshang);

		supply_name = (EditText) findViewById(R.id.setting_textview_gongyingshangname);
		supply_lianxiren = (EditText) findViewById(R.id.setting_textview_gongyingshang_lianxiren);
		supply_lianxifangshi = (EditText) findViewById(R.id.setting_textview_gongyingshang_lianxifangshi);
		supply_email = (EditText) findViewById(R.id.setting_textview_gongyingshang_email);

		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getRightText().setText("完成");
		topBar.getLeftText().setText("返回");
		// This title is replaced at the end of onCreate by 编辑供应商 or 新增供应商, once isedit is checked.
		topBar.getTitleButton().setText("供应商添加");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);

		topBar.OnRightTextClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = supply_name.getText().toString();
				// Only the name is required; contact, phone and email may be sent as empty
				// strings.
				if (name.length() > 0) {
					Supply supply = new Supply();
					// A new supplier is sent with an empty id.
					if (isedit) {
						supply.setSupply_id(supply_id);
					} else {
						supply.setSupply_id("");
					}
					supply.setSupply_name(name);
					supply.setContacts(supply_lianxiren.getText().toString());
					supply.setTel(supply_lianxifangshi.getText().toString());
					supply.setEmail(supply_email.getText().toString());
					// The mode string follows isedit: "0" saves over supply_id and "1" adds a new
					// record.
					if (isedit) {
						addSupply(supply, "0");
					} else {
						addSupply(supply, "1");
					}
				} else {
					Toast.makeText(getApplicationContext(), "供应商名称不能为空。",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		topBar.OnLeftTextClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// In edit mode the form is first shown empty and is filled when getSupplyInfo's reply
		// arrives.
		if (isedit) {
			topBar.getTitleButton().setText("编辑供应商");
			getSupplyInfo(supply_id);
		} else {
			topBar.getTitleButton().setText("新增供应商");
		}
	}

}
