/*
 * Shows the warehouse list from the server and lets the user search, page through, add, edit and
 * delete entries. getData fetches a page by offset into resultlist, which the adapter and the
 * click handlers share; an offset of "0" rebuilds the adapter, and larger offsets append to it. A
 * footer row advances the offset in steps of 20, and the search box clears the list and restarts
 * at offset 0. A long press asks for confirmation before deleteHouse removes the entry on the
 * server and then from resultlist. Add and edit reach SettingAddCangKuActivity through its static
 * fields rather than Intent extras.
 */
package com.lanbetec.mba.activity;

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
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.SettingHouseAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.House;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class CangKuManageActivity extends Activity {
	private ListView listview;
	private EditText searchbar;
	private String searchwords;
	/**
	 * Offset of the next page sent to the server, not a page number: it goes 0, 20, 40.
	 */
	int currentpage=0;
	ArrayList<House> resultlist=new ArrayList<House>();
	private TopBar topBar = null;
	/**
	 * Once true, footer taps do nothing until a new search or onCreate resets it.
	 */
	private boolean endlist;
	private SettingHouseAdapter warehouseAdapter;
	/**
	 * Set just before deleteHouse so the success callback knows which row to drop.
	 */
	private String deleteitemid;
	
	private void deleteHouse(final String sessionId,final String id){
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<String>() {
			public String call() {
				String result =null;
				try {
					result = NetWorkUtil.getInstance().getLanbetec().deletHouseListItem(LanbeTecImpl.sessionId,id);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				}catch (JSONException e) {
				}
				// A swallowed JSONException leaves result null, which the callback reports as a
				// failed delete.
				return result;
			}
		}, new Callback<String>() {
			public void onCallback(String result) {
				if("1".equals(result)){
					Toast.makeText(getApplicationContext(),"删除成功!",Toast.LENGTH_SHORT).show();
					// Removes only the first row whose id matches, then refreshes. If none
					// matches, the list stays as it is even though the server reported success.
					for(int i=0;i<resultlist.size();i++){
						if(resultlist.get(i).getHouse_id().equals(deleteitemid)){
							resultlist.remove(i);
							warehouseAdapter.notifyDataSetChanged();
							break;
						}
					}
					
				}else{
					Toast.makeText(getApplicationContext(),"删除失败!",Toast.LENGTH_SHORT).show();
				}
			}
		}, new Callback<Exception>() {
			public void onCallback(Exception pException) {
					Toast.makeText(getApplicationContext(),"删除失败!",Toast.LENGTH_SHORT).show();
			}
		}, true);
	}
	
	private void getData(final String searchWords,final String offset){
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<ArrayList<House>>() {
			public ArrayList<House> call() {
				ArrayList<House> housesList =null;
				try {
					Log.i("select===", "count==="+offset);
					housesList = NetWorkUtil.getInstance().getLanbetec().httpQueryHouseList(LanbeTecImpl.sessionId,searchWords,offset,"");
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				}catch (JSONException e) {
					e.printStackTrace();
				}
				return housesList;
			}
		}, new Callback<ArrayList<House>>() {
			public void onCallback(ArrayList<House> housesList) {
				// Offset "0" is a fresh load. Rows are appended to resultlist, which is empty at
				// start and cleared by a search. The adapter is rebuilt even when the fetch failed
				// and housesList is null, which gives an empty list.
				if(offset.equals("0")){
					if(housesList!=null){
						for(int i=0;i<housesList.size();i++){
							House house=housesList.get(i);
							resultlist.add(house);
						}
					}
					initMenuList(resultlist);
				}else{
					// A later page that comes back empty or failed marks the end of the list
					// instead of changing it.
					if(housesList!=null&&housesList.size()>0){
						for(int i=0;i<housesList.size();i++){
							House house=housesList.get(i);
							resultlist.add(house);
						}
						
						warehouseAdapter.setList(resultlist);
						warehouseAdapter.notifyDataSetChanged();
					}else{
						endlist=true;
						Toast.makeText(CangKuManageActivity.this,"已无更多数据", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, new Callback<Exception>() {
			// Failures not caught inside call are dropped silently, and the list keeps what it
			// had.
			public void onCallback(Exception pException) {
					
			}
		}, true);
	}
	
	
	private void initMenuList(ArrayList<House> houseslist){
		// A new adapter is built on every fresh load, so warehouseAdapter always refers to the one
		// currently set on the ListView.
		warehouseAdapter = new SettingHouseAdapter(this);
		// The footer is added only once across reloads. It is added before setAdapter, which older
		// Android versions require for footers.
		if (listview.getFooterViewsCount() == 0){
			listview.addFooterView(getFoot2List());
		}
		warehouseAdapter.setList(houseslist);
		listview.setAdapter(warehouseAdapter);
		warehouseAdapter.notifyDataSetChanged();
	}
	
	
	public View getFoot2List(){
		LayoutInflater inflater=(LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.check_task_adapter, null, false);
		// footer loads the next page of 20 items
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!endlist){
					// Uses the size of the whole list, not of the last page. A first page of 12
					// rows ends paging here. With 20 plus 15 rows the size is 35, so one more
					// request is sent, and its empty reply sets endlist in getData.
					if(warehouseAdapter.getList().size()<20){
						Toast.makeText(getApplicationContext(),"已无更多数据!",Toast.LENGTH_SHORT).show();
						endlist=true;
					}else{
						// The offset grows by 20 before the call. The current search words, if
						// any, are kept, so paging stays within the filtered results.
						currentpage=currentpage+20;
						if(searchwords!=null&&searchwords.length()>0){
							getData(searchwords,""+currentpage);
						}else{
							getData("",""+currentpage);
						}
					}
				}
			}
		});
		return view;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_cangku);
		listview=(ListView)findViewById(R.id.setting_cangkuListView);
		searchbar=(EditText)findViewById(R.id.setting_cangkuSearchEditText);
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getRightText().setVisibility(View.VISIBLE);
		topBar.getTitleButton().setText("仓库管理");
		topBar.getLeftText().setText("返回");
		topBar.getRightText().setText("添加");
		topBar.getLeftText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		topBar.getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(CangKuManageActivity.this, SettingAddCangKuActivity.class);
				// The add/edit screen is set up through static fields, so they must be assigned
				// before startActivity; parentactivity gives it a reference back to this list.
				SettingAddCangKuActivity.isedit=false;
				SettingAddCangKuActivity.parentactivity=CangKuManageActivity.this;
				startActivity(intent);
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is used directly as an index into resultlist, the list the
				// adapter was given.
				House house=resultlist.get(position);
				Log.i("select===", house.getHouse_id()+house.getHouse_name());
				if(house!=null){
					SettingAddCangKuActivity.isedit=true;
					SettingAddCangKuActivity.house_id=house.getHouse_id();
					Intent intent=new Intent();
					SettingAddCangKuActivity.parentactivity=CangKuManageActivity.this;
					intent.setClass(CangKuManageActivity.this, SettingAddCangKuActivity.class);
					startActivity(intent);
				}
			}
			
		});
		
		// The first load always starts unfiltered at offset 0, with paging reset.
		currentpage=0;
		endlist=false;
		getData("",""+currentpage);
		
		searchbar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String words=searchbar.getText().toString();
					// An empty search is ignored and keeps the search words, so it cannot reset the
					// list to an unfiltered view; the list is cleared and paging reset before the fetch.
					if (words != null && words.length() > 0) {
						searchwords=words;
						resultlist.clear();
						endlist=false;
						currentpage=0;
						getData(searchwords,""+currentpage);
					}
				}
				// Returning false also leaves the editor action to the default handling.
				return false;
			}
		});

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) { 
				Log.i("select===", "long click...");
				final House house=resultlist.get(position);
				new AlertDialog.Builder(CangKuManageActivity.this) .setTitle("确定删除？") .setMessage("您确定删除该条信息吗？") .setIcon(R.drawable.grouplist_item_bg_normal) .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Recorded before the request so the success callback can find the row by
						// id in resultlist.
						deleteitemid=house.getHouse_id();
						deleteHouse(LanbeTecImpl.sessionId,house.getHouse_id());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
					} 
				}) 
				.create().show();
				// Returning true consumes the long press, so the normal item click does not also
				// open the edit screen.
				return true;
			}
		}); 
	}

}
