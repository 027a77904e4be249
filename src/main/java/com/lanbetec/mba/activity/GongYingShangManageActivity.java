/*
 * Lists suppliers from the server in a ListView, loads more rows through a footer view and
 * supports keyword search, editing and deletion. getData runs the query in the background through
 * ActivityUtils.doAsync. For offset "0" it passes the accumulated resultlist to initMenuList,
 * which builds a fresh adapter; later offsets append to resultlist and refresh the existing
 * adapter. The footer advances currentpage and stops once an empty page sets endlist. Tapping a
 * row hands its id to SettingAddGongYingShangActivity through static fields, and a confirmed long
 * press calls deleteSupply, which drops the matching row when the server returns "1".
 */
package com.lanbetec.mba.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.SettingSupplyAdapter;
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

@SuppressLint("InflateParams")
public class GongYingShangManageActivity extends Activity {
	private ListView listview;
	private EditText searchbar;
	
	/**
	 * Row offset sent as the page parameter: 0, 20, 40 and so on, reset to 0 by each new search.
	 */
	int currentpage=0;
	/**
	 * Backing list shared by every page, the adapter and both click handlers; ListView positions
	 * index straight into it.
	 */
	ArrayList<Supply> resultlist = new ArrayList<Supply>();
	/**
	 * Last non-empty search text; the footer reuses it so later pages stay within the same search.
	 */
	private String searchwords;
	private TopBar topBar=null;
	private SettingSupplyAdapter supplyAdapter=null;
	/**
	 * Id chosen in the delete dialog; the delete callback matches rows against this field, not
	 * against its own supplyId argument.
	 */
	private String deleteitemid;
	/**
	 * Set when a later page comes back empty or fails; the footer then requests nothing more until
	 * a new search resets it.
	 */
	private boolean endlist;
	
	/**
	 * The sessionid parameter is not used; the request always sends LanbeTecImpl.sessionId.
	 */
	private void deleteSupply(final String sessionid,final String supplyId)
	{
		// The Callable does the network request while a progress dialog shows; the callbacks
		// update the list and show toasts after it returns.
		ActivityUtils.doAsync(GongYingShangManageActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, 
				new Callable<String>() {
			@Override
			public String call() {
				// A LanbeTecErrorException or JSONException leaves status null, which the callback
				// reports as a failed delete.
				String status=null;
				try {
					status = NetWorkUtil.getInstance().getLanbetec().deletSupplyListItem(LanbeTecImpl.sessionId,supplyId);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return status;
			}
		},
		new Callback<String>() {
			@Override
			public void onCallback(String status) {
				// Only the string "1" counts as success; null or any other status shows the
				// failure toast.
				if("1".equals(status))
				{
					Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
					// Only the first row with a matching id is removed, then the loop stops, so
					// the adapter is notified once.
					for(int i=0;i<resultlist.size();i++)
					{
						Supply item=resultlist.get(i);
						if(item.getSupply_id().equals(deleteitemid))
						{
							resultlist.remove(i);
							supplyAdapter.notifyDataSetChanged();
							break;
						}
					}
				}else
				{
					Toast.makeText(getApplicationContext(), "删除失败!", Toast.LENGTH_SHORT).show();
				}
			}
		},
		new Callback<Exception>() {
			@Override
			public void onCallback(Exception pException) {
				Toast.makeText(getApplicationContext(), "删除失败!", Toast.LENGTH_SHORT).show();
			}
		},true);
	}
	
	@SuppressWarnings("static-access")
	private void getData(final String key,final String page)
	{
		ActivityUtils.doAsync(GongYingShangManageActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, 
				new Callable<ArrayList<Supply>>() {
			@Override
			public ArrayList<Supply> call() {
				// A failed request leaves this null: for page "0" the adapter is still rebuilt
				// over the current resultlist, and for later pages it is treated like an empty
				// page and sets endlist.
				ArrayList<Supply> supplylist = null;
				try {
					supplylist = NetWorkUtil.getInstance().getLanbetec().httpQuerySupplyList(LanbeTecImpl.sessionId, key,page);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return supplylist;
			}
		},
		new Callback<ArrayList<Supply>>() {
			@Override
			public void onCallback(ArrayList<Supply> result) {
				// Page "0" covers both the first load and each new search, because the search
				// handler clears resultlist first, so the adapter is rebuilt; later offsets append
				// to resultlist and only refresh it.
				if(page.equals("0"))
				{
					if(result!=null)
					{
						for (int i = 0;i<result.size();i++) {
							Supply supply = result.get(i);
							resultlist.add(supply);
						}
					}
					initMenuList(resultlist);
				}else
				{
					if(result!=null&&result.size()>0)
					{
						for (int i = 0;i<result.size();i++) {
							Supply supply = result.get(i);
							resultlist.add(supply);
						}
						supplyAdapter.setList(resultlist);
						supplyAdapter.notifyDataSetChanged();
					}else
					{
						endlist=true;
						Toast.makeText(GongYingShangManageActivity.this, "已无更多数据",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		},
		new Callback<Exception>() {
			@Override
			public void onCallback(Exception pException) {
				
			}
		},true);
	}
	
	private void initMenuList(ArrayList<Supply> supplies)
	{
		supplyAdapter = new SettingSupplyAdapter(this); 
		// A new adapter is made on every call, but the footer is added only when none exists, so
		// repeated searches do not stack footers.
		if(listview.getFooterViewsCount()==0)
			listview.addFooterView(getFoot2List());
		supplyAdapter.setList(supplies);
		listview.setAdapter(supplyAdapter);
	}
	
	/**
	 * Builds the load-more footer. Each click requests the next batch for the stored search text,
	 * or for the unfiltered list when none is stored: after the first page one click sends "20",
	 * the next "40".
	 */
	public View getFoot2List()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.check_task_adapter, null,false);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				if(!endlist)
				{
					// the page value is a row offset, advanced 20 rows at a time
					currentpage+=20;
					if(searchwords!=null&&searchwords.length()>0)
					{
						getData(searchwords,""+currentpage);
					}else
					{
						getData("",""+currentpage);
					}
				}
			}
		});
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_gongyingshang);
		listview=(ListView)this.findViewById(R.id.setting_gongyingshangListView);
		searchbar=(EditText)this.findViewById(R.id.setting_gongyingshangSearchEditText);

		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getRightText().setVisibility(View.VISIBLE);
		topBar.getTitleButton().setText("供应商管理");
		topBar.getLeftText().setText("返回");
		topBar.getRightText().setText("添加");
		
		topBar.getLeftText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topBar.getRightText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// The edit screen is configured through these static fields rather than intent
				// extras; isedit false opens it for adding.
				SettingAddGongYingShangActivity.isedit=false;
				SettingAddGongYingShangActivity.parentactivity=GongYingShangManageActivity.this;
				intent.setClass(GongYingShangManageActivity.this, SettingAddGongYingShangActivity.class);
				startActivity(intent);
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is used directly as an index into resultlist, which the adapter also
				// displays.
				Supply item=resultlist.get(position);
				Log.i("select===", item.getSupply_id()+item.getSupply_name());
				if(item!=null)
				{
					SettingAddGongYingShangActivity.isedit = true;
					SettingAddGongYingShangActivity.supply_id = item.getSupply_id();
					SettingAddGongYingShangActivity.parentactivity = GongYingShangManageActivity.this;
					Intent intent = new Intent();
					intent.setClass(GongYingShangManageActivity.this, SettingAddGongYingShangActivity.class);
					startActivity(intent);
				}
			}
		});
		listview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("select===","long click...");
				final Supply item=resultlist.get(position);
				new AlertDialog.Builder(GongYingShangManageActivity.this).
				setTitle("确定删除？").setMessage("您确定删除该条信息吗？").
				setIcon(R.drawable.grouplist_item_bg_normal).
				setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The id is stored before the request so the success callback knows which
						// row to drop.
						deleteitemid=item.getSupply_id();
						deleteSupply(LanbeTecImpl.sessionId,item.getSupply_id());
					}
				}).
				setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@SuppressWarnings("static-access")
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).
				create().show();
				return true;
			}
		});
		// The first load uses an empty key and offset 0, so it goes through initMenuList and
		// creates the adapter.
		currentpage=0;
		endlist=false;
		getData("",""+currentpage);
		searchbar.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard search action with non-empty text starts a search; clearing
				// resultlist and resetting currentpage and endlist send the reply down the page
				// "0" path. Empty text keeps the previous search, and returning false leaves the
				// action to default handling.
				if(actionId==EditorInfo.IME_ACTION_SEARCH)
				{
					String words=searchbar.getText().toString();
					if(words!=null&&words.length()>0)
					{
						searchwords=words;
						resultlist.clear();
						endlist=false;
						currentpage=0;
						getData(searchwords,""+currentpage);
					}
				}
				return false;
			}
		});
	}
}
