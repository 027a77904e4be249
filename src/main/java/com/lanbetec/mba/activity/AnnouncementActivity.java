/*
 * Screen that lists announcements held in the shared NoticeUtil cache and pages more in from the
 * server on demand. onCreate binds the top bar and the list, then initListView attaches an adapter
 * over the cached notices and a footer view. It fetches from the network only when the cache is
 * empty. Each fetch, whether started there or by tapping the footer, runs in the background
 * through ActivityUtils.doAsync, adds the returned notices to the cache and then refreshes the
 * adapter from it. Tapping a row opens the detail screen for that notice's id.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.AnnouncementAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.api.Notice;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.util.NoticeUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class AnnouncementActivity extends Activity implements OnItemClickListener{
	private ListView announcementlistView;
	private TopBar topBar;
	private AnnouncementAdapter announcementAdapter;

	/**
	 * Starts this screen from the given activity with no extras, because the list is read from the
	 * cache.
	 */
	public static void lunch(Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, AnnouncementActivity.class);
		context.startActivity(intent);
	}

	public View getFoot2List() {
		LayoutInflater inflater1 = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View fv = inflater1.inflate(R.layout.foot, null, false);
		fv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});
		return fv;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announcement);
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getTitleButton().setText("公告");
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
		announcementlistView = (ListView) findViewById(R.id.announcementlistView);
		announcementlistView.setOnItemClickListener(this);
		initListView();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the row from the adapter's list, which updateListView last set from the cache, and
		// passes its id to the detail screen.
		Notice notice = announcementAdapter.getList().get(position);
		if (notice != null) {
			AnnouncementDetailActivity.lunch(AnnouncementActivity.this,
					notice.getNotice_id());
		}
	}

	/**
	 * Re-reads the whole cached array instead of appending, so the adapter shows every notice
	 * fetched so far.
	 */
	public void updateListView() {
		announcementAdapter.setList(NoticeUtil.getInstance().getNoticeArray());
		announcementAdapter.notifyDataSetChanged();
	}

	private void initListView() {

		announcementAdapter = new AnnouncementAdapter(this);
		announcementAdapter.setList(NoticeUtil.getInstance().getNoticeArray());
		announcementlistView.setAdapter(announcementAdapter);

		// The footer is the load-more control: its click listener calls getData for the next
		// batch.
		announcementlistView.addFooterView(getFoot2List());
		if (announcementAdapter.getList().size() == 0) {
			getData();
		}

	}

	/**
	 * Fetches one batch behind a progress dialog. For example, with 10 notices cached the request
	 * offset is "10", and the results are added to the cache after them.
	 */
	private void getData() {
		ActivityUtils.doAsync(AnnouncementActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<ArrayList<Notice>>() {
					@Override
					public ArrayList<Notice> call() {
						try {
							// The number of notices already loaded is used as the paging offset
							return NetWorkUtil
									.getInstance()
									.getLanbetec()
									.httpQueryNoticeMsg(
											"" + NoticeUtil.getInstance().getNoticeArray()
													.size());
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
							return null;
						} catch (JSONException e) {
							return null;
						}
					}
				}, new Callback<ArrayList<Notice>>() {
					@Override
					public void onCallback(ArrayList<Notice> noticeArray) {
						// A null list means the request failed. The adapter is refreshed anyway,
						// so the list keeps showing the cached notices.
						if (noticeArray != null) {
							Iterator<Notice> it = noticeArray.iterator();
							while (it.hasNext()) {
								Notice notice = it.next();
								NoticeUtil.getInstance().addNotice(notice);
							}
						}
						updateListView();
					}
				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception pThrowable) {

					}
				}, true);
	}

}
