/*
 * Stand-in for the zxing barcode scanner screen (com.zxing.activity.CaptureActivity), a small
 * replacement written from this app's callers: the camera scanner is a device, so the code is
 * typed. "确定" finishes RESULT_OK with the String extra "result" holding the code.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText codeEditText = new EditText(this);
		codeEditText.setHint("条形码");
		codeEditText.setSingleLine(true);
		Button okButton = new Button(this);
		okButton.setText("确定");
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", codeEditText.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(codeEditText);
		layout.addView(okButton);
		setContentView(layout);
	}
}
