/*
 * Collects the fields of a new stocktaking check (name, start and end date, warehouse and chosen
 * specifications) and submits them to the server. On creation it loads the warehouse list, each
 * entry an "id#name" string, and preselects the first entry. Other warehouses are picked from a
 * list dialog, and picking one clears the specifications already chosen. Specifications are held
 * in the static stdsList, whose count myHandler shows; SelectGuiGe opens PanDianSetpOne with the
 * warehouse id set statically. Confirm checks the fields in order and submits, and on success the
 * list screen that opened this one is finished and a fresh one is started.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.SubListAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class CheckNewActivity extends Activity {
	private ListView sublistview;
	private TopBar topBar;
	/**
	 * Set by the list screen before it launches this one; a successful submit finishes it, so only
	 * the freshly started list remains.
	 */
	public static Activity checkactivity;
	
	/**
	 * Items shown by the picker dialog; getSubListData replaces it with each non-empty result, so
	 * for the warehouse picker it becomes the very cached list below.
	 */
	private List<String> sublistattrlist = new ArrayList<String>();
	  /**
	   * Warehouse entries as "id#name", filled once by getDefaultCangku and reused by the
	   * warehouse picker without another request.
	   */
	  private ArrayList<String> sublistattrlist_cangku = new ArrayList<String>();
	  /**
	   * Index of the selected warehouse in sublistattrlist_cangku; it is 0 after loading and
	   * follows later picks.
	   */
	  int currentindex_cangku;
	
	/**
	 * Start date as yyyyMMdd, null until a date is picked; the confirm button requires it, and
	 * param_endtime follows the same rule.
	 */
	private String param_startime;
	private TextView text_startime;
	private String param_endtime;
	private TextView text_endtime;
	private String param_name;
	private EditText edit_name;
	private TextView text_cangku;
	/**
	 * Id part of the selected warehouse entry; it stays null if the warehouse list came back
	 * empty.
	 */
	private String param_houseid;
	/**
	 * Held so that the item click inside the picker can close the dialog.
	 */
	private Dialog listdialog;
  
    /**
     * One builder serves all picker dialogs; each orderListDialog call overwrites its title, view
     * and button before showing.
     */
    AlertDialog.Builder builder;

	/**
	 * Being static, it can be reached without an instance of this activity. Any message, whatever
	 * its what code, rewrites the specification label with the size of stdsList; for example,
	 * three entries give "已经选择了3个规格".
	 */
	public static Handler myHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:	
			}
			text_guige.setText("" + "已经选择了"
					+ stdsList.size() + "个规格");
			super.handleMessage(message);
		
		}
	};
	
	/**
	 * Static because myHandler is static; onCreate points it at the newest instance's label.
	 */
	private static TextView text_guige;
	
	/**
	 * Shared selection of specifications; submit refuses an empty list, and picking another
	 * warehouse clears it.
	 */
	public static ArrayList<Stds> stdsList = new ArrayList<Stds>();
	
	
	/**
	 * Submits the new check asynchronously behind a progress dialog; a reply of "1" counts as
	 * success, and a null reply from the caught exceptions or any other value shows the failure
	 * toast.
	 */
	private void addCheckNew(final String sessionId,final String name,final String startTime,final String endTime,final String houseId,final ArrayList<Stds> stds) {
		
		ActivityUtils.doAsync(CheckNewActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<String>() {
            @Override
            public String call() {
                String reply = null;
                try{
                	reply = NetWorkUtil.getInstance().getLanbetec().submitNewCheck(LanbeTecImpl.sessionId, name,startTime,endTime,houseId,stds);

                } catch (LanbeTecErrorException e) {
                    e.printStackTrace();
                }catch(JSONException s){
                }
                return reply;
            }
        }, new Callback<String>() {
            @Override
            public void onCallback(final String result) {
            
            	// Comparing from the literal side also covers a null reply.
            	if ("1".equals(result)) {
            		
            		Toast.makeText(getApplicationContext(), "盘点添加成功!",Toast.LENGTH_SHORT).show();
            		
            			// Finishing the old list and starting a new one makes the list reload from
            			// offset 0, since CheckActivity.onCreate resets its paging.
            			if (CheckNewActivity.checkactivity != null) {
            				CheckNewActivity.checkactivity.finish();
            			}
            			
            			CheckActivity.lunch(CheckNewActivity.this);
            			CheckNewActivity.this.finish();
            		
            	} else {
            		Toast.makeText(getApplicationContext(), "盘点添加失败!",Toast.LENGTH_SHORT).show();
            	}
            
            }
        }, new Callback<Exception>() {
            @Override
            public void onCallback(final Exception e) {
            	Toast.makeText(getApplicationContext(), "盘点添加失败!",Toast.LENGTH_SHORT).show();
            }
        }, true);

	}
	/**
	 * Loads warehouses with the argument "0"; on a null or empty reply it returns early, leaving
	 * the label unset and param_houseid null.
	 */
	private void getDefaultCangku(){

        ActivityUtils.doAsync(CheckNewActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<ArrayList<String>>() {
            @Override
            public ArrayList<String> call() {
                ArrayList<String> houses = null;
                try {
                    
                	houses = NetWorkUtil.getInstance().getLanbetec().queryCangKu(LanbeTecImpl.sessionId,"0");
                } catch (LanbeTecErrorException e) {
                    e.printStackTrace();
                } catch(JSONException s){
               
                }
                return houses;
            }
        }, new Callback<ArrayList<String>>() {
            @Override
            public void onCallback(final ArrayList<String> result) {
            	if (result == null || result.isEmpty()) {
            		return;
            	}
            	
            	for (int i=0; i<result.size();i++) {
            		String house = result.get(i).toString();
            		sublistattrlist_cangku.add(house);
            	}
            	
            	// Entries have the form "id#name"; the first one is the default warehouse
        	    currentindex_cangku = 0;
        	    // Example: an entry "12#Main" shows "Main" on the label and stores "12" as the id.
        	    text_cangku.setText(sublistattrlist_cangku.get(currentindex_cangku).toString().split("#")[1]);
        	    param_houseid = sublistattrlist_cangku.get(currentindex_cangku).toString().split("#")[0];
            
            }
        }, new Callback<Exception>() {
            @Override
            public void onCallback(final Exception e) {

            }
        }, true);

	}
	/**
	 * kind picks the source: 1 is departments, 2 is staff and 5 is the cached warehouse list.
	 * Kinds 3 and 4 have titles but no fetch here, so items stays null and no dialog opens.
	 */
	private void getSubListData(final int kind) {

        // For kind 5 no request is made, yet the cached list still passes through doAsync and its
        // progress dialog.
        ActivityUtils.doAsync(CheckNewActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<ArrayList<String>>() {
            @Override
            public ArrayList<String> call() {
                ArrayList<String> items = null;
                try {
                	if (kind == 1)
                		
                	//部门
                	items = NetWorkUtil.getInstance().getLanbetec().selectBuMen(LanbeTecImpl.sessionId,"0");
                	
                	if (kind == 2)
                		  
                	//人员
                		items = NetWorkUtil.getInstance().getLanbetec().selectStaffMen(LanbeTecImpl.sessionId,"0");

                	if (kind == 5)
                		
                		items = sublistattrlist_cangku;

                } catch (LanbeTecErrorException e) {
                    e.printStackTrace();
                } catch(JSONException s){

                }
                return items;
            }
        }, new Callback<ArrayList<String>>() {
            @Override
            public void onCallback(final ArrayList<String> result) {

            	// A null or empty list opens nothing, so with no warehouses loaded SelectHouse has
            	// no visible effect.
            	if(result != null && result.size()>0){

            		sublistattrlist = result;
            	
            		if (kind == 1)
             orderListDialog("选择入库部门");
            		if (kind == 2)
            			orderListDialog("选择入库人");
            		if (kind == 3)
            			orderListDialog("选择入库性质");
            		if (kind == 4)
            			orderListDialog("选择供应商");
            		if (kind == 5)
            			orderListDialog("选择仓库");
            	}
               
            }
        }, new Callback<Exception>() {
            @Override
            public void onCallback(final Exception e) {

            }
        }, true);

    }
	public static void lunch(Activity act){
		   Intent intent = new Intent();
		   intent.setClass(act, CheckNewActivity.class);
		   act.startActivity(intent);
	}
	
	 /**
	  * Shows sublistattrlist in a list dialog titled title. Tapping an item splits it at "#", but
	  * the choice is applied only for the warehouse title; for the other titles the tap just
	  * closes the dialog.
	  */
	 private void orderListDialog(final String title) {
	        LayoutInflater inflater = LayoutInflater.from(this);
	        final View dialogView = inflater.inflate(R.layout.sublistselect, null);

	        sublistview = (ListView) dialogView.findViewById(R.id.sublist);
	        SubListAdapter sublistadapter = new SubListAdapter(dialogView.getContext(),  sublistattrlist, sublistview);
	        sublistview.setAdapter(sublistadapter);
	        sublistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					String item = sublistattrlist.get(position);
					String selectedstr = item.split("#")[1];
					String selectedstr_id = item.split("#")[0];
					// The title string doubles as the picker kind, so it must match the one
					// getSubListData passes for kind 5.
					if (title.equals("选择仓库")) {
						text_cangku.setText(selectedstr);
						currentindex_cangku = position;
						param_houseid = selectedstr_id;
						
						// Chosen specifications belong to the previous warehouse
						if(CheckNewActivity.stdsList!=null && CheckNewActivity.stdsList.size() > 0){
							CheckNewActivity.stdsList.clear();
						}
						// Puts back the label text for no selection, since stdsList is now empty.
						text_guige.setText("规格选择");
					}
					listdialog.dismiss();
				}
	        });
	        builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        });
	        
	        builder.setView(dialogView);
	        builder.setTitle(title);
	        // Not cancelable, so the dialog closes only through the close button or an item tap.
	        builder.setCancelable(false);
	        listdialog = builder.show();
	    }

	/**
	 * Opens a date picker on today's date and stores the choice as yyyyMMdd in param_endtime,
	 * shown on the label as year, month and day text.
	 */
	public void SelectEndTime(View view){
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(CheckNewActivity.this, 
        new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                
                // DatePicker months are zero-based, hence the +1; month and day are padded to two
                // digits so the fixed substrings below line up. Example: monthOfYear 2 and day 5
                // give "03" and "05".
                int mon = monthOfYear + 1;
                String monStr = "" + mon;
                String dayStr = "" + dayOfMonth;
                if (mon < 10) {
                	monStr = "0" + monStr;
                }
                if (dayOfMonth < 10) {
                	dayStr= "0" + dayStr;
                }
                
                param_endtime = year + monStr + dayStr;
                
                Log.i("select===",param_endtime);
                
                // With a four-digit year, characters 0 to 3 are the year, 4 and 5 the month, and 6
                // and 7 the day.
                String yearText = param_endtime.substring(0,4) + "年";
                String monthText = param_endtime.substring(4,6) + "月";
                String dayText = param_endtime.substring(6)  + "日";
                
                text_endtime.setText(yearText+monthText+dayText);
                
            }
             }
            , calendar.get(Calendar.YEAR),
              calendar.get(Calendar.MONTH),
              calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();

    }
	
	/**
	 * Hands the current warehouse id to PanDianSetpOne through its static field before starting
	 * it; the id is still null if no warehouse loaded.
	 */
	public void SelectGuiGe(View view) {
		Log.i("select===","house id==="+param_houseid);
		PanDianSetpOne.houseid = param_houseid;
		Intent intent = new Intent();
        intent.setClass(this, PanDianSetpOne.class);
        startActivity(intent);
    }
	
	public void SelectHouse(View view) {
		// Kind 5 reuses the warehouse list loaded in onCreate.
		getSubListData(5);
    }
	
	/**
	 * Works like SelectEndTime but fills param_startime and the start label.
	 */
	public void SelectStartTime(View view){
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(CheckNewActivity.this, 
        new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                
                int mon = monthOfYear + 1;
                String monStr = "" + mon;
                String dayStr = "" + dayOfMonth;
                if (mon < 10) {
                	monStr = "0" + monStr;
                }
                if (dayOfMonth < 10) {
                	dayStr= "0" + dayStr;
                }
                
                param_startime = year + monStr + dayStr;
                
                Log.i("select===",param_startime);
                
                String yearText = param_startime.substring(0,4) + "年";
                String monthText = param_startime.substring(4,6) + "月";
                String dayText = param_startime.substring(6)  + "日";
                
                text_startime.setText(yearText+monthText+dayText);
                
            }
             }
            , calendar.get(Calendar.YEAR),
              calendar.get(Calendar.MONTH),
              calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();

    }
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_checknewtwo);
	    // Created before any picker can open, since orderListDialog reuses it.
	    builder = new AlertDialog.Builder(this);
	    text_startime = (TextView)this.findViewById(R.id.selectStartDate);
	    text_endtime = (TextView)this.findViewById(R.id.selectEndDate);
	    text_cangku = (TextView)this.findViewById(R.id.selectCangKu);
	    // Assigning the static label here lets myHandler update this instance's view.
	    text_guige = (TextView)this.findViewById(R.id.PanDianselectGuiGe);
	    edit_name = (EditText)this.findViewById(R.id.setting_textview_piandianame);
	   
	    topBar = (TopBar) this.findViewById(R.id.topBar);
        topBar.getTitleButton().setText("新增盘点");
        topBar.getRightButton().setVisibility(View.GONE);
        topBar.getRightText().setVisibility(View.VISIBLE);
        topBar.getRightText().setText("确定");
        topBar.getRightText().setOnClickListener(new View.OnClickListener(){
        	@Override
    		public void onClick(View view) {
        		
        		// Checks run in the order name, start date, end date, specifications; the first
        		// missing one shows its toast and nothing is sent.
        		param_name = edit_name.getText().toString();
        		
        		if (param_name != null && param_name.length() >0) {
        			if (param_startime != null && param_startime.length() >0) {
                		if (param_endtime != null && param_endtime.length() >0) {
                			
                			if(stdsList.size()<= 0) {
                				Toast.makeText(getApplicationContext(), "还没选择规格！",Toast.LENGTH_SHORT).show();
                			}
                			else {
                		
                				addCheckNew(LanbeTecImpl.sessionId,param_name,param_startime,param_endtime,param_houseid,stdsList);
                			}
                		}
                		else {
                			Toast.makeText(getApplicationContext(), "选择结束时间！",Toast.LENGTH_SHORT).show();
                		}
                	} else {
                		Toast.makeText(getApplicationContext(), "选择开始时间！",Toast.LENGTH_SHORT).show();
                	}
        		} else {
        			Toast.makeText(getApplicationContext(), "盘点名不能为空！",Toast.LENGTH_SHORT).show();
        		}
        		
    		} 	
        }); 
        topBar.getLeftText().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
        	
        });
        topBar.getLeftButton().setVisibility(View.GONE);
        topBar.getLeftText().setVisibility(View.VISIBLE);
        topBar.getLeftText().setText("返回");
        
	    // Runs last, after text_cangku is found, because its callback writes the default warehouse
	    // into that label.
	    getDefaultCangku();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
