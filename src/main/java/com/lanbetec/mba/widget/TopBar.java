package com.lanbetec.mba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetec.mba.R;

/**
 * Title bar: a title button in the middle, a menu button and a text on the left, a scan button and
 * a text on the right. All are shown at first; screens hide the ones they don't use.
 */
public class TopBar extends RelativeLayout {

	private Button titleButton;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView leftText;
	private TextView rightText;

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated into this layout, so the children below can be found on the bar itself.
		LayoutInflater.from(getContext()).inflate(R.layout.widget_topbar, this);
		titleButton = (Button) findViewById(R.id.titleButton);
		leftButton = (ImageButton) findViewById(R.id.leftButton);
		rightButton = (ImageButton) findViewById(R.id.rightButton);
		leftText = (TextView) findViewById(R.id.leftText);
		rightText = (TextView) findViewById(R.id.rightText);
	}

	public Button getTitleButton() {
		return titleButton;
	}

	public ImageButton getLeftButton() {
		return leftButton;
	}

	public ImageButton getRightButton() {
		return rightButton;
	}

	public TextView getLeftText() {
		return leftText;
	}

	public TextView getRightText() {
		return rightText;
	}

	/**
	 * Each of these replaces any listener set before on the same view.
	 */
	public void OnLeftButtonClickListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	public void OnRightButtonClickListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	/**
	 * Setting a listener also makes the text clickable.
	 */
	public void OnLeftTextClickListener(View.OnClickListener listener) {
		leftText.setOnClickListener(listener);
	}

	public void OnRightTextClickListener(View.OnClickListener listener) {
		rightText.setOnClickListener(listener);
	}
}
