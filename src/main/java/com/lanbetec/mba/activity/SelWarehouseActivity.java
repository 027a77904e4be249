/*
 * Lets the user pick a category or a warehouse and hands the choice back to the calling screen
 * through setResult with a "name" extra. The caller starts it with lunch, which stores the action
 * and query parameters in static fields that onCreate reads to choose a mode. In item mode,
 * getClassData fetches '#'-joined category strings off the main thread. Top-level rows fill
 * typeList, a tapped non-leaf loads its children into warehouseList, and the footer pages further
 * root entries in steps of 20. In depot mode, getHouseList fills typeList with warehouses and
 * initDepot wires up the selection.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.TextContentAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Classify;
import com.lanbetec.mba.business.api.House;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

/**
 * 选择仓库
 */
public class SelWarehouseActivity extends Activity{
	
	/**
	 * Result codes handed to setResult, so the caller can tell a category pick (500) from a
	 * warehouse pick (501).
	 */
	public static int MSG_WAREHOUSENAME = 500;
	public static int MSG_DEPOTNAME = 501;
	public static int MSG_SETTING = 502;
	
	/**
	 * Values for lunch's action argument; onCreate builds the item screen for 1 or the depot
	 * screen for 2, and loads no list for any other value.
	 */
	public static int ACTION_ITEM = 1;
	public static int ACTION_DEPOT = 2;
	public static int ACTION_SETTING = 3;
	
	/**
	 * Static so lunch can set them before the new instance exists; they outlive the activity and
	 * keep the last caller's values.
	 */
	private static int actionid;
	public static boolean iscan;
	private static String querytype;
	public static String houseid;
	public static String housetype;
	
	private TopBar topBar;
	private ListView typeList;
	private TextContentAdapter typeAdapter;
	private ArrayList<Classify> typeArray;
	
	/**
	 * Children of the tapped top-level category, kept in the same order as warehouseAdapter's rows
	 * so a click position maps straight to its Classify.
	 */
	private ArrayList<Classify> subtypeArray = null;
	private ListView warehouseList;
	private TextContentAdapter warehouseAdapter;

	

	
	/**
	 * Fetches one page of categories under root_cat and routes it by level and offset. Offset "0"
	 * with level "0" builds the top list, and offset "0" with any other level fills the second
	 * list. A non-zero offset with level "0" appends to the top list, and any other combination is
	 * dropped. Both strings are compared with equals, so they must be non-null.
	 */
	private void getClassData(final String root_cat,final String level,final String offset,final String houseid) {
		Log.i("select===",  "level === " + level);
	    ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<ArrayList<String>>() {
	            @Override
	            public ArrayList<String> call() {
	                    ArrayList<String> cats = null;
	                    try {
							LanbeTecImpl.pandianxinzen = false;
	                        cats = NetWorkUtil.getInstance().getLanbetec().queryCheckClaList(LanbeTecImpl.sessionId, root_cat,  houseid, offset, querytype);
	                    } catch (LanbeTecErrorException e) {
	                            e.printStackTrace();
	                    } catch (JSONException e) {
	                            e.printStackTrace();
	                    }
	                    // Null when the request fails, which the callback takes as no categories.
	                    return cats;
	            }
	    }, new Callback<ArrayList<String>>() {
			@Override
	        public void onCallback(ArrayList<String> result) {
				if(offset.equals("0")){
					if (level.equals("0")) {

				        // Each entry is "id#name#islast" and the row is rebuilt as
				        // "name#id#islast", so "12#Tools#0" becomes row "Tools#12#0"; an entry
				        // with fewer than three fields makes split(...)[2] throw.
				        for (int i = 0; result != null && i < result.size(); i++) {
				        	
				        	String s = result.get(i);
				        	String name = s.split("#")[1].toString();
				        	String catid = s.split("#")[0].toString();
				        	String myislast = s.split("#")[2];
				        	Classify cat = new Classify();
				        	cat.setCla_name(name);
				        	cat.setCla_id(catid);
				        	cat.setIslast(myislast);
				        	typeRows.add(cat.getCla_name()+"#"+cat.getCla_id()+"#"+myislast);

				        	// typeArray grows in the same order as typeRows, so a list position
				        	// picks the matching Classify in initList's click handler.
				        	typeArray.add(cat);
				        	Log.i("select===",  "cat==" + cat.getCla_name()+"#"+cat.getCla_id()+"#"+myislast);
				        }

						// typeRows is a field and is never cleared, so footer pages keep
						// adding to the same list.
						typeAdapter.setList(typeRows);
						// Rebinds typeList and installs the top-level click handler; the paging
						// branch below skips this and only refreshes.
						initList();
				        return;

				    }
				    
				    // Fresh lists on each load, so opening another parent replaces the previous
				    // children instead of appending to them.
				    ArrayList<String> subtypeRows = new ArrayList<String>(10);
				    subtypeArray = new ArrayList<Classify>(10);
				    
				    for (int i = 0; result != null && i < result.size(); i++) {
				        	String s = result.get(i);
				        	String name = s.split("#")[1].toString();
				        	String catid = s.split("#")[0].toString();
				        	String myislast = s.split("#")[2];
				        	Classify cat = new Classify();
				        	cat.setCla_name(name);
				        	cat.setCla_id(catid);
				        	cat.setIslast(myislast);
				        	subtypeRows.add(cat.getCla_name()+"#"+cat.getCla_id()+"#"+myislast);
				        	subtypeArray.add(cat);
				    }
					warehouseAdapter.setList(subtypeRows);
					warehouseList.setAdapter(warehouseAdapter);
			        // Re-registered on every child load; the handler reads the subtypeArray field
			        // at click time, so it sees the latest children.
			        warehouseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Classify cat = subtypeArray.get(position);
							if (cat != null) {
								// A child with no nested list is final: it opens
								// PanDianSelectGuiGeActivity when pandianfenlei is set, or returns
								// its row with MSG_WAREHOUSENAME. Otherwise its nested list
								// replaces the top list through initSecondList.
								if (cat.getChilds() == null	|| cat.getChilds().size() == 0) {
									Log.i("select===",
											"second type list click...");
									//初始化商品数据
									if (LanbeTecImpl.pandianfenlei) {
										// The id reaches the target through its static field
										// rather than an Intent extra, so it is set before lunch.
										PanDianSelectGuiGeActivity.cla_id = cat.getCla_id();
										PanDianSelectGuiGeActivity.lunch(SelWarehouseActivity.this);
										LanbeTecImpl.pandianfenlei = false;
										SelWarehouseActivity.this.finish();
									} else {
										// The returned name is the whole row text
										// "name#id#islast", not the bare name.
										String cla_name = (String) warehouseAdapter.getItem(position);
										Intent it = new Intent();
										it.putExtra("name", cla_name);
										setResult(MSG_WAREHOUSENAME, it);
										LanbeTecImpl.pandianfenlei = false;
										finish();
									}
								} else {
									warehouseList.setVisibility(View.GONE);
									initSecondList(cat.getChilds());
								}
							}
						}
			    	});
			        warehouseAdapter.notifyDataSetChanged();
			        return;
				}else{
					// A null result on a later page leaves the list unchanged, but the footer
					// counter has already advanced, so the next tap asks for the page after the
					// failed one.
					if (level.equals("0") && result != null) {
						Log.i("select===",  "get more cat..."+result.size());
				        for (int i = 0; i < result.size(); i++) {
				        	String s = result.get(i);
				        	String name = s.split("#")[1].toString();
				        	String catid = s.split("#")[0].toString();
				        	String myislast = s.split("#")[2];
				        	Classify cat = new Classify();
				        	cat.setCla_name(name);
				        	cat.setCla_id(catid);
				        	cat.setIslast(myislast);
				        	typeRows.add(cat.getCla_name()+"#"+cat.getCla_id()+"#"+myislast);
				        	Log.i("select===",  "more cat==" + cat.getCla_name()+"#"+cat.getCla_id()+"#"+myislast);
				        	typeArray.add(cat);
				        }
				        typeAdapter.setList(typeRows);
				        // Only notifies the adapter instead of calling setAdapter again, so the
				        // handler installed by initList stays in place.
				        typeAdapter.notifyDataSetChanged();

				        return;

				    }
				}
	        }
		}, new Callback<Exception>() {
			// Exceptions reaching this callback are ignored; the call above already turns its
			// checked exceptions into a null result.
			@Override
			public void onCallback(final Exception result) {
			}
		}, true);
	}
	
	/**
	 * Loads warehouses under fatherid, filtered by searchKey and the static housetype, and shows
	 * them in typeList as "name#id" rows before handing over to initDepot.
	 */
	private void getHouseList(String searchKey,String fatherid){
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new Callable<ArrayList<House>>() {
					@Override
					public ArrayList<House> call() {
						ArrayList<House> houses = null;
						try {
							Log.i("select===",  "getHouseList");
							houses = NetWorkUtil.getInstance().getLanbetec()
									.httpQueryHouseList(LanbeTecImpl.sessionId, searchKey, fatherid,housetype);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return houses;
					}
				}, new Callback<ArrayList<House>>() {
					@Override
					public void onCallback(ArrayList<House> result) {
						// A failed query (null) lists no warehouse.
						ArrayList<House> wareH = result != null ? result : new ArrayList<House>();
						ArrayList<String> rows = new ArrayList<String>(10);
						rows.clear();
						for (House h : wareH) {
							String hname = h.getHouse_name();
							String hid = h.getHouse_id();
							rows.add(hname+"#"+hid);
						}
						typeAdapter.setList(rows);
						typeAdapter.notifyDataSetChanged();
						
						// Runs only after the rows are set, because initDepot's single-item check
						// reads the adapter count.
						initDepot();
					}
				}, new Callback<Exception>() {
					@Override
					public void onCallback(final Exception result) {
						
					}
				}, true);
	}
	
	/**
	 * Hides the category list so typeList alone shows warehouses; a tap returns its "name#id" row
	 * under MSG_DEPOTNAME.
	 */
	private void initDepot(){
		warehouseList.setVisibility(View.GONE);
		typeList.setAdapter(this.typeAdapter);
		typeList.setSelector(R.drawable.list_selector);
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parant, View view, int position, long id) {
            	String cla_name = (String) typeAdapter.getItem(position);
            	Intent it = new Intent();
            	it.putExtra("name", cla_name);
            	setResult(MSG_DEPOTNAME,it);
            	LanbeTecImpl.pandianfenlei = false;
            	finish();
            }
        });
		
		// With exactly one warehouse the screen closes at once and returns that row without a tap,
		// e.g. "A#7". Zero rows leave the empty list open.
		if(typeAdapter.getCount() == 1){
			String cla_name = (String) typeAdapter.getItem(0);
        	Intent it = new Intent();
        	it.putExtra("name", cla_name);
        	setResult(MSG_DEPOTNAME,it);
        	LanbeTecImpl.pandianfenlei = false;
        	finish();
		}
	}
	
	/**
	 * Loads the children of a non-leaf top-level category as level "1", page "0", which
	 * getClassData sends to warehouseList; a null cls loads nothing.
	 */
	private void initClassifyData(Classify cls){
		if(cls != null){
			getClassData(cls.getCla_id(), "1", "0",houseid);
		}
	}
	
	private void initList(){
		typeList.setAdapter(typeAdapter);
		// Marks the first row selected only when rows exist, since setSelect(0) on an empty list
		// has nothing to point at.
		if (typeAdapter.getCount() != 0) {
			typeAdapter.setSelect(0);
			typeList.setBackgroundResource(R.drawable.line04); // 左侧的白色状态栏位图
		}
		typeList.setSelector(R.drawable.list_selector);
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parant, View view, int position, long id) {
            	Log.i("select===", "onItemClick On First Classify" + position);
               Classify clas =  typeArray.get(position);
            	if(clas != null){
            		Log.i("select===", "onItemClick On First Classify is last" + clas.getIslast());
            		// An islast of "0" is handled as a leaf and returns or opens
            		// PanDianSelectGuiGeActivity at once; any other value loads the children
            		// instead.
            		if(clas.getIslast().equals("0")){
            			//叶子节点
            			if(LanbeTecImpl.pandianfenlei){
            				PanDianSelectGuiGeActivity.cla_id = clas.getCla_id();
            				PanDianSelectGuiGeActivity.lunch(SelWarehouseActivity.this);
            				LanbeTecImpl.pandianfenlei = false;
            				finish();
            			}else{
            				Log.i("select===",  "first select");
            				// Rebuilds the same "name#id#islast" text that the row shows.
            				String cla_name = clas.getCla_name()+"#"+clas.getCla_id()+"#"+clas.getIslast();
                        	Intent it = new Intent();
                        	it.putExtra("name", cla_name);
                        	setResult(MSG_WAREHOUSENAME,it);
                        	LanbeTecImpl.pandianfenlei = false;
                        	finish();
            			}

            		}else{
            			Log.i("select===",  "second select");
                		typeAdapter.setSelect(position);
                		initClassifyData(clas);
            		}
            	}
            }
        });
		
	}
	
	/**
	 * Switches typeList to a nested child list of "name#id" rows; any tap there returns that row
	 * with MSG_WAREHOUSENAME, with no further drilling down.
	 */
	private void initSecondList(ArrayList<Classify> subtype){
		initTypeData(subtype);
		typeList.setAdapter(this.typeAdapter);
		if (typeAdapter.getCount() != 0) {
			typeAdapter.setSelect(0);
			typeList.setBackgroundResource(R.drawable.line04); // 左侧的白色状态栏位图
		}
		typeList.setSelector(R.drawable.list_selector);
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parant, View view, int position, long id) {
            	String cla_name = (String) typeAdapter.getItem(position);
            	Intent it = new Intent();
            	it.putExtra("name", cla_name);
            	setResult(MSG_WAREHOUSENAME,it);
            	LanbeTecImpl.pandianfenlei = false;
            	finish();
            }
        });
	}
	
	/**
	 * Replaces the adapter's rows. A null subtype would throw in the loop, but the only caller
	 * passes a non-empty list.
	 */
	private void initTypeData(ArrayList<Classify> subtype){
		ArrayList<String> rows = new ArrayList<String>(10);
		for (Classify s : subtype) {
			String name = s.getCla_name();
			String catid = s.getCla_id();
			rows.add(name+"#"+catid);
		}
		typeAdapter.setList(rows);
	}
	
	/**
	 * Starts this screen with request code 100 and then stores the arguments; the start request
	 * only queues the new activity, so its onCreate still reads the values set here.
	 */
	public static void lunch(Activity activity, int action, boolean isscan, String qtype, String myhouseid){
		Intent it = new Intent();
		it.setClass(activity, SelWarehouseActivity.class);
		activity.startActivityForResult(it, 100);
		actionid = action;
		iscan = isscan;
		querytype = qtype;
		houseid = myhouseid;
	}
	
	
	/**
	 * Holds every top-level row shown so far, from the first page and from later pages alike.
	 */
	ArrayList<String> typeRows = new ArrayList<String>();

	 /**
	  * Builds the "more" footer; each tap raises count by 20 and requests that offset, so
	  * successive taps ask for 20, 40, 60 and so on.
	  */
	 public View getFootList()
	  {
	    LayoutInflater inflaterView = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View viewFoot = inflaterView.inflate(R.layout.foot, null, false);
	    viewFoot.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View v)
	      {
	    	  count+=20;
			getClassData(LanbeTecImpl.root_catid,"0",count+"",houseid);
	      }
	    });
	    return viewFoot;
	  }
	 
	 /**
	  * Offset of the last requested page; it starts at 0, matching the first load made from
	  * onCreate.
	  */
	 int count = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sel_warehouse);
		topBar = (TopBar) findViewById(R.id.topBar);
		typeList = (ListView) findViewById(R.id.typeList);
		// Only item mode pages through results, so only item mode gets the footer.
		if(typeList.getFooterViewsCount() <= 0){
			if(actionid == ACTION_ITEM){
				typeList.addFooterView(getFootList());
			}
		}
		warehouseList = (ListView) findViewById(R.id.warehouseList);
		typeArray = new ArrayList<Classify>(10);
		typeAdapter = new TextContentAdapter(this);
		warehouseAdapter = new TextContentAdapter(this);
		if(actionid == ACTION_ITEM){		
			// Both branches load the root categories and differ only in the house id sent:
			// LanbeTecImpl.checkhouse_id when pandianfenlei is set, otherwise the houseid from
			// lunch.
			if(LanbeTecImpl.pandianfenlei){
				Log.i("select===",  "root catid=" + LanbeTecImpl.root_catid);
				getClassData(LanbeTecImpl.root_catid,"0","0",LanbeTecImpl.checkhouse_id);
				topBar.getTitleButton().setText("选择分类");
				typeList.setDividerHeight(0);
			}else{
				topBar.getTitleButton().setText("选择分类");
				typeList.setDividerHeight(0);
				getClassData(LanbeTecImpl.root_catid,"0","0",houseid);
			}
			
		}else if(actionid == ACTION_DEPOT){
			getHouseList("","0");
			topBar.getTitleButton().setText("选择仓库");
			if(typeList != null){
				typeList.setDividerHeight(1);
			}
		}
		// Hides both side buttons and blanks their texts; INVISIBLE, unlike GONE, keeps the texts'
		// layout space.
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getLeftText().setVisibility(View.INVISIBLE);
		topBar.getLeftText().setText("");
		
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getRightText().setVisibility(View.VISIBLE);
		topBar.getRightText().setVisibility(View.INVISIBLE);
		topBar.getRightText().setText("");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without setResult, so the caller receives RESULT_CANCELED;
		// housetype is reset to a fixed value, which the next getHouseList sends.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			housetype = "notgerenlingyong";
			LanbeTecImpl.pandianfenlei = false;
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
