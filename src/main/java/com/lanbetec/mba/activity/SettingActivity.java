/*
 * Settings screen whose entries open management screens, each guarded by a permission flag read
 * from static fields of LanbeTecImpl. Without the needed flag an entry shows a short toast
 * instead. onCreate sets up the top bar, whose left button toggles a sliding menu built by
 * initSlidingMenu. onResume refreshes that menu's list each time the screen returns to the front.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lanbetec.mba.R;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.widget.R2SlidingMenu;
import com.lanbetec.mba.widget.TopBar;

public class SettingActivity extends Activity{
	
	private TopBar topBar;
	private SlidingMenu slidingMenu;
	private R2SlidingMenu r2SlidingMenu;
	
	/**
	 * Attaches a full-screen-swipe sliding menu to the content with R2SlidingMenu as its panel; it
	 * must run in onCreate because onResume calls r2SlidingMenu.initMenuList.
	 */
	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		r2SlidingMenu = new R2SlidingMenu(this, this);
		slidingMenu.setMenu(r2SlidingMenu);
	}
	
	/**
	 * Opens settings and finishes the caller, so the caller does not stay on the back stack.
	 */
	public static void lunch(Activity activity){
		Intent it = new Intent();
		it.setClass(activity, SettingActivity.class);
		activity.startActivity(it);
		activity.finish();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getTitleButton().setText("设置");
		// The listener reads slidingMenu only when clicked, so it works even though
		// initSlidingMenu runs after it is set.
		topBar.OnLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.toggle();
			}
		});
		initSlidingMenu();
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getRightText().setVisibility(View.VISIBLE);
		topBar.getRightText().setVisibility(View.INVISIBLE);
		topBar.getRightText().setText("");
		
	}
	
	/**
	 * Public methods taking a View, the shape a layout's android:onClick expects; each checks its
	 * flag on every tap.
	 */
	public void Settingone(View v){
		if (LanbeTecImpl.a_100016) {
			Intent it = new Intent();
			it.setClass(this, WuPingManageActivity.class);
			startActivity(it);
		} else {
			Toast.makeText(getApplicationContext(), "没有权限！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Shares the a_100011 flag with Settingthree, so that one flag opens both screens.
	 */
	public void Settingtwo(View v) {
		Log.i("select===", "bu men..");
		if (LanbeTecImpl.a_100011) {
			Intent it = new Intent();
			it.setClass(this, BuMengManageActivity.class);
			startActivity(it);
		} else {
			Toast.makeText(getApplicationContext(), "没有权限！", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void Settingthree(View v){
		if (LanbeTecImpl.a_100011) {
			Intent it = new Intent();
			it.setClass(this, RenYuangManageActivity.class);
			startActivity(it);
		} else {
			Toast.makeText(getApplicationContext(), "没有权限！", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void Settingfour(View v){
		if (LanbeTecImpl.a_100014) {
			Intent it = new Intent();
			it.setClass(this, CangKuManageActivity.class);
			startActivity(it);
		} else {
			Toast.makeText(getApplicationContext(), "没有权限！", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void Settingfive(View v){
		if (LanbeTecImpl.a_100013) {
			Intent it = new Intent();
			it.setClass(this, GongYingShangManageActivity.class);
			startActivity(it);
		} else {
			Toast.makeText(getApplicationContext(), "没有权限！", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void SettingSix(View v){
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and does nothing, so the back key never leaves this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		r2SlidingMenu.initMenuList();
	}
	
}
