/*
 * Shows the signed-in user's profile and a two-row list after fetching the user record in the
 * background each time the screen is created. A non-null result is stored in DataUtil's shared
 * holder. Both initMyR2View and initListView read the record back from that holder rather than
 * from the callback argument, so the store must come first. Row 0 is the notices entry with the
 * unread count and row 1 is the pending-work entry with HomeActivity.TASK_COUNT. onItemClick
 * relies on that row order to choose the next screen.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.AnnouncementAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.api.Notice;
import com.lanbetec.mba.business.api.LanbeTecUser;
import com.lanbetec.mba.util.DataUtil;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class MyR2Activity extends Activity implements AdapterView.OnItemClickListener {

	private TopBar topBar;// 头标签
	private TextView myAccountTextView;//账号
	private TextView partLabel;//部门标签
	private TextView myNameTextView;//姓名
	private TextView partTextView;//部门
	private TextView consumingTextView;//当前消费 
	private TextView amountTextView;//消费限额
	private TextView consumingStatTextView;//消费状态
	private ListView myListView;
	private AnnouncementAdapter announcementAdapter;
	/**
	 * The rows backing the list; null until the first successful fetch, then rebuilt by
	 * initListView on each one.
	 */
	ArrayList<Notice> array;
	
	
	/**
	 * 获取数据
	 */
	private void getData(){
		// The Callable runs behind a progress dialog off the UI thread; its result reaches the
		// callback below, which updates the views.
		ActivityUtils.doAsync(MyR2Activity.this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new  Callable<LanbeTecUser>(){
			
			@Override
			public LanbeTecUser call() {
				LanbeTecUser lanbeTecUser = null;
				try {
					// Either exception leaves the user null, and the callback then leaves the
					// screen unchanged.
					lanbeTecUser = NetWorkUtil.getInstance().getLanbetec().getUserMsg();
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					
				}
				return lanbeTecUser;
			}
		}, new Callback<LanbeTecUser>(){

			@Override
			public void onCallback(LanbeTecUser lanbeTecUser) {
				
				if(lanbeTecUser != null){
					// array is null on the first fetch, so it is cleared only when an earlier
					// fetch has already filled it.
					if(array != null){
						array.clear();
					}
					// Must happen before the two init calls, which read the user from DataUtil and
					// would otherwise see an older record or none.
					DataUtil.getInstance().setLanbeTecUser(lanbeTecUser);//存储登录人信息，并调用初始化
					initMyR2View();
					initListView();
				}
			}
		}, new Callback<Exception>(){

			@Override
			public void onCallback(Exception pData) {
				
			}
		}, true);
	}
	
	/**
	 * 初始化办公室listview
	 */
	private void initListView(){
		LanbeTecUser lanbeTecUser = DataUtil.getInstance().getLanbeTecUser();
		// A new adapter and list are built on every call instead of updating the old ones, so the
		// ListView always shows only the latest two rows.
		announcementAdapter  = new AnnouncementAdapter(MyR2Activity.this);
		array = new ArrayList<Notice>();
		Notice notice =  new Notice();
		notice.setIs_read("1");
		notice.setNotice_name("公告");
		// The unread count arrives as text and is parsed only when non-empty; otherwise the notice
		// keeps Notice's default number.
		if(lanbeTecUser.getUnread_count() != null && lanbeTecUser.getUnread_count().length() > 0){
			notice.setNumber(Integer.parseInt(lanbeTecUser.getUnread_count()));
		}
		array.add(notice);
		Notice notice1 =  new Notice();
		notice1.setIs_read("1");
		notice1.setNotice_name("待处理工作");
		// The task count comes from a static string on HomeActivity rather than from this fetch,
		// so it shows whatever that field held when the list was built.
		if(HomeActivity.TASK_COUNT != null && HomeActivity.TASK_COUNT.length() > 0){
			notice1.setNumber(Integer.parseInt(HomeActivity.TASK_COUNT));
		}
		array.add(notice1);
		// Adding order fixes the row positions: notices at 0 and pending work at 1, which
		// onItemClick depends on.
		announcementAdapter.setList(array);
		myListView.setAdapter(announcementAdapter);
		
	}
	
	/**
	 * 解析并初始化数据
	 */
	private void initMyR2View(){
	
		LanbeTecUser lanbeTecUser = DataUtil.getInstance().getLanbeTecUser();
		myAccountTextView.setText(lanbeTecUser.getLoginId());
		myNameTextView.setText(lanbeTecUser.getStaff_name());
		partTextView.setText(lanbeTecUser.getDept_name());

		consumingTextView.setText(lanbeTecUser.getCurr_amt());
		amountTextView.setText(lanbeTecUser.getRece_limit());
		// Only the exact value "0" shows the not-allowed label; every other status value shows the
		// allowed label.
		if(lanbeTecUser.getReceive_stat().equals("0"))
			consumingStatTextView.setText("不可领用");
		else 
			consumingStatTextView.setText("可领用");
	}

	
	public static void lunch(Activity activity) {
		Intent targetIntent = new Intent();
		targetIntent.setClass(activity, MyR2Activity.class);
		activity.startActivity(targetIntent);
	}
	
	public void EditPassword(View v){
		Intent targetIntent = new Intent();
		targetIntent.setClass(this, EditPasswordActivity.class);
		startActivity(targetIntent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myr2);
		
		topBar = (TopBar)findViewById(R.id.topBar);
		topBar.getTitleButton().setText("我的R2");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.getLeftText().setVisibility(View.VISIBLE);
		topBar.getLeftText().setText("返回");
		topBar.getLeftText().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		myAccountTextView = (TextView)findViewById(R.id.myAccountTextView);
		partLabel = (TextView)findViewById(R.id.partLabel);
		myNameTextView = (TextView)findViewById(R.id.myNameTextView);
		partTextView = (TextView)findViewById(R.id.partTextView);
		consumingTextView = (TextView)findViewById(R.id.consumingTextView);
		amountTextView = (TextView)findViewById(R.id.amountTextView);
		consumingStatTextView = (TextView)findViewById(R.id.consumingStatTextView);
		myListView = (ListView)findViewById(R.id.mylistView);
		myListView.setOnItemClickListener(this);
		
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is looked up through the adapter that handled the click, so it always matches
		// the list built by the latest initListView.
		Notice msg = ((AnnouncementAdapter)parent.getAdapter()).getList().get(position);
		if(msg != null){
			// Position 0 is the notices row; any other position is treated as pending work.
			if(position == 0){//公告
				AnnouncementActivity.lunch(MyR2Activity.this);
			}else{//待处理工作
				
				// An empty or missing count and a count of 0 both show the same no-tasks toast;
				// only a positive parsed count opens the pending-work screen.
				if(HomeActivity.TASK_COUNT != null && HomeActivity.TASK_COUNT.length() > 0){
					if(Integer.parseInt(HomeActivity.TASK_COUNT) == 0){
						Toast.makeText(getApplicationContext(), "暂无任务", Toast.LENGTH_SHORT).show();
					}else{
						WaitProcessActivity.lunch(MyR2Activity.this);
					}
				}else{
					Toast.makeText(getApplicationContext(), "暂无任务", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	
}
