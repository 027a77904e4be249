/*
 * Shows the login form and sends the entered name and password to the backend off the UI thread.
 * On a "1" reply it opens the home screen and saves the credentials in the "survey" preferences,
 * and onCreate reads them back on the next visit to prefill the fields. Two static helpers convert
 * a string to and from Base64 text using AES in ECB mode with PKCS5 padding. onCreate only calls
 * the encrypting helper, on a fixed sample, and logs the result.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.ErrorCode;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.util.StringUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class LoginActivity extends Activity implements View.OnClickListener {

	private TextView companyidtext;
	private EditText usernametext;
	private EditText passwordtext;
	private Button button1;
	/**
	 * One preferences file name shared by the write in the login callback and the read in
	 * onCreate; changing it on only one side loses the saved credentials.
	 */
	private final String PREFERENCES_NAME="survey";
	/**
	 * 执行登陆请求
	 * @param name 用户名
	 * @param password 密码
	 * @param companyId 公司编号
	 */
	private void login(final String name, final String password,final String companyId){
		
		// doAsync runs the Callable away from the UI thread behind a progress dialog built from
		// the two string resources, then hands the returned flag to the success Callback, where
		// the Toast and startActivity calls are made.
		ActivityUtils.doAsync(LoginActivity.this, R.string.ptitle_resource_id, R.string.pmessage_resource_id, new Callable<String>() {
			
			@Override
			public String call() {
				String flag = null;
				try {
					// Either exception leaves flag null, so a failed request reaches the callback
					// the same way as a rejected login.
					flag=NetWorkUtil.getInstance().getLanbetec().login(companyId, name, password);
				} catch (LanbeTecErrorException e) {

					e.printStackTrace();
				} catch (JSONException e) {

				}
				return flag;
			}
		}, new Callback<String>(){

			@Override
			public void onCallback(String flag) {

				// Only the exact string "1" counts as success; null, empty or any other reply
				// shows the failure toast.
				if("1".equals(flag)){//登陆成功
					Log.i("select===", "goto home");
					// startActivity returns without waiting for the home screen, so the
					// credentials below are still saved after this call.
					HomeActivity.lunch(LoginActivity.this,true);
					//保存用户名密码
					SharedPreferences sp=getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
					SharedPreferences.Editor editor=sp.edit();
					editor.putString("name", name);
					editor.putString("password", password);
					editor.putString("companyid", companyId);
					// commit writes synchronously, so the three keys are on disk before the
					// callback returns; onCreate reads "name" and "password" but not "companyid".
					editor.commit();
					
				}else{
					Toast.makeText(getApplicationContext(), "登录失败，用户名或密码错误!", Toast.LENGTH_SHORT).show();
				}
			}
			
		}, new Callback<Exception>(){

			@Override
			public void onCallback(Exception pData) {

			}
			
		}, true);
		
	}
	
	public static void lunch(Activity activity) {
		Intent targetIntent = new Intent();
		targetIntent.setClass(activity, LoginActivity.class);
		activity.startActivity(targetIntent);
	}

	public void doFindPassword(View v) {
		Intent targetIntent = new Intent();
		targetIntent.setClass(this, FindPasswordActivity.class);
		startActivity(targetIntent);
	}

	public void doReg(View v) {
		UserRegisgerActivity.lunch(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == button1.getId()) {
			String name=usernametext.getText().toString();
			String password=passwordtext.getText().toString();
			// An empty name returns early; the password check below uses else instead, so only one
			// toast is shown per click.
			if(name == null || name.length() <= 0){
				Toast.makeText(getApplicationContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(password == null || password.length() <= 0){
				Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				// The company id is always sent as an empty string from this screen.
				login(name, password, "");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		button1 = (Button)findViewById(R.id.button1);
		button1.setOnClickListener(this);
		companyidtext = (TextView)findViewById(R.id.logincompanyid);

		usernametext = (EditText)findViewById(R.id.username);
		passwordtext = (EditText)findViewById(R.id.password);
		// Runs in onCreate, before the button can start any login request.
		ErrorCode.initErrorCode();
		
		//自动载入用户名密码
		SharedPreferences sp=getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
		// Missing keys default to "", which the length checks below skip, so the fields stay empty
		// on a first launch.
		String nameTemp=sp.getString("name","");
		String pwdTemp=sp.getString("password","");
		if(nameTemp != null && nameTemp.length() > 0 ){
			usernametext.setText(nameTemp);
		}
		if(pwdTemp != null && pwdTemp.length() > 0 ){
			passwordtext.setText(pwdTemp);
		}
		
		try {
			// The sample is encrypted with a fixed 16-character key only to write the Base64
			// result to the log; nothing else in this class uses it.
			String test = "你好23456781234567812345678";
			String enCode = encryptNew(test,"1234567890123456");
			Log.i("select===", "encrypted str = " + enCode);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	
	/**
	 * 解密
	 * @param desString
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public static String decrypt(String desString, String password) throws Exception {
	// Every exception inside the try is caught, so despite the throws clause the method returns
	// null on any failure instead of throwing.
	String decryptedString = null;
	try {
		// NO_WRAP matches the flag encryptNew uses when encoding, so its output decodes here
		// without line breaks getting in the way.
		byte[] byteMi = Base64.decode(desString,Base64.NO_WRAP);
		Cipher cipher =  Cipher.getInstance("AES/ECB/PKCS5Padding");
		// Only the first 16 bytes of the password become the key (AES-128); a longer password is
		// truncated, and a shorter one makes the constructor throw, which the catch turns into a
		// null result.
		SecretKeySpec key = new SecretKeySpec(password.getBytes(), 0, 16, "AES"); //使用key
		cipher.init(Cipher.DECRYPT_MODE, key);
		
		byte decrypted[] = cipher.doFinal(byteMi);
		// Both the decoded bytes and the key bytes use the platform default charset, the same one
		// encryptNew uses.
		decryptedString = new String(decrypted);
	} catch (Exception e) {
	e.printStackTrace();
	}
	return decryptedString;
	}
	
	/**
	 * 加密
	 * @param content
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static String encryptNew(String content, String key) throws Exception {
		String encryptedString = null;
		try {
			String cipherName = "AES/ECB/PKCS5Padding";
			Cipher cipher = Cipher.getInstance(cipherName);
			// Unlike decrypt, the whole key byte array is used, so the key must be exactly 16, 24
			// or 32 bytes or init fails and null is returned.
			SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES"); //使用key
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			// PKCS5 padding rounds the output up to the next multiple of 16 bytes; a 20-byte input
			// gives 32 bytes, and a 16-byte input gives 32 as well.
			byte result[] = cipher.doFinal(content.getBytes());
			Log.i("select===", "result hex = " + StringUtil.toHexString(result));
			// NO_WRAP keeps the Base64 text on one line so it can go straight into decrypt.
			encryptedString = Base64.encodeToString(result, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedString;
	}
	
}
