/*
 * Lists the top-level classifications for a stock check, 20 per page, and sends a tapped
 * classification to the second or third selection step. Each entry is a "#"-separated string whose
 * first field is the classification id and whose third field is "0" when it has no subcategories.
 * The tapped id and the warehouse go to the next step through its static fields, and this activity
 * is stored in PanDianStepThree.steponeactivity so the last step can close it. The footer asks for
 * the next page only while the previous page came back full.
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
import com.lanbetec.mba.adapter.SettingCategoryAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

/**
 * 先拿根目录下所有分类，如果有二级，则跳转至第二层，若没有，则直接跳到第三层显示所有的
 *分类数据该类用于显示所有的一级分类
 */
public class PanDianSetpOne extends Activity {
	private TopBar topBar = null;
	private ListView list;
	SettingCategoryAdapter adapter;
	ArrayList<String> lastPage;
	/**
	 * houseid is read by the request that onCreate sends, so it must be set before this activity
	 * starts.
	 */
	public static String CheckID;
	public static String CAT_ONE;
	public static String houseid;//选择的盘点仓库
	int currentindex;
	String subcatid;
	int currentpage = 0;
	private boolean endlist;
	private String cla_id;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_pandian_guigestepone);
		list = (ListView) findViewById(R.id.pandian_selectfenleilist);
		topBar = (TopBar) this.findViewById(R.id.topBar);

		topBar.getRightText().setText("");
		topBar.getLeftText().setText("返回");

		topBar.getTitleButton().setText("选择分类");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		
		topBar.OnLeftTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The flag is set true by every load in getData and reset here when the user
				// leaves.
				LanbeTecImpl.pandianxinzen = false;
			}
		});
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String clasifydata = adapter.getList().get(position);//获取到内容
				Log.i("select===", clasifydata);
				// For an entry such as "12#Name#0", field 2 is "0", so the tap goes straight to
				// step three with cla_id "12".
				String iscontains = clasifydata.split("#")[2];//看看子类别是不是空的
				String cat_idString = clasifydata.split("#")[0];//获取到分类ID号
				CAT_ONE = cat_idString;//顶级分类id
				
				//第三段为0则无子类别，否则有
				if(iscontains.equals("0")){
					PanDianStepThree.cla_id = cat_idString;
					PanDianStepThree.house_id = houseid;
					PanDianStepThree.steponeactivity = PanDianSetpOne.this;
					PanDianStepThree.hastwocategory = false;
					Intent inte = new Intent();
					inte.setClass(PanDianSetpOne.this, PanDianStepThree.class);
					
					startActivity(inte);
				}
				else{//有子类，跳转到二级分类
					PanDianStepTwo.cla_id = cat_idString;
					PanDianStepTwo.house_id = houseid;
					// Both branches record this activity in PanDianStepThree and set
					// hastwocategory, which step three uses to build the classification path.
					PanDianStepThree.steponeactivity = PanDianSetpOne.this;
					PanDianStepThree.hastwocategory = true;
					Intent inte = new Intent();
					
					inte.setClass(PanDianSetpOne.this, PanDianStepTwo.class);
					startActivity(inte);
				}
			}
		});
		currentpage = 0;
		endlist = false;
		// Loading starts from the root classification id held by LanbeTecImpl.
		cla_id = LanbeTecImpl.root_catid;// 最顶层分类
		getData(cla_id, currentpage+"");
	}
	
	private void getData(final String currentclaid, final String page){
		// 在后台拿根目录下分类的子目录
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<ArrayList<String>>() {
			@Override
			public ArrayList<String> call() {
				ArrayList<String> result=null;
				try {
					Log.i("select===", "count = "+page);
					// lastPage is stored from the background thread and read later by the footer's
					// click handler.
					LanbeTecImpl.pandianxinzen = true;
					// lastPage holds the last page received; the footer uses its size to
					// decide if more pages may exist.
					lastPage = NetWorkUtil.getInstance().getLanbetec().queryCheckClaList(LanbeTecImpl.sessionId, currentclaid, houseid, page, "");
					result = lastPage;
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return result;
			}
		}, new Callback<ArrayList<String>>() {
			@Override
			public void onCallback(ArrayList<String> result) {
				if(page.equals("0")){
					initMenuList(result);
				}
				else{
					if (result != null && result.size() > 0) {
						for (int i = 0; i < result.size(); i++) {
							String claStd = result.get(i);
							// Each entry is rebuilt from its first three fields as id#name#flag,
							// the same layout the item click handler splits.
							String catname = claStd.split("#")[1].toString();
							String catid = claStd.split("#")[0].toString();
							String sendParam = catid+"#"+catname+"#"+claStd.split("#")[2];
							adapter.getList().add(sendParam);
							Log.i("select===", catid+"#"+catname);
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						endlist = true;
						Toast.makeText(PanDianSetpOne.this, "已无更多数据", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, new Callback<Exception>() {
			@Override
			public void onCallback(Exception e) {
			}
		}, true);
	}

	private void initMenuList(ArrayList<String> list) {
		if (list != null) {
			if (adapter == null) {
				adapter = new SettingCategoryAdapter(PanDianSetpOne.this);
			}
			adapter.setList(list);
			// SettingCategoryAdapter is given the full entry strings; the item handler reads them
			// back through adapter.getList().
			if (this.list.getFooterViewsCount() == 0) {//用于点击加载，因为默认只有20条加载出来的数据
				this.list.addFooterView(getFoot2List());
			}
			this.list.setAdapter(adapter);
		}
	}
	public View getFoot2List() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.foot, null, false);
		
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//请求更多数据
				if (!endlist) {
					// A page shorter than 20 is taken as the last one; for example, if 13 entries
					// came back, a footer tap requests nothing.
					if (lastPage.size() >= 20) {
						currentpage += 20;
						getData(cla_id, currentpage+"");
					}
				}
			}
		});

		return layout;
	}
}
