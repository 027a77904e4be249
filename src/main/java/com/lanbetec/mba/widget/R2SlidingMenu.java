/*
 * Provides a side menu view, inflated from activity_home2, whose list has three entries that
 * launch HomeActivity, LingYongHomeTwoActivity and SettingActivity. The host must call
 * initMenuList after construction to fill the list. The static currentmenuindex is shared by every
 * instance and decides which entry starts highlighted. Each click updates it before launching the
 * chosen activity.
 */
package com.lanbetec.mba.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanbetec.mba.R;
import com.lanbetec.mba.activity.HomeActivity;
import com.lanbetec.mba.activity.LingYongHomeTwoActivity;
import com.lanbetec.mba.activity.SettingActivity;
import com.lanbetec.mba.adapter.MenuAdapter;
import com.lanbetec.mba.adapter.demoapi.MenuApi;

import java.util.ArrayList;

public class R2SlidingMenu extends RelativeLayout {
	// 当前选中的菜单项 0：首页 1：个人领用 2：设置
	public static int currentmenuindex = 0;

	private ListView menulistView;

	private MenuAdapter menuAdapter;
	/**
	 * Passed to each launch call; only the constructor taking an Activity sets it.
	 */
	private Activity activity;

	public R2SlidingMenu(Context context, Activity activity) {
		super(context);
		this.activity = activity;
		init();
	}

	public R2SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public R2SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		LayoutInflater.from(getContext()).inflate(R.layout.activity_home2, this);
		menulistView = (ListView) findViewById(R.id.menulistView);

	}

	public void initMenuList() {
		ArrayList<MenuApi> menuList = new ArrayList<MenuApi>();
		menuList.add(new MenuApi("首页", false));
		menuList.add(new MenuApi("个人领用", false));
		menuList.add(new MenuApi("设置", false));

		// The adapter's context is the static HomeActivity.instance, not this view's context.
		menuAdapter = new MenuAdapter(HomeActivity.instance);
		menuAdapter.setList(menuList);
		menulistView.setAdapter(menuAdapter);

		// currentmenuindex must be 0, 1 or 2 here, or get throws IndexOutOfBoundsException. The
		// loop below then leaves exactly that entry highlighted.
		final MenuApi currentMenu = menuAdapter.getList()
				.get(currentmenuindex);

		ArrayList<MenuApi> items = menuAdapter.getList();

		for (int k = 0; k < items.size(); k++) {
			items.get(k).setFocus(false);

		}

		currentMenu.setFocus(true);

		menuAdapter.notifyDataSetChanged();

		menulistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					View view, int position,
					long id) {

				// The entry is looked up through the parent's adapter, which is menuAdapter
				// itself, so clickedMenu is one of items and the loop below clears every other
				// entry.
				final MenuApi clickedMenu = ((MenuAdapter) parent
						.getAdapter()).getList().get(position);

				ArrayList<MenuApi> items = menuAdapter.getList();

				for (int k = 0; k < items.size(); k++) {
					items.get(k).setFocus(false);

				}

				clickedMenu.setFocus(true);

				menuAdapter.notifyDataSetChanged();

				// Each list position is stored as the index, so the highlight matches the launched
				// screen the next time the menu is built.
				if (position == 0) {
					currentmenuindex = 0;
					HomeActivity.lunch(activity, true);
				}

				if (position == 1) {
					currentmenuindex = 1;
					LingYongHomeTwoActivity.lunch(activity, 103);
				}

				if (position == 2) {
					currentmenuindex = 2;
					SettingActivity.lunch(activity);

				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back key, so it is not handled further when it reaches this
		// view.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
