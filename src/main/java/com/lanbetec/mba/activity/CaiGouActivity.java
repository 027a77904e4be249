/*
 * Shows the purchase-order list screen. onCreate sets up the top bar and the row click listener,
 * then getData fetches the orders in the background behind a progress dialog. The callback appends
 * the orders to caiGouList and calls initMenuList to bind them. Tapping a row passes that order's
 * id and state to CaiGouDetailActivity through its static fields, then starts it. The right-hand
 * text opens OutOfWarehouseActivity in CAIGOU mode.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.CaiGouAdapter;
import com.lanbetec.mba.adapter.SeparatedListAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.CaiGou;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

/**
 * Purchase-order list screen; rows come from caiGouList, which also resolves clicks by
 * position, so adapter and list must stay in the same order.
 */
public class CaiGouActivity extends Activity implements AdapterView.OnItemClickListener {
	private TopBar topBar = null; 
	private ListView caiGouListView;
    private SeparatedListAdapter separatedListAdapter;
    CaiGouAdapter caiGouAdapter;
    ArrayList<CaiGou> caiGouList = new ArrayList<CaiGou>();
    static int currentpage = 0;
	
    private void getData() {
    	// The Callable runs in the background and the first Callback receives its return value.
    	// Because both exceptions are caught inside call, a failed fetch arrives there as null
    	// rather than reaching the empty error callback.
    	ActivityUtils.doAsync(this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id,
				new Callable<ArrayList<CaiGou>>() {
					@Override
					public ArrayList<CaiGou> call() {
						ArrayList<CaiGou> message = null;
						
						try {
							// The second argument is passed as the literal "0" on every call.
							message = NetWorkUtil.getInstance().getLanbetec()
									.getCaiGouList(LanbeTecImpl.sessionId, "0");
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {

						}

						return message;
					}
				},

				new Callback<ArrayList<CaiGou>>() {
					@Override
					public void onCallback(ArrayList<CaiGou> message) {
						// message is null when the fetch threw; the list then stays empty.
						for (int i = 0; message != null && i < message.size(); i++) {
							CaiGou r = message.get(i);
							caiGouList.add(r);
						}
						initMenuList();
					}
				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception ex) {

					}
				}, true);
    }
    
    
	/**
	 * @description 初始化全部菜单
	 */
	private void initMenuList() {
		// The adapter is created once and reused. setList is called on every pass, so both the
		// fetch callback and onResume rebind it to the same caiGouList.
		if (caiGouAdapter == null) {
			caiGouAdapter = new CaiGouAdapter(this);
		}
		caiGouAdapter.setList(caiGouList);

		// separatedListAdapter is rebuilt on each call but never attached; only caiGouAdapter is
		// set on the ListView.
		separatedListAdapter = new SeparatedListAdapter(this);

		caiGouListView.setAdapter(caiGouAdapter);

	}
	
	
	/**
	 * Launches this screen with an intent that carries no extras, since the screen loads its own
	 * data in onCreate.
	 */
	public static void lunch(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, CaiGouActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caigo);
		topBar = (TopBar) findViewById(R.id.topBar);

		topBar.getTitleButton().setText("采购单记录");
		topBar.getRightButton().setVisibility(View.GONE);

		topBar.getRightText().setVisibility(View.VISIBLE);
		topBar.getRightText().setText("采购");
		topBar.getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CaiGouInfoActivity.caigoulistactivity = CaiGouActivity.this;
				OutOfWarehouseActivity.lunch(CaiGouActivity.this, OutOfWarehouseActivity.CAIGOU);
			}
		});
		topBar.getLeftButton().setVisibility(View.GONE);

		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getLeftText().setText("返回");
		topBar.getLeftText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		caiGouListView = (ListView) findViewById(R.id.caigoulistView);
		caiGouListView.setOnItemClickListener(this);
		getData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arrg0, View content, int position, long arg3) {
		Log.i("select===", "caigou onItem Click");
		// position indexes caiGouList directly, which holds only while the adapter shows
		// that same list unchanged.
		CaiGou item= caiGouList.get(position);
		// Entries are copied from the response without filtering, so a null order is skipped
		// instead of being opened.
		if(item != null){
			// CaiGouDetailActivity reads these static fields in its onCreate and getData, so they
			// must be assigned before startActivity.
			CaiGouDetailActivity.caigouid = item.getPur_id();
			CaiGouDetailActivity.caigoustatue = item.getState();
			Intent intent = new Intent();
			intent.setClass(this, CaiGouDetailActivity.class);
			this.startActivity(intent);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first display this binds the still-empty
		// list before the fetch finishes. It runs again whenever the user returns from the detail
		// or purchase screens.
		initMenuList();
	}
	
}
