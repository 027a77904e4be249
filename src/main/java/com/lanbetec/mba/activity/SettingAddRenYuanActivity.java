/*
 * Screen for adding a staff member or editing an existing one, chosen by the static isedit flag,
 * which must be set with staff_id and parentactivity before launch. onCreate always requests the
 * first department page, and in edit mode it also fetches the staff record to prefill the form.
 * Dialogs store the account type, over-limit policy and department in accountypestr, chaoesetting
 * and parentcatid. The top bar's right text reads those fields and the text inputs into a StaffMsg
 * for addStaff, which on success closes parentactivity, starts RenYuangManageActivity and finishes
 * this screen.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.SubListAdapter;
import com.lanbetec.mba.business.ErrorCode;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.StaffMsg;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class SettingAddRenYuanActivity extends Activity {
    /**
     * Created only when the department dialog is first opened, so it is null until then; the page
     * loader checks for null before refreshing it.
     */
    SubListAdapter adapter;
    /**
     * Built once in onCreate and reconfigured by every orderListDialog call, so each opening
     * replaces the previous view, title and button on the same builder.
     */
    AlertDialog.Builder builder;
    int currentindex;
    private Dialog listdialog;
    /**
     * Set to true when a page request returns null or an empty list.
     */
    private boolean endlist;
    /**
     * Department id sent as dept_id, taken from the part of an "id#name" entry before the '#', or
     * from the staff record in edit mode.
     */
    String parentcatid;
    /**
     * Over-limit policy: "2" matches the label meaning outbound continues past the limit, "1" the
     * label meaning it is forbidden.
     */
    String chaoesetting;
    private StaffMsg staff_object;
    private EditText staff_name, staff_chuku, staff_accountname, staff_accountpwd,
            staff_accountconpwd;
    
    private TextView staff_accounttype,text_chaoe,text_dept;
    /**
     * Account type code: "0" administrator, "1" employee, empty for not set.
     */
    private String accountypestr;
  
    private ListView sublistview;
    /**
     * Offset sent as the page argument; starts at 0 and grows by 20 per footer click.
     */
    int currentpage = 0;
    
    private TopBar topBar = null;
    
    /**
     * Department entries in "id#name" form, shared by the page loader (which appends) and the list
     * adapter (which displays).
     */
    ArrayList<String> sublistattrlist = new ArrayList<String>();
    
    public static Activity parentactivity; 
    public static boolean isedit; //是否来自编辑人员 
    public static String staff_id; 
    
    
    /**
     * Runs the save call off the UI thread through ActivityUtils.doAsync with a progress dialog,
     * then handles the string result on the UI thread; mode "0" edits and mode "1" adds. A caught
     * exception leaves the result null, which takes the failure branch.
     */
    private void addStaff(final StaffMsg staff, final String mode){
        
        ActivityUtils.doAsync(SettingAddRenYuanActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id,
                new Callable<String>() {
                    @Override
                    public String call() {
                        String result = null;
                        try {
                            result = NetWorkUtil.getInstance().getLanbetec()
                                    .addStaff(staff, mode);
                        } catch (LanbeTecErrorException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                        }
                        return result;
                    }
                }, new Callback<String>() {
                    @Override
                    public void onCallback(String result) {
                        
                    	// Only the exact string "1" counts as success; writing the literal first
                    	// keeps a null result from throwing.
                    	if("1".equals(result)){
                    		if(mode.equals("0")){
                    			  Toast.makeText(getApplicationContext(), "人员编辑成功!", Toast.LENGTH_SHORT).show();
                    		}else{
                        	Toast.makeText(getApplicationContext(), "人员添加成功!", Toast.LENGTH_SHORT).show();
                    		}
                    		// The launching list screen is finished and a new
                    		// RenYuangManageActivity is started, so one fresh list screen replaces
                    		// the old one.
                    		if(parentactivity != null){
                    		    parentactivity.finish();
                    		}
                        
                        	Intent intent = new Intent();  
                			intent.setClass(SettingAddRenYuanActivity.this, RenYuangManageActivity.class); 
                			startActivity(intent); 
                			
                			finish();
                			
                        }else{
                        	if(mode.equals("0")){
                        		// Any non-"1" result is used as a key into
                        		// ErrorCode.ERROR_CODE_MAP to append an error text to the toast.
                        		String msg = ErrorCode.ERROR_CODE_MAP.get(result);
                        		Toast.makeText(getApplicationContext(), "人员编辑失败!" + msg, Toast.LENGTH_SHORT).show();
                        	}else{
                        		String msg = ErrorCode.ERROR_CODE_MAP.get(result);
                        		Toast.makeText(getApplicationContext(), "人员添加失败!" + msg, Toast.LENGTH_SHORT).show();
                        	}
                        }
                    }
                }, new Callback<Exception>() {
                    @Override
                    public void onCallback(Exception exception) {

                    }
                }, true);
    }
    
    /**
     * Loads one page of departments; page is an offset string, "0" from onCreate and "20", "40"
     * and so on from the list footer.
     */
    private void getParentDeptData(final String page) {
        ActivityUtils.doAsync(SettingAddRenYuanActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id,
                new Callable<ArrayList<String>>() {
                    @Override
                    public ArrayList<String> call() {
                        ArrayList<String> depts = null;
                        try {
                            depts = NetWorkUtil.getInstance().getLanbetec()
                                    .selectBuMen(LanbeTecImpl.sessionId,page);
                        } catch (LanbeTecErrorException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                        }
                        return depts;
                    }
                }, new Callback<ArrayList<String>>() {
                    @Override
                    public void onCallback(ArrayList<String> depts) {
                    	// The first page is handled specially. In add mode it fills the list,
                    	// preselects entry 0 as the default department and returns early, so the
                    	// "no more data" toast is skipped. In edit mode, or when the page is null or
                    	// empty, it falls through to append the page normally; the staff member's
                    	// own department id comes with the staff record.
                    	if(page.equals("0")){

							// In add mode the first non-empty page also picks entry 0 as the
							// default. For example, an entry "5#Office" shows "Office" in the
							// department label and stores "5" as parentcatid.
							if(isedit == false && depts != null && depts.size() > 0){
								
								for (int i = 0; i < depts.size(); i++) {
		                			String dept = depts.get(i);
		                			sublistattrlist.add(dept);
								}
								currentindex = 0;
								text_dept.setText(sublistattrlist.get(currentindex).split("#")[1]);
	                			parentcatid = sublistattrlist.get(currentindex).split("#")[0];
	                			if (adapter != null) {
	    	                        adapter.notifyDataSetChanged();
	    	                    }
	                			return;
							}
                    	}
                    	
                        // Later pages, and the first page in edit mode, are appended to the shared
                        // list; the adapter is refreshed only if the dialog has already created
                        // it.
                        if (depts != null&&depts.size()>0) {
                        	for (int i = 0; i < depts.size(); i++) {
                			String dept = depts.get(i);
                			sublistattrlist.add(dept);
                			}
                        	if (adapter != null) {
	    	                        adapter.notifyDataSetChanged();
	    	                }
	                }else {
                        // A null or empty page marks the end and shows a no-more-data toast.
                        endlist = true;
                        Toast.makeText(SettingAddRenYuanActivity.this, "已无更多数据", Toast.LENGTH_SHORT).show();
                  }
                }
            }, new Callback<Exception>() {
                @Override
                public void onCallback(Exception exception) {
                    
                }
            }, true);
   }
    
    /**
     * Fetches the record for the given id and fills the form from the first element of the
     * returned list; nothing changes if the fetch yields null.
     */
    private void getStaffInfo(final String id){
    	 ActivityUtils.doAsync(SettingAddRenYuanActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id,
                 new Callable<ArrayList<StaffMsg>>() {
                     @Override
                     public ArrayList<StaffMsg> call() {
                    	 ArrayList<StaffMsg> staffs = null;
                         try {
                        	 staffs = NetWorkUtil.getInstance().getLanbetec().httpEditRenYuan(LanbeTecImpl.sessionId,id);
                         } catch (LanbeTecErrorException e) {
                             e.printStackTrace();
                         } catch (JSONException e) {
                         }
                         return staffs;
                     }
                 }, new Callback<ArrayList<StaffMsg>>() {
                     @Override
                     public void onCallback(ArrayList<StaffMsg> staffs) {
                         if (staffs != null) {
                        	 staff_object = staffs.get(0);
                        	 if(staff_object != null){
                        		 
                        		 String accounttype = staff_object.getAccount_type();
                        		 // A missing or blank account type shows a not-set label and
                        		 // becomes "", so the later comparisons run on a non-null string.
                        		 if(accounttype == null || accounttype.length()<=0)
                        		 {
                        			 staff_accounttype.setText("未设置");
                        			 accounttype = "";
                        		 }
                        		 if(accounttype.equals("0")){
                        			 staff_accounttype.setText("管理员");
                        			 accounttype = "0";
                        		 }
                        		 // A value other than "", "0" or "1" leaves the label unchanged
                        		 // but is still stored in accountypestr.
                        		 if(accounttype.equals("1")){
                        			 staff_accounttype.setText("员工");
                        		 }
                        		 accountypestr = accounttype;
                        		 parentcatid = staff_object.getDept_id();
                        		 // Defaults to the forbid policy ("1"); only an over_state of "2"
                        		 // switches to the continue policy.
                        		 text_chaoe.setText("超额禁止出库");
                        		 chaoesetting = "1";
                        		 String overstr = staff_object.getOver_state() ;
                        		 Log.i("select===", "overstr== "+overstr ); 
                        		 if(overstr.equals("2")){
                        			 text_chaoe.setText("超额继续出库");
                        			 chaoesetting = "2";
                        		 }
                        		 
                        		 staff_name.setText(staff_object.getStaff_name());
                        		 staff_chuku.setText(staff_object.getLimit_amt());
                        		 staff_accountname.setText(staff_object.getAccount_name());
                        		 // An existing record without an account name gets its
                        		 // account-name field disabled.
                        		 if((staff_object.getAccount_name() == null) || (staff_object.getAccount_name().length()<=0))
                        		 {
                        			 staff_accountname.setEnabled(false);
                        		 }
                        		 // In edit mode the account name is locked and the department
                        		 // label comes from the record, because the first page did not
                        		 // preselect a department.
                        		 if(isedit == true){
                        			 staff_accountname.setEnabled(false);
                        			 text_dept.setText(staff_object.getDept_name());
                        		 }
                        	   }
                         }
                     }
                 }, new Callback<Exception>() {
                     @Override
                     public void onCallback(Exception exception) {

                     }
                 }, true);
    }
    
    
    /**
     * Each call builds a new list view and adapter over the same shared list and adds the paging
     * footer. Tapping an item stores its id and name from the "id#name" entry and closes the
     * dialog.
     */
    private void orderListDialog(String title) {
        // Reset on every opening; nothing in this dialog reads it afterwards.
        currentindex = 0;
        LayoutInflater inflater = LayoutInflater.from(this);
        View subview = inflater.inflate(R.layout.sublistselect, null);
        sublistview = (ListView) subview.findViewById(R.id.sublist);
        adapter = new SubListAdapter(subview.getContext(), sublistattrlist,sublistview);
        // footer click loads the next page of departments
        sublistview.addFooterView(getFoot2List());
        
        sublistview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        sublistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String deptstr =  sublistattrlist.get(position);
                String name = deptstr.split("#")[1] ;
                String catid = deptstr.split("#")[0] ;
                parentcatid = catid;
                text_dept.setText(name);
                listdialog.dismiss();
                    }
        });
        builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setView(subview);
        builder.setTitle(title);
        // Not cancelable, so the dialog closes only through an item tap or the Close button.
        builder.setCancelable(false);
        listdialog = builder.show();
    }

    
    /**
     * This and the next two handlers are public and take a View, the form Android requires for
     * handlers named in a layout's onClick attribute.
     */
    public void SelectAccountType(View view){
    	showAccountTypeDialog();
    }
    
    public void SelectBuMen(View view){
    	
    	String title = "选择部门";
    	orderListDialog(title);
    }
    
    public void SelectChaoe(View view){
    	showSelectDialog();
    }
    
    /**
     * Returns a footer view whose click advances the offset by 20 and requests that page. The
     * first click asks for "20", the next for "40", and endlist does not stop further requests.
     */
    public View getFoot2List(){
  	   LayoutInflater factory = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE);
      View foot = factory.inflate(R.layout.check_task_adapter,null,false);
      foot.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View footView) {
			 currentpage += 20;
	          getParentDeptData(currentpage+"");
		}
	});    
      
      return foot ;
  }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_addrenyuan);
        
        // Created before any dialog can open, because orderListDialog reuses this single builder.
        builder = new AlertDialog.Builder(this);
        
        staff_name = (EditText)findViewById(R.id.setting_textview_renyuaname);
        staff_chuku = (EditText)findViewById(R.id.setting_textview_renyuan_chukuxiane);
        staff_accounttype = (TextView)findViewById(R.id.setting_textview_renyuan_zhaoghaoleixing);
        staff_accountname = (EditText)findViewById(R.id.setting_textview_renyuan_zhanghaomingcheng);
        staff_accountpwd = (EditText)findViewById(R.id.setting_textview_renyuan_mima);
        staff_accountconpwd = (EditText)findViewById(R.id.setting_textview_renyuan_querenmima);
        
        //超额
        text_chaoe = (TextView)findViewById(R.id.addrenyuan_selectChaoe);
        //部门
        text_dept = (TextView)findViewById(R.id.addrenyuan_selectBuMen);
        
        topBar = (TopBar)findViewById(R.id.topBar);
        // The right text ("Done") submits the form and the left text ("Back") just finishes the
        // screen; the top bar's buttons are hidden.
        topBar.getRightText().setText("完成");
        topBar.getLeftText().setText("返回");
        topBar.getTitleButton().setText("人员添加");
        topBar.getRightButton().setVisibility(View.GONE);
        topBar.getLeftButton().setVisibility(View.GONE);
        topBar.OnRightTextClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // In both modes nothing is sent unless the confirmation matches the password.
                if(!staff_accountconpwd.getText().toString().equals(staff_accountpwd.getText().toString())){
                    Toast.makeText(getApplicationContext(), "两次输入的密码不同", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Edit mode writes the form values into the already fetched staff_object and sends
                // mode "0", and does nothing while that record has not loaded. The name length
                // checks below apply only to add mode.
                if(isedit){
                	if(staff_object == null) return;
                	staff_object.setStaff_name(staff_name.getText().toString());
               	 	staff_object.setStaff_id(staff_object.getStaff_id());
                	staff_object.setDept_id(parentcatid);
               	 	staff_object.setLimit_amt(staff_chuku.getText().toString());
               	 	staff_object.setOver_state(chaoesetting);
               	 	staff_object.setAccount_type(accountypestr);
               	 	staff_object.setAccount_name(staff_accountname.getText().toString());
               	 	staff_object.setPassword(staff_accountpwd.getText().toString());
                	addStaff(staff_object,"0");
                }else{
	                // Add mode requires a non-empty name of at most 20 characters; a longer name
	                // is rejected with a toast and nothing is sent.
	                if(staff_name.getText().toString()!=null&&staff_name.getText().toString().length()>0){
	                    if(staff_name.getText().toString().length()>20){
	                        Toast.makeText(getApplicationContext(), "人员名称长度超过限制。", Toast.LENGTH_SHORT).show();
	                    }else{
	                        StaffMsg staff = new StaffMsg();
	                        staff.setStaff_name(staff_name.getText().toString());
	                        // A new staff member is sent with an empty id.
	                        staff.setStaff_id("");
	                        staff.setDept_id(parentcatid);
	                        staff.setLimit_amt(staff_chuku.getText().toString());
	                        staff.setOver_state(chaoesetting);
	                        staff.setAccount_type(accountypestr);
	                        staff.setAccount_name(staff_accountname.getText().toString());
	                        staff.setPassword(staff_accountpwd.getText().toString());
	                        addStaff(staff,"1");
	                    }
	                }else{
	                    Toast.makeText(getApplicationContext(), "人员名称不能为空。", Toast.LENGTH_SHORT).show();
	                }
                }
            }
        });
        topBar.OnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Edit mode starts the record fetch here; the defaults set below run first, because the
        // fetch's callback runs only after onCreate returns, and the loaded values then replace
        // them.
        if(isedit){
       	 	topBar.getTitleButton().setText("编辑人员");
       	 	getStaffInfo(staff_id);

        }else{
           	topBar.getTitleButton().setText("新增人员"); 
           	// This label matches the chaoesetting default of "2" set below, so the add form starts
           	// on the continue policy.
           	text_chaoe.setText("超额继续出库");
       }
        
        endlist = false;
        accountypestr = "";
        currentpage = 0;
        chaoesetting = "2";
        // Always requests offset 0; in add mode this also picks the default department.
        getParentDeptData("0");
    }
    
    
    /**
     * Opens with no item preselected (-1). A tap applies the choice at once, and OK and Cancel
     * only close the dialog, so Cancel does not undo a tap. Choosing the third item clears both
     * the code and the label.
     */
    public void showAccountTypeDialog() {
    		
        //    参数2 默认选项  
    		new AlertDialog.Builder(this)
    		.setTitle("账号类型")
    		.setSingleChoiceItems( new String[] { "管理员", "员工", "暂不设置"}, -1 ,    
    		new DialogInterface.OnClickListener() {  
    		@Override  
    		public void onClick(DialogInterface dialog, int which) {    
    		if( which == 0){//选择点击项    
    			accountypestr = "0";
          	   staff_accounttype.setText("管理员");  
    			}  
    		if( which == 1){//选择点击项   
    			accountypestr = "1";
         	  staff_accounttype.setText("员工");  
    			}  
    		if( which == 2){//选择点击项   
    			accountypestr = "";//选择未设置
         	  staff_accounttype.setText("");  
    			}  
    		}
    		})
    		.setPositiveButton("确定" , null )
    		.setNegativeButton("取消" , null )
    		.show(); 
    		
    }
    
    
    /**
     * The preselected item comes from the current label text. For example, a label showing the
     * forbid policy preselects item 1, and any other text preselects item 0.
     */
    public void showSelectDialog(){
            //    参数2 默认选项  
  		int select = 0;
  		if(text_chaoe.getText().toString().equals("超额继续出库")){
  			select = 0 ;
  		}else{
  			select = 1 ;
  		}
        new AlertDialog.Builder(this)  
                 .setTitle("超额操作")  
                 .setSingleChoiceItems( new String[] { "超额继续出库", "超额禁止出库"}, select ,    
                         new DialogInterface.OnClickListener() {  
                                @Override  
                                 public void onClick(DialogInterface dialog, int which) {    
                                     // Item 0 stores "2" (continue) and item 1 stores "1"
                                     // (forbid), the same codes getStaffInfo reads from
                                     // over_state.
                                     if( which == 0){//选择点击项   
                                   	  chaoesetting = "2";
                                   	  text_chaoe.setText("超额继续出库");  
                                     }  
                                     if( which == 1){//选择点击项    
                                    	 chaoesetting = "1";
                                   	  text_chaoe.setText("超额禁止出库");
                                     }  
                          }
                 })
                 .setPositiveButton("确定" , null )
                 .setNegativeButton("取消" , null )
                 .show(); 
  }
}
