/*
 * Shows one purchase order. onCreate finds the header TextViews and the goods container, and shows
 * the mail button only when the static caigoustatue is "1". It then calls getData, which loads the
 * order named by the static caigouid in the background and fills in the views. Both static fields
 * must be set before this activity starts, as CaiGouActivity does; a null caigoustatue makes
 * onCreate throw. sendmail checks the same state again before opening CaiGouSendMail.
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
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.CaiGou;
import com.lanbetec.mba.business.api.Goods;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.GoodsInfo;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class CaiGouDetailActivity extends Activity {

	private TopBar topBar = null;
	
	private TextView caigou_name;
	private TextView caigou_bumen;
	private TextView caigou_staff;
	private TextView caigou_house;
	private TextView caigou_supply;
	private TextView caigou_remark;
	
	
	private LinearLayout goodsLinearlayout;
	private Button mailButton;
	private CaiGou bills;
	
	public final static String TICKET_ID_EXTRA = "ticket_id_extra";
	/**
	 * This field is static, so it keeps the last assigned value across instances and must be
	 * reassigned before each launch.
	 */
	public static String caigouid;
	/**
	 * Compared with "1" both in onCreate and in sendmail. It must be non-null, since equals is
	 * called on it.
	 */
	public static String caigoustatue;
	public static String pur_id;
	
	private void initDate() {
		if (bills == null) {
			finish();
		} else {
			caigou_name.setText(bills.getPur_name());
			caigou_bumen.setText(bills.getDept_name());
			caigou_staff.setText(bills.getStaff_name());
			caigou_house.setText(bills.getHousename());
			caigou_supply.setText(bills.getSupplyname());
			caigou_remark.setText(bills.getRemark());
			
			ArrayList<Goods> goodlist = bills.getGoodsArray();

			if (goodlist != null) {
				for (Goods good : goodlist) {
					if (good != null) {
						GoodsInfo goodsInfo = new GoodsInfo(CaiGouDetailActivity.this, good);
						goodsLinearlayout.addView(goodsInfo);
					}
				}
			}
		}
	}
	/**
	 * Method to lunch an Activity.
	 * 
	 * @param [Activity] activity
	 */
	public static void lunch(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, CaiGouDetailActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * @description 获取数据
	 */
	public void getData() {
		// JSONException is printed and LanbeTecErrorException is ignored. Either way call returns
		// null, so the error callback is not reached for these two failures.
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new Callable<CaiGou>() {
					@Override
					public CaiGou call() {
						try {
							return NetWorkUtil.getInstance()
									.getLanbetec()
									.getCaiGouDetail(LanbeTecImpl.sessionId, caigouid);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (LanbeTecErrorException e) {

						}
						return null;
					}
				}, new Callback<CaiGou>() {
					@Override
					public void onCallback(CaiGou bill) {
						
						// A null order leaves every view empty and shows the user nothing; only a
						// log line is written.
						if (bill == null) {
							Log.i("select===", "cai gou info null");
							return;
						}
						Log.i("select===", "cai gou info");
						Log.i("select===", bill.getPur_name());
						Log.i("select===", "cai gou info");
						// pur_id is static and set only after a successful load; sendmail passes
						// on caigouid, the order this screen was opened for.
						pur_id = bill.getPur_id();
						caigou_name.setText(bill.getPur_name());
						caigou_bumen.setText(bill.getDept_name());
						caigou_staff.setText(bill.getStaff_name());
						caigou_house.setText(bill.getHousename());
						caigou_supply.setText(bill.getSupplyname());
						caigou_remark.setText(bill.getRemark());
						
						ArrayList<Goods> goodlist = bill.getGoodsArray();

						// Rows are appended to goodsLinearlayout without clearing it first, so
						// this expects one successful load per instance. Null entries in the goods
						// list are skipped.
						if (goodlist != null) {
							for (Goods good : goodlist) {
								if (good != null) {
									GoodsInfo goodsInfo = new GoodsInfo(CaiGouDetailActivity.this,
											good);
									goodsLinearlayout.addView(goodsInfo);
								}
							}
						}

					}
				}, new Callback<Exception>() {

					@Override
					public void onCallback(Exception message) {

					}

				}, true);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caigou_detail);
		bills = new CaiGou();
		// 初始化相应变量
		topBar = (TopBar) findViewById(R.id.topBar);
		caigou_name = (TextView) findViewById(R.id.rk_name);
		caigou_bumen = (TextView) findViewById(R.id.rk_department);
		caigou_staff = (TextView) findViewById(R.id.rk_staffer);
		caigou_house = (TextView) findViewById(R.id.rk_storehouse);
		caigou_supply = (TextView) findViewById(R.id.rk_supplier);
		caigou_remark = (TextView) findViewById(R.id.rk_remarks);
		
			
		mailButton = (Button) findViewById(R.id.butSendMail);
		goodsLinearlayout = (LinearLayout) findViewById(R.id.table_goods);
		
		
		// INVISIBLE hides the button but keeps its layout space, unlike GONE, so the rest of the
		// layout stays in the same place whatever the state.
		if(caigoustatue.equals("1")){
			mailButton.setVisibility(View.VISIBLE);
		}else{
			mailButton.setVisibility(View.INVISIBLE);
		}
		topBar.getTitleButton().setText("采购单");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setText("返回");
		topBar.OnLeftTextClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getData();
	}

	public void sendmail(View view) {
		// The state is checked again here, so a tap while the state is not "1" gets a toast
		// instead of the mail screen.
		if(caigoustatue.equals("1")){
			Intent intent = new Intent();
			// The intent carries no extras, so the order id reaches CaiGouSendMail only through
			// its static pur_id, which must be set before startActivity.
			CaiGouSendMail.pur_id = caigouid;
			intent.setClass(this, CaiGouSendMail.class);
			this.startActivity(intent);
		}else{
			String msg = "该状态无法发送邮件!";
			Toast.makeText(CaiGouDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
		}
		
	}
}
