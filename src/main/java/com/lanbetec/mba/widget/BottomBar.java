/*
 * Builds a five-cell bottom navigation bar from the widget_bottombar layout, plus a pop-up menu
 * held in a ViewFlipper over a background overlay. onClick handles taps on the home, io and more
 * buttons and on the overlay. The other buttons only get listeners the host passes in through the
 * onXxxButtonEvent methods. reset and setMoreMenuViewFlipper both recolour the cells: the darker
 * rgb(53,118,139) marks the selected cell and rgb(79,171,202) marks the rest. The io and more
 * buttons each toggle one flipper page, and each has its own flag.
 */
package com.lanbetec.mba.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.lanbetec.mba.R;

public class BottomBar extends RelativeLayout implements View.OnClickListener{

	private ImageButton homeButton;
	
	private ImageButton ioButton;
	private ImageButton moreButton;
	
	private ImageButton analysButton;
	private ImageButton userButton;
	
	/**
	 * Holds the pop-up menu pages; child 0 is shown for the io button and child 1 for the more
	 * button.
	 */
	private ViewFlipper moreMenuViewFlipper;
	
	private ImageButton inInventoryButton;
	private ImageButton outInventoryButton;
	
	private ImageButton purchaseButton;
	private ImageButton approveButton;
	
	private ImageButton documentsButton;
	private ImageButton inventoryButton;
	private ImageButton checkButton;
	
	/**
	 * Overlay shown behind the pop-up; a tap on it closes the pop-up through reset.
	 */
	private RelativeLayout relativeLayoutBg;
	
	
	/**
	 * The five bar cells, whose background colour marks the selected tab.
	 */
	RelativeLayout bottom1;
	RelativeLayout bottom2;
	RelativeLayout bottom3;
	RelativeLayout bottom4;
	RelativeLayout bottom5;
	
	//更多显示
	boolean ishow = false;
	//出入库显示
	boolean ishowinout = false;
	//记录当前选择
	int currentselect;
	
	public BottomBar(Context context) {
		super(context);
		init();
	}
	
	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public BottomBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_bottombar, this);
		homeButton = (ImageButton) findViewById(R.id.homeButton);
		ioButton = (ImageButton) findViewById(R.id.ioButton);
		moreButton = (ImageButton) findViewById(R.id.moreButton);
		
		analysButton = (ImageButton) findViewById(R.id.analysButton);
		userButton = (ImageButton) findViewById(R.id.userButton);
		
		
		bottom1=(RelativeLayout) findViewById(R.id.bom1);
		bottom2=(RelativeLayout) findViewById(R.id.bom2);
		bottom3=(RelativeLayout) findViewById(R.id.bom3);
		bottom4=(RelativeLayout) findViewById(R.id.bom4);
		bottom5=(RelativeLayout) findViewById(R.id.bom5);
		
		moreMenuViewFlipper = (ViewFlipper) findViewById(R.id.moreMenuViewFlipper);
		
		inInventoryButton = (ImageButton) findViewById(R.id.inInventoryButton);
		outInventoryButton = (ImageButton) findViewById(R.id.outInventoryButton);
		
		purchaseButton = (ImageButton) findViewById(R.id.purchaseButton);
		approveButton = (ImageButton) findViewById(R.id.approveButton);
		
		documentsButton = (ImageButton) findViewById(R.id.documentsButton);
		inventoryButton = (ImageButton) findViewById(R.id.inventoryButton);
		checkButton = (ImageButton) findViewById(R.id.checkButton);
		
		relativeLayoutBg = (RelativeLayout)findViewById(R.id.relativeLayoutBg);
		
		// The bar registers itself only for the overlay and the three tab buttons; the other nine
		// buttons are wired by the host.
		relativeLayoutBg.setOnClickListener(this);
		
		homeButton.setOnClickListener(this);
		ioButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		
		// Every lookup above must finish first, because reset touches the tab buttons, the
		// flipper, the overlay and all five cells.
		reset();		
		
	}
	
	/**
	 * Returns the bar to its home state: home icon active, io and more icons inactive, pop-up and
	 * overlay hidden, and only bottom1 darkened. It leaves ishow, ishowinout and currentselect
	 * unchanged.
	 */
	private void  reset(){
		moreButton.setImageResource(R.drawable.icon_more_a);
		ioButton.setImageResource(R.drawable.icon_io_a);
		homeButton.setImageResource(R.drawable.icon_home_02);
		moreMenuViewFlipper.setVisibility(View.GONE);
		relativeLayoutBg.setVisibility(View.GONE);
		
		bottom1.setBackgroundColor(Color.rgb(53, 118, 139));
		bottom2.setBackgroundColor(Color.rgb(79, 171, 202));
		bottom3.setBackgroundColor(Color.rgb(79, 171, 202));
		bottom4.setBackgroundColor(Color.rgb(79, 171, 202));
		bottom5.setBackgroundColor(Color.rgb(79, 171, 202));
	}
	
	/**
	 * Opens the pop-up at flipper child index. The caller sets currentselect first, and it decides
	 * which icons switch: 0 marks io, darkens bottom2 and lightens bottom1, while 1 marks more and
	 * leaves all cell colours to the caller.
	 */
	private void setMoreMenuViewFlipper(int index){
		if(currentselect==1){
			moreButton.setImageResource(R.drawable.icon_more_02);
			ioButton.setImageResource(R.drawable.icon_io_a);
		}
		
		if(currentselect==0){
			ioButton.setImageResource(R.drawable.icon_io_02);
			moreButton.setImageResource(R.drawable.icon_more_a);
			
			bottom2.setBackgroundColor(Color.rgb(53, 118, 139));
			bottom1.setBackgroundColor(Color.rgb(79, 171, 202));
		}
		// Whichever page opens, home loses its active icon, and the overlay appears beneath the
		// menu so that a tap outside the menu closes it.
		homeButton.setImageResource(R.drawable.icon_home_a);
		relativeLayoutBg.setVisibility(View.VISIBLE);
		moreMenuViewFlipper.setVisibility(View.VISIBLE);
		moreMenuViewFlipper.setDisplayedChild(index);		
		
	}
	
	/**
	 * Host-supplied listeners for the menu and bar buttons; each call replaces any listener the
	 * button already had.
	 */
	public void onInInventoryButtonEvent(OnClickListener listener) {
		inInventoryButton.setOnClickListener(listener);
	}
	
	public void onOutInventoryButtonEvent(OnClickListener listener) {
		outInventoryButton.setOnClickListener(listener);
	}
	
	
	public void onPurchaseButtonEvent(OnClickListener listener) {
		purchaseButton.setOnClickListener(listener);
	}
	public void onApproveButtonEvent(OnClickListener listener) {
		approveButton.setOnClickListener(listener);
	}
	
	
	public void onDocumentsButtonEvent(OnClickListener listener) {
		documentsButton.setOnClickListener(listener);
	}
	public void onInventoryButtonEvent(OnClickListener listener) {
		inventoryButton.setOnClickListener(listener);
	}
	
	public void onCheckButtonEvent(OnClickListener listener) {
		checkButton.setOnClickListener(listener);
	}
	
	public void onAnalysButtonEvent(OnClickListener listener){
		analysButton.setOnClickListener(listener);
	}
	
	public void onUserButtonEvent(OnClickListener listener){
		userButton.setOnClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == homeButton.getId()) {
			reset();
		}
		
		else if(v.getId() ==ioButton.getId()){
			
			// The first tap opens page 0 and sets the flag; a second tap clears it and resets.
			// ishowinout is cleared only here, not by reset.
			if(!ishowinout){
				currentselect=0;
				setMoreMenuViewFlipper(0);
				ishowinout=ishowinout?false:true;
			}else{	
				ishowinout=false;
				reset();
			}
		}
		
		else if (v.getId() == moreButton.getId()) {
			// Same toggle for page 1. Because setMoreMenuViewFlipper leaves the colours alone when
			// currentselect is 1, this branch repaints all five cells itself so that only bottom3
			// is dark.
			if(!ishow){
				currentselect=1;
			setMoreMenuViewFlipper(1);
			ishow=ishow?false:true;
			bottom1.setBackgroundColor(Color.rgb(79, 171, 202));
			bottom2.setBackgroundColor(Color.rgb(79, 171, 202));
			
			
			bottom3.setBackgroundColor(Color.rgb(53, 118, 139));
			
			bottom4.setBackgroundColor(Color.rgb(79, 171, 202));
			bottom5.setBackgroundColor(Color.rgb(79, 171, 202));
			}else{
				ishow=false;
				reset();
			}
			

		}
		
		else if(v.getId()==relativeLayoutBg.getId()){
			// A tap on the overlay closes whichever page is open.
			reset();
		}
		
	}
	
}
