/*
 * Draws a red line chart of stock_amt over months on a white background, using the Stock passed to
 * setData. Each month sits on a vertical line, the first at the plot's left edge and the last at
 * its right, and consecutive values are joined by segments. Scale lines are labelled downward from
 * maxUnit in steps of unit. Since col_num is month.length - 1, stock_amt is read at indices 0
 * through month.length - 1.
 */
package com.lanbetec.mba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lanbetec.mba.business.api.Stock;

public class StockView extends View {

	private Paint paint;
	private Stock stock;
	
	public StockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public StockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StockView(Context context) {
		super(context);
		init();
	}

	
	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		setKeepScreenOn(true);
	}

	public void setData(Stock stock) {
		this.stock = stock;
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		
		if (stock == null) {
			return;
		}
		
		Typeface font = Typeface.create("Arial", Typeface.NORMAL);
		paint.setTypeface(font);
		paint.setTextSize(16);
		
		
		int width = getWidth();
		int height = getHeight();
		
		// Columns are the gaps between months, e.g. 7 months give 6 columns and 6 segments.
		int col_num = stock.month.length - 1;
		int row_num = 4;
		int top = height / 8;
		int bottom = height - height / 10;
		int row_h = (bottom - top) / row_num;
		// The left margin is the maxUnit label width at size 16 plus 10 px of padding.
		int left = (int)(paint.measureText(""+(int)stock.maxUnit) + 10);
		int col_w = (width - left) / col_num;
		
		//画表头
		paint.setTextSize(24);
		float endx = paint.measureText("库存走势");
		paint.setARGB(255, 128, 128, 128);
		canvas.drawText("库存走势", left, top - 10, paint);

		paint.setTextSize(16);
		canvas.drawText("(金额:"+stock.strUnit+"元)", left + endx + 5, top - 10, paint);
		
		//画右上角表例
		float startx = width - paint.measureText("库存");
		canvas.drawText("库存", startx, top - 10, paint);
		paint.setARGB(255, 255, 0, 0);
		canvas.drawLine(startx - 25, top - 15, startx - 5 , top - 15, paint);
	
		//画背景
		paint.setARGB(255, 235, 235, 235);		
		canvas.drawRect(left, top, width, bottom, paint);
		
		//画顶边框
		paint.setARGB(255, 136, 136, 136);
		canvas.drawLine(left, top, width, top, paint);
		
		//画顶边刻度值
		paint.setARGB(255, 128, 128, 128);
		canvas.drawText(""+(int)stock.maxUnit, 
				left - paint.measureText(""+(int)stock.maxUnit) - 10, 
				top + 12, paint);
		
		//画背景中部刻度锯齿
		float unit = 0;
		for(int i = 1; i < row_num; i++){
			//画刻度线
			paint.setARGB(255, 136, 136, 136);	
			canvas.drawLine(left, row_h * i + top, width, row_h * i + top, paint);
			//画刻度值
			unit = stock.maxUnit - stock.unit * i;
			paint.setARGB(255, 128, 128, 128);
			canvas.drawText(""+(int)unit, 
					left - paint.measureText(""+(int)unit) - 10, 
					row_h * i + top + 12, paint);

		}
		
		//画背景底边框	
		paint.setARGB(255, 136, 136, 136);	
		canvas.drawLine(left, bottom, width, bottom, paint);

		//画背景起始边框	
		paint.setARGB(255, 136, 136, 136);	
		canvas.drawLine(left, top, left, bottom, paint);

		//画左边月份
		paint.setARGB(255, 128, 128, 128);
		// The first month is left-aligned at the plot start so it does not spill into the margin.
		canvas.drawText(stock.month[0], left, height-5, paint);

		//画第一段折线
		paint.setARGB(255, 255, 0, 0);
		// Each y is (1 - value) of the plot height below top, so 1.0 touches the top line and 0
		// the bottom line.
		canvas.drawLine(left, 
				(1-stock.stock_amt[0]) * (bottom - top) + top, 
				left+col_w, 
				(1-stock.stock_amt[1]) * (bottom - top) + top, paint);
		
		//画背景中部垂直线锯齿月份
		for(int i = 1; i < col_num; i++){
			//画垂直线
			paint.setARGB(255, 136, 136, 136);
			canvas.drawLine(col_w * i + left, top, col_w * i + left, bottom, paint);
			//画月份
			paint.setARGB(255, 128, 128, 128);
			// Inner months are centred on their vertical line.
			canvas.drawText(stock.month[i], 
					col_w * i + left - paint.measureText(stock.month[i])/2, 
					height-5, paint);
			//画点间折线
			paint.setARGB(255, 255, 0, 0);
			// Joins point i to point i + 1, one column to the right.
			canvas.drawLine(col_w * i + left, 
					(1-stock.stock_amt[i])*(bottom-top)+top, 
					left + col_w + col_w * i, 
					(1-stock.stock_amt[i+1])*(bottom-top)+top, paint);

		}

		paint.setARGB(255, 136, 136, 136);
		canvas.drawLine(width, top, width, bottom, paint);

		//画右边月份
		paint.setARGB(255, 128, 128, 128);
		// The last month is right-aligned to the view edge, while its point lies at left + col_num
		// * col_w, which integer division can leave a few pixels short of width.
		canvas.drawText(stock.month[col_num], 
				width - paint.measureText(stock.month[col_num]), 
				height-5, paint);

	}
}
