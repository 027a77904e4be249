/*
 * Shows an inventory count's item list and lets the user page through it, look items up by a typed
 * or scanned barcode, delete items and submit the count. Data moves through the static resultlist:
 * getData and getDataBarCode fetch entries in the background and append them, initListView binds
 * that list to the adapter, and deleteCheckingItem replaces it with a filtered copy. The static
 * checkid must be set before lunch starts the screen, because onCreate loads page 0 for it at
 * once. Submitting or leaving clears resultlist, since it is static and would otherwise carry its
 * entries into the next instance.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.CheckingAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class CheckingActivity extends Activity{
	private TopBar topBar;
	/**
	 * Set by other screens; when it is not null, it is finished together with this one after a
	 * successful submit.
	 */
	public static Activity parentactivity = null;
	/**
	 * Shared by every instance and kept after the activity ends, so each exit path clears it.
	 */
	public static ArrayList<Stds> resultlist = new ArrayList<Stds>();
	public static String checkid;
	private String deleteitemid;
	private int currentdeleteid = 0;
	/**
	 * Taken from the house id of each entry on the first page, so the last entry read wins;
	 * barcode lookups and SelectFenLei read it.
	 */
	public static String houseid;
	public CheckingAdapter checkingAdapter;
	private EditText checkSearchEditText;
	private ImageButton qrocdeButton;
	private ListView checkingListView;
	/**
	 * Row offset of the last page requested; it grows by 20 on each footer tap.
	 */
	int currentpage = 0;
	/**
	 * Set to "0" before each fresh load; getDataBarCode rebuilds the list view when it is "0" and
	 * otherwise only refreshes the adapter.
	 */
	private String count;
	/**
	 * Marks that a request came back with no more rows; it is reset before each fresh load.
	 */
	private boolean endlist;
	public static Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
			if (resultlist != null) {

			}
			super.handleMessage(msg);
		}

	}; // end Handler

	
	private void deleteCheckingItem(final String sessionId,final String check_id,final String house_id, final String std_id) {

		// doAsync runs the callable off the UI thread behind a progress dialog, then hands its
		// result to the first callback or a thrown exception to the second.
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<String>() {
			@Override
			public String call() {
				String result = null;
				// A LanbeTecErrorException or JSONException leaves result null, and the callback
				// reports that as a failed delete, like any reply other than "1".
				try {
					result = NetWorkUtil.getInstance().getLanbetec().deletCheckingListItem(LanbeTecImpl.sessionId, check_id, house_id, std_id);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return result;
			}
		}, new Callback<String>() {
			@Override
			public void onCallback(String response) {
				if ("1".equals(response) ) {
					Toast.makeText(CheckingActivity.this.getApplicationContext(), "删除成功!",Toast.LENGTH_SHORT).show();
					// Keeps each entry whose std id differs from deleteitemid, so every duplicate
					// of the deleted id goes and null entries are dropped too; for ids [A, B, A],
					// deleting A leaves [B].
					Iterator<Stds> it = CheckingActivity.resultlist.iterator();
					ArrayList<Stds> tmplist = new ArrayList<Stds>();
					while(it.hasNext()){
						Stds std = it.next();
						if(std != null){
							if(!std.getStd_id().equals(deleteitemid)){
								tmplist.add(std);
							}
						}
					}
					// A new list object replaces the old one, so initListView must bind it to the
					// adapter again.
					resultlist = tmplist;
					initListView();
				} else {
					Toast.makeText(CheckingActivity.this.getApplicationContext(), "删除失败!",Toast.LENGTH_SHORT).show();
				}
			}

		}, new Callback<Exception>() {
			@Override
			public void onCallback(Exception e) {
				 
				Toast.makeText(CheckingActivity.this.getApplicationContext(), "删除失败!",Toast.LENGTH_SHORT).show();
			}
		}, true);

	}

	private void getDataBarCode(final String check_id,final String house_id,final String bar_code){
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<ArrayList<Stds>>() {
			@Override
			public ArrayList<Stds> call() {
				ArrayList<Stds> result = null;
				try {
					result = NetWorkUtil.getInstance().getLanbetec().queryCheckBarCode(LanbeTecImpl.sessionId, check_id,house_id,bar_code);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return result;
			}
		}, new Callback<ArrayList<Stds>>() {
			@SuppressWarnings("unused")
			public void onCallback(ArrayList<Stds> response) {
				// A search clears resultlist before this call but a scan does not, so scanned
				// results are added to whatever is already shown.
				if (CheckingActivity.this.count.equals("0")) {
					if(response != null && response.size() > 0){
						for(int i = 0;i < response.size();i++){
							Stds dan = response.get(i);
							resultlist.add(dan);
						}
						
						initListView();
					} else {
						endlist = true;
						Toast.makeText(CheckingActivity.this, "无更多数据",Toast.LENGTH_SHORT).show();
					}
				} else {
					if (response != null && response.size() > 0) {
						for (int i = 0; i < response.size(); i++) {
							Stds dan = response.get(i);
							resultlist.add(dan);
						}
						CheckingActivity.this.checkingAdapter.setList(CheckingActivity.this.resultlist);
						CheckingActivity.this.checkingAdapter.notifyDataSetChanged();
					} else {
						endlist = true;
						Toast.makeText(CheckingActivity.this, "无更多数据",Toast.LENGTH_SHORT).show();
					}
				}

			}
		}, new Callback<Exception>() {
			@Override
			public void onCallback(Exception e) {
			}
		}, true);
	}
	
	private void getData(final String check_id,final String page) {
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<ArrayList<Stds>>() {
			@Override
			public ArrayList<Stds> call() {
				ArrayList<Stds> result = null;
				try {
					result = NetWorkUtil.getInstance().getLanbetec().httpCheckingList(LanbeTecImpl.sessionId, check_id,page);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return result;
			}
		}, new Callback<ArrayList<Stds>>() {
			@SuppressWarnings("unused")
			public void onCallback(ArrayList<Stds> response) {
				// Page "0" is the first load: it adds whatever came back, even nothing, and builds
				// the list view, which also adds the paging footer.
				if (page.equals("0")) {
					for (int i = 0; response != null && i < response.size(); i++) {
						Stds dan = response.get(i);
						resultlist.add(dan);
						houseid = dan.getHouseid();
					}
					
					initListView();
				} else {
					// Later pages are appended in place; an empty or failed page marks the end and
					// tells the user.
					if (response != null && response.size() > 0) {
						for (int i = 0; i < response.size(); i++) {
							Stds dan = response.get(i);
							resultlist.add(dan);
						}
						CheckingActivity.this.checkingAdapter.setList(CheckingActivity.this.resultlist);
						CheckingActivity.this.checkingAdapter.notifyDataSetChanged();
					} else {
						endlist = true;
						Toast.makeText(CheckingActivity.this, "已无更多数据",Toast.LENGTH_SHORT).show();
					}
				}

			}
		}, new Callback<Exception>() {
			@Override
			public void onCallback(Exception e) {
			}
		}, true);
	}

	/**
	 * status is "0" from submitPanDian and "1" from the top bar's 封盘提交 text; the request reads
	 * LanbeTecImpl.sessionId rather than the sessionId argument.
	 */
	private void addProduct(final String sessionId,final String status,final String check_id, final ArrayList<Stds> check_list) {
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<String>() {
			@Override
			public String call() {
				String result = null;
				try {
					result = NetWorkUtil.getInstance().getLanbetec().submitCheck(LanbeTecImpl.sessionId, status,check_id,check_list);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return result;
			}
		}, new Callback<String>() {
			@Override
			public void onCallback(String response) {
				if ("1".equals(response) ) {
					Toast.makeText(CheckingActivity.this.getApplicationContext(), "提交成功!",Toast.LENGTH_SHORT).show();
					// Both statuses end the same way on success: the static list is emptied, the
					// parent screen (if any) and this one are finished, and CheckActivity is
					// opened; status "0" also resets the paging flags.
					if(status.equals("0")){
						CheckingActivity.resultlist.clear();
						count = "0";
						endlist = false;
						if (parentactivity != null) {
							parentactivity.finish();
						}
						CheckingActivity.resultlist.clear();
						CheckingActivity.this.finish();
						CheckingActivity.this.checkingAdapter = null;
						CheckActivity.lunch(CheckingActivity.this);
					} else {
						if (parentactivity != null) {
							parentactivity.finish();
						}
						CheckingActivity.this.checkingAdapter = null;
						CheckingActivity.resultlist.clear();
						CheckingActivity.this.finish();
						CheckActivity.lunch(CheckingActivity.this);
					}
				} else {
					// On failure the activity stays open with its list intact, so the user can
					// submit again.
					Toast.makeText(CheckingActivity.this.getApplicationContext(), "提交失败!",Toast.LENGTH_SHORT).show();
				}
			}

		}, new Callback<Exception>() {
			@Override
			public void onCallback(Exception e) {
				Toast.makeText(CheckingActivity.this.getApplicationContext(), "提交失败!",Toast.LENGTH_SHORT).show();
			}
		}, true);

	}

	/**
	 * Passes the current check and house to the warehouse selection screen through static fields
	 * before launching it; houseid is only known once the first page has loaded.
	 */
	public void SelectFenLei(View v){
		LanbeTecImpl.pandianfenlei = true;
		LanbeTecImpl.check_id = CheckingActivity.checkid;
		LanbeTecImpl.checkhouse_id = CheckingActivity.houseid;
		SelWarehouseActivity.houseid = LanbeTecImpl.checkhouse_id;
		Log.i("select===","SelectFenLei +++ houseid = " + LanbeTecImpl.checkhouse_id);
		SelWarehouseActivity.lunch(this,SelWarehouseActivity.ACTION_ITEM,false,"",LanbeTecImpl.checkhouse_id);
	}
	
	/**
	 * Runs after every load: the adapter is created once, a footer is added only while none
	 * exists, and the listener and adapter are set again each time.
	 */
	private void initListView() {
		if (checkingAdapter == null) {
			checkingAdapter = new CheckingAdapter(this);
		}

		if (this.checkingListView.getFooterViewsCount() == 0) {
			this.checkingListView.addFooterView(getFoot2List());
		}
		this.checkingAdapter.setList(resultlist);
		this.checkingAdapter.notifyDataSetChanged();

		checkingListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// position indexes resultlist directly; the footer row, one past the last entry,
				// has nothing to delete.
				if (position >= CheckingActivity.resultlist.size()) return false;
				final Stds stds = CheckingActivity.resultlist.get(position);
				Log.i("select===", "checkid = " + checkid + "houseid = " + stds.getHouseid() + "std id =" + stds.getStd_id());
				AlertDialog deleteDialog = new AlertDialog.Builder(CheckingActivity.this).setTitle("确定删除？").setMessage("您确定删除该条信息吗？")
						.setIcon(R.drawable.grouplist_item_bg_normal).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// deleteitemid must be set before the request, because the success
								// callback filters resultlist by it.
								deleteitemid = stds.getStd_id();
								currentdeleteid = position;
								Log.i("select===", "delete item name = " + stds.getStd_name());
								Log.i("select===", "delete item id = " + stds.getStd_id());
								deleteCheckingItem(LanbeTecImpl.sessionId, checkid,stds.getHouseid(), stds.getStd_id());
								
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();
				deleteDialog.show();
				return true;
			}
		});
		checkingListView.setAdapter(checkingAdapter);
	}
	
	public void submitPanDian(View v) {
		Log.i("select===", "submitPanDian");
		// An empty list is not sent; the user gets a message instead.
		if (CheckingActivity.resultlist.size() > 0) {
			Log.i("select===", "CheckingActivity.resultlist " + CheckingActivity.resultlist.size());
			addProduct(LanbeTecImpl.sessionId, "0", checkid, CheckingActivity.resultlist);
		} else {
			Toast.makeText(CheckingActivity.this.getApplicationContext(), "没有规格.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Callers must set the static checkid first.
	 */
	public static void lunch(Activity act) {
		Intent intent = new Intent();
		intent.setClass(act, CheckingActivity.class);
		act.startActivity(intent);
	}
	
	public void doBarCode(View v){
    	Intent scanIntent = new Intent(CheckingActivity.this, CaptureActivity.class); 
    	// Uses request code 0; onActivityResult checks neither that code nor the result code, only
    	// whether a non-empty "result" extra came back.
    	startActivityForResult(scanIntent,0);
    }
	
    public View getFoot2List() {
		LayoutInflater inflater = (LayoutInflater) CheckingActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View footer = inflater.inflate(R.layout.foot, null, false);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// currentpage starts at 0 in onCreate, so the first tap asks for "20", the next
				// for "40", and so on.
				currentpage += 20;
				getData(checkid,currentpage + "");
			}
		});

		return footer;
	}
    	
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);   
           if(data!=null){
           Bundle bundle = data.getExtras();    
           String scanResult = bundle.getString("result");
           if(scanResult != null && scanResult.length() > 0){
        	   Log.i("select===",scanResult);  
        	   count = "0";
        	   endlist = false;
        	   getDataBarCode(checkid,houseid,scanResult);
           }
        }  
    } 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checking);
		topBar = (TopBar) this.findViewById(R.id.topBar);
		topBar.getTitleButton().setText("盘点");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getRightText().setVisibility(View.VISIBLE);
		topBar.getRightText().setText("封盘提交");
		topBar.getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("select===", "CheckingActivity.resultlist " + CheckingActivity.resultlist.size());
				addProduct(LanbeTecImpl.sessionId, "1", checkid,CheckingActivity.resultlist);
			}
		});
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getLeftText().setText("返回");
		topBar.getLeftText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckingActivity.resultlist.clear();
				CheckingActivity.this.finish();
				CheckingActivity.this.checkingAdapter = null;
			}
		});
		qrocdeButton = (ImageButton) findViewById(R.id.qrocdeButton);
		checkSearchEditText = (EditText) findViewById(R.id.checkSearchEditText);
		checkingListView = (ListView) findViewById(R.id.checkingListView);
		checkSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean processed = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String barcode = checkSearchEditText.getText().toString();
					// An empty search box still counts as handled but sends no request.
					if(barcode != null && barcode.length() > 0){
						InputMethodManager imm = (InputMethodManager) checkSearchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
						// 处理事件
						count = "0";
			        	endlist = false;
			        	// A search replaces the list instead of adding to it.
			        	resultlist.clear();
						getDataBarCode(checkid,houseid,barcode);
					}
					processed = true;
				}
				return processed;
			}
			
		});
		// Each new instance starts from offset 0 and loads the first page for checkid.
		count = "0";
    	endlist = false;
    	currentpage = 0;
		getData(checkid,currentpage + "");
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back clears the shared list and finishes, the same as the top bar's 返回 text.
			resultlist.clear();
			this.finish();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("select===", "on resume....");
		// The adapter is null until the first load has finished; once it exists, its rows are
		// redrawn when the screen returns, for example from the scanner or the warehouse screen.
		if (checkingAdapter != null) {
			checkingAdapter.notifyDataSetChanged();
		}
	}

}
