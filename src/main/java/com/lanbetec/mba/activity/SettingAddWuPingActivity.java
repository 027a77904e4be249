/*
 * Form for adding or editing a goods spec: name, category, unit, barcode, stock upper and lower
 * limits, in and out prices, and a kept image path. The caller sets the static fields before
 * launching. onCreate then either loads the spec being edited (getStdsInfo) or, when a barcode was
 * scanned, prefills from the standard library (getStandardInfo); in every mode it also fetches the
 * first page of categories and of units. Category and unit are picked in a dialog built by
 * orderListDialog over feileilist or unitlist. The dialog's footer asks for 20 more entries per
 * tap until a later page comes back empty. Tapping 完成 builds a Stds, and addStds saves it and then
 * replaces the parent list screen.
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
import com.lanbetec.mba.business.ErrorCode;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

/**
 * Screen for adding a new goods spec or editing an existing one. The caller sets the static
 * fields isedit, std_id, barcode and parentactivity before starting it.
 */
public class SettingAddWuPingActivity extends Activity {

	private TopBar topBar = null;

	public static Activity parentactivity;
	public static boolean isedit; // 是否来自编辑物品
	public static String std_id; // 物品id
	/**
	 * In add mode, a non-null barcode is put into the barcode field and looked up in the standard
	 * library. In edit mode it is not read.
	 */
	public static String barcode; // 扫描得到的条码

	private EditText text_guigename, text_tiaoma, text_kucunshangxian,
			text_kucunxiaxian, text_rukujine, text_chukujine;

	private TextView text_feilei, text_unit;

	/**
	 * Starts null, and null means no category has been chosen yet, which lets the first category
	 * page set a default. Sent as cla_id on save.
	 */
	private String claid; // 选中的分类id
	/**
	 * Works the same way as claid, for the unit: null lets the first unit page set a default, and
	 * the value is sent as unit_id.
	 */
	private String unitid; // 选中的单位id
	/**
	 * Stays empty for a new spec unless the standard library supplies a path. Nothing on this
	 * screen edits it, so it is sent back as loaded.
	 */
	private String imagepath = ""; // 编辑时保留原有图片

	/**
	 * Created once in onCreate and reused by both pickers. Each orderListDialog call sets its
	 * button, view and title again before show.
	 */
	AlertDialog.Builder builder;

	private Dialog listdialog;

	private ListView sublistview;

	/**
	 * Adapter of the picker opened last, so that a page arriving while the dialog is open is
	 * redrawn at once. It stays null until the first picker opens, which is why the loaders check
	 * it before notifying.
	 */
	SubListAdapter adapter;

	/**
	 * These are offsets, not page numbers: each footer tap adds 20.
	 */
	int feileipage = 0;
	int unitpage = 0;
	/**
	 * Set once a later page comes back empty or failed; the footer then stops asking. An empty
	 * first page does not set them.
	 */
	private boolean feileiend;
	private boolean unitend;

	// Entries are "id#name", as the server lists them.
	private ArrayList<String> feileilist = new ArrayList<String>();
	private ArrayList<String> unitlist = new ArrayList<String>();

	/**
	 * 新增或编辑物品. Mode "0" means edit and "1" means add; "1" from the server is success.
	 */
	private void addStds(final Stds stds, final String mode) {
		// call runs off the UI thread behind a progress dialog, and both exception types are
		// caught, so a failure comes back as null. The Callback gets the result on the UI thread,
		// where null or any code other than "1" takes the failure branch.
		ActivityUtils.doAsync(SettingAddWuPingActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<String>() {
					public String call() {
						String result = null;
						try {
							result = NetWorkUtil.getInstance().getLanbetec()
									.addStds(stds, mode);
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
								Toast.makeText(getApplicationContext(), "物品编辑成功!",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), "物品添加成功!",
										Toast.LENGTH_SHORT).show();
							}
							// The goods list is closed and started again so it shows the change.
							if (parentactivity != null) {
								parentactivity.finish();
							}
							Intent intent = new Intent();
							intent.setClass(SettingAddWuPingActivity.this,
									WuPingManageActivity.class);
							startActivity(intent);
							finish();
						} else {
							// A code with no entry in the map adds no detail after 失败!.
							String msg = ErrorCode.ERROR_CODE_MAP.get(result);
							if (msg == null) {
								msg = "";
							}
							if (mode.equals("0")) {
								Toast.makeText(getApplicationContext(), "物品编辑失败!" + msg,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), "物品添加失败!" + msg,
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
	 * Loads the goods spec being edited and fills the form. Only the first element is used.
	 */
	private void getStdsInfo(final String stdid) {
		// Besides the visible fields, this also sets claid, unitid and imagepath, so a save with
		// no changes sends the spec back as loaded. It runs alongside the first category and unit
		// loads. If those replies arrive first, they set a default that this callback then
		// overwrites with the spec's own ids. If this reply arrives first, claid and unitid are no
		// longer null and the defaults are skipped.
		ActivityUtils.doAsync(SettingAddWuPingActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<ArrayList<Stds>>() {
					public ArrayList<Stds> call() {
						ArrayList<Stds> result = null;
						try {
							result = NetWorkUtil.getInstance().getLanbetec()
									.httpEditGuiGe(LanbeTecImpl.sessionId, stdid);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<ArrayList<Stds>>() {
					public void onCallback(final ArrayList<Stds> result) {
						if (result != null && result.size() > 0) {
							Stds stds = result.get(0);
							text_guigename.setText(stds.getStd_name());
							claid = stds.getCla_id();
							text_feilei.setText(stds.getCla_name());
							unitid = stds.getUnit_id();
							text_unit.setText(stds.getUnit_name());
							text_tiaoma.setText(stds.getBarcode());
							text_kucunshangxian.setText(stds.getStock_up());
							text_kucunxiaxian.setText(stds.getStock_low());
							text_rukujine.setText(stds.getIn_price());
							text_chukujine.setText(stds.getOut_price());
							imagepath = stds.getImagepath();
						}
					}
				}, new Callback<Exception>() {
					public void onCallback(final Exception exception) {
					}
				}, true);
	}

	/**
	 * Fills the form from the standard goods library when it knows the scanned barcode.
	 */
	private void getStandardInfo(final String code) {
		// Used only for a new spec with a scanned barcode. It sets name, unit, prices and image
		// but not claid, so the category stays the first-page default or whatever the user picked.
		ActivityUtils.doAsync(SettingAddWuPingActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<ArrayList<Stds>>() {
					public ArrayList<Stds> call() {
						ArrayList<Stds> result = null;
						try {
							result = NetWorkUtil.getInstance().getLanbetec()
									.httpQuerySettingGuiGe(LanbeTecImpl.sessionId, code);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<ArrayList<Stds>>() {
					public void onCallback(final ArrayList<Stds> result) {
						if (result != null && result.size() > 0) {
							Stds stds = result.get(0);
							text_guigename.setText(stds.getStd_name());
							unitid = stds.getUnit_id();
							text_unit.setText(stds.getUnit_name());
							text_rukujine.setText(stds.getIn_price());
							text_chukujine.setText(stds.getOut_price());
							imagepath = stds.getImagepath();
						}
					}
				}, new Callback<Exception>() {
					public void onCallback(final Exception exception) {
					}
				}, true);
	}

	/**
	 * Fetches one page of categories at the given offset. On the first page, the first category
	 * becomes the default unless the spec already has one.
	 */
	private void getFeiLeiData(final String page) {
		ActivityUtils.doAsync(SettingAddWuPingActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<ArrayList<String>>() {
					public ArrayList<String> call() {
						ArrayList<String> result = null;
						try {
							result = NetWorkUtil.getInstance().getLanbetec()
									.queryFeiLeiGuGei(LanbeTecImpl.sessionId, "", page);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<ArrayList<String>>() {
					public void onCallback(final ArrayList<String> result) {
						// Pages are appended, so the list grows across footer taps.
						// notifyDataSetChanged asks the open picker to redraw.
						if (result != null && result.size() > 0) {
							feileilist.addAll(result);
							// Example: if the first entry is "7#文具", claid becomes "7" and the
							// field shows 文具.
							if (page.equals("0") && claid == null) {
								claid = feileilist.get(0).split("#")[0];
								text_feilei.setText(feileilist.get(0).split("#")[1]);
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} else if (!page.equals("0")) {
							feileiend = true;
							Toast.makeText(SettingAddWuPingActivity.this, "已无更多数据",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Callback<Exception>() {
					public void onCallback(final Exception exception) {
					}
				}, true);
	}

	/**
	 * Fetches one page of units at the given offset. On the first page, the first unit becomes the
	 * default unless the spec already has one.
	 */
	private void getUnitData(final String page) {
		// Mirrors getFeiLeiData for units, with unitlist, unitid and unitend.
		ActivityUtils.doAsync(SettingAddWuPingActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<ArrayList<String>>() {
					public ArrayList<String> call() {
						ArrayList<String> result = null;
						try {
							result = NetWorkUtil.getInstance().getLanbetec()
									.queryUnit(LanbeTecImpl.sessionId, page);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<ArrayList<String>>() {
					public void onCallback(final ArrayList<String> result) {
						if (result != null && result.size() > 0) {
							unitlist.addAll(result);
							if (page.equals("0") && unitid == null) {
								unitid = unitlist.get(0).split("#")[0];
								text_unit.setText(unitlist.get(0).split("#")[1]);
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} else if (!page.equals("0")) {
							unitend = true;
							Toast.makeText(SettingAddWuPingActivity.this, "已无更多数据",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Callback<Exception>() {
					public void onCallback(final Exception exception) {
					}
				}, true);
	}

	/**
	 * Opens the category picker (isunit false) or the unit picker (isunit true) over its list.
	 */
	private void orderListDialog(String title, final boolean isunit) {
		// Item clicks read positions from the same list object that the loaders append to.
		final ArrayList<String> list = isunit ? unitlist : feileilist;
		LayoutInflater factory = LayoutInflater.from(this);
		final View layout = factory.inflate(R.layout.sublistselect, null);
		sublistview = (ListView) layout.findViewById(R.id.sublist);
		// A new layout, ListView and adapter are built each time a picker opens. The adapter field
		// keeps only the latest, so loaders notify the dialog now on screen.
		adapter = new SubListAdapter(layout.getContext(), list, sublistview);
		// footer click loads the next page
		sublistview.addFooterView(getFoot2List(isunit));
		// The footer is added before setAdapter, which ListView on older Android versions requires
		// for footer views.
		sublistview.setAdapter(adapter);
		sublistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each entry needs a '#', with the id before it and the label after it. For
				// example, "3#支" gives id "3" and label 支.
				String item = list.get(position);
				if (isunit) {
					unitid = item.split("#")[0];
					text_unit.setText(item.split("#")[1]);
				} else {
					claid = item.split("#")[0];
					text_feilei.setText(item.split("#")[1]);
				}
				// listdialog holds the dialog returned by the last show, which is the picker being
				// clicked.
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
		// Back and outside touches do not close it; only 关闭 or choosing an entry does.
		builder.setCancelable(false);
		listdialog = builder.show();
	}

	/**
	 * Footer row of a picker. Each click requests the next 20 entries.
	 */
	public View getFoot2List(final boolean isunit) {
		// Each picker gets its own footer, bound to isunit. For units, the first tap moves
		// unitpage from 0 to 20 and requests "20", and the next tap requests "40". The offset is
		// raised before the request is sent. Once a reply sets unitend, the offset stays at its
		// last value and no further request goes out.
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footView = factory.inflate(R.layout.foot, null, false);
		footView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isunit) {
					if (!unitend) {
						unitpage = unitpage + 20;
						getUnitData(unitpage + "");
					}
				} else {
					if (!feileiend) {
						feileipage = feileipage + 20;
						getFeiLeiData(feileipage + "");
					}
				}
			}
		});
		return footView;
	}

	/**
	 * 选择分类
	 */
	public void SelectFeiLei(View view) {
		orderListDialog("选择分类", false);
	}

	/**
	 * 选择单位
	 */
	public void SelectUnit(View view) {
		orderListDialog("选择单位", true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_addwuping);
		builder = new AlertDialog.Builder(this);

		text_guigename = (EditText) findViewById(R.id.setting_textview_guigename);
		text_feilei = (TextView) findViewById(R.id.addguige_selectFeiLei);
		text_unit = (TextView) findViewById(R.id.addguige_selectUnit);
		text_tiaoma = (EditText) findViewById(R.id.setting_textview_tiaoma);
		text_kucunshangxian = (EditText) findViewById(R.id.setting_textview_kucunshangxian);
		text_kucunxiaxian = (EditText) findViewById(R.id.setting_textview_kucunxiaxian);
		text_rukujine = (EditText) findViewById(R.id.setting_textview_rukujine);
		text_chukujine = (EditText) findViewById(R.id.setting_textview_chukujine);

		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getRightText().setText("完成");
		topBar.getLeftText().setText("返回");
		topBar.getTitleButton().setText("物品添加");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);

		topBar.OnRightTextClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String guigename = text_guigename.getText().toString();
				if (guigename.length() > 0) {
					Stds stds = new Stds();
					// A new goods spec is sent with an empty id.
					if (isedit) {
						stds.setStd_id(std_id);
					} else {
						stds.setStd_id("");
					}
					stds.setStd_name(guigename);
					// claid and unitid are still null if no first page has loaded yet and nothing
					// was picked.
					stds.setCla_id(claid);
					stds.setUnit_id(unitid);
					stds.setBarcode(text_tiaoma.getText().toString());
					stds.setStock_up(text_kucunshangxian.getText().toString());
					stds.setStock_low(text_kucunxiaxian.getText().toString());
					stds.setIn_price(text_rukujine.getText().toString());
					stds.setOut_price(text_chukujine.getText().toString());
					stds.setImagepath(imagepath);
					// The mode follows isedit: "0" saves over std_id and "1" adds.
					if (isedit) {
						addStds(stds, "0");
					} else {
						addStds(stds, "1");
					}
				} else {
					Toast.makeText(getApplicationContext(), "物品名称不能为空。",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		topBar.OnLeftTextClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// isedit chooses between loading the spec and, for a new one, prefilling from barcode.
		if (isedit) {
			topBar.getTitleButton().setText("编辑物品");
			getStdsInfo(std_id);
		} else {
			topBar.getTitleButton().setText("新增物品");
			if (barcode != null) {
				text_tiaoma.setText(barcode);
				getStandardInfo(barcode);
			}
		}

		// Both first pages load in every mode. In edit mode they fill the pickers but change the
		// selection only if their reply arrives before getStdsInfo's.
		getFeiLeiData("0");
		getUnitData("0");
	}

}
