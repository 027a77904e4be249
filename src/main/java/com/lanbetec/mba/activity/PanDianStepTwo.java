/*
 * Shows a paged list of entries for the class id held in the static cla_id, each entry an
 * "id#name#state" string, and lets the user pick one to move on to PanDianStepThree. onCreate
 * resets the offset and end flag and calls getData for offset 0, whose callback hands the rows to
 * initMenuList. The footer built by getFoot2List asks for the next 20 rows, which getData's
 * callback appends to the adapter's list. A click on a row whose state part is "0" copies its id
 * and the static house_id into PanDianStepThree's static fields and starts it.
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

public class PanDianStepTwo extends Activity {
	private ListView list;
	SettingCategoryAdapter adapter;
	private boolean endlist;
	/**
	 * Static, so values written here outlive this instance; onCreate passes cla_id to getData as
	 * the class id, so it must be set before this screen starts.
	 */
	public static String CAT_TWO,cla_id,house_id;
	String subcatid;
private TopBar topBar = null;
int currentindex;
/**
 * Row offset sent as the page argument, stepping 0, 20, 40 as the footer is clicked.
 */
int currentpage=0;
private void getData(final String classId,final String page){
	ActivityUtils.doAsync(PanDianStepTwo.this, R.string.ptitle_resource_id,R.string.pmessage_resource_id, new Callable<ArrayList<String>>() {
			@Override
			public ArrayList<String> call() {
			ArrayList<String> result = null;
			try {
				Log.i("select===", "count = " + page);
				result = NetWorkUtil.getInstance().getLanbetec().queryHouseList(LanbeTecImpl.sessionId,classId,page);
			} catch (LanbeTecErrorException e) {
				e.printStackTrace();
			} catch (JSONException e) {
			}
			return result;
		}
	}, new Callback<ArrayList<String>>() {
		@Override
		public void onCallback(ArrayList<String> result) {
			// Offset "0" builds the list; a null result there leaves the list with no adapter and
			// no footer, since initMenuList skips null.
			if(page.equals("0")){
				initMenuList(result);
			}else{
				if(result!=null && result.size()>0){
					for(int i=0;i<result.size();i++){
						String item=result.get(i);
						String typename=item.split("#")[1].toString();
						String typeid=item.split("#")[0].toString();
						// Rebuilds each row from its first three parts, so "12#A#0#x" is added as
						// "12#A#0"; a row with fewer than three parts throws here.
						String additem=typeid+"#"+typename+"#"+item.split("#")[2];
						adapter.getList().add(additem);
					}
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
				}else{
					// An empty or null later page marks the end, so further footer clicks send no
					// request.
					endlist=true;
					Toast.makeText(PanDianStepTwo.this,"已无更多数据",Toast.LENGTH_SHORT).show();
				}
			}
		}
	}, new Callback<Exception>() {
		@Override
		public void onCallback(Exception result) {
		}
	},true);
}

/**
 * Called only for offset 0; it reuses an existing adapter but adds a footer each time it runs.
 */
private void initMenuList(ArrayList<String> rows) {
	if(rows!=null){
		if (adapter == null) {
			adapter = new SettingCategoryAdapter(this);
		}
		adapter.setList(rows);
		list.addFooterView(getFoot2List());
		list.setAdapter(adapter);
	}
}

public View getFoot2List() {
	View foot = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
			.inflate(R.layout.foot,null,false);
	foot.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			if(!endlist){
				currentpage+=20;
				getData(cla_id,currentpage+"");
			}
		}
	});
	return foot;
}
	
    //执行父类初始化函数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.activity_pandian_guigesteptwo);
        list = (ListView)findViewById(R.id.pandian_selectsubfenleilist);
      //顶部
        topBar =(TopBar) findViewById(R.id.topBar);
        topBar.getRightText().setText("");
        topBar.getLeftText().setText("返回");
        topBar.getTitleButton().setText("选择子分类");
        topBar.getRightButton().setVisibility(View.GONE);
        topBar.getLeftButton().setVisibility(View.GONE);
        topBar.OnLeftTextClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) { 
            	finish();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				String subtext=adapter.getList().get(position);
				Log.i("select===",subtext);
				String state=subtext.split("#")[2];
				// Only rows whose third part is "0" lead on; other rows do nothing when clicked.
				if(state.equals("0")){
					CAT_TWO=subtext.split("#")[0].toString();
					PanDianStepThree.cla_id=subtext.split("#")[0].toString();
					PanDianStepThree.house_id=house_id;
					PanDianStepThree.steptwoactivity=PanDianStepTwo.this;
					Intent intent=new Intent();
					intent.setClass(PanDianStepTwo.this,PanDianStepThree.class);
					startActivity(intent);
				}

			}	
        });
        currentpage=0;
		endlist=false;
		getData(cla_id,currentpage+"");
    }
}
