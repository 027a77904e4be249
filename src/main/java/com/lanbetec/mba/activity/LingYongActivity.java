/*
 * Shows a paged list of stock items (Stds) fetched from the server for one keyword, category and
 * warehouse, and lets the user toggle items into a selection that is handed to OutSummaryActivity.
 * getData runs the query in the background through ActivityUtils.doAsync: page "0" replaces the
 * list via initMenuList, and later pages append to the adapter until an empty result sets endlist.
 * Category and warehouse choices come back from SelWarehouseActivity and scan results from
 * CaptureActivity through onActivityResult, and each restarts at page 0. The static action and
 * current_houseid fields outlive any one instance and are shared with the launcher and with later
 * screens.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Context;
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

public class LingYongActivity extends Activity{
	/**
	 * Row offset rather than page number: each footer click adds 20 and it is sent as a string, so
	 * after two clicks the request carries "40".
	 */
	int currentpage = 0;
	private EditText stockSearchEditText = null;
	private Button stockTypeButton = null;
	private Button warehouseButton = null;
	private ListView stockListView = null;
	private TopBar topBar = null;
	private Button outButton = null;
	private OutOfWarehouseAdapter warehouseAdapter = null;
	/**
	 * Items the user has toggled on, in toggle order; its size is the count shown on outButton.
	 */
	private ArrayList<Stds> stdsList = new ArrayList<Stds>();
	private String[] title = { "领用历史" };
	static public final int LINGYONG = 103;
	/**
	 * Set once a later page comes back null or empty, which stops footer paging until a new first
	 * page resets it.
	 */
	private boolean endlist;
	private String searchword;
	private String currentclaid;
	// keyword, category and warehouse of the last first page, which the footer pages on
	private String[] paged;
	/**
	 * Static, so it keeps the last chosen warehouse id across instances; it feeds later queries
	 * and OutSummaryActivity.
	 */
	public static String current_houseid;
	private LinearLayout typeLinearlayout = null;
	/**
	 * Static: lunch writes it right after startActivity, and the new activity's onCreate reads it
	 * later on the UI thread.
	 */
	private static int action = 0;

	private ImageView rightarrow;
	/**
	 * 调用HTTP请求库，获取数据，完成相应页面布局
	 */
	private void getData(final String keyword, final String categoryId, final String houseId, final String page)
	{
		// Only a first page records the filter, so footer requests keep it; a search for "abc"
		// stores {"abc", "", ""} and the next page asks for "20" with the same values.
		if (page.equals("0")) paged = new String[] { keyword, categoryId, houseId };
		ActivityUtils
				.doAsync(this,R.string.ptitle_resource_id, R.string.pmessage_resource_id,
						new Callable<ArrayList<Stds>>()
						{
							@Override
							public ArrayList<Stds> call()
							{
								// Runs off the UI thread; a LanbeTecErrorException or
								// JSONException leaves result null, which the callback treats as
								// no data.
								ArrayList<Stds> result = null;

								try
								{
									result = NetWorkUtil
											.getInstance()
											.getLanbetec()
											.httpQueryLingYongGuiGeList(LanbeTecImpl.sessionId, keyword,categoryId,houseId,page);
								} catch (LanbeTecErrorException e)
								{
									e.printStackTrace();
								} catch (JSONException e)
								{
								}
								return result;
							}

						}, new Callback<ArrayList<Stds>>()
						{
							@Override
							public void onCallback(ArrayList<Stds> result) {
								// Page "0" replaces the list; a null result leaves the current
								// list in place, since initMenuList ignores null.
								if(page.equals("0")){
									Log.i("select===","lING yong "+ (result == null ? 0 : result.size()));
									initMenuList(result);
								}else{
									// Appends each row, then refreshes the list once.
									if(result!=null && result.size()>0){
										for(int i=0;i<result.size();i++){
											Stds stds = result.get(i);
											warehouseAdapter.getList().add(stds);
										}

										warehouseAdapter.notifyDataSetChanged();
									}else{
										// currentpage has already moved on by 20 and is not rolled
										// back here.
										endlist = true;
										Toast.makeText(LingYongActivity.this , "已无更多数据", Toast.LENGTH_SHORT).show();
									}

								}

							}

						}, new Callback<Exception>()
						{
							// Failures reported by doAsync are ignored, so the list simply stays
							// as it was.
							@Override
							public void onCallback(Exception pException)
							{
							}

						}, true);

	}

	// 初始化列表
	private void initMenuList(ArrayList<Stds> data) {
		// With null data nothing changes, including the item listener.
		if (data != null) {
			if (warehouseAdapter == null) {
				warehouseAdapter = new OutOfWarehouseAdapter(LingYongActivity.this);
			}
			warehouseAdapter.setList(data);
			// The footer is added only once and before setAdapter, as older Android versions
			// require footers to be in place first.
			if(stockListView.getFooterViewsCount()==0){
			stockListView.addFooterView(getFoot2List());
			}
			stockListView.setAdapter(warehouseAdapter);

			stockListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Stds stds = warehouseAdapter.getList().get(position);
					// Flips the row's selection and keeps stdsList in step; selecting two rows and
					// deselecting one leaves "我要领用 1".
					stds.setSel(!stds.isSel());
					if (stds.isSel())
						stdsList.add(stds);
					else
						stdsList.remove(stds);

					warehouseAdapter.notifyDataSetChanged();
					outButton.setText("我要领用");
					int count = stdsList.size();
						outButton.setText("我要领用 " + count);
						outButton
								.setBackgroundResource(R.drawable.buttonbg_redorange);
				}
			});
		}
	}

	/**
	 * 启动Activity
	 * 
	 * @param activity
	 */
	public static void lunch(Activity activity,int actionType) {
		// Starts the screen without extras; the mode travels through the static action.
		Intent intent = new Intent();
		intent.setClass(activity, LingYongActivity.class);
		activity.startActivity(intent);
		action = actionType;
	}
	/**
	 * 启动Activity
	 * 
	 * @param activity
	 * @param scan
	 */
	public static void lunch(Activity activity,int actionType,boolean scan) {
		Intent intent = new Intent();
		// Adds the boolean under the key "scan" before starting the screen.
		intent.putExtra("scan",scan);
		intent.setClass(activity, LingYongActivity.class);
		activity.startActivity(intent);
		action = actionType;
	}

	private PopupWindow popupWindow;
	private LinearLayout layout;
	private ListView listView;

	// 显示弹出框
	private void showPopupWindow(int x, int y) {
		// The popup is rebuilt on every title click from R.layout.dialog and lists the entries of
		// title.
		layout = (LinearLayout) LayoutInflater.from(LingYongActivity.this).inflate(R.layout.dialog, null);
		listView = (ListView) layout.findViewById(R.id.lv_dialog);
		listView.setAdapter(new ArrayAdapter(LingYongActivity.this,R.layout.text,R.id.tv_text,title));
		// 根据view绘出Popupwindow
		popupWindow = new PopupWindow(this);
		// A background drawable is set so that, with outside touches enabled, tapping outside
		// dismisses the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Half the screen wide and 45dip tall, converted to pixels by DeviceUtil.dip2px.
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth()/2);// 宽度
		popupWindow.setHeight(DeviceUtil.dip2px(LingYongActivity.this,45));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// 设置显示内容为view视图
		popupWindow.setContentView(layout);

		// 显示在指定位置
		popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.LEFT
				| Gravity.TOP, x, y);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The title shows the chosen entry, is switched back to 个人领用 when action is
				// LINGYONG, and then the history screen opens.
				topBar.getTitleButton().setText(title[position]);
				popupWindow.dismiss();
				popupWindow = null;
				if (action==LINGYONG) {
					topBar.getTitleButton().setText("个人领用");
				}
				Log.i("select===","go to ling yong history");
					LingYongHistoryActivity.lunch(LingYongActivity.this);

			}
		});

	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out_warehouse);
		topBar = (TopBar) findViewById(R.id.topBar);

		// The title is set only in LINGYONG mode; otherwise the layout's own text stays.
		if (action==LINGYONG) {
			topBar.getTitleButton().setText("个人领用");
		}
		// The left text replaces the left button and acts as back, closing this screen.
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getRightButton().setVisibility(View.INVISIBLE);
		topBar.getLeftText().setText("返回");
		topBar.getLeftText().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topBar.OnRightButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 打开扫描界面扫描条形码或二维码
				Intent openCameraIntent = new Intent(LingYongActivity.this,
						CaptureActivity.class);
				// The scan comes back to onActivityResult with request code 0 and is handled by
				// its RESULT_OK branch.
				startActivityForResult(openCameraIntent, 0);

			}
		});

		stockSearchEditText = (EditText) findViewById(R.id.stockSearchEditText);
		typeLinearlayout = (LinearLayout) findViewById(R.id.typeLinearlayout);
		stockTypeButton = (Button) findViewById(R.id.stockTypeButton);//仓库名字
		warehouseButton = (Button) findViewById(R.id.warehouseButton);//分类名字
		stockListView = (ListView) findViewById(R.id.stockListView);
		outButton = (Button) findViewById(R.id.outButton);

		rightarrow = (ImageView) findViewById(R.id.imageRightArrow);

		if (action== LINGYONG) {
			stockTypeButton.setVisibility(View.VISIBLE);
			outButton.setText("我要领用");
		}
		stockTypeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// housetype is static and set before launching so the picker can read it; the
				// depot result resets it.
				SelWarehouseActivity.housetype = "gerenlingyong";
				SelWarehouseActivity.lunch(LingYongActivity.this, SelWarehouseActivity.ACTION_DEPOT, false, "", "");
			}
		});

		warehouseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SelWarehouseActivity.lunch(LingYongActivity.this, SelWarehouseActivity.ACTION_ITEM, false, "lingyong", "");
			}
		});
		topBar.getTitleButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Places the popup at 1.5 times the title's bottom plus 20, so a bottom of 80
				// gives y 140; x is a quarter of the screen width, which centres the half-width
				// popup (1080 wide gives x 270, spanning 270 to 810).
				int y = topBar.getTitleButton().getBottom()*3/2 + 20;
				int x = getWindowManager().getDefaultDisplay().getWidth()/4; //获取屏幕宽度
				showPopupWindow(x,y);
			}
		});

		outButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing selected the button does nothing.
				if (stdsList.size() != 0) {
					String titletext = topBar.getTitleButton().getText().toString();
					Log.i("select===",titletext);
					// Only this title text forces LINGYONG and registers this activity in
					// LingYongInfoActivity.lingyonglistactivity before moving on.
					if (titletext.equals("个人领用")) {
						action = LINGYONG;
						LingYongInfoActivity.lingyonglistactivity = LingYongActivity.this;
					}
					OutSummaryActivity.lunch(LingYongActivity.this, stdsList,action,current_houseid);
				}
			}
		});

		// First load: all filters empty, page "0".
		currentpage = 0;
		endlist = false;
		getData("", "", "", currentpage + "");
		stockSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action triggers a query, empty text is ignored, and the
				// search drops category and warehouse; returning false leaves the default editor
				// handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchword = stockSearchEditText.getText().toString();
					if (searchword != null && searchword.length() > 0) {
						endlist = false;
						currentpage = 0;
						getData(searchword, "", "",currentpage + "");
					}
				}
				return false;
			}
		});


	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	public View getFoot2List() {

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.foot, null, false);
		layout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!endlist){
					// Advances 0 to 20 to 40 and so on, reusing the filter saved by the last first
					// page.
					currentpage += 20;
					getData(paged[0], paged[1], paged[2], currentpage+"");
				}
			}
		});
		return layout;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A result without an intent is ignored entirely.
		if(intent!=null){
			Log.i("select===","ling yong onActivityResult  "+resultCode);
			if(resultCode==Activity.RESULT_OK){

				/**
				 * 处理扫描结果
				 */

				Bundle bundle = intent.getExtras();
				// A scanned code is searched within the current category but across all warehouses
				// ("").
				String scanResult = bundle.getString("result");
				Log.i("select===","result == "+scanResult);

				/**根据回调请求数据*/
				endlist = false;
				currentpage = 0;
				getData(scanResult,currentclaid,"",currentpage + "");
			// 500规格分类
			}else if(resultCode == SelWarehouseActivity.MSG_WAREHOUSENAME){
				String name = intent.getStringExtra("name");
				Log.i("select===","500 fen lei"+name);
				// The name has the form "label#id": "Tools#12" puts "Tools" on the button and "12"
				// in currentclaid.
				String categoryName = name.split("#")[0].toString();

				warehouseButton.setText(categoryName);
				if(name != null){
					endlist = false;
					currentpage = 0;
					currentclaid = name.split("#")[1].toString();
					getData("",currentclaid,current_houseid,currentpage + "");
				}
			// 501 仓库
			}else if(resultCode==SelWarehouseActivity.MSG_DEPOTNAME){
				String name = intent.getStringExtra("name");
				Log.i("select===","501 cang ku"+name);

				// Returning from the depot picker resets housetype.
				SelWarehouseActivity.housetype = "notgerenlingyong";
				if(name != null){
					// Without "#" the button and house id keep their old values, but the list
					// still reloads with the current filters.
					if (name.contains("#")) {
						String categoryName = name.split("#")[0].toString();
						stockTypeButton.setText(categoryName);
						current_houseid = name.split("#")[1].toString();
					}
					endlist = false;
					currentpage = 0;
					getData("",currentclaid,current_houseid,currentpage + "");
				}
			// 仓库
			}else if (intent.getStringExtra("name") != null) {
				// Any other result code with a name is treated as a warehouse choice. It clears the
				// search word.
				searchword = "";
				String s = intent.getStringExtra("name");
				if(s != null){
					if(!s.contains("#")){
						stockTypeButton.setText(s);
					}
					// Shows the part before the first "#", or the whole string when there is none;
					// "Main" stays "Main".
					stockTypeButton.setText(s.split("#")[0].toString());
				}else{
					stockTypeButton.setText(s.split("#")[0].toString());
				}
				if(s.contains("#")){
					current_houseid = s.split("#")[1].toString();
				}
				endlist = false;
				currentpage = 0;
				Log.i("select===","current_houseid "+current_houseid);
				// This branch filters by warehouse only, dropping both keyword and category.
				getData("","",current_houseid,currentpage+ "");
				super.onActivityResult(requestCode, resultCode, intent);
			}
		}
	}

	/**
	 * 点击右侧箭头显示分类
	 * @param v
	 */
	public void ArrowSelCat(View v){
		// Opens the category picker, just as warehouseButton does.
		SelWarehouseActivity.lunch(LingYongActivity.this, SelWarehouseActivity.ACTION_ITEM, false, "lingyong", "");
	}

	public void ArrowSelHouse(View v){
		// Opens the depot picker, just as stockTypeButton does, with the same housetype set
		// beforehand.
		SelWarehouseActivity.housetype = "gerenlingyong";
		SelWarehouseActivity.lunch(LingYongActivity.this, SelWarehouseActivity.ACTION_DEPOT, false, "", "");
	}
}
