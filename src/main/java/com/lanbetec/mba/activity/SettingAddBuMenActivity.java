/*
 * A form for adding a new department or editing an existing one, covering its name, a limit
 * amount, a parent department and an over-limit state of "1" or "2". onCreate wires the top bar,
 * starts loading the first page of parent departments as "0" and, in edit mode, also fetches the
 * department named by the static dep_id. The parent picker dialog shows the shared sublistattrlist
 * of "id#name" strings, and its footer appends later pages to it. Saving goes through addDept with
 * type "0" to edit or "1" to add.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.SubListAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Depts;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class SettingAddBuMenActivity extends Activity {

	private TextView text_bumen;
	private TextView text_chaoe;
	private EditText text_bumenname;
	private EditText text_chukuxiane;
	private ListView sublistview;
	private Dialog listdialog;
	/**
	 * Set from outside this class. When it is non-null, a successful save finishes it before
	 * BuMengManageActivity is started.
	 */
	public static Activity parentactivity;
	/**
	 * Set before launch. onCreate reads it to pick the title and decide whether to load dep_id,
	 * and the save handler reads it to choose between updating depts_object and building a new
	 * Depts.
	 */
	public static boolean isedit = false;
	/**
	 * Stays null until getDeptsInfo's callback runs, so saving in edit mode does nothing before
	 * then.
	 */
	private Depts depts_object;
	int currentindex;
	/**
	 * Id half of the chosen "id#name" entry. It defaults to the first loaded entry when adding,
	 * and to the loaded parent id when editing.
	 */
	String parentcatid;
	/**
	 * Over-limit state sent on save: "2" lets stock go out past the limit and "1" blocks it.
	 */
	String chaoesetting;
	AlertDialog.Builder builder;
	SubListAdapter adapter;
	public static String dep_id;
	/**
	 * Row offset for paging, reset in onCreate and raised by the list footer.
	 */
	int currentpage = 0;
	/**
	 * Holds every loaded page in order. Each entry must contain a '#', because the code reads
	 * index 0 of the split as the id and index 1 as the name.
	 */
	ArrayList<String> sublistattrlist = new ArrayList<String>();
	private TopBar topBar = null;
	/**
	 * Set only when a page after the first comes back empty.
	 */
	private boolean endlist;
	/**
	 * Runs addDepts off the UI thread behind a progress dialog. Only the string "1" counts as
	 * success. Any other result, including the null returned when an exception is caught, shows
	 * the failure toast and keeps the form open.
	 */
	private void addDept(final Depts depts,final String type){
		ActivityUtils.doAsync(SettingAddBuMenActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<String>() {

			@Override
			public String call() {		
				try {
					return NetWorkUtil.getInstance().getLanbetec().addDepts(depts,type);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return null;
			}
		}, new Callback<String>() {
			@Override
			public void onCallback(String pResult) {
				if("1".equals(pResult))
				{
					if(type.equals("0"))
					{
						Toast.makeText(getApplicationContext(), "部门编辑成功!", Toast.LENGTH_SHORT).show();
					}else
					{
						Toast.makeText(getApplicationContext(), "部门添加成功!", Toast.LENGTH_SHORT).show();
					}
					// On success the caller is finished first, then this screen, then a fresh
					// manage screen is started. As a result only the new manage screen remains
					// from this flow.
					if(parentactivity != null)
					{
						parentactivity.finish();
					} 
					SettingAddBuMenActivity.this.finish();
					Intent it = new Intent();
					it.setClass(SettingAddBuMenActivity.this, BuMengManageActivity.class);
					startActivity(it);
				}
				else
				{
					if(type.equals("0"))
					{
						Toast.makeText(getApplicationContext(), "部门编辑失败!", Toast.LENGTH_SHORT).show();
					}else
					{
						Toast.makeText(getApplicationContext(), "部门添加失败!", Toast.LENGTH_SHORT).show();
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
	 * Fetches the department for dep_id and fills the form from the first element of the result. A
	 * null result leaves the form unchanged.
	 */
	private void getDeptsInfo(final String deptid){
		ActivityUtils.doAsync(SettingAddBuMenActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<ArrayList<Depts>>() {

			@Override
			public ArrayList<Depts> call() {		
				try {
					return NetWorkUtil.getInstance().getLanbetec().httpEditSettingBuMen(LanbeTecImpl.sessionId, deptid);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return null;
			}
		}, new Callback<ArrayList<Depts>>() {
			@Override
			public void onCallback(ArrayList<Depts> pResult) {
				if(pResult!= null)
				{
					depts_object = pResult.get(0);
					if(depts_object != null)
					{
						text_bumenname.setText(depts_object.getDept_name());
						text_bumen.setText(depts_object.getParent_name());
						text_chukuxiane.setText(depts_object.getLimit_amt());
						parentcatid = depts_object.getParent_id();
						String overstate = depts_object.getOver_state();
						Log.i("select===", "over state = "+overstate);
						// Any state other than "2" is shown as blocked and stored as "1", so the
						// form always holds one of the two values the picker can set.
						if(!overstate.equals("2"))
						{
							text_chaoe.setText("超额禁止出库");
							chaoesetting = "1";
						}else
						{
							text_chaoe.setText("超额继续出库");
							chaoesetting = "2";
						}
					}
				}
			}
		}, new Callback<Exception>() {
			@Override
			public void onCallback(Exception pException) {
			}
		}, true);
	}
	private void getParentDeptData(final String page){
		ActivityUtils.doAsync(SettingAddBuMenActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<ArrayList<String>>() {

			@Override
			public ArrayList<String> call() {		
				try {
					return NetWorkUtil.getInstance().getLanbetec().selectBuMen(LanbeTecImpl.sessionId, page);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return null;
			}
		}, new Callback<ArrayList<String>>() {
			@Override
			public void onCallback(ArrayList<String> pResult) {
				// "0" marks the first load made from onCreate. Any other value is a page offset
				// whose rows are appended to the open list; a null or empty first load is taken
				// as such a page.
				if(page.equals("0") && pResult != null && pResult.size() > 0)
				{
					for (int i = 0; i < pResult.size(); i++) {
						String dept = pResult.get(i);
						sublistattrlist.add(dept);
					}
					// In edit mode the first page does not change the parent. This keeps the
					// parent that getDeptsInfo loaded, whichever callback finishes first.
					if(!isedit)
					{
						currentindex = 0;
						// For an entry "12#Sales", the label shows "Sales" and parentcatid becomes
						// "12".
						text_bumen.setText(sublistattrlist.get(currentindex).split("#")[1]);
						parentcatid = sublistattrlist.get(currentindex).split("#")[0];
					}
				}else
				{
					if(pResult != null && pResult.size() > 0)
					{
						for (int i = 0; i < pResult.size(); i++) {
							String dept = pResult.get(i);
							sublistattrlist.add(dept);
						}
						// The adapter exists only after the picker has been opened once. Rows are
						// still stored here and appear when the dialog is built.
						if(adapter != null)
							adapter.notifyDataSetChanged();
					}
					else
					{
						endlist = true;
						Toast.makeText(SettingAddBuMenActivity.this, "已无更多数据", Toast.LENGTH_SHORT).show();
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
	 * Builds a new ListView and adapter over the shared list on each call, and reuses the single
	 * builder from onCreate. Title, view and buttons are therefore set again every time.
	 * listdialog is kept so the item listener can close the dialog.
	 */
	private void orderListDialog(String title) {
		currentindex = 0;
		View view = LayoutInflater.from(this).inflate(R.layout.sublistselect,null);
		sublistview = (ListView) view.findViewById(R.id.sublist);
		adapter = new SubListAdapter(view.getContext(),sublistattrlist,sublistview);
		sublistview.addFooterView(getFoot2List());
		sublistview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		sublistview.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position indexes sublistattrlist directly, because the adapter is
				// built over that same list.
				String selectitem = sublistattrlist.get(position);
				String selectitemname = selectitem.split("#")[1];
				String selectitemid = selectitem.split("#")[0];
				parentcatid = selectitemid;
				text_bumen.setText(selectitemname);
				listdialog.dismiss();
			}
		});
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setView(view);
		builder.setTitle(title);
		builder.setCancelable(false);
		// setCancelable(false) means the dialog closes only through the close button or a row tap.
		listdialog = builder.show();
	}

	/**
	 * Opens the parent picker from a View click.
	 */
	public void SelectBuMen(View v) {
		orderListDialog("选择部门");
	}

	public void SelectChaoe(View v) {
		showSelectDialog();
	}
	
	
	/**
	 * Makes the footer row that asks for the next page of parents.
	 */
	public View getFoot2List() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.check_task_adapter, null, false);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each footer tap moves the offset by one page of 20, so the first tap requests
				// "20" and the next "40", which keeps
				// it apart from the "0" first load.
				currentpage += 20;
				getParentDeptData(currentpage+"");
			}
		});
		return view;
	}
	
	/**
	 * Lookups come first because the listeners and the async callbacks write to these views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_addbumen);
		text_bumenname = (EditText) findViewById(R.id.setting_textview_bumenname);
		text_chukuxiane = (EditText) findViewById(R.id.setting_textview_chukuxiane);
		text_bumen = (TextView) findViewById(R.id.selectParentBuMen);
		text_chaoe = (TextView) findViewById(R.id.selectChaoeshezhi);
		builder = new AlertDialog.Builder(this);
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getRightText().setText("完成");
		topBar.getLeftText().setText("返回");
		topBar.getTitleButton().setText("新增部门");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.OnRightTextClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(isedit)
				{
					String bumenname = text_bumenname.getText().toString();
					// Edit mode sends the name and amount without the length checks that add mode
					// applies.
					String chukuxiane = text_chukuxiane.getText().toString();
					// Editing updates the loaded object in place, so fields not shown on this
					// screen are sent back unchanged. Nothing is sent until it has loaded.
					if(depts_object == null) return;
					depts_object.setDept_name(bumenname);
					depts_object.setLimit_amt(chukuxiane);
					depts_object.setParent_id(parentcatid);
					depts_object.setOver_state(chaoesetting);
					addDept(depts_object,"0");
				}
				else
				{
					// Add mode accepts names of 1 to 30 characters and toasts otherwise.
					if(text_bumenname.getText().toString() != null && text_bumenname.getText().toString().length() > 0)
					{
						if(text_bumenname.getText().toString().length() > 30)
						{
							Toast.makeText(getApplicationContext(), "部门名称超过最大长度", Toast.LENGTH_SHORT).show();
						}else
						{
							Depts depts = new Depts();
							depts.setDept_name(text_bumenname.getText().toString());
							// A new department is sent with an empty id.
							depts.setDept_id("");
							depts.setParent_id(parentcatid);
							depts.setLimit_amt(text_chukuxiane.getText().toString());
							depts.setOver_state(chaoesetting);
							addDept(depts,"1");
						}
						
					}else
					{
						Toast.makeText(getApplicationContext(), "部门名称不能为空", Toast.LENGTH_SHORT).show();
					}
				}
			}	
		});
		topBar.OnLeftTextClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}});
		if(isedit)
		{
			topBar.getTitleButton().setText("编辑部门");
			getDeptsInfo(dep_id);
		} 
		else
		{
			topBar.getTitleButton().setText("新增部门");
		}
		// These defaults are set after getDeptsInfo starts. Its async callback runs later and
		// overwrites chaoesetting and the label with the loaded state.
		endlist = false;
		currentpage = 0;
		chaoesetting = "2";
		text_chaoe.setText("超额继续出库");
		// In add mode the first page also sets the default parent.
		getParentDeptData("0");
	}
	
	
	/**
	 * Opens with no item preselected. A choice takes effect as soon as it is tapped, and both
	 * buttons only close the dialog. The list order is reversed from the values: item 0 stores "2"
	 * and item 1 stores "1".
	 */
	public void showSelectDialog(){
        new AlertDialog.Builder(this).setTitle("超额操作").setSingleChoiceItems(new String[] {
        		"超额继续出库","超额禁止出库"}, -1,  
                new DialogInterface.OnClickListener() {  
                    public void onClick(DialogInterface dialog, int which) {  
                        if(which==0){
                        	chaoesetting = "2";
                        	text_chaoe.setText("超额继续出库");
                        }
                        if(which==1){
                        	chaoesetting = "1";
                        	text_chaoe.setText("超额禁止出库");
                        }
                    }  

                }  
        ).setPositiveButton("确定", null).setNegativeButton("取消", null).show();

    }  
}
