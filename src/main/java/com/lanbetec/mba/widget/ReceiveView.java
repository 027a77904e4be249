/*
 * Draws a bar chart on a white background from the Receive passed to setData. There is one column
 * per entry in name and one bar per entry in data, and four horizontal bands are labelled downward
 * from maxUnit in steps of unit. Every draw recomputes the layout from the current view size, so
 * data needs at least as many entries as name.
 */
package com.lanbetec.mba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lanbetec.mba.business.api.Receive;

public class ReceiveView extends View {

	private Paint paint;
	private Receive receive;
	
	public ReceiveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ReceiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ReceiveView(Context context) {
		super(context);
		init();
	}

	
	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		// Keeps the device screen on while this view is visible.
		setKeepScreenOn(true);
	}

	/**
	 * Only stores the reference; the chart reflects it the next time the view draws.
	 */
	public void setData(Receive receive) {
		this.receive = receive;
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		
		// With no data, only the white background is shown.
		if (receive == null) {
			return;
		}
		
		Typeface font = Typeface.create("Arial", Typeface.NORMAL);
		paint.setTypeface(font);
		// Scale labels are drawn at this same size, so the margin measured below fits them.
		paint.setTextSize(16);
		
		
		int width = getWidth();
		int height = getHeight();
		
		int col_num = receive.name.length;
		int row_num = 4;
		// The plot runs from one eighth of the height down to nine tenths of it, e.g. height 800
		// gives top 100, bottom 720, row_h 155, leaving the lowest strip for names.
		int top = height / 8;
		int bottom = height - height / 10;
		int row_h = (bottom - top) / row_num;
		// The left margin is the maxUnit label width plus 10 px, so scale labels end 10 px before
		// the plot.
		int left = (int)(paint.measureText(""+(int)receive.maxUnit) + 10);
		int col_w = (width - left) / col_num;
		
		paint.setTextSize(24);
		float endx = paint.measureText("领用排行");
		paint.setARGB(255, 128, 128, 128);
		// Title and unit note share a baseline 10 px above the plot, with the note starting 5 px
		// after the title.
		canvas.drawText("领用排行", left, top - 10, paint);

		paint.setTextSize(16);
		canvas.drawText("(数量:"+receive.strUnit+"件)", left + endx + 5, top - 10, paint);
		

		//背景
		paint.setARGB(255, 235, 235, 235);		
		canvas.drawRect(left, top, width, bottom, paint);
		
		//边框线+水平线
		paint.setARGB(255, 136, 136, 136);
		canvas.drawLine(left, top, width, top, paint);
		
		
		paint.setARGB(255, 128, 128, 128);
		canvas.drawText(""+(int)receive.maxUnit, 
				left - paint.measureText(""+(int)receive.maxUnit) - 10, 
				top + 12, paint);
		
				
		float unit = 0;
		//水平线+锯齿数字
		for(int i = 1; i < row_num; i++){
			//线
			paint.setARGB(255, 136, 136, 136);	
			canvas.drawLine(left, row_h * i + top, width, row_h * i + top, paint);
			//数字
			unit = receive.maxUnit - receive.unit * i;
			paint.setARGB(255, 128, 128, 128);
			canvas.drawText(""+(int)unit, 
					left - paint.measureText(""+(int)unit) - 10, 
					row_h * i + top + 12, paint);

		}
		
		//水平线		
		paint.setARGB(255, 136, 136, 136);	
		canvas.drawLine(left, bottom, width, bottom, paint);

		//开头边框线		
		paint.setARGB(255, 136, 136, 136);	
		canvas.drawLine(left, top, left, bottom, paint);

		//第一项名称
		paint.setARGB(255, 128, 128, 128);
		// The first column has no inner divider, so it is drawn before the loop; names are centred
		// under their column, 5 px above the view's bottom edge.
		canvas.drawText(receive.name[0], 
				left + (col_w - paint.measureText(receive.name[0])) / 2, 
				height-5, paint);


		//第一条柱子
		paint.setARGB(255, 0, 255, 255);
		// The bar fills the middle half of the column, and its top lies (1 - data) of the plot
		// height below top, e.g. 0.5 with top 100 and bottom 720 gives 410. It stops 1 px short of
		// bottom so the bottom line stays visible.
		canvas.drawRect(col_w/4+left, 
				(1-receive.data[0]) * (bottom - top) + top, 
				col_w/4+col_w/2+left, bottom-1, paint);
		
		//垂直线+锯齿名称+其余柱子
		for(int i = 1; i < col_num; i++){
			//垂直线
			paint.setARGB(255, 136, 136, 136);
			canvas.drawLine(col_w * i + left, top, col_w * i + left, bottom, paint);
			//名称
			paint.setARGB(255, 128, 128, 128);
			canvas.drawText(receive.name[i], 
					col_w * i + left + (col_w - paint.measureText(receive.name[i])) / 2, 
					height-5, paint);
			//柱子
			paint.setARGB(255, 0, 255, 255);
			canvas.drawRect(col_w * i + left + col_w/4, 
					(1-receive.data[i]) * (bottom - top) + top, 
					col_w * i + left + col_w/4 + col_w/2, bottom-1, paint);

		}

		
		//末尾边框线		
		paint.setARGB(255, 136, 136, 136);
		// The right border is at the full width, so pixels lost to integer division in col_w widen
		// the last column.
		canvas.drawLine(width, top, width, bottom, paint);

	
	}
}
