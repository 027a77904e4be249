/*
 * Lists pending tasks, loading them in batches into the shared WaitProcessApplyUtil array.
 * onCreate empties that array, sets up the list with a footer that loads more when tapped, and
 * runs the first query. Each query sends the number of items already loaded, appends the returned
 * applies and refreshes the adapter from the array. Tapping a row copies that apply's id, type and
 * task type into WaitDetailActivity's static fields, registers this screen as the parent, and
 * opens the detail screen.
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

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.WaitProcessAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Apply;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.util.WaitProcessApplyUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

/**
 * @description 待处理任务列表
 */
public class WaitProcessActivity extends Activity implements AdapterView.OnItemClickListener{
	private ListView waitListView;
	private WaitProcessAdapter waitProcessAdapter;
	
	private TopBar topBar;

	/**
	 * Sends the loaded count as text, for example "20" when 20 items are present. A null result
	 * (error) still refreshes the list with unchanged contents.
	 */
	private void getData() {
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new Callable<ArrayList<Apply>>() {

					@Override
					public ArrayList<Apply> call() {
						ArrayList<Apply> ret = null;
						try {
							ret = NetWorkUtil.getInstance().getLanbetec()
									.httpQueryTaskMsg( LanbeTecImpl.sessionId, String.valueOf(WaitProcessApplyUtil.getInstance().getWaitProcessApplyArray().size()));
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return ret;
					}
				}, new Callback<ArrayList<Apply>>() {
					@Override
					public void onCallback(ArrayList<Apply> result) {
						if (result != null) {
							for (Apply vo : result) {
								// Appends to the end of the array, so rows keep their existing
								// positions and new ones follow.
								WaitProcessApplyUtil.getInstance().addApply(vo);
							}
						}
						updateListView();
					}

				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception pCallbackValue) {
					}
				}, true);
	}
	
	private void initListView() {
		// The array is a singleton that outlives this screen. Emptying it keeps old items from
		// appearing and makes the first query send "0".
		WaitProcessApplyUtil.getInstance().getWaitProcessApplyArray().clear();
		waitListView = (ListView)findViewById(R.id.waitlistView);
		waitListView.setOnItemClickListener(this);
		// Added before setAdapter, which older Android versions require for footer views.
		waitListView.addFooterView(getFoot2List());
		waitProcessAdapter = new WaitProcessAdapter(this);
		waitListView.setAdapter(waitProcessAdapter);
	}
	
	public static void lunch(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, WaitProcessActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Tapping the footer loads the next batch and appends it to what is already shown.
	 */
	public View getFoot2List() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.foot, null, false);
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getData();
			}
		});
		return view;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waitprocess);
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getTitleButton().setText("待处理工作");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getLeftText().setText("返回");
		topBar.getLeftText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties the shared array on back, so the next list screen starts from zero.
				WaitProcessApplyUtil.getInstance().getWaitProcessApplyArray().clear();
				finish();
			}
		});
		initListView();
		getData();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position indexes the shared array directly. This matches only because the adapter is
		// given that same array in the same order.
		Apply apply = WaitProcessApplyUtil.getInstance().getWaitProcessApplyArray().get(position);
		Log.i("select===",apply.getApply_id()+" = "+apply.getApply_date());
		Log.i("select===",apply.getType()+" = "+apply.getApply_date());
		WaitDetailActivity.APPLY_ID = apply.getApply_id();
		WaitDetailActivity.TYPE = apply.getType();
		WaitDetailActivity.TASK_TYPE = apply.getTask_type();
		// Lets a successful action on the detail screen close this list.
		WaitDetailActivity.parentActivity = this;
		Intent intent = new Intent();
		intent.setClass(this, WaitDetailActivity.class);
		startActivity(intent);
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void updateListView() {
		// The adapter receives the shared array itself. notifyDataSetChanged then redraws the rows
		// from it.
		waitProcessAdapter.setList(WaitProcessApplyUtil.getInstance().getWaitProcessApplyArray());
		waitProcessAdapter.notifyDataSetChanged();
	}

	
}
