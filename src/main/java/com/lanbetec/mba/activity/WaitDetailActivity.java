/*
 * Shows one pending task and lets the user act on it. It takes the task's identity from the static
 * fields that the list screen sets before starting it. onCreate binds the views and calls getData,
 * which queries the server in the background and fills the labels, goods rows and up to two action
 * buttons. Each button acts according to its current label: an inventory operation, approval, or a
 * reject dialog that calls cancelData. A successful action closes this screen and its parent list,
 * empties the shared pending list and opens a new list screen.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.ErrorCode;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Apply;
import com.lanbetec.mba.business.api.Goods;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.util.StringUtil;
import com.lanbetec.mba.util.WaitProcessApplyUtil;
import com.lanbetec.mba.widget.GoodsInfo;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

/**
 * @description 待处理任务详情
 */
public class WaitDetailActivity extends Activity{

	/**
	 * TYPE, APPLY_ID and TASK_TYPE are set by WaitProcessActivity.onItemClick before this screen
	 * starts, and the network calls below read them. Being static, they keep their last values
	 * until the next row is tapped.
	 */
	public static String TYPE;
	public static String APPLY_ID;
	public static String TASK_TYPE;
	public static final String TICKET_ID_EXTRA = "ticket_id_extra";
	
	private LinearLayout goodsLinearlayout;
	private Apply apply;
	private TopBar topBar = null;
	private TextView tickIdContent;
	private TextView tickDateContent;
	private TextView tickTypeContent;
	private TextView tickGetTypeContent;
	private TextView tickOrderUserContent;
	private TextView tickOrderDpContent;
	private TextView tickTotalAmtContent;
	private TextView ticketRemark;
	private Button button1 = null;
	private Button button2 = null;
	/**
	 * The list screen that opened this one. A successful action finishes it so that a new list
	 * instance replaces it.
	 */
	public static Activity parentActivity = null;
	
	/**
	 * Fills the views from apply and finishes the screen when apply is null; goods rows are
	 * appended, so a second call would duplicate them.
	 */
	private void initDate() {
		if (apply == null) {
			finish();
		} else {
			tickIdContent.setText(apply.getApply_id());
			tickDateContent.setText(apply.getApply_date());
			tickTypeContent.setText(apply.getApply_type());
			tickGetTypeContent.setText(apply.getApply_nature());
			tickOrderUserContent.setText(apply.getApply_staff());
			tickOrderDpContent.setText(apply.getApply_dept());
			tickTotalAmtContent.setText(String.valueOf(apply.getTotal_amt()));
			ticketRemark.setText(apply.getRemark());
			
			
			ArrayList<Goods> goodsList = apply.getGoodsArray();
			if(goodsList != null){
				for (Goods goods : goodsList) {
					if(goods != null){
						GoodsInfo g = new GoodsInfo(WaitDetailActivity.this,goods);
						goodsLinearlayout.addView(g);
					}
				}
			}
		}
	}

	/**
	 * Passes no extras, so the static fields must already hold the intended task, or the previous
	 * task's values are used.
	 */
	public static void lunch(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, WaitDetailActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Sends a rejection with the entered reason. A result of 1 counts as success; any other value
	 * (0, null or an error code) counts as failure.
	 */
	public void cancelData(final String reason) {
		// ActivityUtils.doAsync runs the Callable behind a progress dialog built from the two
		// string resources, then hands its value to the Callback.
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new Callable<Integer>() {

					@Override
					public Integer call() {
						Integer ret = null;
						try {
							ret = NetWorkUtil.getInstance().getLanbetec().httpRejectApproveMsg(APPLY_ID, reason,TYPE);
						} catch (LanbeTecErrorException e1) {
							e1.printStackTrace();
							// A server error becomes 0. A JSONException leaves ret null, so the
							// failure toast looks up the key "null".
							ret = 0;
						} catch (JSONException e) {
						}
						return ret;
					}
				}, new Callback<Integer>() {
					@Override
					public void onCallback(Integer result) {
						if (result == null || result != 1) {
							// The lookup key is the result as text, e.g. "20011".
							String str = ErrorCode.ERROR_CODE_MAP.get("" + result);
							Toast.makeText(WaitDetailActivity.this, "驳回审批提交失败" + str, Toast.LENGTH_SHORT).show();
							// On failure only this screen closes. The list stays as it was.
							finish();
						} else {
							Toast.makeText(WaitDetailActivity.this, "驳回审批提交成功", Toast.LENGTH_SHORT).show();
							if(WaitDetailActivity.parentActivity != null ){
								WaitDetailActivity.parentActivity.finish();
							}
							// finish() only schedules the close, so this activity can still start
							// the new list two lines below.
							WaitDetailActivity.this.finish();
							// The list query sends the current item count, so emptying the shared
							// array makes the new list start again from a count of 0.
							WaitProcessApplyUtil.getInstance().getWaitProcessApplyArray().clear();
							WaitProcessActivity.lunch(WaitDetailActivity.this);
						}
					}

				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception pCallbackValue) {
					}
				}, true);
	}
	
	/**
	 * The positive button sends the entered text to cancelData. Empty text shows a prompt instead.
	 * Non-empty text that StringUtil.isNull flags is dropped without any message.
	 */
	private void creatSuggDialog() {  
	     final EditText editText = new EditText(this);  
	     new AlertDialog.Builder(this).setTitle("请输入驳回原因").setIcon(android.R.drawable.ic_dialog_info).setView(editText)
	             .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	 
	                 @Override  
	                 public void onClick(DialogInterface dialog, int which) { 
	                	 String ret = editText.getText().toString();
	                	 if(ret != null && ret.length() > 0){
	                		 if(!StringUtil.isNull(ret)){
		                		 cancelData(ret);
	                		 }
	                	 }else{
	                		 Toast.makeText(WaitDetailActivity.this, "请输入驳回原因。", Toast.LENGTH_SHORT).show();
	                	 }
	                 }  
	             }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	  
	                 @Override  
	                 public void onClick(DialogInterface dialog, int which) {  
	                     dialog.dismiss();  
	                 }  
	             }).show();  
	     
	} 
	
	/**
	 * Same flow as cancelData, except that a failure keeps this screen open so the user can try
	 * again.
	 */
	public void commitData() {
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new Callable<Integer>() {

					@Override
					public Integer call() {
						Integer ret = null;
						try {
							ret = NetWorkUtil.getInstance().getLanbetec().httpSubmitApproveMsg( APPLY_ID, TYPE);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
							// A server error maps to 0, and a JSONException leaves null. Both take
							// the failure branch below.
							ret = 0;
						} catch (JSONException e) {
						}
						return ret;
					}
				}, new Callback<Integer>() {
					@Override
					public void onCallback(Integer result) {
						if (result == null || result != 1) {
							String str = ErrorCode.ERROR_CODE_MAP.get("" + result);
							Toast.makeText(WaitDetailActivity.this, "审批提交失败" + str, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(WaitDetailActivity.this, "审批提交成功", Toast.LENGTH_SHORT).show();
							finish();
							if(WaitDetailActivity.parentActivity != null ){
								WaitDetailActivity.parentActivity.finish();
							}
							WaitDetailActivity.this.finish();
							WaitProcessApplyUtil.getInstance().getWaitProcessApplyArray().clear();
							WaitProcessActivity.lunch(WaitDetailActivity.this);
						}
					}

				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception pCallbackValue) {
					}
				}, true);
	}
	
	/**
	 * Fills apply in place from the server, then shows its fields and one or two action buttons.
	 */
	public void getData() {
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new Callable<Boolean>() {

					@Override
					public Boolean call() {
						// Stays null on a JSONException, which the callback treats the same as
						// false.
						Boolean ret = null;
						try {
							// httpQueryTaskById writes into the apply object created in onCreate
							// rather than returning a new one, so the callback reads the same
							// instance.
							NetWorkUtil.getInstance().getLanbetec().httpQueryTaskById(apply, LanbeTecImpl.sessionId, APPLY_ID, TASK_TYPE,TYPE);
							ret = true;
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
							ret = false;
						} catch (JSONException e) {
						}
						return ret;
					}
				}, new Callback<Boolean>() {
					@Override
					public void onCallback(Boolean result) {
						// A failed query leaves apply empty, with no buttons to show.
						if (result == null || !result) {
							return;
						}
						tickIdContent.setText(apply.getApply_id());
						tickDateContent.setText(apply.getApply_date());
						tickTypeContent.setText(apply.getApply_type());
						tickGetTypeContent.setText(apply.getApply_nature());
						tickOrderUserContent.setText(apply.getApply_staff());
						tickOrderDpContent.setText(apply.getApply_dept());
						tickTotalAmtContent.setText(String.valueOf(apply.getTotal_amt()));
						ticketRemark.setText(apply.getRemark());
						// The button string holds one or two labels separated by a comma.
						String buttons = apply.getButton();
						Log.i("select===","buttons === " + buttons);
						if(buttons.contains(",")){
							// For example "通过,驳回" gives two buttons. "出库," gives one, because
							// split drops the trailing empty string, so the array length is 1.
							String[] buttonsarray = buttons.split(",");
							if(buttonsarray .length <2){
								// INVISIBLE keeps button2's space in the layout. button1 is never
								// hidden.
								button2.setVisibility(View.INVISIBLE);
								button1.setText(buttonsarray[0]);
							}else{
								button1.setVisibility(View.VISIBLE);
								button2.setVisibility(View.VISIBLE);
								button1.setText(buttonsarray[0]);
								button2.setText(buttonsarray[1]);
							}
						}else{
							button2.setVisibility(View.INVISIBLE);
							button1.setText(buttons);
						}
						
						
						// Rows are appended without clearing, which is only correct because
						// getData runs once per onCreate.
						ArrayList<Goods> goodsList = apply.getGoodsArray();
						if(goodsList != null){
							for (Goods goods : goodsList) {
								if(goods != null){
									GoodsInfo g = new GoodsInfo(WaitDetailActivity.this,goods);
									goodsLinearlayout.addView(g);
								}
							}
						}
					}

				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception pCallbackValue) {
					}
				}, true);
	}
	
	//按钮1操作
	public void doButton1(View v){
		// Each label is tested separately, and a label matching none of the five does nothing. The
		// three inventory labels all make the same call, so the label itself is not sent.
		if(button1.getText().toString().equals("出库")){
			doChuRuKu(LanbeTecImpl.sessionId,APPLY_ID, TASK_TYPE);
		}
		if(button1.getText().toString().equals("入库")){
			doChuRuKu(LanbeTecImpl.sessionId,APPLY_ID, TASK_TYPE);
		}
		if(button1.getText().toString().equals("接收")){
			doChuRuKu(LanbeTecImpl.sessionId,APPLY_ID, TASK_TYPE);
		}
		if(button1.getText().toString().equals("通过")){
			commitData();
		}
		if(button1.getText().toString().equals("驳回")){
			creatSuggDialog();
		}
	}
	/**
	 * Mirrors doButton1 for the second button.
	 */
	public void doButton2(View v){
		if(button2.getText().toString().equals("出库")){
			doChuRuKu(LanbeTecImpl.sessionId,APPLY_ID, TASK_TYPE);
		}
		if(button2.getText().toString().equals("入库")){
			doChuRuKu(LanbeTecImpl.sessionId,APPLY_ID, TASK_TYPE);
		}
		if(button2.getText().toString().equals("接收")){
			doChuRuKu(LanbeTecImpl.sessionId,APPLY_ID, TASK_TYPE);
		}
		if(button2.getText().toString().equals("通过")){
			commitData();
		}
		if(button2.getText().toString().equals("驳回")){
			creatSuggDialog();
		}
	}
	
	/**
	 * Runs the stock-out, stock-in or receive step. The sessionId parameter is unused because the
	 * call reads LanbeTecImpl.sessionId directly.
	 */
	private void doChuRuKu(final String sessionId,final String applyId,final String taskType) {
		
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id,R.string.pmessage_resource_id, 
				new Callable<String>() {
				@Override
				public String call() {
					// Stays null if either exception is thrown, and null fails the "1" check
					// below.
					String ret = null;
					try {
						//出入库操作
						ret = NetWorkUtil.getInstance().getLanbetec().waitTaskOperation(LanbeTecImpl.sessionId,applyId, taskType);
					} catch (LanbeTecErrorException e) {
						e.printStackTrace();
					} catch (JSONException e) {
					}
					return ret;
				}
			}, new Callback<String>() {
				@Override
				public void onCallback(String result) {
					//返回 1 表示成功
					if("1".equals(result)){
						Toast.makeText(getApplicationContext(),"成功!", Toast.LENGTH_SHORT).show();
						finish();
						if(WaitDetailActivity.parentActivity != null ){
							WaitDetailActivity.parentActivity.finish();
						}
						WaitDetailActivity.this.finish();
						WaitProcessApplyUtil.getInstance().getWaitProcessApplyArray().clear();
						WaitProcessActivity.lunch(WaitDetailActivity.this);
					}else {
						// Looks up the error text with the raw result string, with no "" prefix as
						// used elsewhere.
						String str = ErrorCode.ERROR_CODE_MAP.get(result);
						Toast.makeText(getApplicationContext(),"操作失败!" + str, Toast.LENGTH_SHORT).show();
					}
				}
			}, new Callback<Exception>() {
				@Override
				public void onCallback(Exception pCallbackValue) {
					// Unlike the other calls in this file, this exception callback shows a toast.
					Toast.makeText(getApplicationContext(),"失败!", Toast.LENGTH_SHORT).show();
				}
			}, true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_detail);
		// apply must exist before getData, since the query fills this object.
		apply = new Apply();
		topBar = (TopBar) findViewById(R.id.topBar);
		tickIdContent = (TextView) findViewById(R.id.tickIdContent);
		tickDateContent = (TextView) findViewById(R.id.tickDateContent);
		tickTypeContent = (TextView) findViewById(R.id.tickTypeContent);
		tickGetTypeContent = (TextView) findViewById(R.id.tickGetTypeContent);
		tickOrderUserContent = (TextView) findViewById(R.id.tickOrderUserContent);
		tickOrderDpContent = (TextView) findViewById(R.id.tickOrderDpContent);
		tickTotalAmtContent = (TextView) findViewById(R.id.tickTotalAmtContent);
		ticketRemark = (TextView) findViewById(R.id.tickRemark);
		button1 = (Button) findViewById(R.id.wbutton1);
		button2 = (Button) findViewById(R.id.wbutton2);
		goodsLinearlayout = (LinearLayout) findViewById(R.id.goodsLinearlayout);

		topBar.getTitleButton().setText("详情");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setText("返回");
		// The back text closes only this screen and leaves the list and its loaded items in place.
		topBar.OnLeftTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Runs after every view is bound, because the callback writes to them.
		getData();
	}
}
