/*
 * Detail screen for one announcement, chosen by the id passed in the intent extra "notice_id".
 * onCreate looks the notice up in the NoticeUtil cache, binds the text views and starts a
 * background fetch that fills that same Notice object in place. onResume shows the cached fields
 * at once, and the fetch's callback shows them again once the details arrive. Both paths go
 * through initNotice, so both need a notice that was found in the cache.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.api.Notice;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.util.NoticeUtil;
import com.lanbetec.mba.widget.TopBar;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class AnnouncementDetailActivity extends Activity {

	private TopBar topBar;
	private TextView noticeTitle;
	private TextView noticeDate;
	private TextView noticeContent;
	private String notice_id;
	private Notice notice;
	/**
	 * The id travels as the "notice_id" extra, which onCreate reads back to find the notice in the
	 * cache.
	 */
	public static void lunch(Activity context, String notice_id) {
		Intent intent = new Intent();
		intent.putExtra("notice_id", notice_id);
		intent.setClass(context, AnnouncementDetailActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Sets is_read to "0" on the shared cached object, then copies its name, date and content into
	 * the views.
	 */
	private void initNotice(){
		notice.setIs_read("0");
		noticeTitle.setText(notice.getNotice_name());
		noticeDate.setText(notice.getNotice_date());
		noticeContent.setText(notice.getNotice_content());
	}

	/**
	 * The callback redraws whatever the result: isSuccess is false after a LanbeTecErrorException
	 * and stays null after a JSONException. Either way it shows whatever the notice then holds.
	 */
	public void getData() {
		ActivityUtils.doAsync(AnnouncementDetailActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<Boolean>() {
					@Override
					public Boolean call() {
						Boolean isSuccess = null;
						try {
							// Fills the notice's details in place
							NetWorkUtil
							.getInstance()
							.getLanbetec()
							.httpQueryNoticeById(notice, notice.getNotice_id());
							isSuccess = true;
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
							isSuccess = false;
						} catch (JSONException e) {
						}
						return isSuccess;
					}
				}, new Callback<Boolean>() {
					@Override
					public void onCallback(Boolean isSuccess) {
						initNotice();
					}
				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception pThrowable) {
					}
				}, true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announcement_detail);
		notice_id  = this.getIntent().getStringExtra("notice_id");
		notice = NoticeUtil.getInstance().findNotice(notice_id);
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getTitleButton().setText("公告详情");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getLeftText().setText("返回");
		topBar.getLeftText().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		noticeTitle = (TextView) findViewById(R.id.noticeTitle);
		noticeDate = (TextView) findViewById(R.id.noticeDate);
		noticeContent = (TextView) findViewById(R.id.noticeContent);
		
		// Called only after the text views are bound, because the callback's initNotice writes to
		// them.
		getData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initNotice();
	}

	
}
