/*
 * Shows approval tasks in one of three states, held in the ApplyUtil singleton's apply array, and
 * opens a detail screen when one is tapped. The title button opens a popup listing the three
 * titles; picking one sets tasktype to its index, clears the array and reloads. getData picks the
 * server offset from the array's size, appends the fetched rows to the array and refreshes the
 * adapter, which is bound to that same array. The footer row fetches the next page. Leaving by the
 * Back text or the Back key clears the array, so the next visit starts empty and initListView
 * fetches again.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.TaskListAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.api.Apply;
import com.lanbetec.mba.util.ApplyUtil;
import com.lanbetec.mba.util.DeviceUtil;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class TaskActivity extends Activity implements OnItemClickListener
{

	private ListView tasklistView = null;
	private TopBar topBar = null;

	private LinearLayout layout;
	private ListView listView;
	private PopupWindow popupWindow;

	/**
	 * Each index here is also the task type sent to the server, so the order matters: index 0 is
	 * the list shown first.
	 */
	private String title[] = { "待审批任务", "已通过任务", "已驳回任务" };
	private String tasktype;

	private TaskListAdapter taskAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task);

		topBar = (TopBar) findViewById(R.id.topBar);
		tasklistView = (ListView) findViewById(R.id.tasklistView);
		tasklistView.setOnItemClickListener(this);

		topBar.getTitleButton().setText(title[0]);

		// Matches title[0], the title set just above.
		tasktype = "0";

		topBar.getTitleButton().setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Places the popup below the title. For example, a bottom of 100 px gives y = 20 +
				// 150 = 170, and x at a quarter of the screen width with a half-width popup
				// centres it.
				int j = topBar.getTitleButton().getBottom();
				int y = 20 + 3 * j / 2;
				int x = getWindowManager().getDefaultDisplay().getWidth() / 4;
				showPopupWindow(x, y);
			}
		});

		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setText("返回");
		topBar.OnLeftTextClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ApplyUtil.getInstance().getApplyArray().clear();
				TaskActivity.this.finish();
			}
		});
		initListView();

	}

	@SuppressWarnings("unchecked")
	private void getData()
	{
		ActivityUtils.doAsync(TaskActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<ArrayList<Apply>>()
		{
			@Override
			public ArrayList<Apply> call() throws Exception
			{
				// Stays null when the size is not a multiple of 20 (for example 35 rows, meaning
				// the last page was short) or when an exception is caught; the callback then
				// reports no more data.
				ArrayList<Apply> listApplys = null;
				try
				{
					// Paging is keyed on the size of the apply array: 0 loads from offset 0, a
					// multiple of 20 asks for the rows after those, e.g. 40 items gives offset "40".
					if (ApplyUtil.getInstance().getApplyArray().size() == 0)
						listApplys = NetWorkUtil.getInstance().getLanbetec().httpQueryApproveMsg(tasktype, ApplyUtil.getInstance().getApplyArray().size() + "");
					else if (ApplyUtil.getInstance().getApplyArray().size() % 20 == 0)
					{
						String page = ApplyUtil.getInstance().getApplyArray().size() + "";
						listApplys = NetWorkUtil.getInstance().getLanbetec().httpQueryApproveMsg(tasktype, page);
					}
				}
				catch (LanbeTecErrorException e)
				{
					e.printStackTrace();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return listApplys;
			}
		}, new Callback<ArrayList<Apply>>()
		{
			@Override
			public void onCallback(ArrayList<Apply> arrayList)
			{
				if (arrayList != null)
				{
					Iterator<Apply> iterator = arrayList.iterator();
					Apply apply = null;
					while (iterator.hasNext())
					{
						apply = iterator.next();
						// Rows go into the shared array the adapter already shows; updateListView
						// then rebinds it and redraws.
						ApplyUtil.getInstance().addApply(apply);
					}
					updateListView();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "已无更多数据!", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Callback<Exception>()
		{
			@Override
			public void onCallback(Exception result)
			{
			}
		}, true);
	}

	private void initListView()
	{
		taskAdapter = new TaskListAdapter(TaskActivity.this);
		// Because the adapter shows the singleton's array, rows left from earlier are shown
		// without a fetch; only an empty array triggers getData.
		taskAdapter.setList(ApplyUtil.getInstance().getApplyArray());
		// The footer is added before setAdapter, which older Android versions require for footers.
		tasklistView.addFooterView(getFoot2List());
		tasklistView.setAdapter(taskAdapter);
		if (taskAdapter.getList().size() == 0)
		{
			getData();
		}
	}

	/**
	 * Starts this screen from the given activity with no extras.
	 */
	public static void lunch(Activity activity)
	{
		Intent intent = new Intent();
		intent.setClass(activity, TaskActivity.class);
		activity.startActivity(intent);
	}

	private void showPopupWindow(int x, int y)
	{
		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog, null);
		listView = (ListView) layout.findViewById(R.id.lv_dialog);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.text, R.id.tv_text, title));

		popupWindow = new PopupWindow(this);
		// A background drawable is set so that, on older Android versions, touches outside the
		// popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 2);
		// Converts 135 dp to pixels for the device density.
		popupWindow.setHeight(DeviceUtil.dip2px(TaskActivity.this, 135));

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.LEFT | Gravity.TOP, x, y);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				topBar.getTitleButton().setText(title[position]);
				popupWindow.dismiss();
				// Drops the popup; the next title tap builds a new one.
				popupWindow = null;
				Log.i("select===", position + "");
				// The list position becomes the task type, and the clear makes getData's size
				// check restart at offset 0.
				tasktype = position + "";
				ApplyUtil.getInstance().getApplyArray().clear();
				getData();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back by key clears the apply array, as the Back text does.
			ApplyUtil.getInstance().getApplyArray().clear();
			finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	public View getFoot2List()
	{
		LayoutInflater flater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view_list_footer = flater.inflate(R.layout.foot, null, false);
		view_list_footer.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each tap asks for the next page; getData makes no request when the array size is
				// not a multiple of 20.
				getData();
			}
		});
		return view_list_footer;
	}

	public void updateListView()
	{

		// Rebinds the same array, then the notify call redraws the rows.
		taskAdapter.setList(ApplyUtil.getInstance().getApplyArray());
		taskAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, TaskDetailActivity.class);
		// Only the task id travels in the Intent; tasktype and type are handed over through static
		// fields of TaskDetailActivity.
		intent.putExtra(TaskDetailActivity.TASK_ID_EXTRA, ((Apply) taskAdapter.getItem(position)).getApply_id());
		TaskDetailActivity.tasktype = tasktype;
		TaskDetailActivity.lunch(this, intent);
		TaskDetailActivity.type = ((Apply) taskAdapter.getItem(position)).getType();
	}
}
