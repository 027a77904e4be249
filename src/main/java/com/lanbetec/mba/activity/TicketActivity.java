/*
 * Lists pending bills in pages of 20, kept in BillsUtil's shared array. Each time the screen is
 * created or resumed, initListView empties that array, rebuilds the adapter and fetches the first
 * page. The list footer fetches the next page, and each reply is appended to the shared array and
 * handed to the adapter by updateListView. Tapping a row opens TicketDetailActivity with the bill
 * id, and the top bar's right text opens the history list.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.TicketAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Bills;
import com.lanbetec.mba.util.BillsUtil;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class TicketActivity extends Activity{
	private ListView ticketlistView = null;	
	private TicketAdapter ticketAdapter;
	
	private TopBar topBar = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket);
		
		topBar = (TopBar) findViewById(R.id.topBar);
		ticketlistView = (ListView) findViewById(R.id.ticketlistView);
		topBar.getTitleButton().setText("待处理单据");
		topBar.getRightButton().setVisibility(View.GONE);
		
		topBar.getRightText().setText("历史单据");
		topBar.OnRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TicketActivityHistory.lunch(TicketActivity.this);
			}
		});
		
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setText("返回");
		topBar.OnLeftTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		
		// Hands this instance to InInfoActivity and OutInfoActivity through their static fields.
		InInfoActivity.ticketactivity = this;
		OutInfoActivity.ticketactivity = this;
		initListView();
	}
	

    
    /**
	 * 初始化ListView
	 */
	private void initListView(){	
		
		// Emptied first so the offset in getData starts at 0 and each rebuild loads from the first
		// page.
		BillsUtil.getInstance().getBillsArray().clear();
		
		ticketAdapter = new TicketAdapter(this);
		//设置listview的数据列表
		ticketAdapter.setList(BillsUtil.getInstance().getBillsArray());
		// initListView runs again on every resume, so a footer is added only when none exists;
		// otherwise each resume would stack another one.
		if(ticketlistView.getFooterViewsCount() == 0 ){
			ticketlistView.addFooterView(getFoot2List());
		}
		
		ticketlistView.setAdapter(ticketAdapter);
		//处理listview的点击事件
		ticketlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(TicketActivity.this,TicketDetailActivity.class);
				//传送该位置单据的编号
				Bills bill = (Bills) ticketAdapter.getItem(position);
				String bid = bill.getOutin_id();
				// TicketDetailActivity receives the caller and the "no" history flag through its
				// own static fields, which are set here before startActivity.
				TicketDetailActivity.parentactivity = TicketActivity.this;
				intent.putExtra(TicketDetailActivity.TICKET_ID_EXTRA,bid);
				TicketDetailActivity.fromhistory = "no";
				startActivity(intent);
			}
		});
		
		BillsUtil.getInstance().getBillsArray().clear();
		
		getData("1");
	}
    
	
	/**
	 * Starts a plain Intent with no extras.
	 */
	public static void lunch(Activity activity){
		Intent intent = new Intent();
		intent.setClass(activity, TicketActivity.class);
		activity.startActivity(intent);
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back finishes this screen and consumes the key. Other keys get the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/*获得List脚*/
	public View getFoot2List(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.foot, null, false);
		// Each footer tap requests the next page, using the current list size as the offset.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData("1");
			}
		});
		return view;
	}	  
       							     	
    private void getData(final String status)
    {
    	ActivityUtils.doAsync(this, R.string.ptitle_resource_id, 
				R.string.pmessage_resource_id,
				new Callable<ArrayList<Bills>>(){		
				@Override
				public ArrayList<Bills> call()
				{
					ArrayList<Bills> billsarray = null;
					try
					{
						// The paging count is derived from the current list size. At 0 it sends
						// "0"; at a multiple of 20 it sends the size (20 loaded gives "20"). For
						// any other size nothing is requested, the result stays null, and the "no
						// data" toast is shown.
						int size = BillsUtil.getInstance().getBillsArray().size();
						if (size==0) {
							String count = String.valueOf(BillsUtil.getInstance().getBillsArray().size());
							billsarray = NetWorkUtil.getInstance().getLanbetec()
									.httpQueryBillsMsg(LanbeTecImpl.sessionId,"1","1","0",count,status);
						}else if(size%20==0){
							String count = String.valueOf(BillsUtil.getInstance().getBillsArray().size());
							billsarray = NetWorkUtil.getInstance().getLanbetec()
										.httpQueryBillsMsg(LanbeTecImpl.sessionId,"1","1","0",count,status);

						}
											
					} 
					catch (LanbeTecErrorException e)
					{
						e.printStackTrace();						
					}
					catch (JSONException e) 
					{}
								
					return billsarray;
				}
			},new Callback<ArrayList<Bills>>(){
				@Override
				public void onCallback(ArrayList<Bills> bills) 
				{
					// A null reply (request error, JSON error, or a size off a page boundary) or
					// an empty page only shows the toast, and nothing is appended.
					if(bills!=null&&bills.size()>0)
					{
										
						Iterator<Bills> it = null;
						if(bills.size()>0)
						{
							it = bills.iterator();
						}
						
						while(it.hasNext())
						{
							Bills b = it.next();	
										   	
							// Bills are appended in reply order, so the next offset is the old
							// size plus this page's count. For example, 20 loaded plus 20 gives
							// 40, and the next request sends "40". A page of 15 gives 35, and
							// after that footer taps send nothing.
							BillsUtil.getInstance().addBills(b);
						}
						updateListView();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "没有数据!", Toast.LENGTH_SHORT).show();
					}
				}
			},new Callback<Exception>(){
				@Override
				public void onCallback(Exception e) {
				
				}
			},true);	
	}
    
    @Override
	protected void onResume() {
    	// Runs before super.onResume, so each resume clears the list and reloads the first page.
    	// Since onResume also follows onCreate, a first start fetches twice.
    	initListView();
		super.onResume();
	}
    
    /**
	 * 更新ListView
	 */
	public void updateListView()
	{  	
		// Hands the shared array to the adapter again before notifying, so the list reflects its
		// current contents.
		ticketAdapter.setList(BillsUtil.getInstance().getBillsArray());
		ticketAdapter.notifyDataSetChanged();
	}
}
