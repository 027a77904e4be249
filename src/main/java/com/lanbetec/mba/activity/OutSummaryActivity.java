/*
 * Shows the items picked on an earlier screen as an editable summary before an outbound, inbound,
 * purchase or requisition form. The caller passes the list, action type and house id through
 * static fields set in lunch, and onCreate reads them. Both lists are static, so every instance
 * shares them. The screen opens in edit mode with each item selected and its quantity reset to 1.
 * Leaving edit mode deselects the items and shows the rounded total. Confirm goes ahead only
 * outside edit mode, with a non-empty list and no zero quantities.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.StockSummaryAdpater;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.widget.TopBar;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OutSummaryActivity extends Activity {

    private TopBar          topBar         = null;       // 顶部栏
    private Button          editButton     = null;       // 编辑按钮
    /**
     * Starts true in onCreate, and the edit button flips it; while it is true, confirm refuses to
     * go to the next screen.
     */
    private boolean         isEdit         = false;      // 是否处于编辑中
    
    private TextView        summaryTextview= null;       //合计金额
    private ListView        outSummaryList = null;       // 出库汇总列表
    
    /**
     * Holds the same list object the caller passed to lunch, so changes made here, including the
     * clear on back, are seen by the caller.
     */
    private static ArrayList<Stds>  stdsListShow = new ArrayList<Stds>();// 可出库单列表
    /**
     * Refilled from the adapter on each confirm and passed to the next screen; it holds the same
     * Stds objects as the summary, not copies.
     */
    private static ArrayList<Stds>  stdsListShow_nextscreen = new ArrayList<Stds>();// 传给下一界面的列表
    private StockSummaryAdpater    stockSummaryAdapter = null;                    // 库存列表适配器
    
    /**
     * The four action codes set the title in onCreate and choose the next screen on confirm; any
     * other value leaves the title unchanged and confirm opens nothing.
     */
    public final static int OUT = 100;	//出库
    public final static int IN = 101;	//入库
    public final static int CAIGOU = 102;	//采购
    public final static int LINGYONG = 103;	//领用
    private static int action;
    public static String houseid;
    
    /**
     * onCreate of the new screen runs only after this call returns, so assigning the statics after
     * startActivity still reaches it.
     */
    public static void lunch(Activity activity, ArrayList<Stds> pdata, int actionType,String houseidtemp) {
        Intent targetIntent = new Intent();
        targetIntent.setClass(activity, OutSummaryActivity.class);
        activity.startActivity(targetIntent);
        stdsListShow = pdata;
        action = actionType;
        houseid = houseidtemp;
    }
    
    
    private void initMenuList() {
        stockSummaryAdapter = new StockSummaryAdpater(outSummaryList, this);
        stockSummaryAdapter.setList(stdsListShow);
        outSummaryList.setAdapter(stockSummaryAdapter);

        outSummaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready_out);

        topBar = (TopBar)findViewById(R.id.topBar);
        editButton = (Button)findViewById(R.id.editButton);
        summaryTextview = (TextView)findViewById(R.id.summaryTextview);
        outSummaryList = (ListView)findViewById(R.id.outSummaryList);
        if(action == OUT){
        	topBar.getTitleButton().setText("出库单");
        }
        if(action == IN){
        	topBar.getTitleButton().setText("入库单");
        }
        if(action == CAIGOU){
        	topBar.getTitleButton().setText("采购单");
        }
        if(action == LINGYONG){
        	topBar.getTitleButton().setText("领用单");
        }
        topBar.getRightText().setText("确定");
        topBar.getRightButton().setVisibility(View.GONE);
        topBar.OnRightTextClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Three gates in order: an empty list, then any item whose quantity prints as "0"
            	// (the first one is named in the toast), then edit mode.
            	if(stockSummaryAdapter.getCount() != 0){
	            	//判断是否有数量为0的物品
	            	 for(int i = 0; i < stockSummaryAdapter.getCount(); i++){
	            		   Stds temp = (Stds) stockSummaryAdapter.getItem(i);
	            		   if((temp.getNumber()+"").equals("0")){
	            			   Toast.makeText(getApplicationContext(), temp.getStd_name()+"的数量必须大于0", Toast.LENGTH_SHORT).show();
	            			   return;
	            		   }
	            		   
	            	 }
	            	 
	            	 if(isEdit == false){//为true表示处于编辑状态 不跳转
		            	if(stdsListShow_nextscreen != null){
		            		// Cleared first so a second confirm after returning does not add the
		            		// items twice.
		            		stdsListShow_nextscreen.clear();
		            	}
		            	for(int i = 0; i < stockSummaryAdapter.getCount(); i++){
		     			   Stds temp = (Stds) stockSummaryAdapter.getItem(i);
		     			   stdsListShow_nextscreen.add(temp);
		     		   }
		            	 Log.i("select===", "action = " + action);
		            	if(action == OUT){
		            		// Each target screen gets a static reference to this activity before
		            		// it is launched.
		            		OutInfoActivity.guigeselectactivity = OutSummaryActivity.this;
		            		OutInfoActivity.lunch(OutSummaryActivity.this, stdsListShow_nextscreen, action);
		            	}
		            	
		            	if(action == IN){
		            		InInfoActivity.guigeselectactivity = OutSummaryActivity.this;
		            		InInfoActivity.lunch(OutSummaryActivity.this, stdsListShow_nextscreen, action,houseid);
		            	}
		            	
		            	
		            	if(action == CAIGOU){
		            		CaiGouInfoActivity.guigeselectactivity = OutSummaryActivity.this;
		            		CaiGouInfoActivity.lunch(OutSummaryActivity.this, stdsListShow_nextscreen, action);
		            	}
		            	if(action == LINGYONG){
		            		LingYongInfoActivity.guigeselectactivity = OutSummaryActivity.this;
		            		LingYongInfoActivity.lunch(OutSummaryActivity.this, stdsListShow_nextscreen, action);
		            	}
		            	
	            	}else {
						Toast.makeText(getApplicationContext(), "您处于编辑状态不能提交，请点击完成按钮后点击确定", Toast.LENGTH_SHORT).show();
					}
            	}else {
            		Toast.makeText(getApplicationContext(), "没有物品，无法进行下一步操作。", Toast.LENGTH_SHORT).show();
				}
            	
            }
        });
        topBar.getLeftButton().setVisibility(View.GONE);
        topBar.getLeftText().setVisibility(View.VISIBLE);
        topBar.getLeftText().setText("返回");
        topBar.getLeftText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Clears both shared lists so the next lunch starts empty; because stdsListShow is
            	// the caller's list, this also empties it for the caller.
            	stdsListShow.clear();//返回的时候清空已选对象
            	stdsListShow_nextscreen.clear();
                finish();
            }
        });

        // The total starts at zero and is only recalculated when edit mode is switched off.
        summaryTextview.setText("合计: 0元");
        initMenuList();
          // Every item is selected and its quantity reset to 1 on each open, overwriting any
          // quantity the caller set.
          for(int i = 0; i < stockSummaryAdapter.getCount(); i++){
        	   Stds temp = (Stds) stockSummaryAdapter.getItem(i);
        	   temp.setSel(true);
        	   temp.setNumber(1);
        	}
          stockSummaryAdapter.notifyDataSetChanged();
        editButton.setText("完成");
        // The screen opens in edit mode, so the first tap on the edit button leaves it and shows
        // the first real total.
        isEdit = true;
        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isEdit = !isEdit;
                // 遍历清单显示复选按钮
                if (isEdit) {
                    editButton.setText("完成");
					editButton.setTextColor(getResources().getColor(R.color.red_background));
                    for (int i = 0; i < stockSummaryAdapter.getCount(); i++) {
                        Stds temp = (Stds) stockSummaryAdapter.getItem(i);
                        temp.setSel(true);
                    }
                    stockSummaryAdapter.notifyDataSetChanged();
                } else {
					Log.i("DONE", "done");
					double totalprice = 0;
                    editButton.setText("编辑更多");
                    // 修正选择  
                    for (int i = 0; i < stockSummaryAdapter.getCount(); i++) {
                        Stds temp = (Stds) stockSummaryAdapter.getItem(i);
                        temp.setSel(false);
						// The total is the sum of unit amount times quantity over every row; for
						// example 2.5 × 3 plus 1.333 × 1 gives 8.833.
						totalprice += temp.getAmt() * temp.getNumber();
                    }
					BigDecimal b = new BigDecimal(totalprice);
					// Rounds half up to two places, so 8.833 becomes 8.83 and 8.835 would become
					// 8.84 if the double held it exactly; BigDecimal(double) uses the exact binary
					// value, so a sum stored just below a half rounds down.
					double roundedTotal = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); // 保留两位小数，四舍五入

                    stockSummaryAdapter.notifyDataSetChanged();
					summaryTextview.setText("合计: " + roundedTotal + "元");
                }
            }
        });
    }
    
}
