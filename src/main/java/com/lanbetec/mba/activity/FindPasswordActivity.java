/*
 * Asks for an email address and requests a password reset for it. The confirm text checks that the
 * field is non-empty and passes isEmail before calling findPassword. findPassword runs the request
 * on a background task and shows the server result as a toast.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class FindPasswordActivity extends Activity{

	private TopBar topBar = null;
	private EditText text_mail;
	
	
	/**
	 * A reply of "1" means the request was accepted. Any other non-null reply is looked up in
	 * ErrorCode.ERROR_CODE_MAP. Null, from an exception or no data, gives the generic failure
	 * toast.
	 */
	private void findPassword(final String mail) {
		ActivityUtils.doAsync(this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<String>() {
			public String call() {
				String data = null;
				try {
					data = NetWorkUtil.getInstance().getLanbetec().findPassword(mail);
				} catch (LanbeTecErrorException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
				return data;
			}
		}, new Callback<String>() {
			public void onCallback(final String data) {
				if (data != null) {
					if (data.equals("1")) {
						Toast.makeText(getApplicationContext(), "请登录您的邮票查收验证码", Toast.LENGTH_SHORT).show();
						
					} else {
						String info =	ErrorCode.ERROR_CODE_MAP.get(data);
						Toast.makeText(getApplicationContext(), "错误:" + info, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "错误:请检察邮箱名后请重试", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Callback<Exception>() {
			public void onCallback(Exception arg0) {
			}
		}, true);
	}

	/**
	 * 判断邮箱的正确性
	 */
	public static boolean isEmail(String str) {
		// The whole string must match: word characters, optionally joined by -, + or ., before the
		// @, then a domain of word parts joined by - or ., a dot, and more word parts.
		// "a.b@c-d.com" passes; "a@b" fails because no dot follows the domain.
		String check = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern regex = Pattern.compile(check);
		// str must not be null, since Pattern.matcher throws on null input.
		Matcher matcher = regex.matcher(str);
		return matcher.matches();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);

		text_mail = (EditText) findViewById(R.id.for_textview_mail);

		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getRightText().setText("确定");
		topBar.getLeftText().setText("返回");
		topBar.getTitleButton().setText("忘记密码");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.OnRightTextClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				String mail = text_mail.getText().toString();
				
				// Emptiness is checked before format, so an empty field gets its own message
				// instead of the format error.
				if (mail != null && mail.length() > 0) {
					if (!isEmail(mail)) {
						Toast.makeText(getApplicationContext(), "邮箱格式不正确", Toast.LENGTH_SHORT).show();
						return;
					}else {
						findPassword(mail);
					}
					
				} else {
					Toast.makeText(getApplicationContext(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
					return;
				}

				
			}
		
		});
		topBar.OnLeftTextClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
