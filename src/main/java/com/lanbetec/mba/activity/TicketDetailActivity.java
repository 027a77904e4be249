/*
 * Shows one bill's header fields and goods lines and lets the user confirm an outbound or inbound
 * operation on it. onCreate looks the bill up in the shared BillsUtil cache by the id extra.
 * getData then refreshes it from the server in the background, fills the labels, adds one
 * GoodsInfo view per goods entry, and sets the action button's text and visibility from the bill
 * type and the static fromhistory flag. Pressing the button calls dochuRuKu, which picks the
 * operation code from the button text and sends it through doChuRuKu. A success reply closes this
 * screen and parentactivity and relaunches TicketActivity.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.ErrorCode;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Bills;
import com.lanbetec.mba.business.api.Goods;
import com.lanbetec.mba.util.BillsUtil;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.GoodsInfo;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class TicketDetailActivity extends Activity {

	public static final String TICKET_ID_EXTRA = "ticket_id_extra";

	private TopBar topBar = null;
	private TextView tickIdContent;
	private TextView tickDateContent;
	private TextView tickTypeContent;
	private TextView tickGetTypeContent;
	private TextView tickOrderUserContent;
	private TextView tickOrderDpContent;
	private TextView tickTotalAmtContent;
	private TextView ticketRemark;
	private LinearLayout goodsLinearlayout;
	private Button chukuButton;
	private Bills bills;
	/**
	 * Static copy of the bill id from the intent; dochuRuKu uses it as the bill to confirm.
	 */
	public static String outinID;
	/**
	 * Optional screen that is finished along with this one after a successful confirmation.
	 */
	public static Activity parentactivity = null;
	/**
	 * Set by the launching screen, which uses "yes" for the history list. It must be non-null
	 * before onCreate runs, because it is dereferenced there.
	 */
	public static String fromhistory;

	/**
	 * Sends the confirmation with the session id held by LanbeTecImpl and the given bill id and
	 * operation code; the reply string decides the outcome.
	 */
	private void doChuRuKu(final String session_id, final String out_id,
			final String operation) {
		ActivityUtils.doAsync(TicketDetailActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<String>() {
					@Override
					public String call() {
						String reply = null;
						try {
							reply = NetWorkUtil.getInstance().getLanbetec()
									.confirmOutIn(LanbeTecImpl.sessionId, out_id, operation);
						} catch (LanbeTecErrorException ex) {
							ex.printStackTrace();
						} catch (JSONException e) {
						}
						return reply;
					}
				}, new Callback<String>() {
					@Override
					public void onCallback(String reply) {
						// Only the reply "1" counts as success. Any other reply is looked up in
						// ErrorCode.ERROR_CODE_MAP, and a null or unmapped reply appends the text
						// null to the failure message.
						if ("1".equals(reply)) {
							Toast.makeText(getApplicationContext(), "成功!",
									Toast.LENGTH_SHORT).show();
							finish();
							if (parentactivity != null) {
								parentactivity.finish();
							}
							TicketDetailActivity.this.finish();
							TicketActivity.lunch(TicketDetailActivity.this);
						} else {
							String result = ErrorCode.ERROR_CODE_MAP.get(reply);
							Toast.makeText(getApplicationContext(),
									"操作失败!" + result, Toast.LENGTH_SHORT)
									.show();
						}
					}

				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception exception) {
						// Runs when the background task itself throws, as opposed to returning a
						// failure reply.
						Toast.makeText(getApplicationContext(), "失败!",
								Toast.LENGTH_SHORT).show();
					}
				}, true);
	}

	/**
	 * Fills the labels directly from the cached bill, or closes the screen when the id matched
	 * nothing; null goods entries are skipped.
	 */
	private void initDate() {
		if (bills == null) {
			finish();
		} else {
			tickIdContent.setText(bills.getOutin_id());
			tickDateContent.setText(bills.getOutin_date());
			tickTypeContent.setText(bills.getOutin_type());
			tickGetTypeContent.setText(bills.getOutin_nature());
			tickOrderUserContent.setText(bills.getStaff_name());
			tickOrderDpContent.setText(bills.getOutin_dept());
			tickTotalAmtContent.setText(bills.getTotal_amt());

			ArrayList<Goods> list = bills.getGoodsArray();
			if (list != null) {
				Iterator<Goods> iter = list.iterator();
				while (iter.hasNext()) {
					Goods goods = iter.next();
					if (goods == null) {
						continue;
					}
					GoodsInfo goodsInfo = new GoodsInfo(this, goods);
					goodsLinearlayout.addView(goodsInfo);
				}
			}
		}
	}

	public static void lunch(Activity parent) {
		Intent intent = new Intent();
		intent.setClass(parent, TicketDetailActivity.class);
		parent.startActivity(intent);
	}

	/**
	 * The operation code follows the button text that getData sets: "0" for a label containing
	 * "出库" and "1" for one containing "入库". A label with neither sends nothing.
	 */
	public void dochuRuKu(View v) {
		if (chukuButton.getText().toString().contains("出库"))
			doChuRuKu(LanbeTecImpl.sessionId, outinID, "0");
		if (chukuButton.getText().toString().contains("入库")) {
			doChuRuKu(LanbeTecImpl.sessionId, outinID, "1");
		}
	}

	/**
	 * Refreshes the cached Bills object from the server. The callback then reads every field back
	 * from that same object whatever the result, so a failed request leaves the cached values on
	 * screen.
	 */
	public void getData() {
		ActivityUtils.doAsync(TicketDetailActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<Boolean>() {
					@Override
					public Boolean call() {
						Boolean result = null;
						try {
							NetWorkUtil.getInstance().getLanbetec()
									.httpQueryBillsById(bills, bills.getOutin_id());
							result = true;
						} catch (LanbeTecErrorException ex) {
							ex.printStackTrace();
							result = false;
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<Boolean>() {
					@Override
					public void onCallback(Boolean result) {
						tickIdContent.setText(bills.getOutin_id());
						tickDateContent.setText(bills.getOutin_date());
						tickTypeContent.setText(bills.getOutin_nature());
						tickGetTypeContent.setText(bills.getOutin_type());
						tickOrderUserContent.setText(bills.getOutin_staff());
						tickOrderDpContent.setText(bills.getOutin_dept());
						// String.valueOf shows the text null when the total is missing, instead of
						// throwing.
						tickTotalAmtContent.setText(String.valueOf(bills.getTotal_amt()));
						ticketRemark.setText(bills.getRemark());
						ArrayList<Goods> list = bills.getGoodsArray();
						if (list != null) {
							Iterator<Goods> iter = list.iterator();
							while (iter.hasNext()) {
								Goods goods = iter.next();
								if (goods == null) {
									continue;
								}
								GoodsInfo goodsInfo = new GoodsInfo(
										TicketDetailActivity.this, goods);
								goodsLinearlayout.addView(goodsInfo);
							}

							// Each pass adds views to goodsLinearlayout and does not clear it
							// first.
							Log.i("select===", tickTypeContent.getText()
									.toString());
							// Visibility is set only when the goods list is non-null; any
							// fromhistory value other than "no" hides the button.
							if (!fromhistory.equals("no"))
								chukuButton.setVisibility(View.INVISIBLE);
							else
								chukuButton.setVisibility(View.VISIBLE);
							// Types containing neither "领用" nor "采购" also hide the button. "领用"
							// labels it "出库" and "采购" labels it "入库", and dochuRuKu reads that
							// label back to pick the operation code.
							if (!(tickTypeContent.getText().toString()
									.contains("领用") || tickTypeContent
									.getText().toString().contains("采购")))
								chukuButton.setVisibility(View.INVISIBLE);
							if (tickTypeContent.getText().toString()
									.contains("领用"))
								chukuButton.setText("出库");
							if (tickTypeContent.getText().toString()
									.contains("采购"))
								chukuButton.setText("入库");
						}
					}
				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception exception) {
					}
				}, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_detail);

		Intent intent = getIntent();
		String ticketId = intent.getStringExtra(TICKET_ID_EXTRA);
		outinID = ticketId;
		// Null when the id is not in the shared cache.
		bills = BillsUtil.getInstance().findBills(ticketId);

		topBar = (TopBar) findViewById(R.id.topBar);
		tickIdContent = (TextView) findViewById(R.id.tickIdContent);
		tickDateContent = (TextView) findViewById(R.id.tickDateContent);
		tickTypeContent = (TextView) findViewById(R.id.tickTypeContent);
		tickGetTypeContent = (TextView) findViewById(R.id.tickGetTypeContent);
		tickOrderUserContent = (TextView) findViewById(R.id.tickOrderUserContent);
		tickOrderDpContent = (TextView) findViewById(R.id.tickOrderDpContent);
		tickTotalAmtContent = (TextView) findViewById(R.id.tickTotalAmtContent);
		ticketRemark = (TextView) findViewById(R.id.tickRemark);
		chukuButton = (Button) findViewById(R.id.chukuButton);
		goodsLinearlayout = (LinearLayout) findViewById(R.id.goodsLinearlayout);
		topBar.getTitleButton().setText("详情");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setText("返回");
		topBar.OnLeftTextClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Sets the initial visibility before the background refresh, which can change it again.
		if (fromhistory.equals("yes"))
			chukuButton.setVisibility(View.INVISIBLE);
		else
			chukuButton.setVisibility(View.VISIBLE);
		getData();
	}
}
