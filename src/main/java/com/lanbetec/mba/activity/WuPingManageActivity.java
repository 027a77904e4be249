/*
 * Shows a paged list of goods specs grouped under category header rows, fetched from the server by
 * category or by search word. getData and getSearch run a request off the UI thread and hand the
 * result to a callback: offset "0" rebuilds the list through initMenuList, and any other offset
 * groups the page and appends it to resultlist. The footer, the search box and the category picker
 * change cla_id, searchwords, currentpage and endlist before they fetch. Taps open the spec
 * editor, long taps delete a spec, and the top bar's add button offers four ways to add a spec or
 * manage categories.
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
import com.lanbetec.mba.adapter.SettingWuPingAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class WuPingManageActivity extends Activity {

	private TopBar topBar = null;
	private EditText searchbar = null;
	private TextView  titlecategory = null;

	// 物品分类列表
	private ListView stockListView;
	/**
	 * Replaced by a new adapter on every first-page load; the later pages only notify it.
	 */
	private SettingWuPingAdapter wupingAdapter = null;
	/**
	 * Rows shown by the adapter, headers included; click positions index straight into this list.
	 */
	ArrayList<Stds> resultlist;
	/**
	 * Category sent with each category query; it starts empty, and a search empties it.
	 */
	private String cla_id;
	/**
	 * Offset of the next request rather than a page number: 0, then 20, 40 and so on, sent as a
	 * string.
	 */
	int currentpage=0;
	/**
	 * Set once a later page comes back empty; the footer then stops fetching until a search or a
	 * category choice clears it.
	 */
	private boolean endlist;
	/**
	 * When non-empty, the footer pages through the search instead of the category.
	 */
	private String searchwords;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_wuping);
		
		stockListView = (ListView) this.findViewById(R.id.setting_stockListView);
		titlecategory = (TextView)this.findViewById(R.id.titleWuPingFeiLeiname); 
		topBar = (TopBar) this.findViewById(R.id.topBar);
		searchbar = (EditText) this.findViewById(R.id.setting_stockSearchEditText);
		
		/**
		 * topbar
		 */
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getRightText().setVisibility(View.VISIBLE);

		topBar.getTitleButton().setText("物品管理");
		topBar.getLeftText().setText("返回");
		topBar.getRightText().setText("添加");
		topBar.getLeftText().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WuPingManageActivity.this.finish();		
			}
		});

		topBar.getRightText().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i("select===","pop up");
				showSelectDialog();
			}
		});

		// The first load uses offset 0, so initMenuList builds the list and the footer.
		endlist=false;
		cla_id="";
		getData(cla_id, currentpage+"");
		
		stockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Stds model = resultlist.get(position);
				Log.i("select===",model.getStd_name()+model.getStd_id());
				if (model != null) {


					String stdid = model.getStd_id();
					// The editor opens only for rows with a non-empty id; the header rows built in
					// initMenuList set only a name.
					if (stdid != null && stdid.length() > 0) {
						// The editor gets its input from these static fields, not from Intent
						// extras, so they must be set before startActivity.
						SettingAddWuPingActivity.isedit = true;
						SettingAddWuPingActivity.std_id = stdid;
						// Clears any barcode left by an earlier scan, so it cannot carry over into
						// this edit.
						SettingAddWuPingActivity.barcode = null;
						SettingAddWuPingActivity.parentactivity = WuPingManageActivity.this;
						Intent i = new Intent();
						i.setClass(WuPingManageActivity.this,SettingAddWuPingActivity.class);
						startActivity(i);
					}

				}
			}
		});
		
		stockListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				Log.i("select===","long click...");
				final Stds model = resultlist.get(position);



				new AlertDialog.Builder(WuPingManageActivity.this)
						.setTitle("确定删除？")
						.setMessage("您确定删除该条信息吗？")
						.setIcon(R.drawable.grouplist_item_bg_normal)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {

								// Kept in a field because the delete callback matches the row to
								// remove by this id.
								deleteitemid = model.getStd_id();


								deleteStds(LanbeTecImpl.sessionId, deleteitemid);

							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
							}
						}).create().show();



				return true;
			}
		});



		searchbar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {

				// A search clears the category and restarts at
				// offset 0, so its results replace the list.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					//过滤条件
					searchwords =searchbar.getText().toString();
					endlist = false;
					cla_id="";
					currentpage = 0;
					getSearch(searchwords, currentpage+"");
				}
				return false;
			}
		});


	}

	
	public void SelectCategory(View v){
		// Opens the category picker; the pick comes back through onActivityResult.
		SelWarehouseActivity.lunch(WuPingManageActivity.this, SelWarehouseActivity.ACTION_ITEM, false,"wupinglist","");		
	}
	
    /**
     * Every result lands here, whatever the request code. A non-empty "name" extra in the form
     * "name#id" is a category; the barcode scan started with code 0 returns its code in "result",
     * which opens the spec editor to add a spec with that barcode.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	if(data!=null)
    	{
        	String temp = data.getStringExtra("name");
        	if(temp!=null&&temp.length()>0)
        	{
				// For "Drinks#12" the title becomes "Drinks" and cla_id becomes "12".
				String name = temp.split("#")[0].toString();
				String idtemp = temp.split("#")[1].toString();
            	cla_id = idtemp;
        		titlecategory.setText(name);
      			// A new category starts again at offset 0, so its first page replaces the list.
      			currentpage=0;
    			endlist=false;
				getData(cla_id, currentpage+"");

    		}else if(data.getStringExtra("result")!=null){
				SettingAddWuPingActivity.isedit = false;
				SettingAddWuPingActivity.barcode = data.getStringExtra("result");
				SettingAddWuPingActivity.parentactivity = WuPingManageActivity.this;
				Intent i = new Intent();
				i.setClass(WuPingManageActivity.this,SettingAddWuPingActivity.class);
				startActivity(i);
			}
            // The superclass is called only when data is present; a null result skips it.
            super.onActivityResult(requestCode, resultCode, data);
    	}	
    }

    public void showSelectDialog() {
		// Each tap starts its activity at once; the 确定 and 取消 buttons have no listener and only
		// close the dialog.
		new AlertDialog.Builder(this)
				.setTitle("选择操作")
				.setSingleChoiceItems(
						new String[]{"商品分类管理","手动输入商品规格", "从R2的商品库中选择","扫描条形码输入"}, -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if(which == 0){
									//start category management activity
									Intent i = new Intent();
									SettingAddFeiLei.isedit = false;
									SettingAddFeiLei.parentactivity = WuPingManageActivity.this;
									i.setClass(WuPingManageActivity.this,SettingAddFeiLei.class);
									startActivity(i);
								}else if(which==1){
									Intent i = new Intent();
									i.setClass(WuPingManageActivity.this,SettingAddWuPingActivity.class);
									SettingAddWuPingActivity.isedit = false;
									SettingAddWuPingActivity.barcode = null;
									SettingAddWuPingActivity.parentactivity = WuPingManageActivity.this;
									startActivity(i);

								}else if(which==2){
									//start R2 goods input activity
									Intent i = new Intent();
									i.setClass(WuPingManageActivity.this, SettingWuPingSelectFromRTwo.class);
									startActivity(i);
								}else if(which==3){
									//start bar code reader activity
									Intent intent1 = new Intent(WuPingManageActivity.this, CaptureActivity.class);
									// Its barcode comes back in the "result" extra handled by
									// onActivityResult.
									startActivityForResult(intent1, 0);

								}
							}
						}).setPositiveButton("确定", null).setNegativeButton("取消", null)
				.show();
	}
	
	
	
	
	/**
	 * 初始化菜单列表
	 */
	private void initMenuList(ArrayList<Stds> model_lists) {
		
		// A failed request yields null, which leaves the current list and adapter as they were.
		if (model_lists != null) {
		
			// group items by category name
			Map<String,ArrayList<Stds> > mp = new HashMap<String,ArrayList<Stds> >();
			// Example: specs with categories A, B, A become A → [first, third] and B → [second].
			for(int j=0;j<model_lists.size();j++){
				Stds cur = model_lists.get(j);
				String curkey = cur.getCla_name();
				// Starts a new group the first time a category name is seen; later specs of that
				// name join it.
				if(mp.get(curkey)==null||mp.get(curkey).size()==0){
					ArrayList<Stds> slist = new ArrayList<Stds>();
					slist.add(cur);
					mp.put(curkey,slist);
				}else{
					mp.get(curkey).add(cur);
				}
			}

			if(resultlist==null)
				resultlist = new ArrayList<Stds>();
			// The list is cleared in place because the click listeners and the adapter read this
			// same field.
			resultlist.clear();


			// each group starts with a "#category" header row
			Iterator iter = mp.entrySet().iterator();
			// Groups come out in HashMap order, which need not follow server order. Specs whose
			// category name is null or empty get no header and are left out.
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				if(key!=null&&key.length()>0){
					Stds header = new Stds();
					header.setStd_name("#"+key);
					resultlist.add(header);
					for(int i=0;i<mp.get(key).size();i++){
						Stds si = mp.get(key).get(i);
						resultlist.add(si);
					}
				}
			}
			
			
			wupingAdapter = new SettingWuPingAdapter(this);
			// The footer is added only once; without the check, each first-page load would add
			// another footer. It is also added before setAdapter, which older Android versions
			// require for footers.
			if (stockListView.getFooterViewsCount() == 0) {
				stockListView.addFooterView(getFoot2List());
			}

			wupingAdapter.setList(resultlist);
			stockListView.setAdapter(wupingAdapter);
		}
		
		  
	}

	/**
	 * Builds the "load more" footer. Each click advances currentpage by 20, then asks for the next
	 * page of the search when one is active, else of the category.
	 */
	public View getFoot2List() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View foot = inflater.inflate(R.layout.foot, null, false);
		foot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!endlist) {
					currentpage = currentpage + 20;
					if(searchwords!=null&&searchwords.length()>0){
						getSearch(searchwords, currentpage+"");
					}else{
						getData(cla_id, currentpage+"");
					}
				}


			}
		});
		return foot;
	}




	private String deleteitemid;
	/**
	 * The sessionId argument is not used; the request reads LanbeTecImpl.sessionId directly.
	 */
	private void deleteStds(final String sessionId,final String itemId ) {
		// AndEngine's doAsync runs the Callable off the UI thread behind a progress dialog with
		// the given title and message resources, then passes its value to the Callback on the UI
		// thread.
		ActivityUtils.doAsync(
				WuPingManageActivity.this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new Callable<String>() {

					@Override
					public String call() {
						// Stays null when a caught exception ends the request, which the callback
						// shows as a failure.
						String flag = null;
						try {
							flag = NetWorkUtil.getInstance().getLanbetec().deletStdsListItem(
									LanbeTecImpl.sessionId, itemId);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {

						}
						return flag;
					}
				},

				new Callback<String>() {

					@Override
					public void onCallback(String result) {
						
						// Only the string "1" counts as success; null or any other reply shows the
						// failure toast.
						if ("1".equals(result)) {
							Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
							
							//remove list element and notify
							for(int x=0; x<resultlist.size();x++){
								if( deleteitemid.equals(resultlist.get(x).getStd_id())){
									resultlist.remove(x);
									wupingAdapter.notifyDataSetChanged();
									break;
								}
							}
							
						} else {
							Toast.makeText(getApplicationContext(), "删除失败!", Toast.LENGTH_SHORT).show();
						}
					}

				}, new Callback<Exception>() {

					@Override
					public void onCallback(Exception pException) {
						Toast.makeText(getApplicationContext(), "删除失败!", Toast.LENGTH_SHORT).show();
					}

				}, true);
	}




	/**
	 * Offset "0" replaces the list with the search results; any other offset appends the next page
	 * of them.
	 */
	private void getSearch(final String words ,final String count) {
		ActivityUtils.doAsync(WuPingManageActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<ArrayList<Stds>>() {
					@Override
					public ArrayList<Stds> call() {

						ArrayList<Stds> model_Lists = null;
						try {
							model_Lists = NetWorkUtil.getInstance().getLanbetec().httpSearchGuiGe(
									LanbeTecImpl.sessionId,
									words, count);
						} catch (LanbeTecErrorException e) {

							e.printStackTrace();
						} catch (JSONException e) {
						}

						return model_Lists;
					}
				},

				new Callback<ArrayList<Stds>>() {

					@Override
					public void onCallback(ArrayList<Stds> model_lists) {
						// Compared as a string, so only the exact text "0" rebuilds the list.
						if(count.equals("0"))
							initMenuList(model_lists);
						else {
							// An empty or null page, a failed request included, marks the end of
							// the list.
							if (model_lists != null && model_lists.size() > 0) {




								// Groups the page the same way initMenuList does, so a category
								// that spans two pages gets a second header.
								Map<String,ArrayList<Stds> > mp = new HashMap<String,ArrayList<Stds> >();
								for(int j=0;j<model_lists.size();j++){
									Stds cur = model_lists.get(j);
									String curkey = cur.getCla_name();
									if(mp.get(curkey)==null||mp.get(curkey).size()==0){
										ArrayList<Stds> slist = new ArrayList<Stds>();
										slist.add(cur);
										mp.put(curkey,slist);
									}else{
										mp.get(curkey).add(cur);
									}
								}

								// The grouped rows of the page just fetched are appended to the
								// field list, which the adapter and the click listeners share.


								Iterator iter = mp.entrySet().iterator();
								while (iter.hasNext()) {
									Map.Entry entry = (Map.Entry) iter.next();
									String key = (String) entry.getKey();
									if(key!=null&&key.length()>0){
										Stds header = new Stds();
										header.setStd_name("#"+key);
										resultlist.add(header);
										for(int i=0;i<mp.get(key).size();i++){
											Stds si = mp.get(key).get(i);
											resultlist.add(si);
										}
									}
								}


								wupingAdapter.setList(resultlist);
								wupingAdapter.notifyDataSetChanged();
							} else {
								endlist = true;
								Toast.makeText(WuPingManageActivity.this, "已无更多数据",
										Toast.LENGTH_SHORT).show();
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
	 * The cla_id parameter hides the field; the request uses the value captured when the call was
	 * made.
	 */
	private void getData(final String cla_id , final String count) {
		ActivityUtils.doAsync(WuPingManageActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<ArrayList<Stds>>() {
					@Override
					public ArrayList<Stds> call() {
						ArrayList<Stds> model_Lists1 = null;
						try {
							model_Lists1 = NetWorkUtil.getInstance().getLanbetec().httpQuerySettingGuiGe(
									LanbeTecImpl.sessionId, cla_id,
									count);

						} catch (LanbeTecErrorException e) {

							e.printStackTrace();
						} catch (JSONException e) {
							// Both caught exceptions leave the list null, which the callback
							// treats as no data.
							e.printStackTrace();
						}
						return model_Lists1;
					}
				}, new Callback<ArrayList<Stds>>() {

					@Override
					public void onCallback(ArrayList<Stds> model_lists) {
						// Offset "0" sends the result to initMenuList, which builds resultlist and
						// the adapter that later pages need.
						if(count.equals("0"))
							initMenuList(model_lists);
						else {
							if (model_lists != null && model_lists.size() > 0) {

								Map<String,ArrayList<Stds> > mp = new HashMap<String,ArrayList<Stds> >();
								for(int j=0;j<model_lists.size();j++){
									Stds cur = model_lists.get(j);
									String curkey = cur.getCla_name();
									if(mp.get(curkey)==null||mp.get(curkey).size()==0){
										ArrayList<Stds> slist = new ArrayList<Stds>();
										slist.add(cur);
										mp.put(curkey,slist);
									}else{
										mp.get(curkey).add(cur);
									}
								}



								// The appended groups follow HashMap order; specs with an empty or
								// null category name are left out here as well.
								Iterator iter = mp.entrySet().iterator();
								while (iter.hasNext()) {
									Map.Entry entry = (Map.Entry) iter.next();
									String key = (String) entry.getKey();
									if(key!=null&&key.length()>0){
										Stds header = new Stds();
										header.setStd_name("#"+key);
										resultlist.add(header);
										for(int i=0;i<mp.get(key).size();i++){
											Stds si = mp.get(key).get(i);
											resultlist.add(si);
										}
									}
								}


								wupingAdapter.setList(resultlist);
								wupingAdapter.notifyDataSetChanged();
							} else {
								// Once set, the footer stops fetching; for example, a category
								// with 35 specs fills offsets 0 and 20, and the call at offset 40
								// returns nothing.
								endlist = true;
								Toast.makeText(WuPingManageActivity.this, "已无更多数据",
										Toast.LENGTH_SHORT).show();
							}
						}
					}

				}, new Callback<Exception>() {

					@Override
					public void onCallback(Exception pException) {
					}

				}, true);
	}
	
	
	
	
	

}
