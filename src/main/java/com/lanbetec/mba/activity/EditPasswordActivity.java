/*
 * Lets a user change the account password. The confirm text in the top bar reads the three fields.
 * It rejects empty input, or a confirmation that differs from the new password, and only then
 * calls editPassword. editPassword sends the old and new password through the shared NetWorkUtil
 * client on a background task and reports the server's string result as a toast. The back text
 * just finishes the activity.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.ErrorCode;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class EditPasswordActivity extends Activity{

	private TopBar topBar = null;
	private EditText text_oldpassword;
	private EditText text_newpassword;
	private EditText text_conpassword;
	
	
	/**
	 * Runs the change off the UI thread; any LanbeTecErrorException or JSONException leaves data
	 * null, so the callback shows the generic failure toast.
	 */
	private void editPassword(final String oldPassword, final String newPassword) {
		// The two string resources are the title and message of the progress dialog shown while
		// the request runs. The Callback results are delivered on the UI thread, so they can show
		// Toasts directly.
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<String>() {
			public String call() {
				String data = null;
				try {
					data = NetWorkUtil.getInstance().getLanbetec().editPassword(oldPassword,newPassword);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return data;
			}
		}, new Callback<String>() {
			public void onCallback(final String data) {
				if (data != null) {
					// A reply of "1" is success. Any other non-null reply is treated as an error
					// code and shown through its ErrorCode.ERROR_CODE_MAP entry. In either case
					// the fields stay filled and the screen stays open.
					if (data.equals("1")) {
						Toast.makeText(getApplicationContext(), "密码修改成功，请牢记您的新密码", Toast.LENGTH_SHORT).show();
						
					} else {
						String info =	ErrorCode.ERROR_CODE_MAP.get(data);
						Toast.makeText(getApplicationContext(), "错误:" + info, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "密码修改失败。", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Callback<Exception>() {
			public void onCallback(Exception arg0) {
			}
		}, true);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editpassword);

		text_oldpassword = (EditText) findViewById(R.id.edit_textview_oldpassword);
		text_newpassword = (EditText) findViewById(R.id.edit_textview_newpwd);
		text_conpassword = (EditText) findViewById(R.id.edit_textview_confpwd);

		topBar = (TopBar) findViewById(R.id.topBar);
		// Only the text labels act as buttons: the right text confirms and the left text goes
		// back, while both image buttons are hidden.
		topBar.getRightText().setText("确定");
		topBar.getLeftText().setText("返回");
		topBar.getTitleButton().setText("修改密码");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.OnRightTextClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String oldpassword = text_oldpassword.getText().toString();
				String newpassword = text_newpassword.getText().toString();
				String conpassword = text_conpassword.getText().toString();
				
				// Each failed check shows its own toast and returns, so only the first empty field
				// (old, then new, then confirmation) is reported and no request is sent.
				if (oldpassword != null && oldpassword.length() > 0) {
					
				} else {
					Toast.makeText(getApplicationContext(), "当前密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}

				if (newpassword != null && newpassword.length() > 0) {
					
				} else {
					Toast.makeText(getApplicationContext(), "修改密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (oldpassword != null && oldpassword.length() > 0) {
					
				} else {
					Toast.makeText(getApplicationContext(), "当前密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}

				if (conpassword != null && conpassword.length() > 0) {
					
				} else {
					Toast.makeText(getApplicationContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Reached only once every field is non-empty; for example, new "abc" with
				// confirmation "abd" stops here. The old password is never compared with the new
				// one.
				if (!conpassword.equals(newpassword)) {
					Toast.makeText(getApplicationContext(), "两次输入的密码不同", Toast.LENGTH_SHORT).show();
					return;
				}
				editPassword(oldpassword,newpassword);
			}
		
		});
		topBar.OnLeftTextClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
