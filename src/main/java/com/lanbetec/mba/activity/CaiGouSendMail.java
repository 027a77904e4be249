/*
 * Lets the user pick a supplier and send a purchase mail for the order held in pur_id.
 * GONGYINGSHANG starts a background fetch of the supplier list and shows it in a dialog, and
 * choosing an entry puts its name in text_gongyingshang. The top bar's right text checks the form
 * fields and, if they all pass, posts the mail request; on success it closes the activity. Network
 * calls go through ActivityUtils.doAsync, so their results arrive in callbacks rather than as
 * return values.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.adapter.SubListAdapter;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class CaiGouSendMail extends Activity {
	/**
	 * Shared by every supplier dialog: orderListDialog sets its view, title and button again each
	 * time before showing it.
	 */
	AlertDialog.Builder builder;
	private EditText supply_lianxiren,supply_lianxifangshi;
	private TextView text_gongyingshang;
	int currentindex_gongyingshang;
	private Dialog listdialog;
	private ListView sublistview;
	private List<String> sublistattrlist=new ArrayList<String>();
	/**
	 * Static, so it must hold the purchase order id before the send tap; sendMail reads it only at
	 * that moment.
	 */
	public static String pur_id;
	private EditText supply_email;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		builder = new AlertDialog.Builder(this);
		setContentView(R.layout.activity_caigousendmail);
		
		text_gongyingshang=(TextView)findViewById(R.id.text_gongyingshang);
		supply_lianxiren=(EditText)findViewById(R.id.supply_lianxiren);
		supply_lianxifangshi=(EditText)findViewById(R.id.supply_lianxifangshi);
		supply_email=(EditText)findViewById(R.id.supply_email);
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getRightText().setText("完成");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getTitleButton().setText("发邮件给供应商");
		topBar.OnRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str_gongyingshang=text_gongyingshang.getText().toString();
				String lianxiren=supply_lianxiren.getText().toString();
				String lianxifangshi=supply_lianxifangshi.getText().toString();
				String email=supply_email.getText().toString();

				// "请选择供应商" is the placeholder text, so it counts as no supplier chosen. Checks run
				// in order and stop at the first failure, so only one toast shows.
				if(str_gongyingshang==null||str_gongyingshang.length()<=0||str_gongyingshang.equals("请选择供应商")){
					Toast.makeText(getApplicationContext(),"供应商名称不能为空!",Toast.LENGTH_SHORT).show();
					return;
				}

				if(email==null||email.length()<=0){
					Toast.makeText(getApplicationContext(),"电子邮件不能为空!",Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(lianxiren==null||lianxiren.length()<=0){
					Toast.makeText(getApplicationContext(),"联系人不能为空!",Toast.LENGTH_SHORT).show();
					return;
				}
				if(lianxifangshi==null||lianxifangshi.length()<=0){
					Toast.makeText(getApplicationContext(),"联系方式不能为空!",Toast.LENGTH_SHORT).show();
					return;
				}
				if(!isEmail(email)){
					Toast.makeText(getApplicationContext(),"邮箱格式不正确",Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Only the session, purchase id and email go to the server; the supplier and
				// contact fields are checked but not sent.
				sendMail(LanbeTecImpl.sessionId,pur_id,email);
				
			}
		});
	}

	public static boolean isEmail(String email){
		String str="\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p=Pattern.compile(str);
		Matcher m=p.matcher(email);
		return m.matches();
	}
	private void getSubListData(final int type){
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<ArrayList<String>>() {
			public ArrayList<String> call() {
				ArrayList<String> sublistlist=null;
				try {
					// Only type 1 fetches anything; any other type returns null, and the callback
					// then does nothing.
					if(type==1){
						sublistlist = NetWorkUtil.getInstance().getLanbetec().queryGongYingShang(LanbeTecImpl.sessionId,"0");
					}

				} catch (LanbeTecErrorException e1) {
					e1.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return sublistlist;
			}
		}, new Callback<ArrayList<String>>() {
			public void onCallback(ArrayList<String> result) {
				// An empty or failed fetch shows no dialog and no message, and leaves the current
				// supplier text as it was.
				if(result!=null&&result.size()>0){
					sublistattrlist=result;

					if(type==1){
						orderListDialog("选择供应商");
						// Runs after the dialog is shown but before any row can be tapped, so the
						// user must choose again; until then, validation rejects the placeholder.
						text_gongyingshang.setText("请选择供应商");
					}

				}
			}
		}, new Callback<Exception>() {
			public void onCallback(Exception pException) {
			}
		}, true);
	}



	/**
	 * title also decides what a tap does: only "选择供应商" writes the picked name back.
	 */
	private void orderListDialog(final String title) {
		final LayoutInflater inflater = LayoutInflater.from(this);
		final View textEntryView = inflater.inflate(R.layout.sublistselect, null);
		sublistview=(ListView)textEntryView.findViewById(R.id.sublist);
		SubListAdapter sublistAdapter=new SubListAdapter(textEntryView.getContext(), sublistattrlist,sublistview);
		sublistview.setAdapter(sublistAdapter);

		sublistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// entries are formatted as "id#name"
				String substr=sublistattrlist.get(arg2);
				// Takes the second '#'-separated field, so "12#Acme" gives "Acme", and "12#Acme#x"
				// also gives "Acme".
				String name=substr.split("#")[1];

				if(title.equals("选择供应商")){
					text_gongyingshang.setText(name);
					currentindex_gongyingshang=arg2;
				}

				// listdialog holds the dialog returned by builder.show(), which is how a row tap
				// can close it.
				listdialog.dismiss();
			}
		});

		builder.setPositiveButton("关闭",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.setView(textEntryView);
		builder.setTitle(title);
		// Back cannot close it, so the dialog ends only through a selection or the 关闭 button.
		builder.setCancelable(false);
		listdialog = builder.show();
	}
	
	
	private void sendMail(final String sessionId,final String purId,final String email){
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<String>() {
			public String call() {
				String result=null;
				try {
					result = NetWorkUtil.getInstance().getLanbetec().sendMail(LanbeTecImpl.sessionId,purId, email);
				} catch (LanbeTecErrorException e1) {
					e1.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				return result;
			}
		}, new Callback<String>() {
			public void onCallback(String result) {
				// Any reply other than "1" counts as failure and keeps the activity open,
				// including the null returned after a caught exception.
				if("1".equals(result)){
					Toast.makeText(getApplicationContext(),"邮件发送成功!",Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(getApplicationContext(),"邮件发送失败!",Toast.LENGTH_SHORT).show();
				}
			}
		}, new Callback<Exception>() {
			// Reached only by exceptions the call does not catch itself, since checked failures
			// are already turned into null.
			public void onCallback(Exception pException) {
				Toast.makeText(getApplicationContext(),"邮件发送失败!",Toast.LENGTH_SHORT).show();
			}
		}, true);
	}
	
	private TopBar topBar = null;
	/**
	 * Public and taking a View, the form an android:onClick layout handler needs; it starts the
	 * supplier fetch with type 1.
	 */
	public void GONGYINGSHANG(View v){
		Log.i("select===", "select gong ying shang");
		getSubListData(1);
	}
	
}
