/*
 * Shows the user's LingYong summary: one background request with the session id fills five text
 * views with a greeting, amounts ending in 元 and counts ending in 件. The top bar and two handlers
 * open the history screen after setting its static outbound status filter. doLingYong opens
 * LingYongActivity.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.LingYongHome;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class LingYongHomeActivity extends Activity {

	private TopBar topBar = null;
	
	private TextView text_username;
	private TextView text_benyue;
	private TextView text_shenpi;
	private TextView text_benyukeling;
	private TextView text_weichuku;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lingyong_home);

		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getTitleButton().setText("个人领用");
		
		// initUI must run before getLingYongInfo so the callback finds its text views assigned.
		initUI();

		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getRightText().setText("领用历史");
		topBar.OnRightTextClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty value opens history with no outbound status filter.
				LingYongHistoryActivity.lingyongoutin_status="";
				LingYongHistoryActivity.lunch(LingYongHomeActivity.this);
			}
		});
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setText("返回");
		topBar.getLeftText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 请求领用信息
		getLingYongInfo(LanbeTecImpl.sessionId);
	}

	/**
	 * Looks up the five summary views in activity_lingyong_home by id.
	 */
	private void initUI(){
		text_username = (TextView) findViewById(R.id.lingyonghome_username);
		text_benyue = (TextView) findViewById(R.id.lingyonghome_benyue);
		text_shenpi = (TextView) findViewById(R.id.lingyonghome_shenpi);
		text_benyukeling = (TextView) findViewById(R.id.lingyonghome_benyuekeling);
		text_weichuku = (TextView) findViewById(R.id.lingyonghome_weichuku);
		
	}
	/**
	 * This handler and weichukuClick both set the outbound status filter to "0" before opening
	 * history.
	 */
	public void shenpizhongClick(View v){
		LingYongHistoryActivity.lingyongoutin_status="0";
		LingYongHistoryActivity.lunch(LingYongHomeActivity.this);
	}

	public void weichukuClick(View v){
		LingYongHistoryActivity.lingyongoutin_status="0";
		LingYongHistoryActivity.lunch(LingYongHomeActivity.this);
	}
	
	public void doLingYong(View view) {
		LingYongActivity.lunch(this, LingYongActivity.LINGYONG);
	}

	public static void lunch(Activity activity,int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, LingYongHomeActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Runs the request on a background thread behind a progress dialog. Errors are swallowed and
	 * give a null result, and in that case the callback leaves the views showing their layout
	 * text.
	 */
	private void getLingYongInfo(final String sessionID) {
		ActivityUtils.doAsync(LingYongHomeActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<LingYongHome>() {
					@Override
					public LingYongHome call() {
						LingYongHome lingyonghome = null;
						try {
							lingyonghome = NetWorkUtil.getInstance()
									.getLanbetec().lingYongHomeInfo(sessionID);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return lingyonghome;
					}
				}, new Callback<LingYongHome>() {

					@Override
					public void onCallback(LingYongHome Data) {
						if (Data != null) {
							// Each value gets a fixed suffix, so an apply count of 3 shows as 3件
							// and the name is followed by a greeting.
							text_username.setText(Data.getStaff_name().toString()+",你好");
							text_benyue.setText(Data.getCurr_amt().toString()+"元");
							text_shenpi.setText(Data.getApply_num().toString()+"件");
							text_benyukeling.setText(Data.getRece_limit().toString()+"元");
							text_weichuku.setText(Data.getUnout_num().toString()+"件");
						}
				
					}
				}, new Callback<Exception>() {

					@Override
					public void onCallback(Exception data) {
					}
				}, true);
	}
}
