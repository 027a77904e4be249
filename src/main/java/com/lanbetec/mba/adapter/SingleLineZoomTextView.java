package com.lanbetec.mba.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line TextView that shrinks its text size until the text fits its width, down to a third
 * of the size set in the layout.
 */
public class SingleLineZoomTextView extends TextView {

	private float maxTextSize;

	public SingleLineZoomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		// Read in pixels from the layout's size; the text never grows above it.
		maxTextSize = getTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		zoom(w);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		zoom(getWidth());
	}

	private void zoom(int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		// Nothing to fit before the first layout (also while the super constructor sets the text).
		if (available <= 0 || maxTextSize <= 0) {
			return;
		}
		// Measured on a copy so the drawn size changes only once, at the end.
		Paint paint = new Paint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		String text = getText().toString();
		// Shrinks one pixel at a time and stops at a third even if the text still overflows: from
		// 30 px it goes no lower than 10 px.
		while (size > maxTextSize / 3 && paint.measureText(text) > available) {
			size -= 1;
			paint.setTextSize(size);
		}
		// Set in pixels, the same unit getTextSize gave.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
