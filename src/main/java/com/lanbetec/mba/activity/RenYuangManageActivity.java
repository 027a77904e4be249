/*
 * Lists staff records in pages of offset 20, filtered by a search term and a chosen department,
 * and lets the user add, edit or delete them. getData fetches a page for the given words, the
 * current department id and offset, and appends every result to the shared resultlist, which backs
 * the adapter; offset "0" rebuilds the adapter through initMenuList. Starting a search or picking
 * a department clears resultlist and resets the offset and end flags before reloading. Departments
 * come from getSubListData as "id#name" strings and are shown in a dialog by orderListDialog, with
 * their own offset and end flag. Long-pressing a row confirms and calls deleteStaff, whose
 * callback removes the row on success.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import com.lanbetec.mba.adapter.SettingRenYuanAdapter;
import com.lanbetec.mba.adapter.SubListAdapter;
import com.lanbetec.mba.business.ErrorCode;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.StaffMsg;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class RenYuangManageActivity extends Activity {
	private TopBar topBar = null;
	/**
	 * searchwords is the term the staff footer reuses for later pages; deleteitemid is the id
	 * whose row deleteStaff's success callback removes.
	 */
	private String searchwords,deleteitemid;
	private ListView listview,sublistview;
	private SettingRenYuanAdapter staffAdapter = null;
	private EditText searchbar;
	/**
	 * Department rows as "id#name" strings; offset 0 replaces this list and later pages append to
	 * it.
	 */
	private List<String> sublistattrlist=new ArrayList<String>();
	/**
	 * Empty means no department filter; sent with every staff request and changed only by a
	 * department pick.
	 */
	String currentdeptid="";
	private boolean endlist,endlistbumen;
	/**
	 * currentpage and currentpagebumen are offsets stepping by 20 for staff and departments;
	 * currentindex_bumen records the picked department's position.
	 */
	int currentpage=0,currentpagebumen,currentindex_bumen;
	/**
	 * Shared by every orderListDialog call, so each call's title, view and button replace the
	 * previous ones.
	 */
	AlertDialog.Builder builder;
	private Dialog listdialog;
	private TextView selectbumentextview;
	//执行父类初始化函数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = new AlertDialog.Builder(this);
        setContentView(R.layout.activity_setting_renyuan);
        listview = (ListView)findViewById(R.id.setting_renyuanListView);
        selectbumentextview=(TextView)findViewById(R.id.selectbumentextview);
        searchbar= (EditText)findViewById(R.id.setting_renyuanSearchEditText);
      //顶部
        topBar =(TopBar) findViewById(R.id.topBar);
        topBar.getLeftButton().setVisibility(View.GONE);
        topBar.getLeftText().setVisibility(View.VISIBLE);
        topBar.getRightButton().setVisibility(View.GONE);
        topBar.getRightText().setVisibility(View.VISIBLE);
        topBar.getTitleButton().setText("人员管理");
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
            	Intent a=new Intent();
				// State goes to SettingAddRenYuanActivity through its static fields before it
				// starts: isedit is false here, and true with a staff_id on a row click.
				SettingAddRenYuanActivity.isedit=false;
				SettingAddRenYuanActivity.parentactivity=RenYuangManageActivity.this;
				a.setClass(RenYuangManageActivity.this,SettingAddRenYuanActivity.class);
				startActivity(a);
            }
        });
        currentpage=0;
		endlist=false;
		endlistbumen=false;
        // First load: no words, no department filter, offset 0.
        getData("",currentpage+"");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
					long arg3) {
				// The row position indexes resultlist directly, since the adapter is given that
				// same list.
				StaffMsg staff=resultlist.get(arg2);
				Log.i("select===", staff.getStaff_id()+staff.getStaff_name());
				if(staff!=null){
					SettingAddRenYuanActivity.isedit=true;
					SettingAddRenYuanActivity.staff_id=staff.getStaff_id();
					SettingAddRenYuanActivity.parentactivity=RenYuangManageActivity.this;
					Intent a=new Intent();
					a.setClass(RenYuangManageActivity.this,SettingAddRenYuanActivity.class);
					startActivity(a);
				}
			}
        });
        
        searchbar.setOnEditorActionListener(new TextView.OnEditorActionListener() {     
	         @Override 
	         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	             if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索
	         			String words=searchbar.getText().toString();
	         			// An empty box is ignored and keeps the current search term for the footer.
	         			if(words!=null && words.length()>0){
	         				searchwords=words;
	         				resultlist.clear();
	         				endlist=false;
	    					currentpage=0;
	         				getData(searchwords,currentpage+"");
	         			}
	             }
	             // Returning false leaves the editor action unconsumed, so the default handling
	             // still runs.
	             return false;
	         }
	    });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				final StaffMsg staff=resultlist.get(arg2);
				Log.i("select===", "long click...");
				AlertDialog d=new AlertDialog.Builder(RenYuangManageActivity.this).setTitle("确定删除？")
						   .setMessage("您确定删除该条信息吗？").setIcon(R.drawable.grouplist_item_bg_normal).setPositiveButton("确定",new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Stored before the request so the success callback knows which
								// row to drop.
								deleteitemid=staff.getStaff_id();
								deleteStaff(LanbeTecImpl.sessionId,staff.getStaff_id());					
							}
						   }).setNegativeButton("取消", new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
								}
						   }).create();
						   d.show();
						// Returning true consumes the long press so it does not also count as a
						// click that opens the edit screen.
						return true;
			}
        });
    }
	private void getData(final String words,final String page){
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id,R.string.pmessage_resource_id, new Callable<ArrayList<StaffMsg>>() {
				@Override
				public  ArrayList<StaffMsg> call() {
					ArrayList<StaffMsg> result = null;
				try {
					result = NetWorkUtil.getInstance().getLanbetec().httpQuerySettingYuanGong(LanbeTecImpl.sessionId,words,currentdeptid,page);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return result;
			}
		}, new Callback<ArrayList<StaffMsg>>() {
			@Override
			public void onCallback( ArrayList<StaffMsg> result) {
				Log.i("select===", "paramString2 ==== " + page);
				// For offset 0 the rows are appended to resultlist, which is empty or cleared by
				// the caller, and the adapter is rebuilt even when the result is null, so the list
				// then shows empty.
				if(page.equals("0")){
					if(result!=null){
						for(int i=0;i<result.size();i++){
							StaffMsg staff=result.get(i);
							resultlist.add(staff);
						}
					}
					initMenuList(resultlist);
					Log.i("select===", "init result list..."+resultlist.size());
				}else{
					// A later page with no rows sets endlist, which stops the footer from
					// requesting more.
					if(result!=null && result.size()>0){
						for(int i=0;i<result.size();i++){
							StaffMsg staff=result.get(i);
							resultlist.add(staff);
						}
						// setList gets the same resultlist object, so the notify shows the
						// appended rows.
						staffAdapter.setList(resultlist);
						staffAdapter.notifyDataSetChanged();
					}else{
						endlist=true;
						Toast.makeText(RenYuangManageActivity.this,"已无更多数据",Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, new Callback<Exception>() {
			@Override
			public void onCallback(Exception result) {
			}
		},true);
	}
	
	private void getSubListData(final int type,final String page){
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id,R.string.pmessage_resource_id, new Callable<ArrayList<String>>() {
				@Override
				public  ArrayList<String> call() {
					ArrayList<String> result = null;
				try {
					// Only type 1 fetches; any other type leaves result null and ends in the
					// no-more-data toast.
					if(type==1){
						result = NetWorkUtil.getInstance().getLanbetec().selectBuMen(LanbeTecImpl.sessionId,page);
					}
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return result;
			}
		}, new Callback<ArrayList<String>>() {
			@Override
			public void onCallback( ArrayList<String> result) {
				// A non-empty result opens a fresh dialog with the whole list; an empty one sets
				// endlistbumen and shows the toast instead. Example: after 20 departments, a
				// footer click at offset 20 that returns 5 appends them and reopens the dialog
				// with 25 rows.
				if(result!=null && result.size()>0){		
					if(currentpagebumen!=0){
						for(int i=0;i<result.size();i++){
							String dept=result.get(i);
							sublistattrlist.add(dept);
						}
						if(type==1){
							orderListDialog("选择部门");
							return;
						}
					}else{
						// Offset 0 takes the result list object itself in place of the old one.
						sublistattrlist=result;
						if(type==1){
							orderListDialog("选择部门");
							return;
						}
						
					}
				}
				endlistbumen=true;
				Toast.makeText(RenYuangManageActivity.this,"已无更多数据",Toast.LENGTH_SHORT).show();
			}
		}, new Callback<Exception>() {
				@Override
			public void onCallback(Exception result) {
			}
		},true);
	}

	ArrayList<StaffMsg> resultlist=new ArrayList<StaffMsg>();
	private void initMenuList(ArrayList<StaffMsg> staffs) {
			// A new adapter is built on every offset-0 load; the footer check keeps a single
			// footer on the staff list.
			staffAdapter = new SettingRenYuanAdapter(this);
			if(listview.getFooterViewsCount()==0){
				listview.addFooterView(getFoot2List());
			}
			staffAdapter.setList(staffs);
			listview.setAdapter(staffAdapter);
	}
	
	 private void orderListDialog(final String title) {     
         LayoutInflater factory = LayoutInflater.from(RenYuangManageActivity.this);      
         View v = factory.inflate(R.layout.sublistselect, null);       
         // The view is inflated anew on each call, so this list starts with no footer and gets one
         // here.
         sublistview = (ListView) v.findViewById(R.id.sublist);
         if(sublistview.getFooterViewsCount()==0){
				sublistview.addFooterView(getFoot3List());
	     }
         SubListAdapter subListAdapter = new SubListAdapter(v.getContext(),sublistattrlist,sublistview);
         sublistview.setAdapter(subListAdapter);
         sublistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {				
					// Rows are "id#name"; the dialog row position indexes sublistattrlist
					// directly.
					String subtext=sublistattrlist.get(arg2);
					String subcatname=subtext.split("#")[1];
					String subcatid=subtext.split("#")[0];
					if(title.equals("选择部门")){
						currentindex_bumen=arg2;
						selectbumentextview.setText(subcatname);
					}
					//刷新
					if(resultlist!=null && resultlist.size()>0){
						resultlist.clear();
					}
					// Changing department restarts both staff paging and department paging state
					// and drops the search term before reloading, so later pages match the first.
					currentdeptid=subcatid;
					searchwords="";
					currentpage=0;
					endlist=false;
					endlistbumen=false;
					getData("",currentpage+"");
					// listdialog is the dialog most recently shown by orderListDialog.
					listdialog.dismiss();
					
				}
			});
	     builder.setPositiveButton("关闭", new DialogInterface.OnClickListener(){              
	         @Override            
	         public void onClick(DialogInterface dialog, int whichButton) {                    
	         dialog.dismiss();              
	         }           
	    });  
	    builder.setView(v);     
	    builder.setTitle(title);     
	    // Not cancelable, so the dialog closes only through the close button or a department pick.
	    builder.setCancelable(false);
	    listdialog=builder.show();
	 } 
	 
	 public void SelectDept(View v){
		 Log.i("select===","选择部门");
		 // Starts again from offset 0, so reopening after paging shows the first page anew.
		 currentpagebumen=0;
		 endlistbumen=false;
		 getSubListData(1,currentpagebumen+"");
	 }
	/**
	 * Each click moves the staff offset on by 20 and fetches the next page with the kept search
	 * term, or with none; once endlist is set, clicks do nothing. Example: offsets go 0, 20, 40
	 * until a page comes back empty.
	 */
	public View getFoot2List() {
			View foot = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.check_task_adapter,null,false);
			foot.setOnClickListener(new View.OnClickListener(){
	
				@Override
				public void onClick(View arg0) {
					if(!endlist){
						currentpage+=20;
						if(searchwords!=null && searchwords.length()>0){
							getData(searchwords,currentpage+"");
						}else{
							getData("",currentpage+"");
						}
					}
				}
			});
			return foot;
	}
	
	public View getFoot3List() {
			View foot = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.check_task_adapter,null,false);
			foot.setOnClickListener(new View.OnClickListener(){
	
				@Override
				public void onClick(View arg0) {
					if(!endlistbumen){
						// The department offset steps by 20; SelectDept resets it to 0.
						currentpagebumen+=20;
						getSubListData(1,currentpagebumen+"");
					}
				}
			});
			return foot;
	}
		
		/**
		 * Deletes one staff record by id through ActivityUtils.doAsync: the Callable runs the
		 * request and the Callback updates resultlist from its result code.
		 */
		private void deleteStaff(final String sessionid,final String staffid){
				ActivityUtils.doAsync(this, R.string.ptitle_resource_id,R.string.pmessage_resource_id, new Callable<String>() {
				@Override
				public  String call() {
				String result = null;
				try {
					result = NetWorkUtil.getInstance().getLanbetec().deletStaffListItem(LanbeTecImpl.sessionId,staffid);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return result;
				}
				}, new Callback<String>() {
				@Override
				public void onCallback(String result) {
				// "1" means the delete succeeded; any other code is looked up in
				// ErrorCode.ERROR_CODE_MAP for the message. A null result (exception in the call)
				// falls to the failure toast.
				if(result!=null && result.equals("1")){
				Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
				// Only the first row with the matching id is removed, and the adapter is told at
				// once.
				for(int i=0;i<resultlist.size();i++){
					if(resultlist.get(i).getStaff_id().equals(deleteitemid)){
						resultlist.remove(i);
						staffAdapter.notifyDataSetChanged();
						break;
					}
				}
				}else{
				String errormsg=ErrorCode.ERROR_CODE_MAP.get(result);
				Toast.makeText(getApplicationContext(), "删除失败!"+errormsg, Toast.LENGTH_SHORT).show();
				}
				}
				}, new Callback<Exception>() {
				@Override
				public void onCallback(Exception result) {
				// Runs when doAsync reports an exception rather than a result.
				Toast.makeText(getApplicationContext(), "删除失败!", Toast.LENGTH_SHORT).show();
				}
				},true);
				}
}
