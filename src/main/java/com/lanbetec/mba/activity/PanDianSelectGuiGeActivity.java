/*
 * Shows a paged list of specs (Stds) for the current check classification, lets the user tick
 * several, and hands the ticked ones to CheckingActivity. onCreate sets up the top bar and buttons
 * and requests page "0". getData runs the query in the background through ActivityUtils.doAsync;
 * its callback builds the list for page "0" and appends rows for any later page. Row taps flip
 * each spec's selection flag and keep stdsList in step with it. The out button copies stdsList
 * into CheckingActivity.resultlist, signals CheckingActivity.myHandler and closes the screen,
 * while the list footer loads further pages until an empty one sets endlist.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.OutOfWarehouseAdapter;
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
 * 盘点选择规格
 */

public class PanDianSelectGuiGeActivity extends Activity {
	private LinearLayout typeLinearlayout = null;
	private Button outButton = null;
	private ListView stockListView = null;
	private TopBar topBar = null;
	private ArrayList<Stds> stdsList = new ArrayList<Stds>();
	private OutOfWarehouseAdapter warehouseAdapter = null;
	
	public static final int IN = 101;// 入库
	public static final int OUT = 100;// 出库
	public static final int CAIGOU = 102;// 采购
	public static final int LINGYONG = 103;// 领用

	/**
	 * getData reads cla_id on every request, so it must hold the wanted classification before this
	 * activity is started.
	 */
	public static String current_houseid;
	public static String cla_id;
	
	private String currentclaid;
	
	public static void lunch(Activity context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, PanDianSelectGuiGeActivity.class);
		context.startActivity(mIntent);
	}

	public static void lunch(Activity context, int mask, boolean hasScan) {
		Intent mIntent = new Intent();
		mIntent.putExtra("scan", hasScan);
		mIntent.setClass(context, PanDianSelectGuiGeActivity.class);
		context.startActivity(mIntent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pandian_warehouse);
		// showAmount is a static field, so this setting is shared by every OutOfWarehouseAdapter,
		// not only the one made here.
		OutOfWarehouseAdapter.showAmount = false;
		topBar = (TopBar) this.findViewById(R.id.topBar);
		topBar.getTitleButton().setText("选择盘点规格");
		topBar.getLeftButton().setVisibility(View.GONE);//变成返回了
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getLeftText().setText("返回");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getRightText().setVisibility(View.VISIBLE);
		
		topBar.getLeftText().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		typeLinearlayout = (LinearLayout) findViewById(R.id.typeLinearlayout);
		stockListView = (ListView) findViewById(R.id.stockListView);
		outButton = (Button) findViewById(R.id.outButton);
		rightarrow = (ImageView) findViewById(R.id.imageRightArrow);
		
		outButton.setText("加入盘点");
		if (stdsList != null) {
			stdsList.clear();
		}
		
		topBar.getTitleButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		outButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stdsList!=null)
				{
					if (stdsList.size() > 0) {
					}
				}
				
				// Each selected spec is appended to CheckingActivity.resultlist; no duplicate
				// check is made here, so confirming the same spec on two visits adds it twice.
				for(int i = 0; i < stdsList.size(); i++){
					Stds localstds = stdsList.get(i);
					CheckingActivity.resultlist.add(localstds);
				}
				
				// The message is sent only after resultlist has been filled, so the handler for
				// what = 100 sees the new entries.
				Message mssg = new Message();
				mssg.what = 100;
				CheckingActivity.myHandler.sendMessage(mssg);
				
				// resultlist keeps references to the same Stds objects; clearing only empties this
				// screen's selection list.
				stdsList.clear();
				
				finish();
			}
		});
		// Paging restarts at page value 0 with endlist false, so the footer is able to load more.
		currentpage = 0;
		endlist = false;
		// The claID and houseID arguments are not used by the request; it reads the static cla_id
		// and the LanbeTecImpl check fields.
		getData("", "", currentpage+"");
	}
			
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back drops the selection before finishing, so nothing reaches CheckingActivity; false is
		// returned because the screen is already closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stdsList.clear();
			result = false;
			this.finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	
	private ImageView rightarrow;

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	int currentpage = 0;
	private boolean endlist;
	public View getFoot2List() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.foot, null, false);
		
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//请求更多数据
				if (!endlist) {
					// The page value moves in steps of 20: 0, then 20, 40 and so on, one step per
					// footer tap.
					currentpage += 20;
					getData(currentclaid, "",  ""+currentpage);
				}
			}
		});

		return layout;
	}

	private void initMenuList(ArrayList<Stds> list) {
		if (list != null) {
			// The adapter is created once and reused; only its list is replaced.
			if (warehouseAdapter == null) {
				warehouseAdapter = new OutOfWarehouseAdapter(PanDianSelectGuiGeActivity.this);
			}
			warehouseAdapter.setList(list);
			// The footer is added only when none exists, so rebuilding the list never stacks a
			// second footer.
			if (stockListView.getFooterViewsCount() == 0) {
				stockListView.addFooterView(getFoot2List());
			}
			stockListView.setAdapter(warehouseAdapter);
			stockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes the adapter list directly; the footer sits after the rows, so a
					// row tap never reaches it here.
					Stds localStds = warehouseAdapter.getList().get(position);
					// Selection state lives on the Stds object itself, so the adapter can draw the
					// tick from it after notifyDataSetChanged.
					localStds.setSel(!localStds.isSel());
					if (localStds.isSel()) {
						stdsList.add(localStds);
					} else {
						stdsList.remove(localStds);
					}
					warehouseAdapter.notifyDataSetChanged();
					outButton.setText("加入盘点");
					outButton.setBackgroundResource(R.drawable.buttonbg_lightgrey_01);
					// The label shows the running count; for example, after three rows are ticked
					// the button reads "加入盘点 3".
					int selectedCount = stdsList.size();
					outButton.setText("加入盘点 " + selectedCount);
					outButton.setBackgroundResource(R.drawable.buttonbg_redorange);
				}
			});
		}
	}	
	
	private void getData(final String claID ,final String houseID,final String page){
		ActivityUtils.doAsync(PanDianSelectGuiGeActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<ArrayList<Stds>>() {

			@Override
			public ArrayList<Stds> call() {
				
				ArrayList<Stds> result = null;
				try {
					// On LanbeTecErrorException or JSONException the result stays null; on page
					// "0" initMenuList then builds nothing, and on a later page null sets endlist.
					result = NetWorkUtil.getInstance().getLanbetec().httpQueryStdByClassifyPanDian(LanbeTecImpl.sessionId, LanbeTecImpl.check_id, LanbeTecImpl.checkhouse_id, "", cla_id, page);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return result;
			}
		}, new Callback<ArrayList<Stds>>() {

			@Override
			public void onCallback(ArrayList<Stds> result) {
				// Page is compared as the string "0", the value onCreate passes; every other value
				// appends to the existing adapter list.
				if(page.equals("0")){
					initMenuList(result);
				}else{
					if (result != null && result.size() > 0) {
						for (int i = 0; i < result.size(); i++) {
							Stds localStds = result.get(i);
							warehouseAdapter.getList().add(localStds);
						}
						warehouseAdapter.notifyDataSetChanged();
					} else {
						endlist = true;
						Toast.makeText(PanDianSelectGuiGeActivity.this, "已无更多数据", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, new Callback<Exception>() {
			// Errors reported by doAsync are ignored, so a failed load leaves the list unchanged.
			@Override
			public void onCallback(Exception e) {
			}
		}, true);
	}
}
