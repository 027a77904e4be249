/*
 * Shows the specs under one classification of one warehouse, 20 per page, and lets the user tick
 * several before pressing "完成". It relies on static fields filled by the earlier steps: cla_id,
 * house_id, hastwocategory and the step one and two activities. On confirm, each ticked spec has
 * its cla_id rewritten into the root-to-leaf classification path and is placed in
 * CheckNewActivity.stdsList. The earlier step screens and this one are then finished, and
 * CheckNewActivity.myHandler receives message 100.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Context;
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
 * 先拿根目录下所有分类，如果有二级，则跳转至第二层，若没有，则直接跳到第三层显示所有的
 *分类数据该类用于显示二级分类下的所有物品
 *二级分类按内部规格显示
 */
public class PanDianStepThree extends Activity {
	private TopBar topBar = null;
	private ListView list;
	OutOfWarehouseAdapter warehouseAdapter;
	int currentindex;
	String subcatid;
	int currentpage = 0;
	private boolean endlist;
	/**
	 * onCreate sends the first request with cla_id and house_id, so both must be set before this
	 * activity starts.
	 */
	public static String cla_id;//进入前需先赋值
	private ArrayList<Stds> stdsList = new ArrayList<Stds>();
	public static String house_id;
	public static boolean hastwocategory;
	public static Activity steponeactivity;
	public static Activity steptwoactivity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_pandian_guigestepthree);
		list = (ListView) findViewById(R.id.pandian_selectguigelist);
		topBar = (TopBar) this.findViewById(R.id.topBar);

		topBar.getRightText().setText("");
		topBar.getLeftText().setText("返回");

		topBar.getTitleButton().setText("选择规格");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		
		topBar.getRightText().setText("完成");
		
		topBar.OnLeftTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 点击完成，将所选规格交给盘点页面
		topBar.OnRightTextClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(stdsList.size()<=0){
					Toast.makeText(getApplicationContext(), "您未选择规格。", Toast.LENGTH_SHORT).show();
				}
				else{
					// Any earlier contents of CheckNewActivity.stdsList are replaced, not merged
					// with this selection.
					if(CheckNewActivity.stdsList != null&&CheckNewActivity.stdsList.size()>0){
						CheckNewActivity.stdsList.clear();
					}
					if(stdsList.size()>0){
						for (int i = 0; i < stdsList.size(); i++) {
							Stds localstds = stdsList.get(i);
							String catidString = localstds.getCla_id();
							if(hastwocategory){
								// With root "1", CAT_ONE "5" and CAT_TWO "9", the spec's cla_id
								// becomes "1#5#9"; without a second level it is "1#5". The Stds
								// object itself is changed, so rows still held by the adapter see
								// the new value.
								localstds.setCla_id(LanbeTecImpl.root_catid + "#" + PanDianSetpOne.CAT_ONE + "#" +PanDianStepTwo.CAT_TWO);
							}
							else{
								localstds.setCla_id(LanbeTecImpl.root_catid + "#" + PanDianSetpOne.CAT_ONE);
							}
							
							Log.i("select===", localstds.getCla_id());
							Log.i("select===", localstds.getStd_name());
							CheckNewActivity.stdsList.add(localstds);
						}
						
						// Finishing the step one and step two screens removes them from the task,
						// so they don't remain behind this one once it closes.
						if(PanDianStepThree.steponeactivity!=null){PanDianStepThree.steponeactivity.finish();}
						if(PanDianStepThree.steptwoactivity!=null){PanDianStepThree.steptwoactivity.finish();}
						Message mssg = new Message();
						mssg.what = 100;
						CheckNewActivity.myHandler.sendMessage(mssg);
						finish();
					}
				}
				
			}
		});
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes the adapter list directly, which holds the same objects that
				// stdsList collects.
				Stds localStds = warehouseAdapter.getList().get(position);
				
				localStds.setSel(!localStds.isSel());
				Log.i("select===", "localStds ===" +localStds.getStd_name());
				if (localStds.isSel()) {
					stdsList.add(localStds);
				} else {
					stdsList.remove(localStds);
				}
				warehouseAdapter.notifyDataSetChanged();
			}
		});
		
		
		currentpage = 0;
		endlist = false;
		// The static fields are read once here; later pages read them again through the footer.
		getData(house_id, cla_id, currentpage+"");
	}
	
	private void getData(final String houseId, final String claId, final String page){
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<ArrayList<Stds>>() {

			@Override
			public ArrayList<Stds> call() {
				ArrayList<Stds> result = null;
				try {
					Log.i("select===", "count = "+page);
					result = NetWorkUtil.getInstance().getLanbetec().queryCheckStdsList(LanbeTecImpl.sessionId, houseId, claId, page);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return result;
			}
		}, new Callback<ArrayList<Stds>>() {
			@Override
			public void onCallback(ArrayList<Stds> result) {
				// Page "0" builds the list and later pages append; a null or empty later page sets
				// endlist and shows a toast.
				if(page.equals("0")){
					initMenuList(result);
				}
				else{
					if (result != null && result.size() > 0) {
						for (int i = 0; i < result.size(); i++) {
							Stds localStds = result.get(i);
							warehouseAdapter.getList().add(localStds);
						}
						if (warehouseAdapter != null) {
							warehouseAdapter.notifyDataSetChanged();
						}
					} else {
						endlist = true;
						Toast.makeText(PanDianStepThree.this, "已无更多数据", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, new Callback<Exception>() {
			@Override
			public void onCallback(Exception e) {
			}
		}, true);
	}

	private void initMenuList(ArrayList<Stds> list) {
		if (list != null) {
			if (warehouseAdapter == null) {
				warehouseAdapter = new OutOfWarehouseAdapter(PanDianStepThree.this);
			}
			warehouseAdapter.setList(list);
			// initMenuList runs only for page "0", which onCreate requests once, so only one
			// footer is added.
			this.list.addFooterView(getFoot2List());
			this.list.setAdapter(warehouseAdapter);
		}
	}
	
	public View getFoot2List() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated from the check_task_adapter layout, and tapping it loads the next
		// page.
		View layout = inflater.inflate(R.layout.check_task_adapter, null, false);
		
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//请求更多数据
				if (!endlist) {
					// Each tap adds 20 to the page value; loading stops once a page comes back
					// empty and sets endlist.
					currentpage += 20;
					getData(house_id, cla_id,  ""+currentpage);
				}
			}
		});

		return layout;
	}
}
