/*
 * Shows an analysis screen of four charts filled from one report request. onCreate finds the
 * views, sets each to null data and then starts getChartData. getChartData fetches a ReportData on
 * a background task and hands its stock, outin, receive and purchase parts to the matching views.
 * The left text of the top bar finishes the activity.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.api.ReportData;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.OutinView;
import com.lanbetec.mba.widget.PurchaseView;
import com.lanbetec.mba.widget.ReceiveView;
import com.lanbetec.mba.widget.StockView;
import com.lanbetec.mba.widget.TopBar;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class FenXiActivity extends Activity {

	private TopBar topBar;
	private StockView stockView;
	private OutinView outinView;
	private ReceiveView receiveView;
	private PurchaseView purchaseView;

	private void getChartData() {
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<ReportData>() {
			public ReportData call() {
				ReportData data = null;
				try {
					data = NetWorkUtil.getInstance().getLanbetec().httpAnalysisChart();
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return data;
			}
		}, new Callback<ReportData>() {
			public void onCallback(final ReportData data) {
				// A failed fetch returns null, so the charts keep the null data set in onCreate
				// and no message is shown.
				if (data == null) {
					return;
				}
				stockView.setData(data.stock);
				// Each setData is followed by postInvalidate so the view redraws with the new
				// values.
				stockView.postInvalidate();
				outinView.setData(data.outin);
				outinView.postInvalidate();
				receiveView.setData(data.receive);
				receiveView.postInvalidate();
				purchaseView.setData(data.purchase);
				purchaseView.postInvalidate();
			}
		}, new Callback<Exception>() {
			public void onCallback(Exception arg0) {
			}
		}, true);

	}

	/**
	 * 传入activity并且启动当前页面
	 */
	public static void lunch(Activity act){
		Intent intent = new Intent();
		intent.setClass(act, FenXiActivity.class);
		act.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fenxi);

		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getLeftText().setText("返回");
		topBar.getTitleButton().setText("分析");

		topBar.OnLeftButtonClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		topBar.getLeftText().setText("返回");
		topBar.getRightButton().setVisibility(View.GONE);
		// The right text is made visible and then invisible, so its final state is INVISIBLE with
		// empty text. It still keeps its space in the bar, unlike the right button, which is GONE.
		topBar.getRightText().setVisibility(View.VISIBLE);
		topBar.getRightText().setVisibility(View.INVISIBLE);
		topBar.getRightText().setText("");
		topBar.getLeftText().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});


		stockView = (StockView) findViewById(R.id.stockView);
		outinView = (OutinView) findViewById(R.id.outinView);
		receiveView = (ReceiveView) findViewById(R.id.receiveView);
		purchaseView = (PurchaseView) findViewById(R.id.purchaseView);
		// Each view gets null data before the fetch starts. getChartData runs last because its
		// callback writes into these four fields.
		stockView.setData(null);
		outinView.setData(null);
		receiveView.setData(null);
		purchaseView.setData(null);
		getChartData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
