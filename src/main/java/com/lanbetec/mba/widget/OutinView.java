/*
 * Draws an in/out trend line chart from an Outin record onto a white canvas on each draw pass.
 * setData only stores the record, and nothing but the white fill is drawn while it is null. The
 * plot runs from h1, one eighth down, to h2, one tenth above the bottom, split into four bands
 * labelled downward from maxUnit. Each out and in value is a fraction of the plot height, and the
 * values are joined point to point as red and cyan lines.
 */
package com.lanbetec.mba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lanbetec.mba.business.api.Outin;

public class OutinView  extends View {

	private Outin outin;
	private Paint paint;

	public OutinView(Context context) {
		super(context);
		init();
	}

	public OutinView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init();
	}
	
	public OutinView(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
		init();
	}
	
	private void init() {
		paint = new Paint();
    	paint.setAntiAlias(true);	
	    setKeepScreenOn(true);
	}
	public void setData(Outin outin) {
		this.outin=outin;
	}
	
	
	@Override
	public void draw(Canvas canvas) {	
		canvas.drawColor(Color.WHITE);
		
		//画表格
		if(outin!=null){
			Typeface font = Typeface.create("Arial", Typeface.NORMAL);  
			paint.setTypeface(font);
			paint.setTextSize(16);
			          
            int cw=getWidth();  
            int ch=getHeight();  
            // colCount counts gaps, not months: six month labels give five columns. The segment
            // loop reads out and in up to index colCount, so both arrays need at least
            // month.length entries.
            int colCount=outin.month.length-1;
            int rowCount=4;  
            
        	// Example with a view height of 800: h1 = 100, h2 = 720, and rowh = 155.
        	int h1=ch/8;	        	
        	int h2=ch-ch/10;
        	
        	int rowh=(h2-h1)/rowCount;  // 分4个区域
        	
        	// The left margin is the width of the maxUnit label at text size 16 plus 10 pixels,
        	// which leaves room for the axis labels drawn right-aligned before w1.
        	int w1=(int)(paint.measureText(""+(int)outin.maxUnit)+10);
        	int w2=cw;
        	
        	int colw=(w2-w1)/colCount;
        	
            paint.setTextSize(24);
            float size=0;
            size=paint.measureText("出入库趋势");
            paint.setARGB(0xff, 128, 128, 128);         
            canvas.drawText("出入库趋势", w1, h1-10, paint);
            
            paint.setTextSize(16);            
            canvas.drawText("(金额:"+outin.strUnit+"元)", w1+size+5, h1-10, paint);
            
            // The legend is laid out right to left: the in label ends at the right edge with a
            // cyan stroke before it, then the out label sits 30 pixels further left with a red
            // stroke.
            size=w2 - paint.measureText("入库");           
            canvas.drawText("入库", size, h1-10, paint);
            paint.setARGB(0xff, 0, 255, 255);
            canvas.drawLine(size-25, h1-15, size-5, h1-15, paint);
            size=size-30-paint.measureText("出库");
            paint.setARGB(0xff, 128, 128, 128);
            canvas.drawText("出库", size, h1-10, paint);
            paint.setARGB(0xff, 255, 0, 0);
            canvas.drawLine(size-25, h1-15, size-5, h1-15, paint);

         
           paint.setARGB(0xff, 235, 235, 235); 
           canvas.drawRect(w1, h1, w2, h2, paint);
           
           paint.setARGB(0xff, 136, 136, 136);  
           canvas.drawLine(w1, h1, w2, h1, paint);	           
           paint.setARGB(0xff, 128, 128, 128);	           
           canvas.drawText(""+(int)outin.maxUnit, w1-paint.measureText(""+(int)outin.maxUnit)-10, h1+12, paint); 
         
           for (int i=1;i<rowCount;i++){
        	   paint.setARGB(0xff, 136, 136, 136); 
     	       canvas.drawLine(w1, h1+rowh*i, w2, h1+rowh*i, paint);	       
    	        // Labels step down by unit per band: maxUnit 400 and unit 100 give 300, 200 and
    	        // 100 on the inner lines. The bottom line at h2 gets no label.
    	        int u=(int) (outin.maxUnit-outin.unit*i);
    	        paint.setARGB(0xff, 128, 128, 128);	           
    	        canvas.drawText(""+u, w1-paint.measureText(""+u)-10, h1+rowh*i+12, paint);
           }
           
           paint.setARGB(0xff, 136, 136, 136);
        	canvas.drawLine(w1, h2, w2, h2, paint);	     
        
            paint.setARGB(0xff, 136, 136, 136);              
            canvas.drawLine(w1, h1, w1, h2, paint);
          	paint.setARGB(0xff, 128, 128, 128);	           
            canvas.drawText(outin.month[0], w1, ch-5, paint);
            
            // A value v maps to y = h1 + (1 - v)(h2 - h1), so 1 touches the top line and 0 the
            // bottom; with h1 100 and h2 720, 0.5 lands at 410. This first segment is drawn
            // outside the loop because the loop starts at 1.
            paint.setARGB(0xff, 255, 0, 0); 
            canvas.drawLine(w1, h1+(1-outin.out[0])*(h2-h1), w1+colw, h1+(1-outin.out[1])*(h2-h1), paint);	           
            paint.setARGB(0xff, 0, 255, 255); 
            canvas.drawLine(w1, h1+(1-outin.in[0])*(h2-h1), w1+colw, h1+(1-outin.in[1])*(h2-h1), paint);        
           
            for (int i=1;i<colCount;i++){       
            	paint.setARGB(0xff, 136, 136, 136);              
            	canvas.drawLine(w1+colw*i, h1, w1+colw*i, h2, paint);
            	paint.setARGB(0xff, 128, 128, 128);	           
            	// Inner month labels are centred on their grid line, while the first label is
            	// left-aligned at w1 and the last is right-aligned at w2, so neither runs past the
            	// plot's edges.
            	canvas.drawText(outin.month[i], w1+colw*i-(paint.measureText(outin.month[i])/2), ch-5, paint);
            
            
            paint.setARGB(0xff, 255, 0, 0); 
            canvas.drawLine(w1+colw*i, h1+(1-outin.out[i])*(h2-h1), w1+colw+colw*i, h1+(1-outin.out[i+1])*(h2-h1), paint);	           
            paint.setARGB(0xff, 0, 255, 255); 
            canvas.drawLine(w1+colw*i, h1+(1-outin.in[i])*(h2-h1), w1+colw+colw*i, h1+(1-outin.in[i+1])*(h2-h1), paint);           
            }         
           
           paint.setARGB(0xff, 136, 136, 136);              
           canvas.drawLine(w2, h1, w2, h2, paint);
           paint.setARGB(0xff, 128, 128, 128);	           
          
           canvas.drawText(outin.month[colCount], w2-paint.measureText(outin.month[colCount]), ch-5, paint);          
          }	
     }

}
