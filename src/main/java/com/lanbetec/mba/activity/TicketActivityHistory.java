/*
 * Shows a paged list of past bills held in the shared BillsUtil array, fetching each batch in the
 * background through ActivityUtils.doAsync. Each onCreate and onResume runs initListView, which
 * clears the shared array, rebinds the adapter and requests the first batch with status "0";
 * tapping the list footer requests the next batch. Fetched bills are appended to the shared array,
 * and updateListView then refreshes the adapter. Tapping a row opens TicketDetailActivity with
 * that bill's id and sets the static fromhistory flag to "yes", which the detail screen reads to
 * hide its action button.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.TicketAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Bills;
import com.lanbetec.mba.util.BillsUtil;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class TicketActivityHistory extends Activity {
	private TicketAdapter ticketAdapter;
	private ListView ticketlistView = null;
	private TopBar topBar = null;

	/**
	 * Runs the query off the UI thread and passes the result to the first callback; the current
	 * size of the shared array decides whether a request is made at all.
	 */
	private void getData(final String status) {
		ActivityUtils.doAsync(TicketActivityHistory.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<ArrayList<Bills>>() {
					@Override
					public ArrayList<Bills> call() {
						ArrayList<Bills> mList = null;
						try {
							// An empty array asks for the first batch and passes "0" as the count
							// argument.
							if (BillsUtil.getInstance().getBillsArray().size() == 0) {
								String count = String
										.valueOf(BillsUtil.getInstance()
												.getBillsArray().size());
								mList = NetWorkUtil.getInstance().getLanbetec()
										.httpQueryBillsMsg(LanbeTecImpl.sessionId, "1", "1",
												"0", count, status);
							} else {
								// A further request is made only when the size is a whole multiple
								// of 20. For example, 40 bills sends "40", while 37 sends nothing;
								// mList then stays null and the callback shows the no-more-data
								// toast.
								if (BillsUtil.getInstance().getBillsArray()
										.size() % 20 == 0) {
									String count = String
											.valueOf(BillsUtil.getInstance()
													.getBillsArray().size());
									mList = NetWorkUtil.getInstance()
											.getLanbetec().httpQueryBillsMsg(LanbeTecImpl.sessionId,
													"1", "1", "0", count,
													status);
								}
							}
						} catch (LanbeTecErrorException ex) {
							ex.printStackTrace();
						} catch (JSONException e) {
						}
						return mList;
					}
				}, new Callback<ArrayList<Bills>>() {
					@Override
					public void onCallback(ArrayList<Bills> mList) {
						// A null list means no request was made or it failed. An empty list still
						// refreshes the view without adding anything.
						if (mList != null) {
							Iterator<Bills> it_bills = null;
							if (mList.size() > 0) {
								it_bills = mList.iterator();
							}
							while (it_bills != null && it_bills.hasNext()) {
								Bills mBills = it_bills.next();
								BillsUtil.getInstance().addBills(mBills);
							}
							updateListView();
						} else {
							Toast.makeText(getApplicationContext(), "已无更多数据!",
									Toast.LENGTH_SHORT).show();
						}
					}

				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception exception) {
					}
				}, true);
	}

	private void initListView() {
		// Clearing the shared array restarts paging from zero, so returning to this screen reloads
		// from the first batch.
		BillsUtil.getInstance().getBillsArray().clear();
		ticketAdapter = new TicketAdapter(TicketActivityHistory.this);
		ticketAdapter.setList(BillsUtil.getInstance().getBillsArray());
		// initListView runs on every resume, and this guard keeps a single footer on the list.
		if (ticketlistView.getFooterViewsCount() == 0) {
			ticketlistView.addFooterView(getFoot2List());
		}
		ticketlistView.setAdapter(ticketAdapter);
		ticketlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TicketActivityHistory.this,
						TicketDetailActivity.class);
				intent.putExtra(
						TicketDetailActivity.TICKET_ID_EXTRA,
						((Bills) ticketAdapter.getItem(position)).getOutin_id());
				// The detail screen reads this static flag in onCreate and again after its data
				// loads.
				TicketDetailActivity.fromhistory = "yes";
				startActivity(intent);
			}
		});
		getData("0");
	}

	public static void lunch(Activity parent) {
		Intent intent = new Intent();
		intent.setClass(parent, TicketActivityHistory.class);
		parent.startActivity(intent);
	}

	/**
	 * Inflates the footer row; tapping it loads the next batch through getData with the same
	 * status used on init.
	 */
	public View getFoot2List() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.foot, null, false);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 在这里实现加载更多；
				getData("0");
			}
		});
		return view;
	}

	@Override
	protected void onResume() {
		initListView();
		if (ticketAdapter != null)
			ticketAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket);
		topBar = (TopBar) findViewById(R.id.topBar);
		ticketlistView = (ListView) findViewById(R.id.ticketlistView);
		topBar.getTitleButton().setText("历史单据");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getRightText().setText("待处理单据");
		topBar.OnRightTextClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setText("返回");
		topBar.OnLeftTextClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Stores this instance in static fields of the two info screens.
		InInfoActivity.ticketactivity = this;
		OutInfoActivity.ticketactivity = this;
		initListView();
	}

	public void updateListView() {
		// Rebinds the shared array before notifying, so the adapter picks up the bills appended by
		// getData.
		ticketAdapter.setList(BillsUtil.getInstance().getBillsArray());
		ticketAdapter.notifyDataSetChanged();
	}
}
