/*
 * Inflates widget_goods and fills its four text fields once, at construction, from one Goods
 * record: name, class name, number and the total-amount string. Nothing updates the fields
 * afterwards, so a changed record needs a new view.
 */
package com.lanbetec.mba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.Goods;

public class GoodsInfo extends LinearLayout {
	private Goods goods;
	private TextView goodsNameContent;
	private TextView goodsTypeContent;
	private TextView goodsNumContent;
	private TextView goodsTotalAmtContent;

	public GoodsInfo(Context context,Goods good) {
		super(context);
		this.goods=good;
		init();
	}

	public GoodsInfo(Context context,AttributeSet attrs) {
		super(context,attrs);
		init();
	}
	public GoodsInfo(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
		init();
	}
	
	private void init() {
	       LayoutInflater.from(getContext()).inflate(R.layout.widget_goods, this);
	       goodsNameContent=(TextView) findViewById(R.id.goodsNameContent);
	       goodsTypeContent=(TextView) findViewById(R.id.goodsTypeContent);
	       goodsNumContent=(TextView) findViewById(R.id.goodsNumContent);
	       goodsTotalAmtContent=(TextView) findViewById(R.id.goodsTotalAmtContent);	       
	       		
	       goodsNameContent.setText(goods.getStd_name());
	       goodsTypeContent.setText(goods.getCla_name());
	       // Concatenating with an empty string turns whatever getNumber returns into a String, so
	       // the CharSequence overload of setText is used.
	       goodsNumContent.setText(""+goods.getNumber());
	       goodsTotalAmtContent.setText(goods.getTotal_amtstr());
	      	
	}
	
}
