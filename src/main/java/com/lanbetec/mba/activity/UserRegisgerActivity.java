/*
 * Collects an email, password and company name, validates them, and registers a new account in the
 * background, then logs in. A successful registration saves the email, password and
 * LanbeTecImpl.company_id to the "survey" preferences, finishes the activity recorded by lunch,
 * and calls login. A successful login opens HomeActivity and writes the same three keys again. A
 * failed registration shows the server's reply in a toast, while a failed login shows a fixed
 * message.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class UserRegisgerActivity extends Activity {

	private EditText text_mail;
	private EditText text_password;
	private EditText text_companyname;

	private final String PREFERENCES_NAME = "survey";
	private TopBar topBar = null;

	/**
	 * Set by lunch to the launching activity, which userReg finishes after a successful
	 * registration. It stays null unless lunch started this screen.
	 */
	public static Activity parentactivity = null;

	public static boolean isEmail(String strEmail) {
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	/**
	 * Runs the login call in the background. Only the reply "1" counts as success, so a null
	 * result from a caught exception falls through to the failure toast.
	 */
	private void login(final String name, final String password,
			final String companyId) {
		ActivityUtils.doAsync(UserRegisgerActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<String>() {
					@Override
					public String call() {
						String result = null;
						try {
							result = NetWorkUtil.getInstance().getLanbetec()
									.login(companyId, name, password);
						} catch (LanbeTecErrorException ex) {
							ex.printStackTrace();
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<String>() {
					@Override
					public void onCallback(String result) {
						if ("1".equals(result)) {
							// HomeActivity is started before the credentials are written; the
							// commit still runs in this same callback.
							HomeActivity.lunch(UserRegisgerActivity.this, true);
							SharedPreferences.Editor editor = getSharedPreferences(
									PREFERENCES_NAME,
									Context.MODE_PRIVATE).edit();
							editor.putString("name", name);
							editor.putString("password", password);
							editor.putString("companyid", companyId);
							editor.commit();// 提交修改;
						} else {
							Toast.makeText(getApplicationContext(),
									"登录失败，用户名或密码错误!", Toast.LENGTH_SHORT)
									.show();
						}
					}

				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception exception) {
					}
				}, true);
	}

	/**
	 * Records the caller so that userReg can finish it once registration succeeds.
	 */
	public static void lunch(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, UserRegisgerActivity.class);
		activity.startActivity(intent);
		parentactivity = activity;
	}

	/**
	 * Runs registration in the background; only the reply "1" is treated as success.
	 */
	private void userReg(final String mail, final String companyName,
			final String password) {
		ActivityUtils.doAsync(UserRegisgerActivity.this,
				R.string.ptitle_resource_id, R.string.pmessage_resource_id,
				new Callable<String>() {
					@Override
					public String call() {
						String result = null;
						try {
							result = NetWorkUtil.getInstance().getLanbetec()
									.userReg(mail, companyName, password);
						} catch (LanbeTecErrorException ex) {
							ex.printStackTrace();
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<String>() {
					@Override
					public void onCallback(String result) {
						if ("1".equals(result)) {
							SharedPreferences.Editor editor = getSharedPreferences(
									PREFERENCES_NAME,
									Context.MODE_PRIVATE).edit();
							editor.putString("name", mail);
							editor.putString("password", password);
							// The company id is read from LanbeTecImpl after the registration call
							// returns, not taken from the entered company name.
							editor.putString("companyid", LanbeTecImpl.company_id);
							editor.commit();// 提交修改;

							// parentactivity must have been set by lunch before this point, since
							// it is dereferenced here.
							parentactivity.finish();
							// Logs in straight away with the new email, the password and that
							// company id.
							login(mail, password, LanbeTecImpl.company_id);

						} else {
							Toast.makeText(getApplicationContext(),
									"错误:" + result + "注册失败，请检察您的注册信息后再重试", Toast.LENGTH_SHORT)
									.show();
						}
					}

				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception exception) {
					}
				}, true);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);

		text_mail = (EditText) findViewById(R.id.reg_textview_mail);
		text_password = (EditText) findViewById(R.id.reg_textview_password);
		text_companyname = (EditText) findViewById(R.id.reg_textview_companyname);

		topBar = (TopBar) findViewById(R.id.topBar1);
		topBar.getRightText().setText("确定");
		topBar.getLeftText().setText("返回");
		topBar.getTitleButton().setText("注册");
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setVisibility(View.GONE);
		topBar.OnRightTextClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mail = text_mail.getText().toString();
				final String password = text_password.getText().toString();
				final String companyName = text_companyname.getText()
						.toString();
				// Checks run in order: email, password, company name, then email format. Only the
				// first failure is reported, and no request is sent.
				if (mail == null || mail.length() <= 0) {
					Toast.makeText(getApplicationContext(), "邮箱不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (password == null || password.length() <= 0) {
					Toast.makeText(getApplicationContext(), "密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (companyName == null || companyName.length() <= 0) {
					Toast.makeText(getApplicationContext(), "公司名不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!isEmail(mail)) {
						Toast.makeText(getApplicationContext(), "邮箱格式不正确",
								Toast.LENGTH_SHORT).show();
					} else {
						userReg(mail, companyName, password);
					}
				}
			}
		});
		topBar.OnLeftTextClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserRegisgerActivity.this.finish();
			}
		});
	}
}
