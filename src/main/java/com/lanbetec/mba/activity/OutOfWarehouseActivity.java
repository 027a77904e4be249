/*
 * Shows a paged, searchable list of stock items for the mode held in the static action field, lets
 * the user tick items into stdsList, and passes them to OutSummaryActivity. The modes are out, in,
 * and two further codes. Data comes from background calls through ActivityUtils.doAsync. getData
 * and getDataViaHouse page by category, search word and house, and getData4BarCode looks up a
 * scanned code; each result either replaces the list through initMenuList or is appended to the
 * adapter. The picker and scanner screens report back through onActivityResult, which resets
 * paging and reloads. Because action, scan and current_houseid are static, lunch sets them before
 * onCreate runs and they persist across instances; the footer view drives paging with currentpage,
 * currentclaid, searchword and endlist.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.OutOfWarehouseAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.util.DeviceUtil;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

// 进出销存页面
public class OutOfWarehouseActivity extends Activity {

	/**
	 * Popup content layout and its list, rebuilt on every showPopupWindow call.
	 */
	private LinearLayout layout;
	private ListView listView;
	/**
	 * Popup entries: position 0 maps to OUT and position 1 to IN in the popup click handler.
	 */
	private String[] title = { "出库", "入库" };
	/**
	 * Mode codes stored in action and compared with == throughout to pick titles, button text and
	 * which query to run.
	 */
	public static final int OUT = 100;
	public static final int IN = 101;
	public static final int CAIGOU = 102;
	public static final int LINGYONG = 103;
	/**
	 * Static so lunch can set it for the new screen; onCreate reads it, and it keeps its value for
	 * later instances until something changes it.
	 */
	private static int action = 0;

	/**
	 * True while a barcode flow is active. It blocks footer paging and the house reload, and is
	 * cleared when a scan result arrives or when a result comes back with no data.
	 */
	private static boolean scan = false;

	/**
	 * House id sent with house-filtered queries and to OutSummaryActivity. onCreate sets it to ""
	 * in OUT mode, and a MSG_DEPOTNAME result sets it from the part after '#'.
	 */
	public static String current_houseid;

	private TopBar topBar = null;
	private Button warehouseButton = null;
	private EditText stockSearchEditText = null;
	private LinearLayout typeLinearlayout = null;
	private Button stockTypeButton = null;
	private ListView stockListView = null;
	private PopupWindow popupWindow;
	private Button outButton = null;
	/**
	 * Items the user has ticked; these are the same objects held in the adapter list, added and
	 * removed on each tap.
	 */
	private ArrayList<Stds> stdsList = new ArrayList<Stds>();
	private ImageView rightarrow;

	private OutOfWarehouseAdapter warehouseAdapter = null;
	/**
	 * Set once a later page comes back null or empty, which stops the footer from asking again
	 * until a new category, search or house resets it.
	 */
	private boolean endlist;
	/**
	 * Offset of the last requested page, sent as a string; it starts at 0 and grows by 20 per
	 * footer tap.
	 */
	int currentpage = 0;
	/**
	 * Category id taken from the part after '#' in a picker result; it stays null until one is
	 * picked, then the footer and search reuse it.
	 */
	private String currentclaid;

	/**
	 * Last search text, reused by the footer so later pages stay filtered.
	 */
	private String searchword;
	

	/**
	 * Loads items by category and search word without a house filter. The callable runs in the
	 * background and returns null on either caught exception. In the reply, page "0" replaces the
	 * adapter list through initMenuList and any other page appends to it. action_name is "out" for
	 * OUT, "in" for IN, and "" for the other two modes.
	 */
	private void getData(final String claId, final String searchWord,
			final String page) {
		Log.i("select===", "getData ===" + claId + " " + searchWord + " " + page);
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id,
				new Callable<ArrayList<Stds>>() {

					@Override
					public ArrayList<Stds> call() {
						ArrayList<Stds> results = null;
						try {
							String action_name = "";
							if (action == OUT)

							{
								// 出库
								action_name = "out";
							} else if (action == IN) {
								// 入库
								action_name = "in";
							}
							// The house id is passed as "" here; getDataViaHouse is the variant
							// that sends a house.
							results = NetWorkUtil
									.getInstance()
									.getLanbetec()
									.httpQueryStdByClassify(
											LanbeTecImpl.sessionId, searchWord,
											action_name, claId, "", page);

						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
							results = null;
						} catch (JSONException e) {
							results = null;
						}
						return results;
					}

				}, new Callback<ArrayList<Stds>>() {

					@Override
					public void onCallback(ArrayList<Stds> result) {
						// A failed first page (null from call()) leaves the list as it was; later
						// pages treat null or empty as the end of the list.
						if (page.equals("0")) {
							// First page: log each name, then hand the whole list to initMenuList,
							// which replaces the adapter contents.
							for (int i = 0; result != null && i < result.size(); i++) {

								Stds stds = result.get(i);
								Log.i("select===", "NAME---" + stds.getStd_name());
							}
							if (result != null) initMenuList(result);
						} else {
							// Later page: with currentpage at 20, for example, the returned items
							// are appended after the first page and the list is redrawn once after
							// the loop.
							if (result != null && result.size() > 0) {
								for (int i = 0; i < result.size(); i++) {
									Stds stds = result.get(i);
									warehouseAdapter.getList().add(stds);
								}
								warehouseAdapter.notifyDataSetChanged();
							} else {
								// A later page that comes back null, from a caught exception, or
								// empty marks the end, so further footer taps do nothing.
								endlist = true;
								Toast.makeText(OutOfWarehouseActivity.this,
										"已无更多数据", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, new Callback<Exception>() {

					// Exceptions delivered here are ignored; the two checked exceptions are
					// already caught in call() and become null.
					@Override
					public void onCallback(Exception pException) {

					}
				}, true);

	}

	/**
	 * Looks up items by a scanned code. OUT uses the out lookup and IN or CAIGOU use the in
	 * lookup. In LINGYONG neither runs, results stays null, and the "no such barcode" toast
	 * follows. A hit replaces whatever the list held.
	 */
	private void getData4BarCode(final String barCode) {
		Log.i("select===", "getData4BarCode=====");

		ActivityUtils.doAsync(this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id,
				new Callable<ArrayList<Stds>>() {

					@Override
					public ArrayList<Stds> call() {
						ArrayList<Stds> results = null;
						try {

							if (action == OUT)
								results = NetWorkUtil.getInstance().getLanbetec()
										.httpGetChukuStdByCode(barCode);

							else if (action == IN || action == CAIGOU)
								results = NetWorkUtil.getInstance().getLanbetec()
										.httpGetRukuStdByCode(barCode);

						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {

						}
						return results;
					}

				}, new Callback<ArrayList<Stds>>() {

					@Override
					public void onCallback(ArrayList<Stds> result) {
						Log.i("select===", "onCallback===== scan result 1111111111...");
						// Clears the scan flag before handling the result, so footer paging and
						// search work again afterwards.
						scan = false;

						if (result != null && result.size() > 0) {
							Log.i("select===", result.size() + " SCAN RESULT SIZE");
							// The adapter may not exist yet when scanning starts straight from
							// onCreate, so it is created here.
							if (warehouseAdapter == null)
								warehouseAdapter = new OutOfWarehouseAdapter(
										OutOfWarehouseActivity.this);

							// Empties the adapter's old list before the new one is set; stdsList
							// is a separate list, so ticked items are kept.
							if (warehouseAdapter.getList() != null
									&& warehouseAdapter.getList().size() > 0) {
								warehouseAdapter.getList().clear();

							}
							initMenuList(result);

						} else {
							Log.i("select===", "null scan code..");
							Toast.makeText(OutOfWarehouseActivity.this
									.getApplicationContext(), "没有该物品的条码。", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Callback<Exception>() {

					@Override
					public void onCallback(Exception pException) {

					}
				}, true);

	}

	/**
	 * Same paging and reply handling as getData, but it also sends houseId. It serves search, the
	 * IN and CAIGOU house reloads, and footer paging in IN, CAIGOU and OUT.
	 */
	private void getDataViaHouse(final String claId, final String searchWord,
			final String houseId, final String page) {
		Log.i("select===", "getDataViaHouse");
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id,
				new Callable<ArrayList<Stds>>() {

					@Override
					public ArrayList<Stds> call() {
						ArrayList<Stds> results = null;
						try {
							String action_name = "";
							if (action == OUT) {
								// 出库
								action_name = "out";

							} else if (action == IN) {
								// 入库
								action_name = "in";

							}
							results = NetWorkUtil
									.getInstance()
									.getLanbetec()
									.httpQueryStdByClassify(
											LanbeTecImpl.sessionId, searchWord,
											action_name, claId, houseId, page);

						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
							results = null;
						} catch (JSONException e) {
							results = null;
						}
						return results;
					}

				}, new Callback<ArrayList<Stds>>() {

					@Override
					public void onCallback(ArrayList<Stds> result) {
						// Same rule as getData: page "0" replaces the list, and later pages
						// append.
						if (page.equals("0")) {
							for (int i = 0; result != null && i < result.size(); i++) {

								Stds stds = result.get(i);
								Log.i("select===", "NAME getDataViaHouse---AAAAA"
										+ stds.getStd_name());
							}
							if (result != null) initMenuList(result);
						} else {
							if (result != null && result.size() > 0) {
								for (int i = 0; i < result.size(); i++) {
									Stds stds = result.get(i);
									warehouseAdapter.getList().add(stds);
								}
								warehouseAdapter.notifyDataSetChanged();
							} else {
								// Same end-of-list rule as getData.
								endlist = true;
								Toast.makeText(OutOfWarehouseActivity.this,
										"已无更多数据", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, new Callback<Exception>() {

					@Override
					public void onCallback(Exception pException) {

					}
				}, true);
	}

	/**
	 * Installs the list as adapter data and wires the tap handler. The footer is added only while
	 * the list has none, so repeated loads keep a single footer. It is added before setAdapter,
	 * which older Android releases require.
	 */
	private void initMenuList(ArrayList<Stds> list) {
		if (warehouseAdapter == null)
			warehouseAdapter = new OutOfWarehouseAdapter(
					OutOfWarehouseActivity.this);

		warehouseAdapter.setList(list);

		
		 if(stockListView.getFooterViewsCount() == 0){
		 	Log.i("select===", "add foot view..");
		 
		 	stockListView.addFooterView(getFoot2List());
		 }
		
		stockListView.setAdapter(warehouseAdapter);

		warehouseAdapter.notifyDataSetChanged();

		stockListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the adapter list directly.
				Stds stds = warehouseAdapter.getList().get(position);
				// Toggles the item's flag and keeps stdsList in step: a newly ticked item is
				// added, and an unticked one is removed by equality.
				stds.setSel(!stds.isSel());
				if (stds.isSel()) {
					stdsList.add(stds);
				} else {
					stdsList.remove(stds);
				}
				warehouseAdapter.notifyDataSetChanged();

				// The action button shows the count. For example, three ticked items in IN mode
				// give "我要入库 3" on the highlighted background; at zero the button falls back to
				// the bare label and grey background.
				int size = stdsList.size();
				Log.i("select===", "selected number === " + size + "action = "
						+ action);
				if (size > 0) {
					if (action == OUT)
						outButton.setText("我要出库 " + size);
					if (action == IN)
						outButton.setText("我要入库 " + size);
					if (action == CAIGOU)
						outButton.setText("我要采购 " + size);
					if (action == LINGYONG)
						outButton.setText("我要领用 " + size);
					outButton.setBackgroundResource(R.drawable.buttonbg_redorange);
				} else {
					if (action == OUT)
						outButton.setText("我要出库");
					if (action == IN)
						outButton.setText("我要入库");
					if (action == CAIGOU)
						outButton.setText("我要采购");
					if (action == LINGYONG)
						outButton.setText("我要领用");
					outButton.setBackgroundResource(R.drawable.buttonbg_lightgrey_01);
				}
			}
		});
	}

	/**
	 * Starts this screen in the given mode; action is assigned after startActivity returns, and
	 * the new screen's onCreate reads it.
	 */
	public static void lunch(Activity activity, int action_set) {
		Intent localIntent = new Intent();
		localIntent.setClass(activity, OutOfWarehouseActivity.class);
		activity.startActivity(localIntent);
		action = action_set;
	}
	
	/**
	 * Like the other lunch, but also marks the start as a scan flow, both in the static flag and
	 * in the "scan" extra that onCreate reads back.
	 */
	public static void lunch(Activity activity, int action_set, boolean scan_) {
		Intent localIntent = new Intent();
		localIntent.putExtra("scan", scan_);
		scan = scan_;
		localIntent.setClass(activity, OutOfWarehouseActivity.class);
		activity.startActivity(localIntent);
		action = action_set;
	}

	/**
	 * 显示下拉列表
	 */
	private void showPopupWindow(int x, int y) {

		// 一个自定义的布局，作为显示的内容
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog, null);
		listView = (ListView) layout.findViewById(R.id.lv_dialog);

		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.text,
				R.id.tv_text, title));

		// A new popup is built each time: half the screen wide, 90dp tall converted to pixels, and
		// shown at x,y from the top-left of R.id.main.
		popupWindow = new PopupWindow(this);

		popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 要为popupWindow设置一个背景才有效

		// 设置popupWindow显示的大小，将dp值转换为px值
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 2);
		popupWindow.setHeight(DeviceUtil.dip2px(this, 90));

		// With the background set above, these let a tap outside the popup or the back key dismiss
		// it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);

		// 位置显示方式
		popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.LEFT
				| Gravity.TOP, x, y);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking an entry sets action, with 0 giving OUT and 1 giving IN, and the title
				// is then rewritten from action. The list is not reloaded and stdsList is kept.
				topBar.getTitleButton().setText(title[position]);
				popupWindow.dismiss();

				// Dropping the reference means the next title tap builds a fresh popup.
				popupWindow = null;
				if (position == 0) {
					// 出库
					action = OUT;
				} else if (position == 1) {
					// 入库
					action = IN;

				}
				// 切换后
				if (action == OUT)
					topBar.getTitleButton().setText("出库");
				if (action == IN)
					topBar.getTitleButton().setText("入库");
				if (action == CAIGOU)
					topBar.getTitleButton().setText("采购");
				if (action == LINGYONG)
					topBar.getTitleButton().setText("领用");
			}
		});

	}
	
	
	// 右箭头：选择物品分类
		public void ArrowSelCat(View v){
			  // Opens the category picker (ACTION_ITEM). OUT sends no house id, IN sends
			  // current_houseid, and the other modes open nothing. The public View parameter
			  // matches the layout onClick handler signature.
			  String action_name = "";	
			if(action == OUT){
				action_name = "out";
				SelWarehouseActivity.lunch(OutOfWarehouseActivity.this, SelWarehouseActivity.ACTION_ITEM,false, action_name,"");
			}else{
				if(action == IN){
					action_name = "in";
					SelWarehouseActivity.lunch(OutOfWarehouseActivity.this,SelWarehouseActivity.ACTION_ITEM,false, action_name,current_houseid);
				}
			}			
		}
		
		// 右箭头：选择仓库
		public void ArrowSelHouse(View v){
			  // Same as ArrowSelCat, but opens the house picker (ACTION_DEPOT).
			  String action_name = "";	
			if(action == OUT){
				action_name = "out";
				SelWarehouseActivity.lunch(OutOfWarehouseActivity.this, SelWarehouseActivity.ACTION_DEPOT,false, action_name,"");
			}else{
				if(action == IN){
					action_name = "in";
					SelWarehouseActivity.lunch(OutOfWarehouseActivity.this,SelWarehouseActivity.ACTION_DEPOT,false, action_name,current_houseid);
				}
			}			
		}
	
	/**
	 * Builds the "load more" footer. Unless the end was reached or a scan is active, each tap adds
	 * 20 to currentpage and fetches that page with the current category and search word. IN,
	 * CAIGOU and OUT use getDataViaHouse, and any other mode uses getData.
	 */
	public View getFoot2List() {
		Log.i("select===", "getFoot2List");
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		View footView = inflater.inflate(R.layout.foot, null, false);
		footView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("select===", "click..");
				if (endlist != true && scan != true) {
					if (action == IN || action == CAIGOU || action == OUT) {
						// For example, the first tap asks for offset "20" and the second for "40".
						currentpage += 20;
						getDataViaHouse(currentclaid, searchword,
								current_houseid, currentpage + "");
					} else {
						currentpage += 20;
						getData(currentclaid, searchword, currentpage + "");
					}

				}
			}
		});
		return footView;

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		

		// Routes results from the picker and scanner. No data clears the scan flag.
		// MSG_WAREHOUSENAME outside a scan is a category choice, and RESULT_OK during a scan is a
		// barcode. MSG_DEPOTNAME is a house choice, and any other code during a scan is again
		// treated as a barcode.
		if (data == null) {
			scan = false;
			return;
		}else if (resultCode == SelWarehouseActivity.MSG_WAREHOUSENAME && scan == false) {
			Log.i("select===", "MSG_WAREHOUSENAME");
			 
			// name arrives as "label#id": the part before '#' is shown and the part after is used
			// as the id. For example, "Tools#7" shows "Tools" and queries category "7"; without
			// '#' the label is set empty.
			String name = data.getStringExtra("name");
			String showname = "";      
			Log.i("select===", "RESULT====");
			Log.i("select===", name);
			if (name != null) {
 
				// 展示给用户看
				if(name.contains("#")){
					showname = name.split("#")[0].toString();
				}
				warehouseButton.setText(showname);
				// OUT reloads by category without a house, and IN reloads with current_houseid.
				// Both reset paging and clear the search text first, so page 0 replaces the list;
				// CAIGOU and LINGYONG only update the label.
				if (action == OUT) {
					endlist = false;
					currentpage = 0;
					searchword = "";
					// 清空搜索框
					stockSearchEditText.setText("");
					currentclaid = name.split("#")[1].toString();
					getData(name.split("#")[1].toString(), "", "" + currentpage);
					return;
				
				} else if (action == IN) {
					
					//切换分类清空
					endlist = false;
					currentpage = 0;
					currentclaid = name.split("#")[1].toString();
					searchword = "";
					stockSearchEditText.setText("");					
					Log.i("select==", "1111claid == " + currentclaid + "current_houseid=" + current_houseid);
					getDataViaHouse(currentclaid, "",
							current_houseid, "" + currentpage);
				}
			}
		} else {
			Log.i("select===", "AAAAA");
			Log.i("select===", "resultCode === " + resultCode);
			// Scan result: the code in the "result" extra is looked up, and any name extra also
			// updates the house label.
			if (resultCode == Activity.RESULT_OK && scan == true) {	
				
				Log.i("select===", "MSG DEPOTNAME AAAAAABBBBB....");
				getData4BarCode(data.getExtras().getString("result")); 
				String name = data.getStringExtra("name");
				if(name != null){
					
					if(!name.contains("#")){
						//展示给用户看
						stockTypeButton.setText(name);
					}
					stockTypeButton.setText((name.split("#")[0].toString()));
				}
				return;

			} else if (resultCode == SelWarehouseActivity.MSG_DEPOTNAME) {
				// House choice: the label is taken from the part before '#'.
				Log.i("select===", "MSG DEPOTNAME....");
				String name = data.getStringExtra("name");
				//展示仓库的名字
				if(name!=null){
				if(!name.contains("#")){
					stockTypeButton.setText(name);
				}
				stockTypeButton.setText(name.split("#")[0].toString());
				}
				// 更换仓库后清空购物车
				if(stdsList!=null && stdsList.size() > 0){
					stdsList.clear();
					Toast.makeText(getApplicationContext(),
							"切换仓库后购物车已清空", Toast.LENGTH_SHORT).show();
					if(action==IN){
						outButton.setText("我要入库");
					}
					 
					if(action==CAIGOU){
						outButton.setText("我要采购");
					}
					if(action==LINGYONG){
						outButton.setText("我要领用");
					}
				}
				
				// IN and CAIGOU take the house id after '#', reset paging and, unless a scan flow
				// is active, load page 0 of that house with no category. The full name is also
				// stored on CaiGouInfoActivity.
				if(action == IN||action == CAIGOU){
					if(name.contains("#")){
						current_houseid = name.split("#")[1].toString();
					}
					// 切换分类清空
					endlist = false;
					currentpage = 0;
					Log.i("select===", "current_houseid " + current_houseid);
					
					CaiGouInfoActivity.HouseName_CaiGou = name;
					if(scan != true)
					getDataViaHouse("", "", current_houseid, "" + currentpage);
					
				}
			}else if(scan == true){
				Log.i("select===", "CCCCCCCCCC");				
				getData4BarCode(data.getExtras().getString("result"));
				return;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Sets up the views for the mode in action. IN and CAIGOU open the house picker right
		// away, so their list loads once a house comes back; OUT loads page 0 directly unless the
		// screen was started as a scan.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out_warehouse);
		// 显示数量
		OutOfWarehouseAdapter.showAmount = true; 

		// The extra overrides the static flag, so a start through the first lunch, which sets no
		// extra, gives false.
		scan = this.getIntent().getBooleanExtra("scan", false);

		topBar = (TopBar) findViewById(R.id.topBar);

		if (action == OUT) {
			// 出库
			topBar.getTitleButton().setText("出库");
		}
		if (action == IN) {
			// 入库
			topBar.getTitleButton().setText("入库");
			// current_houseid is static, so it may still hold the house from an earlier visit when
			// passed here.
			SelWarehouseActivity.lunch(this, SelWarehouseActivity.ACTION_DEPOT, scan,"in",current_houseid);
		}
		if (action == CAIGOU) {
			topBar.getTitleButton().setText("采购");
			SelWarehouseActivity.lunch(this, SelWarehouseActivity.ACTION_DEPOT, scan,"","");
		}
		if (action == LINGYONG) {
			// 领用
			topBar.getTitleButton().setText("领用");
		}

		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getLeftText().setText("返回");
		topBar.getLeftText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OutOfWarehouseActivity.this.finish();
			}
		});
		// 条码扫描
		topBar.OnRightButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks a scan flow before opening the scanner; the code comes back in
				// onActivityResult under request code 0.
				scan = true;
				Intent localIntent = new Intent(OutOfWarehouseActivity.this,
						CaptureActivity.class);
				startActivityForResult(localIntent, 0);

			}

		});

		stockSearchEditText = (EditText) findViewById(R.id.stockSearchEditText);

		typeLinearlayout = (LinearLayout) findViewById(R.id.typeLinearlayout);

		stockTypeButton = (Button) findViewById(R.id.stockTypeButton);

		warehouseButton = (Button) findViewById(R.id.warehouseButton);

		stockListView = (ListView) findViewById(R.id.stockListView);

		outButton = (Button) findViewById(R.id.outButton);
		rightarrow = (ImageView)findViewById(R.id.imageRightArrow);

		// OUT hides the house selector and arrow and clears current_houseid, so OUT queries and
		// the summary carry no house.
		if (action == OUT) {
			// 出库
			topBar.getTitleButton().setText("出库");
			stockTypeButton.setVisibility(View.INVISIBLE);
			rightarrow.setVisibility(View.INVISIBLE);
			current_houseid = "";
		}

		if (action == IN) {
			// 入库
			stockTypeButton.setVisibility(View.VISIBLE);
			outButton.setText("我要入库");
		}

		if (action == CAIGOU) {
			// 采购
			stockTypeButton.setVisibility(View.VISIBLE);
			outButton.setText("我要采购");
		}

		if (action == LINGYONG) {

			// 领用。
			stockTypeButton.setVisibility(View.VISIBLE);
			outButton.setText("我要领用");
		}

		// House selector; same branching as ArrowSelHouse.
		stockTypeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  String action_name = "";	
				if(action == OUT){
					action_name = "out";
					SelWarehouseActivity.lunch(OutOfWarehouseActivity.this, SelWarehouseActivity.ACTION_DEPOT,false, action_name,"");
				}else{
					if(action == IN){
						action_name = "in";
						SelWarehouseActivity.lunch(OutOfWarehouseActivity.this,SelWarehouseActivity.ACTION_DEPOT,false, action_name,current_houseid);
					}
				}
			}
		});

		// Category selector; same branching as ArrowSelCat.
		warehouseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  String action_name = "";	
				if(action == OUT){
					action_name = "out";
					SelWarehouseActivity.lunch(OutOfWarehouseActivity.this, SelWarehouseActivity.ACTION_ITEM,false, action_name,"");
				}else{
					if(action == IN){
						action_name = "in";
						SelWarehouseActivity.lunch(OutOfWarehouseActivity.this,SelWarehouseActivity.ACTION_ITEM,false, action_name,current_houseid);
					}
				}
			}
		});
		
		topBar.getTitleButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 显示一个PopupWindow
				int top = topBar.getTitleButton().getTop();
				int y = topBar.getTitleButton().getBottom();
				// 3 / 2 +20
				y = y * 3 / 2 + 20;  
				int x = getWindowManager().getDefaultDisplay().getWidth() / 4;

				showPopupWindow(x, y);
			}
		});

		outButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no ticked items nothing happens. Otherwise action is derived again from the
				// title text, and the items, mode and current_houseid go to OutSummaryActivity.
				if (stdsList.size() != 0) {

					String matchAction = topBar.getTitleButton().getText()
							.toString();
					Log.i("select===", matchAction);
					
					if (matchAction.equals("入库")) {
						action = IN;
					}
					if (matchAction.equals("出库")) {
						// 出库
						action = OUT;
					}
					if (matchAction.equals("采购")) {
						action = CAIGOU;
					}
					if (matchAction.equals("领用")) {
						action = LINGYONG;
					}
					
					

					OutSummaryActivity.lunch(OutOfWarehouseActivity.this, stdsList, action, current_houseid);
				} else {
					return;
				}
			}

		});

		stockSearchEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Search key: non-empty text resets paging and loads page 0 with the
						// current category and house. Empty text in OUT mode outside a scan
						// reloads the unfiltered list, and other modes leave the list as it is.
						// Returning false lets the editor's default handling run as well.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							searchword = stockSearchEditText.getText()
									.toString();
							if (searchword != null && searchword.length() > 0) {
								Log.i("select===", "start search..."
										+ searchword);
								endlist = false;
								currentpage = 0;
								getDataViaHouse(currentclaid, searchword,
										current_houseid, currentpage + "");
							} else {
								if (action == OUT && scan != true){
									Log.i("select===", "scan ==== " + scan + "action == " + action);
								currentpage = 0;
								endlist = false;
								getData("", "", currentpage + "");

								}
							}

						}
						return false;
					}
				});

		// First load: a scan start goes straight to the scanner, and otherwise OUT fetches page 0
		// now.
		endlist = false;
		if (scan == true) {
			Log.i("select===", "scan ===== true.......");
			 startActivityForResult(new Intent(OutOfWarehouseActivity.this,
			 CaptureActivity.class), 0);

		} else {
			if (action == OUT && scan != true) {
				// 出库
				Log.i("select===", "scan ==== " + scan + "action == " + action);
				currentpage = 0;
				endlist = false;
				getData("", "", currentpage + "");

			}

		}

	}

	@Override
	protected void onResume() {

		// Does nothing beyond the superclass; data is loaded only from onCreate and
		// onActivityResult.
		super.onResume();
	}

}
