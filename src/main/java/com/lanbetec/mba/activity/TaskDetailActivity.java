/*
 * Shows one approval request and lets the user approve or reject it. A caller starts it through
 * lunch, which stores the Intent and the calling activity in static fields. onCreate reads the
 * request id from that Intent, looks the Apply up in ApplyUtil's shared list, and sets the title
 * and buttons from the static tasktype. getData then runs a background query and fills the text
 * views and goods rows. Approve calls commitData directly, while reject first asks for a reason in
 * a dialog and then calls cancelData. Both send type along, and on success clear the shared Apply
 * list, open TaskActivity, and finish both this screen and the caller.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.lanbetec.mba.business.api.Bills;
import com.lanbetec.mba.business.api.Goods;
import com.lanbetec.mba.util.ApplyUtil;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.util.StringUtil;
import com.lanbetec.mba.widget.GoodsInfo;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class TaskDetailActivity extends FragmentActivity {

	private TopBar topBar = null; 
	
	private TextView tickIdContent;
	private TextView tickDateContent;
	private TextView tickTypeContent;
	private TextView tickGetTypeContent;
	private TextView tickOrderUserContent;
	private TextView tickOrderDpContent;
	private TextView tickTotalAmtContent;
	private TextView tickRemark;
	private Button   rejectButton,agreeButton;
	
	private LinearLayout goodsLinearlayout;
	
	/**
	 * Set by lunch before the activity starts, and onCreate reads the request id from it instead
	 * of from getIntent(). Starting this activity any other way leaves it null or holding an older
	 * Intent.
	 */
	public static Intent intent;
	public final static String TASK_ID_EXTRA = "task_id_extra";
	
	private Apply apply;
	private Bills bills;
	
	/**
	 * Nothing in this class assigns it. It is passed unchanged as the last argument of both the
	 * approve and the reject request.
	 */
	public static String type;
	/**
	 * Chooses the screen mode in onCreate: "0" is pending with both buttons shown, while "1"
	 * (approved) and "2" (rejected) hide both. It must be non-null before onCreate, or equals
	 * throws.
	 */
	public static String tasktype;
	
	/**
	 * The screen that opened this one, recorded by lunch so a successful approve or reject can
	 * finish it too.
	 */
	static Activity parentactivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_detail);
		
		String aid = intent.getStringExtra(TASK_ID_EXTRA);
		// The request must already be in ApplyUtil's list, because getData and both submit paths
		// call apply.getApply_id() without a null check.
		apply = ApplyUtil.getInstance().findApply(aid);
		
		topBar = (TopBar) findViewById(R.id.topBar);
		
		tickIdContent = (TextView) findViewById(R.id.tickIdContent);
		tickDateContent = (TextView) findViewById(R.id.tickDateContent);
		tickTypeContent = (TextView) findViewById(R.id.tickTypeContent);
		tickGetTypeContent = (TextView) findViewById(R.id.tickGetTypeContent);
		tickOrderUserContent = (TextView) findViewById(R.id.tickOrderUserContent);
		tickOrderDpContent = (TextView) findViewById(R.id.tickOrderDpContent);
		tickTotalAmtContent = (TextView) findViewById(R.id.tickTotalAmtContent);
		tickRemark = (TextView) findViewById(R.id.tickRemark);
		
		goodsLinearlayout = (LinearLayout)findViewById(R.id.goodsLinearlayout);
		
		rejectButton  =  (Button)findViewById(R.id.rejectButton);
		agreeButton   =  (Button)findViewById(R.id.agreeButton);
		
		// The three checks are independent ifs. A value outside "0" to "2" leaves the title unset
		// and the buttons as the layout declares them.
		if(tasktype.equals("0"))
		{
			topBar.getTitleButton().setText("审批");
			rejectButton.setVisibility(View.VISIBLE);
			agreeButton.setVisibility(View.VISIBLE);
		}
		
		if(tasktype.equals("1"))
		{
			topBar.getTitleButton().setText("已通过");
			rejectButton.setVisibility(View.INVISIBLE);
			agreeButton.setVisibility(View.INVISIBLE);
		}
		
		if(tasktype.equals("2"))
		{
			topBar.getTitleButton().setText("已驳回");
			rejectButton.setVisibility(View.INVISIBLE);
			agreeButton.setVisibility(View.INVISIBLE);
		}
		
		// Only the left text acts as back, and it just finishes without signalling the caller.
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setText("返回");
		topBar.OnLeftTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		//审核通过
		agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitData();								
			}
		});
		
		//审核驳回
		rejectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				creatSuggDialog();								
			}
		});
		
		// The buttons are already wired when this starts, but the text views stay empty until the
		// query's callback runs.
		getData();
	}
	
	//弹出输入建议框
	private void creatSuggDialog(){
		
		// A new field is created for each dialog, so each rejection starts empty, and the positive
		// handler reads it back.
		final EditText editText = new EditText(this);
		
		new AlertDialog.Builder(this)
			.setTitle("请输入驳回原因")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setView(editText)
			.setPositiveButton("确定", 
					new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							String msg = editText.getText().toString();
							// Empty input shows a toast. Non-empty input that StringUtil.isNull
							// treats as null closes the dialog without sending anything.
							if(msg!=null && msg.length()>0)
							{
								if(!StringUtil.isNull(msg))
								{
									cancelData(msg);
								}
							}						    
							else
							{
								Toast.makeText(TaskDetailActivity.this, "请输入驳回原因。", Toast.LENGTH_SHORT).show();
							}
								
						    		
						}
						
					})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();		
	}
	
	private void initDate()
	{
		if(bills == null){
			finish();
			return;
		}else{	

			tickIdContent.setText(bills.getOutin_id());
			tickDateContent.setText(bills.getOutin_date());
			tickTypeContent.setText(bills.getOutin_type());
			tickGetTypeContent.setText(bills.getOutin_nature());
			tickOrderUserContent.setText(bills.getStaff_name());
			tickOrderDpContent.setText(bills.getOutin_dept());
			tickTotalAmtContent.setText(bills.getTotal_amt());
            
			
			ArrayList<Goods> goodsArray = bills.getGoodsArray();
			if(goodsArray!=null)
			{
				Iterator<Goods> it = goodsArray.iterator();							
				while(it.hasNext())
				{
					Goods goods = it.next();
					if(goods == null){
						continue;
					}		
					
					GoodsInfo goodsInfo = new GoodsInfo(this,goods);
					goodsLinearlayout.addView(goodsInfo);				
					
				}	
			}
		}
	}
	
	/**
	 * Callers must use this rather than startActivity. It stores the Intent where onCreate looks
	 * for it, forces the target class onto the caller's Intent, and records the caller so a
	 * successful submission can close it.
	 */
	public static void lunch(Activity activity,Intent intent){
		TaskDetailActivity.intent = intent;
		intent.setClass(activity,TaskDetailActivity.class);
		activity.startActivity(intent);
		parentactivity = activity;
	}
	
	/**
	 * 拒绝审批
	 */
	public void cancelData(final String cancelMsg)
	{
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, 
				R.string.pmessage_resource_id,
				new Callable<Integer>(){		
				@Override
				public Integer call()
				{
					// A LanbeTecErrorException maps the result to 0 and a JSONException leaves it
					// null, so both end in the callback's failure branch.
					Integer result = null;
					try
					{
						result = NetWorkUtil.getInstance().getLanbetec()
								.httpRejectApproveMsg(apply.getApply_id(),cancelMsg,type );
					} 
					catch (LanbeTecErrorException e)
					{
						e.printStackTrace();						
						result = 0;
					}
					catch (JSONException e) 
					{}
								
					return result;
				}
			},new Callback<Integer>(){
				@Override
				public void onCallback(Integer result) 
				{	
					if(result == null || result != 1)
					{
						// Anything but 1 counts as failure. The message text is looked up in
						// ERROR_CODE_MAP with that same value as text.
						String error = ErrorCode.ERROR_CODE_MAP.get(""+result);
						Toast.makeText(TaskDetailActivity.this, "驳回审批提交失败"+error, Toast.LENGTH_SHORT).show();		
						// Unlike commitData, a failed rejection also closes this screen.
						finish();
					}
					else
					{
						Toast.makeText(TaskDetailActivity.this, "驳回审批提交成功", Toast.LENGTH_SHORT).show();		
						// The shared Apply list is emptied, TaskActivity is started, and then the
						// caller and this screen finish. parentactivity must have been set by
						// lunch, or this line throws.
						ApplyUtil.getInstance().getApplyArray().clear();
						TaskActivity.lunch(TaskDetailActivity.this);
						parentactivity.finish();
						finish();
					}
				}
			},new Callback<Exception>(){
				@Override
				public void onCallback(Exception e) {
				
				}
			},true);			
	}
	
	/**
	 * 同意审批
	 */
	public void commitData()
	{
		// Follows the same flow as cancelData but sends no reason text. On failure it only shows a
		// toast and keeps the screen open, so the user can try again.
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, 
				R.string.pmessage_resource_id,
				new Callable<Integer>(){		
				@Override
				public Integer call()
				{
					Integer result = null;
					try
					{
						result = NetWorkUtil.getInstance().getLanbetec()
								.httpSubmitApproveMsg(apply.getApply_id(),type );
					} 
					catch (LanbeTecErrorException e)
					{
						e.printStackTrace();						
						result = 0;
					}
					catch (JSONException e) 
					{}
								
					return result;
				}
			},new Callback<Integer>(){
				@Override
				public void onCallback(Integer result) 
				{	
					if(result == null || result != 1)
					{
						String error = ErrorCode.ERROR_CODE_MAP.get(""+result);
						Toast.makeText(TaskDetailActivity.this, "审批提交失败"+error, Toast.LENGTH_SHORT).show();		
					}
					else
					{
						Toast.makeText(TaskDetailActivity.this, "审批提交成功", Toast.LENGTH_SHORT).show();	
						finish();
						// Runs after finish() because finish only schedules closing, so the
						// remaining steps still execute.
						ApplyUtil.getInstance().getApplyArray().clear();
						TaskActivity.lunch(TaskDetailActivity.this);
						parentactivity.finish();
					}
				}
			},new Callback<Exception>(){
				@Override
				public void onCallback(Exception e) {
				
				}
			},true);			
	}	
	
    public void getData()
    {
    	Log.i("select===","getData()");
    	ActivityUtils.doAsync(this, R.string.ptitle_resource_id, 
				R.string.pmessage_resource_id,
				new Callable<Boolean>(){		
				@Override
				public Boolean call()
				{
					// Becomes true only when the query completes. A LanbeTecErrorException gives
					// false and a JSONException leaves it null.
					Boolean result = null;
					try
					{
						NetWorkUtil.getInstance().getLanbetec()
								.httpQueryApproveById(LanbeTecImpl.sessionId,apply,apply.getApply_id(),"");
						result = true;
					} 
					catch (LanbeTecErrorException e)
					{
						e.printStackTrace();						
						result = false;
					}
					catch (JSONException e) 
					{}
								
					return result;
				}
			},new Callback<Boolean>(){
				@Override
				public void onCallback(Boolean result) 
				{	
					
					// The callback ignores result. On false or null the views show whatever apply
					// already held from the shared list.
					tickIdContent.setText(apply.getApply_id());
					tickDateContent.setText(apply.getApply_date());
					tickTypeContent.setText(apply.getApply_nature());
					tickGetTypeContent.setText(apply.getApply_type());
					tickOrderUserContent.setText(apply.getApply_staff());
					tickOrderDpContent.setText(apply.getApply_dept());
					// Converted to text first, because if getTotal_amt returns an int,
					// setText(int) would look it up as a string resource id.
					tickTotalAmtContent.setText(String.valueOf(apply.getTotal_amt()));
					
					ArrayList<Goods> goodsArray = apply.getGoodsArray();
					if(goodsArray!=null)
					{
						Iterator<Goods> it = goodsArray.iterator();							
						while(it.hasNext())
						{
							Goods goods = it.next();
							if(goods == null){
								continue;
							}		
							
							// getData runs once from onCreate, so these rows are added to the
							// container once, one per non-null Goods entry.
							GoodsInfo goodsInfo = new GoodsInfo(TaskDetailActivity.this,goods);
							goodsLinearlayout.addView(goodsInfo);				
							
						}	
					}
					
				}
			},new Callback<Exception>(){
				@Override
				public void onCallback(Exception e) {
				
				}
			},true);	
    	
	}
}
