/*
 * Draws a purchase ranking bar chart from a Purchase record onto a white canvas on each draw pass.
 * The frame matches the in/out chart: a title, four bands from h1 to h2 labelled downward from
 * maxUnit, and a left margin sized to the maxUnit label. Here there is one column per entry of
 * name, and each column holds one cyan bar whose height is the matching data fraction. setData
 * only stores the record.
 */
package com.lanbetec.mba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lanbetec.mba.business.api.Purchase;

public class PurchaseView extends View {

	private Purchase purchase;
	private Paint paint;

	public PurchaseView(Context context) {
		super(context);
		init();
	}

	public PurchaseView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init();
	}
	
	public PurchaseView(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
		init();
	}
	
	private void init() {
		paint = new Paint();
    	paint.setAntiAlias(true);	
	    setKeepScreenOn(true);
	}
	public void setData(Purchase purchase) {
		this.purchase=purchase;
	}
	
	
	@Override
	public void draw(Canvas canvas) {	
		canvas.drawColor(Color.WHITE);
		
		//画表格
		if(purchase!=null){
			Typeface font = Typeface.create("Arial", Typeface.NORMAL);  
			paint.setTypeface(font);
			paint.setTextSize(16);
			          
            int cw=getWidth();  
            int ch=getHeight();  
            // One column per name, so data needs at least as many entries as name. With a width of
            // 480 and a w1 of 50, five names give colw = 86.
            int colCount=purchase.name.length;
            int rowCount=4;  
            
        	int h1=ch/8;	        	
        	int h2=ch-ch/10;
        	
        	int rowh=(h2-h1)/rowCount;  // 分4个区域
        	
        	int w1=(int)(paint.measureText(""+(int)purchase.maxUnit)+10);
        	int w2=cw;
        	
        	int colw=(w2-w1)/colCount;
        	
            paint.setTextSize(24);
            float size=0;
            size=paint.measureText("采购排行");
            paint.setARGB(0xff, 128, 128, 128);         
            canvas.drawText("采购排行", w1, h1-10, paint);
            
            paint.setTextSize(16);           
            // The subtitle starts 5 pixels after the title, whose width was measured at size 24
            // before the text size went back to 16.
            canvas.drawText("(数量:"+purchase.strUnit+"件)", w1+size+5, h1-10, paint);
         
           paint.setARGB(0xff, 235, 235, 235); 
           canvas.drawRect(w1, h1, w2, h2, paint);
           
           paint.setARGB(0xff, 136, 136, 136);  
           canvas.drawLine(w1, h1, w2, h1, paint);	           
           paint.setARGB(0xff, 128, 128, 128);	           
           canvas.drawText(""+(int)purchase.maxUnit, w1-paint.measureText(""+(int)purchase.maxUnit)-10, h1+12, paint); 
         
           for (int i=1;i<rowCount;i++){
        	   paint.setARGB(0xff, 136, 136, 136); 
     	       canvas.drawLine(w1, h1+rowh*i, w2, h1+rowh*i, paint);	       
    	        int u=(int) (purchase.maxUnit-purchase.unit*i);
    	        paint.setARGB(0xff, 128, 128, 128);	           
    	        canvas.drawText(""+u, w1-paint.measureText(""+u)-10, h1+rowh*i+12, paint);
           }
           
           paint.setARGB(0xff, 136, 136, 136);
        	canvas.drawLine(w1, h2, w2, h2, paint);	     
        
            paint.setARGB(0xff, 136, 136, 136);              
            canvas.drawLine(w1, h1, w1, h2, paint);
          	paint.setARGB(0xff, 128, 128, 128);	           
            // Names are centred in their column rather than on a grid line: the offset is half of
            // colw minus the text width.
            canvas.drawText(purchase.name[0], w1+(colw-paint.measureText(purchase.name[0]))/2, ch-5, paint);
            
            paint.setARGB(0xff, 0, 255, 255);
            // Each bar spans the middle half of its column, from colw/4 to 3colw/4; with w1 50 and
            // colw 86 that is 71 to 114. The bar's top follows h1 + (1 - v)(h2 - h1), and its
            // bottom stops at h2 - 1, just above the bottom grid line drawn earlier.
            canvas.drawRect(w1+colw/4, h1+(1-purchase.data[0])*(h2-h1), w1+colw/4+colw/2, h2-1, paint);
                 
            for (int i=1;i<colCount;i++){       
            	paint.setARGB(0xff, 136, 136, 136);              
            	canvas.drawLine(w1+colw*i, h1, w1+colw*i, h2, paint);
            	paint.setARGB(0xff, 128, 128, 128);	           
            	canvas.drawText(purchase.name[i], w1+colw*i+(colw-paint.measureText(purchase.name[i]))/2, ch-5, paint);
            
       	 	   paint.setARGB(0xff, 0, 255, 255); 
               canvas.drawRect(w1+colw*i+colw/4, h1+(1-purchase.data[i])*(h2-h1), w1+colw*i+colw/4+colw/2, h2-1, paint);
           }           
           
           // The right border is drawn last, after every bar, to close the frame at w2.
           paint.setARGB(0xff, 136, 136, 136);              
           canvas.drawLine(w2, h1, w2, h2, paint);       
          }	
     }

}
