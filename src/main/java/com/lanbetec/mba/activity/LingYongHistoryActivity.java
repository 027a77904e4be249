/*
 * Shows the user's LingYong history as a list that loads in pages of 20 on a background thread.
 * The records are kept in the shared list held by ApplyUtil. onCreate empties that list, and
 * initListView binds the adapter to it, so the first load starts at offset zero. The list footer
 * asks for the next page, and the filter buttons clear the list and reload with new status values.
 * The outbound status filter is a static field that the home screens set before launching, while
 * the apply status filter belongs to the instance.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.LingYongDetailAdapter;
import com.lanbetec.mba.adapter.SubListAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.LingYong;
import com.lanbetec.mba.util.ApplyUtil;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class LingYongHistoryActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private ListView historyListView = null;
	private LingYongDetailAdapter historyAdapter;
	private TopBar topBar = null;
	private ListView listView;
	private ListView sublistview;
	/**
	 * Apply status filter sent with each query: "0", "1" or "2" from the dialog, or "" after
	 * clickQuanBu, and null until one of these runs.
	 */
	private String applystatues;
	private String tasktype;
	/**
	 * Outbound status filter sent with each query. It is static so the home screens can set it
	 * before launching this screen, and it keeps its value across launches until reassigned.
	 */
	public static String lingyongoutin_status;
	private Dialog listdialog;
	private LinearLayout layout;
	/**
	 * Option labels for the dialog, refilled by each filter button and read by position in the
	 * item click handler.
	 */
	private List<String> sublistattrlist = new ArrayList<String>();
	/**
	 * Created once in onCreate and reused by every filter dialog; orderListDialog overwrites its
	 * title, view and button each time.
	 */
	private AlertDialog.Builder builder;

	/**
	 * Appends the next page to the shared list, using the list's current size as the offset. A
	 * request is made only when the list is empty or its size is a multiple of 20, meaning the
	 * last page was full. With 45 items no request is made, the result stays null, and the
	 * callback shows the no-more-data toast.
	 */
	private void getData() {
		ActivityUtils.doAsync(LingYongHistoryActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<ArrayList<LingYong>>() {
					@Override
					public ArrayList<LingYong> call() {
						ArrayList<LingYong> LingYongdata = null;
						try {
							if (ApplyUtil.getInstance().getLingyongArray()
									.size() == 0) {
								LingYongdata = NetWorkUtil
										.getInstance()
										.getLanbetec()
										.httpQueryLingYongHistoryList(
												LanbeTecImpl.sessionId,
												String.valueOf(ApplyUtil
														.getInstance()
														.getLingyongArray()
														.size()),
												lingyongoutin_status,
												applystatues);
							} else if (ApplyUtil.getInstance()
									.getLingyongArray().size() % 20 == 0) {
								// With 40 items the offset sent is "40", asking for the records
								// after those already held.
								String total_number = String.valueOf(ApplyUtil
										.getInstance().getLingyongArray().size());

								LingYongdata = NetWorkUtil
										.getInstance()
										.getLanbetec()
										.httpQueryLingYongHistoryList(
												LanbeTecImpl.sessionId,
												total_number,
												lingyongoutin_status,
												applystatues);

							}
						} catch (LanbeTecErrorException e) {
							// Errors are only logged, and the null result then reaches the
							// callback as no more data.
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						return LingYongdata;
					}
				}, new Callback<ArrayList<LingYong>>() {

					@Override
					public void onCallback(ArrayList<LingYong> data) {
						if (data != null) {
							for (Iterator iterator = data.iterator(); iterator
									.hasNext();) {
								LingYong lingyong = (LingYong) iterator.next();

								// Each record is appended to the shared list; updateListView then
								// gives that list to the adapter again and redraws.
								ApplyUtil.getInstance().addLingYong(lingyong);
							}

							updateListView();
						} else {
							Toast.makeText(LingYongHistoryActivity.this
									.getApplicationContext(), "已无更多数据!",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Callback<Exception>() {

					@Override
					public void onCallback(Exception data) {
					}
				}, true);
	}

	public void clickQuanBu(View v) {
		Log.i("select===", "clickQuanBu");
		// Clears held records and both filters, so the reload starts at offset zero with no status
		// filter.
		ApplyUtil.getInstance().getLingyongArray().clear();
		lingyongoutin_status = "";
		applystatues="";
		getData();
	}
	
	public void clickDaiShenPi(View v) {
		Log.i("select===", "clickDaiShenPi");
		sublistattrlist.clear();
		sublistattrlist.add("申请中"); 
		sublistattrlist.add("申请通过"); 
		sublistattrlist.add("申请驳回"); 
		orderListDialog("申请状态");
	}
	
	public void clickWeiChuKu(View v) {
		Log.i("select===", "clickWeiChuKu");
		sublistattrlist.clear();
		sublistattrlist.add("未出库"); 
		sublistattrlist.add("已出库"); 
		orderListDialog("出库状态");
	}

	/**
	 * Shows the option list in a non-cancelable dialog. Picking an item sets only the filter named
	 * by title, clears the held records and reloads, leaving the other filter as it was.
	 */
	private void orderListDialog(final String title) {
		final LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.sublistselect, null);
		sublistview = (ListView) view.findViewById(R.id.sublist);
		SubListAdapter sublistAdapter = new SubListAdapter(view.getContext(),
				sublistattrlist, sublistview);
		sublistview.setAdapter(sublistAdapter);
		sublistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				String selected = sublistattrlist.get(position);
				if (title.equals("申请状态")) {
					// Clearing first makes getData start at offset zero for the new filter instead
					// of appending to the old results.
					ApplyUtil.getInstance().getLingyongArray().clear();

					if (selected.equals("申请中")) {
						applystatues = "0";
					}
					if (selected.equals("申请通过")) {
						applystatues = "1";
					}
					if (selected.equals("申请驳回")) {
						applystatues = "2";
					}

					getData();
				}
				if (title.equals("出库状态")) {
					ApplyUtil.getInstance().getLingyongArray().clear();

					if (selected.equals("未出库")) {
						lingyongoutin_status = "0";
					}
					if (selected.equals("已出库")) {
						lingyongoutin_status = "1";
					}
					getData();
				}
				
				listdialog.dismiss();
			}
		});

		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setView(view);
		builder.setTitle(title);
		builder.setCancelable(false); // 设置它不能被取消
		listdialog = builder.show();
	}
	
    /**
     * Loads the first page only if the shared list is empty, which onCreate ensures by clearing it
     * just before.
     */
    private void initListView() {
    	historyAdapter = new LingYongDetailAdapter(this);
		historyAdapter.setList(ApplyUtil.getInstance().getLingyongArray());
		// The footer is added before setAdapter because older platform versions reject footer
		// views added after an adapter is set.
		historyListView.addFooterView(getFoot2List());
        historyListView.setAdapter(historyAdapter);
        if(historyAdapter.getList().size() == 0) {
        	getData();
        }
	}

	public static void lunch(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, LingYongHistoryActivity.class);
		activity.startActivity(intent);
	}

	public View getFoot2List() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.foot, null, false);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fewer than 20 records means the first page was already short, so no request is
				// made; at 20 or more, getData still checks for a full last page.
				if (ApplyUtil.getInstance().getLingyongArray().size() < 20) {
					Toast.makeText(LingYongHistoryActivity.this
							.getApplicationContext(), "已无更多数据!",
							Toast.LENGTH_SHORT).show();
				} else {
					getData();
				}

			}
		});

		return convertView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lingyonghistory);
		topBar = (TopBar) findViewById(R.id.topBar);
		historyListView = (ListView) findViewById(R.id.lingyonghistorylistView);
		historyListView.setOnItemClickListener(this);

		topBar.getTitleButton().setText("领用历史");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setText("返回");
		builder = new AlertDialog.Builder(this);
		topBar.OnLeftTextClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ApplyUtil.getInstance().getLingyongArray().clear();
				finish();
			}
		});

		// Drops records left from an earlier visit so the list starts empty and initListView
		// triggers the first load.
		ApplyUtil.getInstance().getLingyongArray().clear();
		initListView();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clears the shared records, as the top bar's back text does, so the next launch
			// starts empty.
			ApplyUtil.getInstance().getLingyongArray().clear();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void updateListView() {
		historyAdapter.setList(ApplyUtil.getInstance().getLingyongArray());
		historyAdapter.notifyDataSetChanged();
	}

}
