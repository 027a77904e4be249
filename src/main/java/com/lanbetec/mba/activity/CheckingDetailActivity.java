/*
 * Shows the details of one finished inventory count: a header with its name, dates and over and
 * loss amounts, followed by one row for each goods item. onCreate binds the views and calls
 * getData for the static checkid, which must be set before lunch. The request runs in the
 * background and is given the static check object; once it returns, the header is read from that
 * object, and the goods are appended to goodsList and turned into CheckGoodsInfo rows by initView.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Check;
import com.lanbetec.mba.business.api.Goods;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.CheckGoodsInfo;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class CheckingDetailActivity extends Activity {
	private TopBar topBar;
	public static String checkid;
	/**
	 * Handed to the network call; the header fields are read back from it after the call returns,
	 * and it keeps its values between instances.
	 */
	public static Check check = new Check();
	
	private TextView text_title, text_startdate,text_endate,text_ownamount,text_lostamount;
	private LinearLayout goodsLinearlayout;
	ArrayList<Check> list = new ArrayList<Check>();
	/**
	 * Collects every goods item received, and initView draws each entry in it.
	 */
	ArrayList<Goods> goodsList =new ArrayList<Goods>();  

	private void getData(final String checkid) {
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<ArrayList<Goods>>() {
			@Override
			public ArrayList<Goods> call() {
				ArrayList<Goods> result = null;
				try {
					// An error leaves result null; the callback still fills the header and then
					// adds no goods rows.
					result = NetWorkUtil.getInstance().getLanbetec().httpCheckingHistoryList(LanbeTecImpl.sessionId, checkid,check);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return result;
			}
		}, new Callback<ArrayList<Goods>>() {
			public void onCallback(ArrayList<Goods> response) {
				text_title.setText(check.getCheck_name());
				text_startdate.setText(check.getStart_date());
				text_endate.setText(check.getEnd_date());
				text_ownamount.setText(check.getExceed_amt());
				text_lostamount.setText(check.getLoss_amt());
				for(int i = 0;response != null && i < response.size();i++){
					Goods goods = response.get(i);
					goodsList.add(goods);
				}
				initView();
			}
		}, new Callback<Exception>() {
			@Override
			public void onCallback(Exception e) {
			}
		}, true);
	}

	/**
	 * Appends a view for every goods item in goodsList without clearing the layout first, so a second
	 * load would duplicate rows.
	 */
	private void initView() {  
		for(int i = 0;i < goodsList.size();i++){
			Goods goods = goodsList.get(i);
			CheckGoodsInfo view = new CheckGoodsInfo(CheckingDetailActivity.this,goods);  
			goodsLinearlayout.addView(view);  
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acheckdetail);
		text_title = (TextView)findViewById(R.id.pandiantitle);
		text_startdate = (TextView)findViewById(R.id.pandianstartdate);
		text_endate = (TextView)findViewById(R.id.pandianendate);
		text_ownamount = (TextView)findViewById(R.id.pandianownamount);
		text_lostamount = (TextView)findViewById(R.id.pandianlossamount);
		goodsLinearlayout = (LinearLayout)findViewById(R.id.goodsLinearlayout);
		topBar = (TopBar) this.findViewById(R.id.topBar);
		topBar.getTitleButton().setText("盘点详情");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getRightText().setVisibility(View.INVISIBLE);
		topBar.getRightText().setText("");
		topBar.getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getLeftText().setText("返回");
		topBar.getLeftText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckingDetailActivity.this.finish();
			}
		});
		// Loads once per creation, reading checkid from the static field at this point.
		getData(checkid);
	}

	/**
	 * Callers must set checkid before starting this screen.
	 */
	public static void lunch(Activity act) {
		Intent intent = new Intent();
		intent.setClass(act, CheckingDetailActivity.class);
		act.startActivity(intent);
	}

}
