/*
 * Robolectric tests that drive the account screens as a user would: register, log in, recover and
 * change the password, the home figures and charts, the bottom bar's access rules, the sliding
 * menu and the my page. Before each test, freshProcess starts StandIn and resets the static
 * HomeActivity task count and the notice list. Accounts and stock are made through the LanbeTec
 * client (admin, staff, stockUp). Screens are then launched, filled with type, clicked with tap,
 * and followed with open or StandIn.next.
 */
package com.lanbetec.mba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetec.mba.activity.AnnouncementActivity;
import com.lanbetec.mba.activity.AnnouncementDetailActivity;
import com.lanbetec.mba.activity.CaiGouActivity;
import com.lanbetec.mba.activity.CheckActivity;
import com.lanbetec.mba.activity.EditPasswordActivity;
import com.lanbetec.mba.activity.FenXiActivity;
import com.lanbetec.mba.activity.FindPasswordActivity;
import com.lanbetec.mba.activity.HomeActivity;
import com.lanbetec.mba.activity.InventoryActivity;
import com.lanbetec.mba.activity.LingYongHomeTwoActivity;
import com.lanbetec.mba.activity.LoginActivity;
import com.lanbetec.mba.activity.MyR2Activity;
import com.lanbetec.mba.activity.OutOfWarehouseActivity;
import com.lanbetec.mba.activity.SettingActivity;
import com.lanbetec.mba.activity.TaskActivity;
import com.lanbetec.mba.activity.TicketActivity;
import com.lanbetec.mba.activity.UserRegisgerActivity;
import com.lanbetec.mba.activity.WaitProcessActivity;
import com.lanbetec.mba.adapter.AnnouncementAdapter;
import com.lanbetec.mba.business.LanbeTec;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Depts;
import com.lanbetec.mba.business.api.House;
import com.lanbetec.mba.business.api.Notice;
import com.lanbetec.mba.business.api.StaffMsg;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.util.NoticeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Register, log in, find and change the password, home, analysis and my page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Client taken the same way the screens take theirs. It is used to seed data and to check
	 * results directly.
	 */
	final LanbeTec api = NetWorkUtil.getInstance().getLanbetec();

	@Before
	public void freshProcess() throws Exception {
		StandIn.start();
		SettingsTest.fresh();
		// TASK_COUNT is static, so a value left by an earlier test would satisfy the null wait in
		// myPageShowsTheUserTasksAndNotices at once.
		HomeActivity.TASK_COUNT = null;
		NoticeUtil.getInstance().setNoticeArray(new ArrayList<Notice>());
	}

	@Test
	public void registerOpensHomeATakenMailIsRefused() throws Exception {
		// Each call gives a new address, so this registration does not clash with earlier tests.
		String mail = mail();
		LoginActivity login = launch();
		tap(login, "注册");
		UserRegisgerActivity reg = StandIn.next(login);
		type(reg, R.id.reg_textview_mail, mail);
		type(reg, R.id.reg_textview_password, "pw");
		type(reg, R.id.reg_textview_companyname, "甲公司");
		tap(reg, "确定");
		StandIn.await(reg::isFinishing);
		// Registering finishes both the register and the login screens and opens home.
		assertTrue(login.isFinishing());
		assertEquals(HomeActivity.class, open(reg).getClass());

		LoginActivity again = launch();
		// The next login screen opens with the registered address already filled in.
		assertEquals(mail, text(again, R.id.username));
		tap(again, "注册");
		UserRegisgerActivity taken = StandIn.next(again);
		type(taken, R.id.reg_textview_mail, mail);
		type(taken, R.id.reg_textview_password, "pw2");
		type(taken, R.id.reg_textview_companyname, "乙公司");
		tap(taken, "确定");
		// A second registration with the same address is refused with the server's message.
		StandIn.awaitToast("错误:用户名已存在注册失败，请检察您的注册信息后再重试");
	}

	@Test
	public void loginOpensHomeAndIsFilledInNextTimeAWrongPasswordIsRefused() throws Throwable {
		String mail = admin();
		LoginActivity login = launch();
		type(login, R.id.username, mail);
		type(login, R.id.password, "nope");
		tap(login, "登录");
		StandIn.awaitToast("登录失败，用户名或密码错误!");
		// A wrong password keeps the login screen open.
		assertFalse(login.isFinishing());

		login(mail, "pw");
		LoginActivity next = launch();
		assertEquals(mail, text(next, R.id.username));
		// After a successful login, both the address and the password are filled in on the next
		// launch.
		assertEquals("pw", text(next, R.id.password));
	}

	@Test
	public void findPasswordMailsKnownAddressesOnly() throws Throwable {
		String mail = admin();
		LoginActivity login = launch();
		tap(login, "忘记密码");
		FindPasswordActivity find = StandIn.next(login);
		// The prefixed address is unknown and gets an error toast; the real address is accepted.
		type(find, R.id.for_textview_mail, "nobody" + mail);
		tap(find, "确定");
		StandIn.awaitToast("错误:邮箱不存在");
		type(find, R.id.for_textview_mail, mail);
		tap(find, "确定");
		StandIn.awaitToast("请登录您的邮票查收验证码");
	}

	@Test
	public void changePasswordFromMyPageWithNoTasks() throws Throwable {
		String mail = admin();
		HomeActivity home = login(mail, "pw");
		// An admin with no stock has no tasks, so the count reads 0 and the alert dot is gone.
		StandIn.await(() -> "0".equals(text(home, R.id.countTaskTextView)));
		assertEquals(View.GONE, home.findViewById(R.id.alertDotImageView).getVisibility());
		home.findViewById(R.id.userButton).performClick();
		MyR2Activity my = open(home);
		((ListView) my.findViewById(R.id.mylistView)).performItemClick(null, 1, 1);
		// Row 1 is the task row. With no tasks it shows 暂无任务 instead of opening a screen.
		assertEquals("暂无任务", ShadowToast.getTextOfLatestToast());
		tap(my, "修改密码");
		EditPasswordActivity edit = StandIn.next(my);
		type(edit, R.id.edit_textview_oldpassword, "pw");
		type(edit, R.id.edit_textview_newpwd, "new1");
		type(edit, R.id.edit_textview_confpwd, "new2");
		tap(edit, "确定");
		// The mismatch toast is checked at once, with no wait.
		assertEquals("两次输入的密码不同", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.edit_textview_confpwd, "new1");
		tap(edit, "确定");
		StandIn.awaitToast("密码修改成功，请牢记您的新密码");
		// After the change, the old password no longer logs in with "1" and the new one does.
		assertEquals("20001", api.login("", mail, "pw"));
		assertEquals("1", api.login("", mail, "new1"));
	}

	@Test
	public void homeAndAnalysisShowTheServersFiguresChartsAndTasks() throws Throwable {
		String mail = admin();
		// Figures from stockUp at 5.00 each: 10 in minus 4 out leaves 6 in stock, and 6 × 5 =
		// 30.00. The in total is 10 × 5 = 50.00 and the out total is 4 × 5 = 20.00. The purchase
		// and the requisition waiting for approval make the task count 2.
		stockUp();
		HomeActivity home = login(mail, "pw");
		// Every dialog shown so far must be a progress dialog, so no upgrade prompt appeared.
		for (Dialog d : ShadowDialog.getShownDialogs()) assertTrue("no upgrade dialog", d instanceof ProgressDialog);
		assertEquals("6 件", text(home, R.id.mainStockCountTextView));
		assertEquals("￥ 30.00", text(home, R.id.mainStockMoneyTextView));
		assertEquals("10 件", text(home, R.id.numberStockTextView));
		assertEquals("￥ 50.00", text(home, R.id.numberStockMoneyTextView));
		assertEquals("4 件", text(home, R.id.numberInventoryTextView));
		assertEquals("￥ 20.00", text(home, R.id.numbeInventoryMoneyTextView));
		assertEquals("￥ 5.00", text(home, R.id.avgSaleValueTextView));
		StandIn.await(() -> "2".equals(text(home, R.id.countTaskTextView)));
		assertEquals(View.VISIBLE, home.findViewById(R.id.alertDotImageView).getVisibility());
		assertCharts(home);

		// The analysis screen must draw the same four charts.
		home.findViewById(R.id.analysButton).performClick();
		assertCharts(open(home));
	}

	@Test
	public void bottomBarFollowsTheAccountsMenus() throws Throwable {
		// The three accounts are: type "" with no menus, type "1", and the registered admin.
		String none = mail(), user = mail(), admin = admin();
		staff(none, "");
		staff(user, "1");
		// The seven bottom-bar buttons that depend on the account's menus.
		int[] gated = { R.id.inInventoryButton, R.id.outInventoryButton, R.id.purchaseButton, R.id.approveButton,
				R.id.documentsButton, R.id.inventoryButton, R.id.checkButton };
		HomeActivity home = login(none, "pw");
		for (int id : gated) {
			ShadowToast.reset();
			home.findViewById(id).performClick();
			// With no menus, each gated button only shows 没有权限！, while analysis still opens.
			assertEquals("没有权限！", ShadowToast.getTextOfLatestToast());
		}
		home.findViewById(R.id.analysButton).performClick();
		assertStarted(home, FenXiActivity.class);

		HomeActivity requisitioner = login(user, "pw");
		// A type "1" account does not stay on home: home finishes and starts
		// LingYongHomeTwoActivity.
		assertTrue(requisitioner.isFinishing());
		assertStarted(requisitioner, LingYongHomeTwoActivity.class);

		home = login(admin, "pw");
		// Expected screens, in the same order as gated; the in and out buttons both open
		// OutOfWarehouseActivity.
		Class<?>[] screens = { OutOfWarehouseActivity.class, OutOfWarehouseActivity.class, CaiGouActivity.class,
				TaskActivity.class, TicketActivity.class, InventoryActivity.class, CheckActivity.class };
		for (int i = 0; i < gated.length; i++) {
			home.findViewById(gated[i]).performClick();
			assertStarted(home, screens[i]);
		}
	}

	@Test
	public void homeKeepsNoMenusOfAnEarlierLoginAndBearsAFailedLoad() throws Throwable {
		String none = mail(), admin = admin();
		staff(none, "");
		// The admin logs in first, so the menus must not carry over to the next account.
		login(admin, "pw");
		HomeActivity home = login(none, "pw");
		home.findViewById(R.id.inInventoryButton).performClick();
		assertEquals("没有权限！", ShadowToast.getTextOfLatestToast());

		LoginActivity login = launch();
		type(login, R.id.username, admin);
		type(login, R.id.password, "pw");
		tap(login, "登录");
		StandIn.await(login::isFinishing);
		// With StandIn down, home must still open, showing 0 件 and a stock chart with no drawn
		// text. StandIn.start at the end brings it back.
		StandIn.down();
		home = open(login);
		assertEquals("0 件", text(home, R.id.mainStockCountTextView));
		assertTrue(drawn(home, R.id.stockView).isEmpty());
		StandIn.start();
	}

	@Test
	public void slidingMenuOpensRequisitionSettingsAndHome() throws Throwable {
		HomeActivity home = login(admin(), "pw");
		// leftButton opens the sliding menu. Rows 0, 1 and 2 open home, requisition and settings,
		// and choosing settings also finishes home.
		home.findViewById(R.id.leftButton).performClick();
		ListView menu = home.findViewById(R.id.menulistView);
		assertTrue(menu.isShown());
		menu.performItemClick(null, 1, 1);
		assertStarted(home, LingYongHomeTwoActivity.class);
		menu.performItemClick(null, 2, 2);
		assertStarted(home, SettingActivity.class);
		assertTrue(home.isFinishing());
		menu.performItemClick(null, 0, 0);
		assertStarted(home, HomeActivity.class);
	}

	@Test
	public void myPageShowsTheUserTasksAndNotices() throws Throwable {
		String mail = admin();
		// Gives the dept LanbeTecImpl.para_depid the name 总部, a limit of 10 and over_state "1".
		// The my page then shows 10.00, 10 and 不可领用.
		Depts head = new Depts();
		head.setDept_id(LanbeTecImpl.para_depid);
		head.setDept_name("总部");
		head.setLimit_amt("10");
		head.setOver_state("1");
		assertEquals("1", api.addDepts(head, "0"));
		stockUp();
		HomeActivity home = login(mail, "pw");
		// Waits until home has set TASK_COUNT before the my page is opened.
		StandIn.await(() -> HomeActivity.TASK_COUNT != null);
		home.findViewById(R.id.userButton).performClick();
		MyR2Activity my = open(home);
		assertEquals(mail, text(my, R.id.myAccountTextView));
		assertEquals("管理员", text(my, R.id.myNameTextView));
		assertEquals("总部", text(my, R.id.partTextView));
		assertEquals("10.00", text(my, R.id.consumingTextView));
		assertEquals("10", text(my, R.id.amountTextView));
		assertEquals("不可领用", text(my, R.id.consumingStatTextView));
		ListView rows = my.findViewById(R.id.mylistView);
		// The first row of the my list reports 3 notices.
		assertEquals(3, ((AnnouncementAdapter) rows.getAdapter()).getList().get(0).getNumber());
		rows.performItemClick(null, 1, 1);
		assertStarted(my, WaitProcessActivity.class);

		rows.performItemClick(null, 0, 0);
		AnnouncementActivity notices = open(my);
		ListView list = notices.findViewById(R.id.announcementlistView);
		// The notice list holds one row more than the 3 notices.
		assertEquals(3 + 1, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		AnnouncementDetailActivity detail = open(notices);
		assertEquals("月末盘点安排", text(detail, R.id.noticeTitle));
		assertEquals("20240315", text(detail, R.id.noticeDate));
		assertTrue(text(detail, R.id.noticeContent).startsWith("本月最后一个工作日进行全面盘点"));

		// After one notice has been opened, reopening the my page shows 2 instead of 3 in the
		// first row.
		MyR2Activity.lunch(home);
		my = open(home);
		assertEquals(2, ((AnnouncementAdapter) ((ListView) my.findViewById(R.id.mylistView)).getAdapter()).getList()
				.get(0).getNumber());
	}

	// ------------------------------------------------------------ helpers

	static String mail() {
		// System.nanoTime gives each call a distinct address within a run.
		return "u" + System.nanoTime() + "@r2.example";
	}

	/** A company registered through the client; returns its admin's login, password "pw". */
	String admin() throws Throwable {
		String mail = mail();
		// A reply of "1" from userReg means the registration was accepted.
		assertEquals("1", api.userReg(mail, "甲公司", "pw"));
		return mail;
	}

	/** A staff login added by the admin through the client, with the given account type. */
	void staff(String mail, String accountType) throws Throwable {
		StaffMsg s = new StaffMsg();
		s.setStaff_name("职员");
		s.setAccount_type(accountType);
		s.setAccount_name(mail);
		s.setPassword("pw");
		// Mode "1" adds the staff member.
		assertEquals("1", api.addStaff(s, "1"));
	}

	/** A pen at 5.00 in a warehouse: 10 in, 4 out; a purchase of 3 and a requisition of 2 wait for approval. */
	static void stockUp() throws Throwable {
		LanbeTec api = NetWorkUtil.getInstance().getLanbetec();
		House h = new House();
		h.setHouse_name("一号库");
		// The house and the pen are added first; the first entry of each query below is then taken
		// as the one just added.
		api.addHouse(h, "1", "0");
		Stds s = new Stds();
		s.setStd_name("签字笔");
		s.setUnit_id("u04");
		s.setIn_price("5");
		api.addStds(s, "1");
		String house = api.httpQueryHouseList(LanbeTecImpl.sessionId, "", "0", "").get(0).getHouse_id();
		String std = api.httpSearchGuiGe(LanbeTecImpl.sessionId, "签字笔", "0").get(0).getStd_id();
		// Each submit must return 1: 10 in at 5, 4 out, then a purchase of 3 and a requisition of
		// 2 that stay waiting.
		assertEquals(1, api.httpSubmitInMsg(map("house_id", house, "std_id", std, "number", "10", "amt", "5")));
		assertEquals(1, api.httpSubmitOutMsg(map("house_id", house, "std_id", std, "number", "4")));
		assertEquals(1, api.httpSubmitCaiGou(map("house_id", house, "std_id", std, "number", "3", "amt", "5")));
		assertEquals(1, api.httpSubmitLingYong(map("house_id", house, "std_id", std, "number", "2", "amt", "5")));
	}

	static Map<String, String> map(String... kv) {
		Map<String, String> m = new HashMap<>();
		// Reads the arguments as key, value pairs. An odd count makes kv[i + 1] read past the end.
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	static LoginActivity launch() {
		// Started with the package's launch intent, the same way the system starts the app.
		return Robolectric.buildActivity(LoginActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lanbetec.mba")).setup().get();
	}

	static HomeActivity login(String mail, String password) throws Exception {
		LoginActivity login = launch();
		type(login, R.id.username, mail);
		type(login, R.id.password, password);
		tap(login, "登录");
		// A successful login finishes the login screen; the screen it started is returned.
		StandIn.await(login::isFinishing);
		return open(login);
	}

	/** Builds the screen the activity started last and waits for its server calls. */
	static <T extends Activity> T open(Activity from) throws Exception {
		T screen = StandIn.next(from);
		// The screen counts as loaded once no progress dialog is showing, which is the dialog the
		// activities' doAsync calls put up.
		StandIn.await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
			return true;
		});
		return screen;
	}

	static void assertStarted(Activity from, Class<?> screen) {
		// Robolectric's getNextStartedActivity also removes the intent it returns, so repeated
		// calls check successive starts.
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the shown view that reads the text. */
	static void tap(Activity a, String text) {
		// Searches the whole window from the decor view, depth first, and clicks the first match.
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		v.performClick();
	}

	static View find(View v, String text) {
		// Buttons extend TextView, so visible buttons with the exact text match too.
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** The four charts hold the server's figures: the months up to this one, and the pen ranked first. */
	static void assertCharts(Activity a) {
		// Month label as the charts draw it, for example 3月 in March.
		String month = LocalDate.now().getMonthValue() + "月";
		assertTrue(drawn(a, R.id.stockView).contains(month));
		assertTrue(drawn(a, R.id.outinView).contains(month));
		assertTrue(drawn(a, R.id.purchaseView).contains("签字笔"));
		assertTrue(drawn(a, R.id.receiveView).contains("签字笔"));
	}

	static List<String> drawn(Activity a, int id) {
		View chart = a.findViewById(id);
		// The chart is laid out at 480×320 so it has a size to draw at. It is drawn on a Canvas
		// that records the text of each drawText(String, float, float, Paint) call instead of
		// painting; other drawText overloads are not recorded.
		chart.layout(0, 0, 480, 320);
		List<String> texts = new ArrayList<>();
		chart.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}
}
