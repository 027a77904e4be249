/*
 * Inflates widget_checkgoods and fills it once, at construction, from a Goods stock-check record:
 * name, house name, check number, a status label and the result number. Only the constructor that
 * takes a Goods sets the record that init reads.
 */
package com.lanbetec.mba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.Goods;

public class CheckGoodsInfo extends LinearLayout {
	private Goods goods;
	private TextView goodsNameContent;
	private TextView goodsTypeContent;
	private TextView goodsNumContent;
	private TextView goodsTotalAmtContent;
	private TextView goodsResultContent;

	public CheckGoodsInfo(Context context,Goods good) {
		super(context);
		this.goods=good;
		init();
	}

	public CheckGoodsInfo(Context context,AttributeSet attrs) {
		super(context,attrs);
		init();
	}
	public CheckGoodsInfo(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
		init();
	}
	
	private void init() {
	       LayoutInflater.from(getContext()).inflate(R.layout.widget_checkgoods, this);
	       goodsNameContent=(TextView) findViewById(R.id.goodsNameContent);
	       goodsTypeContent=(TextView) findViewById(R.id.goodsTypeContent);
	       goodsNumContent=(TextView) findViewById(R.id.goodsNumContent);
	       goodsTotalAmtContent=(TextView) findViewById(R.id.goodsTotalAmtContent);
	       goodsResultContent=(TextView) findViewById(R.id.goodsresultcontent);
	       		
	       goodsNameContent.setText(goods.getStd_name());
	       goodsTypeContent.setText(goods.getHouse_name());
	       goodsNumContent.setText(goods.getCheck_number());
	       
	       // The first character of check_stat picks the label written into goodsTotalAmtContent:
	       // 0 gives 盘亏, 1 gives 盘盈 and 2 gives 无变化. Any other start leaves that field as
	       // inflated. The three tests check different digits, so at most one matches; for example
	       // "1" shows 盘盈.
	       String str=goods.getCheck_stat();
	       if(str.startsWith("0")){
	    	 goodsTotalAmtContent.setText("盘亏")  ; 
	       }
	       if(str.startsWith("1")){
		    	 goodsTotalAmtContent.setText("盘盈")  ; 
		   }
	       if(str.startsWith("2")){
		    	 goodsTotalAmtContent.setText("无变化")  ; 
		   }
	       
	       goodsResultContent.setText(goods.getResult_number());	       
	}
	
}
