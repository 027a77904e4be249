/*
 * Lets the user pick items of type Stds from a paged server list and submit the chosen ones.
 * onCreate sets up the top bar, list taps and the search box, then loads offset 0 with an empty
 * name. getData fetches a page in the background. At offset "0" it replaces the adapter's list
 * through initMenuList; at any later offset it appends to that list. The footer from getFoot2List
 * moves the offset on by 20 per tap until endlist is set, and a search resets both offset and
 * endlist. Taps toggle each item's selection flag and mirror it in stdsList, which addStandard
 * sends when Done is pressed.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.OutOfWarehouseAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class SettingWuPingSelectFromRTwo extends Activity
{

	private ListView list = null;
	private EditText searchbar = null;
	/**
	 * Holds tapped items in tap order. It is not cleared when a search replaces the list, so
	 * earlier picks stay in the submission.
	 */
	private ArrayList<Stds> stdsList = new ArrayList<Stds>();// 已选择的规格

	private TopBar topBar = null;
	OutOfWarehouseAdapter warehouseAdapter = null;
	int currentindex;
	/**
	 * A row offset sent to the server, not a page number: it starts at 0 and grows by 20 per
	 * footer tap (0, 20, 40...).
	 */
	int currentpage = 0;
	/**
	 * Set once a later page comes back null or empty; while it is true, footer taps request
	 * nothing until a search resets it.
	 */
	private boolean endlist;

	/**
	 * Term of the last search, reused by footer taps to page through that search's results.
	 */
	private String searchwords;
	private String stdname;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_addguigefromrtwo);
		list = (ListView) findViewById(R.id.setting_addguigefromrtwo);
		searchbar = (EditText) findViewById(R.id.setting_addguigefromrtwoSearchEditText);
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getRightText().setText("");
		topBar.getLeftText().setText("返回");
		topBar.getTitleButton().setText("选择规格");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);

		topBar.getRightText().setText("完成");

		topBar.OnLeftTextClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		topBar.OnRightTextClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Submitting needs at least one selected item; otherwise only a toast is shown.
				if (stdsList.size() > 0)
				{
					addStandard(LanbeTecImpl.sessionId, stdsList);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "您未选择规格。", Toast.LENGTH_SHORT).show();
				}
			}
		});

		list.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The tapped item's own flag drives the toggle, and the same object is added to or
				// removed from stdsList, keeping both in step.
				Stds std = warehouseAdapter.getList().get(position);

				if (std.isSel())
				{
					std.setSel(false);// 未选中
					Log.i("select===", "add====");
					stdsList.remove(std);
				}
				else
				{
					std.setSel(true);
					Log.i("select===", "remove===");
					stdsList.add(std);
				}
				// Redraws the rows so the changed selection flags show.
				warehouseAdapter.notifyDataSetChanged();
			}
		});

		searchbar.setOnEditorActionListener(new EditText.OnEditorActionListener()
		{ // 搜索
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the keyboard's search action triggers a query; returning false leaves the
				// event to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					searchwords = searchbar.getText().toString();
					endlist = false;
					// A search restarts at offset 0, so its result replaces the list.
					currentpage = 0;
					getData(LanbeTecImpl.sessionId, searchwords, currentpage + "");
				}
				return false;
			}
		});

		currentpage = 0;
		endlist = false;
		stdname = "";

		// The first load sends an empty name at offset "0", so its result becomes the initial
		// list.
		getData(LanbeTecImpl.sessionId, stdname, currentpage + "");

	}

	private void getData(final String sessionId, final String name, final String page)
	{
		ActivityUtils.doAsync(SettingWuPingSelectFromRTwo.this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new Callable<ArrayList<Stds>>()
		{
			@Override
			public ArrayList<Stds> call() throws Exception
			{
				// Stays null when either caught exception occurs, so the result callback gets null
				// rather than the error callback getting an exception.
				ArrayList<Stds> result = null;
				try
				{
					Log.i("select===", "count = " + page);
					result = NetWorkUtil.getInstance().getLanbetec().httpQueryFromRtwostandard(LanbeTecImpl.sessionId, name, page);

				}
				catch (LanbeTecErrorException e)
				{
					e.printStackTrace();
				}
				catch (JSONException e)
				{
				}
				return result;
			}
		}, new Callback<ArrayList<Stds>>()
		{
			@Override
			public void onCallback(ArrayList<Stds> stds)
			{
				// Offset "0" means a fresh load or search: a non-null result replaces the whole
				// list, and a null one leaves the current rows in place.
				if (page.equals("0"))
				{
					Log.i("select===", "add to list..");
					if (stds != null)
					{
						initMenuList(stds);
					}
					else
					{
						Log.i("select===", "list null");
					}
				}
				else
				{
					// For later offsets, rows are appended, and a null or empty page marks the
					// end. For example, with 45 rows, offset 40 returns 5 and offset 60 returns
					// none, which sets endlist.
					if (stds != null && stds.size() > 0)
					{
						for (int i = 0; i < stds.size(); i++)
						{
							warehouseAdapter.getList().add(stds.get(i));
						}
						if (warehouseAdapter != null)
						{
							warehouseAdapter.notifyDataSetChanged();
						}
					}
					else
					{
						endlist = true;
						Toast.makeText(SettingWuPingSelectFromRTwo.this, "已无更多数据", Toast.LENGTH_SHORT).show();
					}
				}

			}
		}, new Callback<Exception>()
				{
					@Override
					public void onCallback(Exception pException)
					{
					}
				}, true);
	}

	/**
	 * Reuses one adapter across searches and only swaps its list, so a new search shows just the
	 * new rows.
	 */
	private void initMenuList(ArrayList<Stds> stds)
	{
		if (stds != null)
		{
			if (warehouseAdapter == null)
			{
				warehouseAdapter = new OutOfWarehouseAdapter(SettingWuPingSelectFromRTwo.this);
			}

			warehouseAdapter.setList(stds);

			// The footer is added once, however often offset 0 is reloaded. It is added before
			// setAdapter, which older Android versions require for footers.
			if (list.getFooterViewsCount() == 0)
			{
				list.addFooterView(getFoot2List());
			}

			list.setAdapter(warehouseAdapter);

		}

	}

	public View getFoot2List()
	{
		LayoutInflater flater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view_list_footer = flater.inflate(R.layout.check_task_adapter, null, false);
		view_list_footer.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!endlist)
				{
					// The offset is raised before the request, and endlist stops further requests
					// once the data runs out.
					currentpage = currentpage + 20;
					getData(LanbeTecImpl.sessionId, searchwords, currentpage + "");
				}
			}
		});
		return view_list_footer;
	}

	/**
	 * Sends all selected items in one request; when called from Done, the parameter is the field's
	 * own list.
	 */
	private void addStandard(final String sessionId, final ArrayList<Stds> stdsList)
	{
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<String>()
		{
			@Override
			public String call() throws Exception
			{
				String isAdded = null;
				try
				{
					isAdded = NetWorkUtil.getInstance().getLanbetec().submiStandard(LanbeTecImpl.sessionId, stdsList);
				}
				catch (LanbeTecErrorException e)
				{
					e.printStackTrace();
				}
				catch (JSONException e)
				{
				}
				return isAdded;
			}
		}, new Callback<String>()
		{
			@Override
			public void onCallback(String isAdded)
			{
				// Only the string "1" counts as success. A null from a caught exception, or any
				// other reply, shows failure and keeps the screen open.
				if ("1".equals(isAdded))
				{
					Toast.makeText(getApplicationContext(), "添加成功!", Toast.LENGTH_SHORT).show();
					finish();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "添加失败!", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Callback<Exception>()
				{
					@Override
					public void onCallback(Exception pException)
					{
						// Exceptions not caught inside call end up here and are reported the same
						// way as a failed reply.
						Toast.makeText(getApplicationContext(), "添加失败!", Toast.LENGTH_SHORT).show();
					}
				}, true);

	}

}
