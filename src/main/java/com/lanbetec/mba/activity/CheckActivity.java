/*
 * Shows stocktaking checks in one list split into a current section and a history section, loaded
 * from the server in pages. onCreate resets the static paging state and sends one asynchronous
 * query per type, "0" for current and "1" for history. Each reply is tagged with its type,
 * appended to the matching list and shown through two CheckAdapters inside a SeparatedListAdapter.
 * A footer view fetches further pages with a growing offset until a type returns nothing. Tapping
 * a current check opens the counting screen and a history check the detail screen, with ids passed
 * through static fields of those activities.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.CheckAdapter;
import com.lanbetec.mba.adapter.SeparatedListAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Check;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class CheckActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Backs the current section; it is built once and then kept, so later calls only swap its
	 * list.
	 */
	CheckAdapter currentAdapter;
	CheckAdapter historyAdapter;
	private TopBar topBar;
    private ListView checkListView;
    /**
     * Static, so the page offset and end flags outlive the instance; onCreate resets them to zero
     * and false. endlist is for the current checks, endhistory for the history.
     */
    static int currentpage = 0;
    private static boolean endlist = false;
    private static boolean endhistory = false;
    private static String querytype;
    /**
     * Checks of type "0", filled across all pages; this class never clears it, so each page is
     * appended to what is already shown.
     */
    ArrayList<Check> checklist_checking = new ArrayList<Check>();
    /**
     * Checks of any other type, appended the same way as checklist_checking.
     */
    ArrayList<Check> checklist_history = new ArrayList<Check>();
    private SeparatedListAdapter separatedListAdapter;
    
    
    /**
     * page is the row offset as text and type selects the list: "0" for current, anything else for
     * history. The query runs off the UI thread behind a progress dialog, and the reply is handled
     * in the callback.
     */
    private void getData(final String page, final String type) {

        ActivityUtils.doAsync(CheckActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<ArrayList<Check>>() {
            @Override
            public ArrayList<Check> call() {
                ArrayList<Check> checks = null;
                try {
                	// Only the two checked exceptions are caught, and both leave checks null, so a
                	// failed query reaches the callback as null rather than as an exception.
                	checks = NetWorkUtil.getInstance().getLanbetec().httpQueryCheckList(LanbeTecImpl.sessionId, page, type);

                } catch (LanbeTecErrorException e) {
                    e.printStackTrace();
                } catch(JSONException s){
                }
                return checks;
            }
        }, new Callback<ArrayList<Check>>() {
            @Override
            public void onCallback(final ArrayList<Check> result) {

            	// The first page always rebuilds the list view, even when result is null; onCreate
            	// sends two first-page queries, so initMenuList runs once per reply.
            	if (page.equals("0")) {
            		for  (int i = 0; result != null && i<result.size(); i++) {
            			Check sep = result.get(i);
                		// This type tag is what onItemClick later reads to choose which screen to
                		// open.
                		sep.setType(type);
                		if (type.equals("0")) {
                			checklist_checking.add(sep);
                		} else {
                			checklist_history.add(sep);
                		}
                	}
                	initMenuList();
                }
            	else {
            		if(result != null && result.size()>0){
            			for (int i=0; i<result.size(); i++) {
            				Check sep = result.get(i);
                    		sep.setType(type);
                    		if (type.equals("0")) {
                    			checklist_checking.add(sep);
                    		} else {
                    			checklist_history.add(sep);
                    		}
                    	}
            			// Either reply refreshes both adapters, as the first page rebuilds both.
                			currentAdapter.setList(checklist_checking);
                    		currentAdapter.notifyDataSetChanged();
                			historyAdapter.setList(checklist_history);
                    		historyAdapter.notifyDataSetChanged();
            		}
            		else {
            			// An empty or failed page stops paging of its own type for good.
            			if (type.equals("0")) endlist = true; else endhistory = true;
                		Toast.makeText(CheckActivity.this, "已无更多数据", Toast.LENGTH_SHORT).show();
            		}
            	}

            
            }
        }, new Callback<Exception>() {
            @Override
            public void onCallback(final Exception e) {

            }
        }, true);
    }
    
    /**
     * Runs after each first-page reply and on each onResume: the two adapters are created once and
     * kept, while the SeparatedListAdapter is rebuilt and set on the list every time.
     */
    private void initMenuList() {
    	if (currentAdapter == null) {
    		currentAdapter = new CheckAdapter(CheckActivity.this);
    	}
		if (historyAdapter == null) {
			historyAdapter = new CheckAdapter(CheckActivity.this);
		}
		currentAdapter.setList(checklist_checking);
		historyAdapter.setList(checklist_history);

        separatedListAdapter = new SeparatedListAdapter(this);
        separatedListAdapter.addSection("当前盘点", currentAdapter);
        separatedListAdapter.addSection("历史盘点", historyAdapter);
        
        // Keeps later calls from adding a second footer.
        if(checkListView.getFooterViewsCount() == 0){
			checkListView.addFooterView(getFoot2List());
		}
        
        checkListView.setAdapter(separatedListAdapter);

	}
    
    /**
     * Starts this activity from act with an explicit intent.
     */
    public static void lunch(Activity act){
		   Intent intent = new Intent();
		   intent.setClass(act, CheckActivity.class);
		   act.startActivity(intent);
	}
    
    public View getFoot2List(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View footNav = inflater.inflate(R.layout.check_task_adapter, null, false);
	   
	    // Loads the next page of both lists when the footer is tapped
	    View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once both types have run out, a tap does nothing and currentpage stays where it
				// was.
				if (!endlist || !endhistory) {
				// The offset grows by 20 per tap, so the server is expected to take a row offset
				// rather than a page number. Both types are requested with the same offset, each
				// until it runs out.
				currentpage += 20;
	
					// Example: the first tap sends "20" and the second "40"; once history has run
					// out, only the current query is sent.
					if (!endlist) getData(""+currentpage, "0");
					if (!endhistory) getData(""+currentpage, "1");
				}
			}
		};
		
	    footNav.setOnClickListener(click);
        
	    return footNav;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkmycheck);
        topBar = (TopBar) this.findViewById(R.id.topBar);
        topBar.getTitleButton().setText("库存盘点");
        
        topBar.getRightButton().setVisibility(View.GONE);
        topBar.getRightText().setVisibility(View.VISIBLE);
        topBar.getRightText().setText("新增盘点");
        topBar.getRightText().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The list activity is handed over statically so that a successful submit on the
				// new-check screen can finish it before starting a fresh list.
				CheckNewActivity.checkactivity = CheckActivity.this;
				CheckNewActivity.lunch(CheckActivity.this);
			}
        }); 
        
        topBar.getLeftButton().setVisibility(View.GONE);
        topBar.getLeftText().setVisibility(View.VISIBLE);
        topBar.getLeftText().setText("返回");
        topBar.getLeftText().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
        	
        });
        
        checkListView = (ListView)findViewById(R.id.checklistViewMyCheck);
        
        checkListView.setOnItemClickListener(this);
        currentpage = 0;
        endlist = false;
        endhistory = false;
        querytype = "0";
        getData(""+currentpage, "0");
        querytype = "1";
        getData(""+currentpage, "1");
        
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count across both sections of the separated adapter; a null item is ignored.
		Check check = (Check) separatedListAdapter.getItem(position);
		if(check != null) {
	        
			// Type "0" opens the counting screen with the check and warehouse ids; any other type
			// opens the detail screen with the check id only.
			if (check.getType().equals("0")) {
				CheckingActivity.parentactivity = CheckActivity.this;
				CheckingActivity.checkid = check.getCheck_id();
				CheckingActivity.houseid = check.getHouse_id();
				Log.i("select===","houseid======"+CheckingActivity.houseid);
				CheckingActivity.lunch(this);
			} else {
				CheckingDetailActivity.checkid = check.getCheck_id();
				CheckingDetailActivity.lunch(this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the list view from whatever checks have loaded so far each time the screen
		// comes back to the foreground.
		initMenuList();
	}
}
