/*
 * Under Robolectric, checks that the package's launch intent names LoginActivity and the app
 * object is an R2MobileApplication. It then checks that clicking button1 on a freshly built login
 * screen shows the toast asserted next, and that LoginActivity.decrypt undoes encryptNew for
 * Chinese characters and digits under a 16-character key.
 */
package com.lanbetec.mba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.lanbetec.mba.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensLoginWhichWantsAUserName() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lanbetec.mba");
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(RuntimeEnvironment.getApplication() instanceof R2MobileApplication);

		// setup() takes the activity through create, start and resume, so its views exist before
		// the click.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		((Button) login.findViewById(R.id.button1)).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		String text = "你好23456781234567812345678";
		assertEquals(text, LoginActivity.decrypt(LoginActivity.encryptNew(text, "1234567890123456"), "1234567890123456"));
	}
}
