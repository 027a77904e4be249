/*
 * Shows stock records in a ListView backed by the list held by the InventoryUtil instance, loaded
 * from the server by warehouse, name keyword or scanned barcode. getData appends rows for the
 * current house_id and std_name, using the number of rows already held as the offset, and the
 * footer view calls it again to load more. Scanning (the top-bar right button or the "scan" extra)
 * and warehouse picking return through onActivityResult, which either reloads the list for the
 * chosen warehouse or replaces it through getData4BarCode. The back key and the back text both
 * clear the shared list before finishing.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.InventoryAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Goods;
import com.lanbetec.mba.util.InventoryUtil;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class InventoryActivity extends Activity implements
		OnItemClickListener {
	
	private String barcode="";
	private String cla_name="";
	/**
	 * Warehouse id taken from the last warehouse selection; empty until one is chosen.
	 */
	private String house_id="";
	/**
	 * Name keyword from the search box; reset to empty by a warehouse selection or an empty
	 * search.
	 */
	private String std_name="";
	private EditText searchbar;
	private TextView allStockTextView;// 全部库存
	private TextView sortTypeTextView;// 排序类型
	private ListView inventoryListView;
	private InventoryAdapter inventoryAdapter;
	
	private TopBar topBar;
	
	/**
	 * Back clears the shared list before finishing, since that list is held by the InventoryUtil
	 * instance rather than by this activity and would otherwise reappear on the next visit.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {			
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			InventoryUtil.getInstance().getInventoryArray().clear();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Looks goods up by scanned code. A non-empty result replaces the shared list, while an empty
	 * or failed lookup keeps the current rows and shows the not-found toast.
	 */
	private void getData4BarCode(final String barcode)
	{
		ActivityUtils.doAsync(InventoryActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, 
				new Callable<ArrayList<Goods>>() {
			@Override
			public ArrayList<Goods> call() {
				ArrayList<Goods> goods_list=null;
				try {
					goods_list = NetWorkUtil.getInstance().getLanbetec().httpGetStockStdByCode(LanbeTecImpl.sessionId,barcode);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return goods_list;
			}
		},
		new Callback<ArrayList<Goods>>() {
			@Override
			public void onCallback(ArrayList<Goods> arrGoods) {
			if(arrGoods!=null&&arrGoods.size()>0)
			{
				if(arrGoods.size()>0)
				{
					InventoryUtil.getInstance().getInventoryArray().clear();
				}
				Iterator<Goods> goods_Iterator = arrGoods.iterator();
				while (goods_Iterator.hasNext()) {
					Goods goods = goods_Iterator.next();
					InventoryUtil.getInstance().addGoods(goods);		
				}
				updateListView();
			}else
			{
				Toast.makeText(getApplicationContext(), "没有找到相关记录。", Toast.LENGTH_SHORT).show();
			}
			}
		},
		new Callback<Exception>() {
			@Override
			public void onCallback(Exception pException) {

			}
		},true);
	}
	
	@SuppressWarnings("static-access")
	private void getData()
	{
		Log.i("select===","size === "+InventoryUtil.getInstance().getInventoryArray().size());
		ActivityUtils.doAsync(InventoryActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, 
				new Callable<ArrayList<Goods>>() {
			@Override
			public ArrayList<Goods> call() {
				ArrayList<Goods> goods_list=null;
				try {
					// A request is made only when the held row count is 0 or a multiple of 20, and
					// that count is the offset: with 40 rows it sends "40" (40*20/20). With 35
					// rows, a short last page, no request is made, goods_list stays null and the
					// callback shows the no-more-data toast.
					if(InventoryUtil.getInstance().getInventoryArray().size()==0)
					{
						String count = String.valueOf(InventoryUtil.getInstance().getInventoryArray().size());
						goods_list = NetWorkUtil.getInstance().getLanbetec().httpQueryStockMsg(LanbeTecImpl.sessionId,house_id, std_name, barcode,count);
					}else if(InventoryUtil.getInstance().getInventoryArray().size()%20==0)
					{
						int inventory_count = InventoryUtil.getInstance().getInventoryArray().size()*20/20;
						String count =  String.valueOf(inventory_count);
						Log.i("select===", "inventory count = "+ count);
						goods_list = NetWorkUtil.getInstance().getLanbetec().httpQueryStockMsg(LanbeTecImpl.sessionId,house_id, std_name, barcode,count);
					}
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return goods_list;
			}
		},
		new Callback<ArrayList<Goods>>() {
			@Override
			public void onCallback(ArrayList<Goods> arrGoods) {
			// Results are appended, not replaced, so callers wanting a fresh query clear the list
			// first. An empty but non-null result only refreshes the view and shows no toast.
			if(arrGoods!=null)
			{
				Iterator<Goods> goods_Iterator = arrGoods.iterator();
				while (goods_Iterator.hasNext()) {
					Goods goods = goods_Iterator.next();
					InventoryUtil.getInstance().addGoods(goods);		
				}
				updateListView();
			}else
			{
				Toast.makeText(getApplicationContext(), "已无更多数据!", Toast.LENGTH_SHORT).show();
			}
			}
		},
		new Callback<Exception>() {
			@Override
			public void onCallback(Exception pException) {
			}
		},true);
	}
	
	/**
	 * The adapter gets the InventoryUtil list itself, and updateListView hands it the same list
	 * again before notifying. The footer is added only here, once per onCreate.
	 */
	private void initListView() {
		inventoryAdapter = new InventoryAdapter(this);
		inventoryAdapter.setList(InventoryUtil.getInstance()
				.getInventoryArray());
		inventoryListView.addFooterView(getFoot2List());
		inventoryListView.setAdapter(inventoryAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Opens this screen without the "scan" extra, so onCreate loads the first batch directly.
	 */
	public static void lunch(Activity activity) {

		Intent intent = new Intent();
		intent.setClass(activity, InventoryActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * With scan true, onCreate starts the barcode scanner instead of loading the list.
	 */
	public static void lunch(Activity activity,boolean scan) {

		Intent intent = new Intent();
		intent.putExtra("scan", scan);
		intent.setClass(activity, InventoryActivity.class);
		activity.startActivity(intent);
	}

	public void Search(View v) {

	}

	public void SelectHouse(View v) {
		Log.i("select===", "SelectHouse");
		SelWarehouseActivity.lunch(this,
				SelWarehouseActivity.ACTION_DEPOT, false,"","");
	}

	public void SelectSort(View v) {
		Log.i("select===", "SelectSort");
	}

	public void updateListView() {
		inventoryAdapter.setList(InventoryUtil.getInstance()
				.getInventoryArray());
		inventoryAdapter.notifyDataSetChanged();
	}
	
	public View getFoot2List()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(
		Context.LAYOUT_INFLATER_SERVICE);
		// Each tap on this footer asks getData for the next batch under the current filters.
		View view=inflater.inflate(R.layout.foot,null,false);
		view.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				getData();
			}
		});
		return view;
	}
	
	/**
	 * Results are told apart by their extras rather than by requestCode: a non-empty "name" is a
	 * warehouse pick, and anything else is read as a scan through the "result" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {			
			String name = data.getStringExtra("name");
			if (name!=null && name.length() > 0) {
				if (name != null && name.length() > 0) {
					Log.i("select===", name);
					// The name is split on '#': the part before it becomes the displayed label and
					// the part after it becomes house_id, so "A#7" shows A and queries warehouse
					// 7.
					allStockTextView.setText(name.split("#")[0].toString());
					house_id = name.split("#")[1].toString();
					std_name = "";
					searchbar.setText("");
					// Clearing first makes getData start again at offset 0 for the new warehouse,
					// with the name filter and the search box reset.
					InventoryUtil.getInstance().getInventoryArray().clear();
					getData();
				}
			}else
			{
				Bundle bundle = data.getExtras();  
				String result = bundle.getString("result");
				Log.i("select===", "result === " + result);
				getData4BarCode(result);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory);

		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getTitleButton().setText("库存");
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getLeftText().setText("返回");
		topBar.getLeftText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InventoryUtil.getInstance().getInventoryArray().clear();
				InventoryActivity.this.finish();
			}
		});
		// Opens the scanner with request code 0; the scanned code is read back in
		// onActivityResult.
		topBar.OnRightButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {					
				Intent intent = new Intent(InventoryActivity.this, CaptureActivity.class);
				InventoryActivity.this.startActivityForResult(intent, 0);
			}
		});
		
        searchbar=(EditText) findViewById(R.id.stockSearchEditText);
		allStockTextView = (TextView) findViewById(R.id.allStockTextView);
		sortTypeTextView = (TextView) findViewById(R.id.sortTypeTextView);
		inventoryListView = (ListView) findViewById(R.id.inventoryListView);
		inventoryListView.setOnItemClickListener(this);
		// The adapter and footer are set up before any load so the load callbacks always have an
		// adapter to update.
		initListView();
		if(getIntent().getBooleanExtra("scan", false))
		{
			Log.i("select===", "start scan...");
			Intent intent1 = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent1, 0);
		}else
		{
			getData();
		}
		searchbar.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// On the search action the list is cleared and reloaded from offset 0, filtered by
				// the typed name or, with empty text, with std_name emptied. The keyboard is
				// hidden only for non-empty text, and returning true consumes the action.
				if(actionId==EditorInfo.IME_ACTION_SEARCH)
				{
					String key_words = searchbar.getText().toString();
					if(key_words!=null&&key_words.length()>0)
					{
						InputMethodManager imm = (InputMethodManager) searchbar.getContext().
								getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  
								InputMethodManager.HIDE_NOT_ALWAYS);  
						
						std_name=key_words;
						InventoryUtil.getInstance().getInventoryArray().clear();
						getData();
					}else
					{
						std_name="";
						InventoryUtil.getInstance().getInventoryArray().clear();
						getData();
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
