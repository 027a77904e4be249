/*
 * Runs the last step of the spec picker, listing the specs (Stds) of the category id set by step
 * one or two and letting the user toggle them. Taps flip each spec's selection flag and mirror it
 * in stdsList. getData and the footer page through the list in steps of 20, as the category
 * screens do. checkStdStatue pre-marks specs already held by SettingAddCangKuActivity. The "完成"
 * text writes the selection into SettingAddCangKuActivity.stdsList, with each spec's cla_id
 * rewritten to its category path. It then finishes the earlier step screens, signals that
 * activity's handler and closes.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.OutOfWarehouseAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

/**
 * 设置->仓库->添加
 * 
 */
public class SettingGuiGeStepThree extends Activity {
	private ListView list;
	int currentindex, currentpage = 0;
	private boolean endlist;
	/**
	 * Set by step one or step two just before this screen starts.
	 */
	public static String cla_id;// 分类id
	String subcatid;

	OutOfWarehouseAdapter warehouseAdapter;
	private TopBar topBar = null;
	/**
	 * Specs toggled on in this screen, in tap order. Completion copies only these, so specs
	 * pre-marked by checkStdStatue and never tapped are not in it.
	 */
	private ArrayList<Stds> stdsList = new ArrayList<Stds>();

	/**
	 * Set by step one: true when the path went through step two, so CAT_TWO must be added to the
	 * path.
	 */
	public static boolean hastwocategory = false;//是否有二级分类
	/**
	 * Earlier step screens, stored so completion can close them together with this one.
	 */
	public static Activity steponeactivity;
	public static Activity steptwoactivity;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_guigestepthree);
		list = (ListView) this
				.findViewById(R.id.setting_selectguigelist);
		topBar = (TopBar) this.findViewById(R.id.topBar);
		topBar.getRightText().setText("");
		topBar.getLeftText().setText("返回");
		topBar.getTitleButton().setText("选择规格");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		// Overwrites the empty right text set above; this text is the completion action.
		topBar.getRightText().setText("完成");
		topBar.OnLeftTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingGuiGeStepThree.this.finish();
			}
		});
		topBar.OnRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected the screen stays open and only a toast is shown.
				if(stdsList.size()<=0){
					Toast.makeText(getApplicationContext(), "您未选择规格。", Toast.LENGTH_SHORT).show();
				}else{
					// Clearing first makes the shared list hold only this selection, replacing any
					// earlier one.
					if(SettingAddCangKuActivity.stdsList!=null&&SettingAddCangKuActivity.stdsList.size()>0)
						SettingAddCangKuActivity.stdsList.clear();
					for (int i = 0; i < stdsList.size(); i++) {
						Stds sel = stdsList.get(i);
						String id = sel.getCla_id();
						// The cla_id becomes the spec's category path before it is added.
						if(hastwocategory){
							// With root "1", CAT_ONE "5" and CAT_TWO "9" this yields "1#5#9".
							// Without a second level the path is "1#5".
							sel.setCla_id(LanbeTecImpl.root_catid+"#"+SettingGuiGeStepOne.CAT_ONE+"#"+SettingGuiGeStepTwo.CAT_TWO);
							SettingAddCangKuActivity.stdsList.add(sel);
						}else{
							Log.i("select===", sel.getCla_id());
							Log.i("select===", sel.getStd_name());
							sel.setCla_id(LanbeTecImpl.root_catid+"#"+SettingGuiGeStepOne.CAT_ONE);
							SettingAddCangKuActivity.stdsList.add(sel);
						}
					}
					// Closing the step screens returns the user past the whole picker.
					if(steponeactivity!=null)
						steponeactivity.finish();
					if(steptwoactivity!=null)
						steptwoactivity.finish();
					Message msg = new Message();
					// SettingAddCangKuActivity's handler recounts the list on any message; it
					// does not read the 100.
					msg.what = 100;
					SettingAddCangKuActivity.myHandler.sendMessage(msg);
					SettingGuiGeStepThree.this.finish();
				}
				
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each tap flips the flag and adds or removes the spec in stdsList. The adapter
				// refresh redraws the mark.
				Stds std = warehouseAdapter.getList().get(position);
				std.setSel(!std.isSel());
				if(std.isSel()){//如果有附加上去
					stdsList.add(std);
				}else{//删除掉
					stdsList.remove(std);
				}
				warehouseAdapter.notifyDataSetChanged();
			}
		});
		this.currentpage = 0;
		this.endlist = false;
		getData(cla_id, "" + (currentpage));
	}

	/**
	 * Same background pattern as the category screens, but it returns Stds objects, so appended
	 * rows need no reformatting.
	 */
	private void getData(final String classId, final String page) {
		ActivityUtils.doAsync(SettingGuiGeStepThree.this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new Callable<ArrayList<Stds>>() {
					@Override
					public ArrayList<Stds> call() {
						ArrayList<Stds> stdslist = null;
						try {
							Log.i("select===", "count = " + page);
							stdslist = NetWorkUtil
									.getInstance()
									.getLanbetec()
									.queryHouseStdsList(LanbeTecImpl.sessionId,
											"", classId, page);
						} catch (LanbeTecErrorException e) {
							// Either exception leaves stdslist null.
							e.printStackTrace();
						} catch (JSONException e) {

						}
						return stdslist;
					}
				}, new Callback<ArrayList<Stds>>() {
					@Override
					public void onCallback(ArrayList<Stds> result) {
						if (page.equals("0")) {
							initMenuList(result);
							// checkStdStatue runs here and again inside initMenuList; a null result
							// leaves no adapter, so there is nothing to check.
							if (result != null) checkStdStatue();
						} else {
							// An empty later page stops paging.
							if (result == null || result.size() <= 0) {// 已经没有更多的数据了
								endlist = true;
								Toast.makeText(SettingGuiGeStepThree.this,"已无更多数据",Toast.LENGTH_SHORT).show();
							} else {
								for (int i = 0; i < result.size(); i++) {
									warehouseAdapter.getList().add(result.get(i));
								}
								if (warehouseAdapter != null) {
									warehouseAdapter.notifyDataSetChanged();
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

	/**
	 * 初始化规格列表
	 * 
	 * @param rows
	 */
	private void initMenuList(ArrayList<Stds> rows) {
		if (rows != null) {
			if (warehouseAdapter == null) {
				warehouseAdapter = new OutOfWarehouseAdapter(SettingGuiGeStepThree.this);
			}
			warehouseAdapter.setList(rows);
			// The footer is added before setAdapter, as older Android versions require.
			list.addFooterView(getFoot2List());
			list.setAdapter(warehouseAdapter);
			checkStdStatue();
		}
	}

	/**
	 * Load-more footer: unless endlist is set, each click adds 20 to the offset and refetches the
	 * same cla_id.
	 */
	public View getFoot2List() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.foot, null, false);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!endlist) {
					currentpage += 20;
					getData(cla_id, "" + (currentpage));
				}
			}
		});
		return layout;
	}

	/**
	 * 查看是否规格包含在东西中
	 */

	private void checkStdStatue(){
		if(SettingAddCangKuActivity.oldstdidlist != null && SettingAddCangKuActivity.oldstdidlist.size() > 0){
			for(int i=0;i<warehouseAdapter.getList().size();i++){
				Stds stds = warehouseAdapter.getList().get(i);
				for(int j=0;j<SettingAddCangKuActivity.oldstdidlist.size();j++){
					String stdid = SettingAddCangKuActivity.oldstdidlist.get(j).toString();
					if(stdid.equals(stds.getStd_id())){
						stds.setSel(true);
					}
				}
			}
		}
	}
}
