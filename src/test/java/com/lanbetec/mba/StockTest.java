/*
 * Drives the stock screens end to end under Robolectric against the server process StandIn starts,
 * with a newly registered account for each test. setUp builds the data through the client API. The
 * tests then click through HomeActivity and the screens it opens, taking each started screen with
 * StandIn.next and using StandIn.await until background replies reach the views. The helpers below
 * cover the recurring steps: tapping a row in a list or picker dialog, choosing a house, typing a
 * barcode, editing a summary line and reading a stock row. Stock levels are checked both on screen
 * and through the API.
 */
package com.lanbetec.mba;

import static com.lanbetec.mba.AccountTest.map;
import static com.lanbetec.mba.SettingsTest.back;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetec.mba.activity.HomeActivity;
import com.lanbetec.mba.activity.InInfoActivity;
import com.lanbetec.mba.activity.InventoryActivity;
import com.lanbetec.mba.activity.LoginActivity;
import com.lanbetec.mba.activity.OutInfoActivity;
import com.lanbetec.mba.activity.OutOfWarehouseActivity;
import com.lanbetec.mba.activity.OutSummaryActivity;
import com.lanbetec.mba.activity.SelWarehouseActivity;
import com.lanbetec.mba.business.LanbeTec;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Depts;
import com.lanbetec.mba.business.api.House;
import com.lanbetec.mba.business.api.StaffMsg;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.business.api.Supply;
import com.lanbetec.mba.util.BillsUtil;
import com.lanbetec.mba.util.InventoryUtil;
import com.lanbetec.mba.util.NetWorkUtil;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Stock in, stock out, the stock query and barcode scanning, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {
	/**
	 * Client API from NetWorkUtil, logged in as the account setUp registers; sid holds that
	 * session's id.
	 */
	LanbeTec api;
	String sid;
	/**
	 * The houses as "id#name" strings in the order added, so index 0 is 总仓 and 1 is 分仓; callers
	 * keep the part before '#'.
	 */
	ArrayList<String> houses;
	HomeActivity home;

	/** A fresh company: houses 总仓 and 分仓, A4纸 (6901) and 签字笔 (6902) at 2.5, 张三 in 仓储部, 空部门, 文具商. */
	@Before
	public void setUp() throws Throwable {
		// The server process is started once per JVM and kept for all tests, so its data builds up
		// across them; start() also points the proxy back at it after a test that called
		// StandIn.down().
		StandIn.start();
		// The InventoryUtil instance is shared, so its inventory array is emptied to keep lines
		// picked in an earlier test out of this one.
		InventoryUtil.getInstance().getInventoryArray().clear();
		api = NetWorkUtil.getInstance().getLanbetec();
		// System.nanoTime() makes the login e-mail unique, so registering never meets one taken by
		// an earlier test on the same server.
		api.userReg(System.nanoTime() + "@t.example", "公司", "pw");
		sid = LanbeTecImpl.sessionId;
		// One House object is sent for both adds, only its name changing between them.
		House h = new House();
		h.setCheck_flag("0");
		for (String name : new String[] { "总仓", "分仓" }) {
			h.setHouse_name(name);
			api.addHouse(h, "1", "0");
		}
		Stds s = new Stds();
		s.setUnit_id("u02");
		s.setIn_price("2.5");
		for (String[] g : new String[][] { { "纸张", "A4纸", "6901" }, { "笔", "签字笔", "6902" } }) {
			// Each category goes under the root; the spec is then filed under the last category
			// queryFeiLei lists, taken as the one just added, its id being the text before '#'.
			api.addCategory(sid, "1", g[0], "", LanbeTecImpl.root_catid);
			ArrayList<String> clas = api.queryFeiLei(sid, "", "0");
			s.setCla_id(clas.get(clas.size() - 1).split("#")[0]);
			s.setStd_name(g[1]);
			s.setBarcode(g[2]);
			api.addStds(s, "1");
		}
		Depts d = new Depts();
		for (String name : new String[] { "仓储部", "空部门" }) {
			d.setDept_name(name);
			api.addDepts(d, "1");
		}
		StaffMsg m = new StaffMsg();
		m.setStaff_name("张三");
		// Index 0 of selectBuMen is the department the registration made, so index 1 is 仓储部 and 张三
		// goes there; 空部门 stays without staff, which the refusal test uses.
		m.setDept_id(api.selectBuMen(sid, "0").get(1).split("#")[0]);
		api.addStaff(m, "1");
		Supply sp = new Supply();
		sp.setSupply_name("文具商");
		api.addSupply(sp, "1");
		houses = api.queryCangKu(sid, "0");
		Robolectric.buildActivity(LoginActivity.class).setup();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Runs the main looper until LanbeTecImpl.a_100001 reads true, so no test begins before
		// that flag is set.
		StandIn.await(() -> LanbeTecImpl.a_100001);
	}

	/** Stocks n of a spec into house i through the client. */
	void stock(int i, String std, int n) throws Throwable {
		// Books n units at 2.5 each straight through the client, so 3 units add 7.5 in value; any
		// reply other than 1 fails the test.
		assertEquals(1, api.httpSubmitInMsg(map("house_id", houses.get(i).split("#")[0], "std_id", std, "number", "" + n, "amt", "2.5")));
	}

	String std(String name) throws Throwable {
		// Takes the std_id of the first spec the name search returns.
		return api.httpSearchGuiGe(sid, name, "0").get(0).getStd_id();
	}

	/** Waits for a list to show n rows and taps row i. */
	static void tap(ListView list, int n, int i) throws InterruptedException {
		// Footer views are left out of the count, so n counts data rows only; a null view still
		// reaches the list's item-click listener.
		StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == n);
		list.performItemClick(null, i, 0);
	}

	/** Waits for a picker dialog of n rows and taps row i. */
	static void choose(int n, int i) throws InterruptedException {
		// Waiting for a showing dialog that holds R.id.sublist keeps the tap from landing on an
		// earlier dialog before the picker is up.
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sublist) != null);
		tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sublist), n, i);
	}

	/** Taps house i of the two in the picker that `from` opened last. */
	static SelWarehouseActivity pickHouse(Activity from, int i) throws Throwable {
		SelWarehouseActivity pick = StandIn.next(from);
		// The house picker lists the two houses setUp made.
		tap(pick.findViewById(R.id.typeList), 2, i);
		return pick;
	}

	static void house(Activity from, int i) throws Throwable {
		// Picks the house, then returns to from through SettingsTest.back.
		back(pickHouse(from, i), from);
	}

	/** Types a code into the scanner that `from` opened last. */
	static CaptureActivity code(Activity from, String code) throws Exception {
		CaptureActivity cam = StandIn.next(from);
		// The scanner's content is a LinearLayout whose child 0 is the code field and child 1 the
		// confirm button, which finishes the scanner with the typed code as its result.
		ViewGroup form = (ViewGroup) ((ViewGroup) cam.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(code);
		form.getChildAt(1).performClick();
		return cam;
	}

	static void top(Activity a, int id) {
		// The id is looked up inside topBar, so the top bar's view is clicked even where the
		// screen holds another view with that id.
		a.findViewById(R.id.topBar).findViewById(id).performClick();
	}

	/** The home screen's scan button, choice i, and the screen it opens. */
	<T extends Activity> T scanFromHome(int i) throws Exception {
		top(home, R.id.rightButton);
		// Choice 0 opens the stock-in list, 1 the stock-out list and 2 the stock query, as the
		// scan test uses them.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
		return StandIn.next(home);
	}

	/** Types a quantity into summary line i. */
	static void qty(ListView lines, int i, String n) {
		((EditText) lines.getAdapter().getView(i, null, lines).findViewById(R.id.item_num_edittextme)).setText(n);
	}

	/** Waits for a stock list of n rows and gives row i as shown. */
	static String row(ListView list, int n, int i) throws InterruptedException {
		// The adapter holds one item more than the data rows, so n rows means a count of n + 1.
		StandIn.await(() -> list.getAdapter().getCount() - 1 == n);
		// A null convertView makes the adapter build a fresh view for row i.
		View v = list.getAdapter().getView(i, null, list);
		String s = "";
		for (int id : new int[] { R.id.positionTextView, R.id.nameTextView, R.id.moneyTextView, R.id.countTextView })
			s += " " + ((TextView) v.findViewById(id)).getText();
		// The four fields were each joined with a leading space; dropping the first gives for
		// example "总仓 A4纸 3包 ￥ 7.5元".
		return s.substring(1);
	}

	static String name(ListView goods, int n) throws InterruptedException {
		// Like row, counts one extra adapter item; only item 0's name is returned, so callers
		// first narrow the list to the spec they expect.
		StandIn.await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() - 1 == n);
		return ((Stds) goods.getAdapter().getItem(0)).getStd_name();
	}

	static void toast(String text) {
		// Reads the latest toast without running the looper, so it fits only toasts raised during
		// the click just made.
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stockInRaisesTheStockOfTheHousePickedLast() throws Throwable {
		// The stock-in button opens OutOfWarehouseActivity, the same list screen the stock-out
		// button opens.
		home.findViewById(R.id.inInventoryButton).performClick();
		OutOfWarehouseActivity in = StandIn.next(home);
		// 分仓 is chosen on the list screen; the info screen starts with it and is later switched to
		// 总仓.
		house(in, 1);
		ListView goods = in.findViewById(R.id.stockListView);
		// Both specs must be listed before the category filter narrows them.
		name(goods, 2);
		// warehouseButton opens a SelWarehouseActivity of the two categories; row 0, 纸张, leaves
		// only A4纸.
		in.findViewById(R.id.warehouseButton).performClick();
		SelWarehouseActivity cats = StandIn.next(in);
		tap(cats.findViewById(R.id.typeList), 2, 0);
		back(cats, in);
		tap(goods, 1, 0);
		TextView out = in.findViewById(R.id.outButton);
		// The button shows the count of chosen lines, here 1.
		assertEquals("我要入库 1", out.getText().toString());
		out.performClick();
		OutSummaryActivity sum = StandIn.next(in);
		qty(sum.findViewById(R.id.outSummaryList), 0, "3");
		// editButton ends editing, after which the total is shown.
		sum.findViewById(R.id.editButton).performClick();
		// Three units at the in price 2.5 give 3 × 2.5 = 7.5.
		assertEquals("合计: 7.5元", ((TextView) sum.findViewById(R.id.summaryTextview)).getText().toString());
		top(sum, R.id.rightText);
		InInfoActivity info = StandIn.next(sum);
		TextView staff = info.findViewById(R.id.outer_textview_in);
		TextView house = info.findViewById(R.id.out_house_textview_in);
		// The info screen opens showing the house chosen on the list screen.
		StandIn.await(() -> house.getText().toString().equals("分仓"));
		info.findViewById(R.id.department_textview_in).performClick();
		// Row 1 of the three departments (the registration one, 仓储部, 空部门) is 仓储部, whose only staff
		// 张三 is then filled in.
		choose(3, 1);
		StandIn.await(() -> staff.getText().toString().equals("张三"));
		info.findViewById(R.id.out_type_textview_in).performClick();
		// Row 1 of the two entries in the type picker.
		choose(2, 1);
		house.performClick();
		// Switching to 总仓, row 0, right before submitting is what the final stock row checks: the
		// units land in 总仓, not 分仓.
		choose(2, 0);
		top(info, R.id.rightText);
		StandIn.awaitToast("入库成功!");
		// The success dialog's negative button makes the info screen start another activity, which
		// is built before one bill of type 入库 is expected in BillsUtil.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StandIn.await(() -> shadowOf(info).peekNextStartedActivity() != null);
		StandIn.next(info);
		StandIn.await(() -> BillsUtil.getInstance().getBillsArray().size() == 1);
		assertEquals("入库", BillsUtil.getInstance().getBillsArray().get(0).getOutin_type());
		home.findViewById(R.id.inventoryButton).performClick();
		InventoryActivity stock = StandIn.next(home);
		// The query shows 总仓 with the 3 units worth 7.5.
		assertEquals("总仓 A4纸 3包 ￥ 7.5元", row(stock.findViewById(R.id.inventoryListView), 1, 0));
	}

	@Test
	public void stockOutLowersTheStockButNeverBelowNothing() throws Throwable {
		// Both specs get 5 units in 分仓 before any screen opens.
		stock(1, std("A4纸"), 5);
		stock(1, std("签字笔"), 5);
		home.findViewById(R.id.inInventoryButton).performClick();
		OutOfWarehouseActivity in = StandIn.next(home);
		// 总仓 is picked on the stock-in screen, which is then closed; the stock-out list below must
		// still show both specs held in 分仓.
		house(in, 0);
		in.finish();
		home.findViewById(R.id.outInventoryButton).performClick();
		OutOfWarehouseActivity out = StandIn.next(home);
		ListView goods = out.findViewById(R.id.stockListView);
		name(goods, 2);
		EditText search = out.findViewById(R.id.stockSearchEditText);
		search.setText("A4");
		// The search runs on the keyboard's search action and narrows the list to A4纸.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		tap(goods, 1, 0);
		out.findViewById(R.id.outButton).performClick();
		OutSummaryActivity sum = StandIn.next(out);
		ListView lines = sum.findViewById(R.id.outSummaryList);
		View edit = sum.findViewById(R.id.editButton);
		// First 9 units, more than the 5 held, then 2.
		for (String n : new String[] { "9", "2" }) {
			qty(lines, 0, n);
			edit.performClick();
			top(sum, R.id.rightText);
			OutInfoActivity info = StandIn.next(sum);
			TextView nature = info.findViewById(R.id.out_prop_textview);
			// Waits for the default nature to load before submitting.
			StandIn.await(() -> nature.getText().toString().equals("领用出库"));
			top(info, R.id.rightText);
			StandIn.awaitToast(n.equals("9") ? "错误:出库数量大于库存" : "出库成功!");
			// The refused 9 leaves 5 in stock; the booked 2 leaves 5 − 2 = 3.
			assertEquals(n.equals("9") ? 5 : 3, api.httpQueryStockMsg(sid, "", "A4", "", "0").get(0).getNumber());
			info.finish();
			// Closing the info screen and clicking edit puts the summary back into editing for the
			// next quantity.
			edit.performClick();
		}
	}

	/** A call that fails, as with no network, leaves each stock screen and picker as it was. */
	@Test
	public void stockScreensOutlastAFailedCall() throws Throwable {
		// From here calls go to a closed port and fail as with no network.
		StandIn.down();
		home.findViewById(R.id.outInventoryButton).performClick();
		OutOfWarehouseActivity out = StandIn.next(home);
		CheckTest.settle();
		EditText search = out.findViewById(R.id.stockSearchEditText);
		search.setText("A4");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		out.findViewById(R.id.warehouseButton).performClick();
		StandIn.next(out);
		CheckTest.settle();
		home.findViewById(R.id.inInventoryButton).performClick();
		// The stock-in screen starts its house picker without a click, so next is applied twice to
		// reach it.
		StandIn.next(StandIn.next(home));
		CheckTest.settle();
		// lunch opens the stock-in info screen directly, with no goods and house 总仓.
		InInfoActivity.lunch(home, new ArrayList<Stds>(), InInfoActivity.IN, houses.get(0).split("#")[0]);
		InInfoActivity in = StandIn.next(home);
		CheckTest.settle();
		in.findViewById(R.id.department_textview_in).performClick();
		// Both pickers are opened while calls still fail.
		in.findViewById(R.id.outer_textview_in).performClick();
		CheckTest.settle();
		// start() only points the proxy back at the server already running.
		StandIn.start();
		OutInfoActivity.lunch(home, new ArrayList<Stds>(), OutInfoActivity.OUT);
		OutInfoActivity outInfo = StandIn.next(home);
		for (Activity info : new Activity[] { in, outInfo }) {
			// The department picker loads with the server up; the connection is cut before row 1,
			// 仓储部, is tapped, so its staff lookup fails and the staff field must read 无人员.
			info.findViewById(info == in ? R.id.department_textview_in : R.id.department_textview).performClick();
			CheckTest.settle();
			StandIn.down();
			tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sublist), 3, 1);
			CheckTest.settle();
			assertEquals("无人员", ((TextView) info.findViewById(info == in ? R.id.outer_textview_in : R.id.outer_textview)).getText().toString());
			StandIn.start();
		}
	}

	/** The department pickers page on, and a row tapped in an earlier page's picker is that row. */
	@Test
	public void departmentPickersPageOn() throws Throwable {
		Depts d = new Depts();
		// Twenty more departments make 23 with the registration one, 仓储部 and 空部门, more than a page
		// of 20.
		for (int i = 0; i < 20; i++) {
			d.setDept_name("部" + i);
			api.addDepts(d, "1");
		}
		InInfoActivity.lunch(home, new ArrayList<Stds>(), InInfoActivity.IN, houses.get(0).split("#")[0]);
		InInfoActivity in = StandIn.next(home);
		OutInfoActivity.lunch(home, new ArrayList<Stds>(), OutInfoActivity.OUT);
		OutInfoActivity out = StandIn.next(home);
		for (Activity info : new Activity[] { in, out }) {
			TextView dept = info.findViewById(info == in ? R.id.department_textview_in : R.id.department_textview);
			dept.performClick();
			CheckTest.settle();
			AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
			ListView page = first.findViewById(R.id.sublist);
			// Row 1's name on the first page is kept to compare after paging.
			String name = ((TextView) page.getAdapter().getView(1, null, page).findViewById(R.id.categorytext)).getText().toString();
			// The last row of the first page asks for the next page.
			page.getAdapter().getView(page.getCount() - 1, null, page).performClick();
			CheckTest.settle();
			AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
			// The next page must come in a new dialog with 23 − 20 = 3 departments plus one extra
			// row; if the first dialog were still the latest, the 0 makes the check fail.
			assertEquals(3, next == first ? 0 : ((ListView) next.findViewById(R.id.sublist)).getAdapter().getCount() - 1);
			next.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// With the second dialog closed, row 1 of the first one is tapped and the field must
			// take that row's name.
			page.performItemClick(null, 1, 1);
			CheckTest.settle();
			assertEquals(name, dept.getText().toString());
		}
	}

	@Test
	public void stockQueryFiltersByHouseAndNameAndLoadsMore() throws Throwable {
		Stds s = new Stds();
		s.setUnit_id("u01");
		// Eighteen more specs make 20 with A4纸 and 签字笔.
		for (int i = 0; i < 18; i++) {
			s.setStd_name("纸巾" + i);
			api.addStds(s, "1");
		}
		// Each of the 20 specs gets one unit in 总仓 and A4纸 also 3 in 分仓: 21 stock rows, one more
		// than a page.
		for (Stds g : api.httpQuerySettingGuiGe(sid, "", "0"))
			stock(0, g.getStd_id(), 1);
		stock(1, std("A4纸"), 3);
		home.findViewById(R.id.relativeLayout2Bg).performClick();
		InventoryActivity inv = StandIn.next(home);
		ListView list = inv.findViewById(R.id.inventoryListView);
		// The first page shows 20 rows; the item after them loads more.
		row(list, 20, 0);
		list.getAdapter().getView(20, null, list).performClick();
		// The 21st row, index 20, is 分仓's A4纸: 3 × 2.5 = 7.5.
		assertEquals("分仓 A4纸 3包 ￥ 7.5元", row(list, 21, 20));
		// Asking again finds nothing left and raises the toast awaited next.
		list.getAdapter().getView(21, null, list).performClick();
		StandIn.awaitToast("已无更多数据!");
		EditText search = inv.findViewById(R.id.stockSearchEditText);
		shadowOf(inv).setCurrentFocus(search);
		search.setText("A4");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A4 matches A4纸 in both houses; 总仓's, 1 unit at 2.5, comes first.
		assertEquals("总仓 A4纸 1包 ￥ 2.5元", row(list, 2, 0));
		inv.findViewById(R.id.allStockTextView).performClick();
		// The house picker opens from allStockTextView; choosing 分仓 leaves its one row.
		house(inv, 1);
		assertEquals("分仓 A4纸 3包 ￥ 7.5元", row(list, 1, 0));
	}

	@Test
	public void scansFindTheSpecOfTheCodeOrSayNoneHasIt() throws Throwable {
		// 3 units of A4纸 in 总仓 give the stock-out and query scans something to find; 签字笔 has none.
		stock(0, std("A4纸"), 3);
		OutOfWarehouseActivity in = scanFromHome(0);
		// This stock-in screen starts the scanner and then its house picker; next hands them out
		// in that order, and their results go back scanner first.
		CaptureActivity cam = code(in, "6902");
		SelWarehouseActivity pick = pickHouse(in, 0);
		back(cam, in);
		back(pick, in);
		// Code 6902 belongs to 签字笔, so the list holds that spec alone.
		assertEquals("签字笔", name(in.findViewById(R.id.stockListView), 1));
		top(in, R.id.rightButton);
		// An unknown code raises the toast and leaves the list as it was.
		back(code(in, "6999999"), in);
		StandIn.awaitToast("没有该物品的条码。");
		assertEquals("签字笔", name(in.findViewById(R.id.stockListView), 1));
		OutOfWarehouseActivity out = scanFromHome(1);
		// On the stock-out screen code 6901 finds A4纸, held in 总仓.
		back(code(out, "6901"), out);
		assertEquals("A4纸", name(out.findViewById(R.id.stockListView), 1));
		top(out, R.id.rightButton);
		back(code(out, "0000"), out);
		StandIn.awaitToast("没有该物品的条码。");
		InventoryActivity inv = scanFromHome(2);
		back(code(inv, "6901"), inv);
		// The query scan shows the stock row for 6901.
		assertEquals("总仓 A4纸 3包 ￥ 7.5元", row(inv.findViewById(R.id.inventoryListView), 1, 0));
		top(inv, R.id.rightButton);
		back(code(inv, "0000"), inv);
		// An unknown code on the query screen gets its own toast.
		StandIn.awaitToast("没有找到相关记录。");
	}

	@Test
	public void summaryAndInInfoRefuseWhatCannotBeBooked() throws Throwable {
		home.findViewById(R.id.inInventoryButton).performClick();
		OutOfWarehouseActivity in = StandIn.next(home);
		house(in, 0);
		// Row 0 of the two specs is A4纸, with no category filter.
		tap(in.findViewById(R.id.stockListView), 2, 0);
		in.findViewById(R.id.outButton).performClick();
		OutSummaryActivity sum = StandIn.next(in);
		ListView lines = sum.findViewById(R.id.outSummaryList);
		View edit = sum.findViewById(R.id.editButton);
		// A line keeps its last whole number while one is being typed.
		qty(lines, 0, "3");
		((EditText) lines.getAdapter().getView(0, null, lines).findViewById(R.id.item_price_edittext)).setText(".");
		// 99999999999 is past the int range and "." is no number, so the line stays at 3 units at
		// 2.5, giving the 7.5 below.
		qty(lines, 0, "99999999999");
		edit.performClick();
		assertEquals("合计: 7.5元", ((TextView) sum.findViewById(R.id.summaryTextview)).getText().toString());
		// Editing is entered again, so the submit right after is refused.
		edit.performClick();
		top(sum, R.id.rightText);
		toast("您处于编辑状态不能提交，请点击完成按钮后点击确定");
		// A zero quantity is taken while editing but refused on submit.
		qty(lines, 0, "0");
		edit.performClick();
		top(sum, R.id.rightText);
		toast("A4纸的数量必须大于0");
		edit.performClick();
		qty(lines, 0, "1");
		edit.performClick();
		top(sum, R.id.rightText);
		InInfoActivity info = StandIn.next(sum);
		info.findViewById(R.id.department_textview_in).performClick();
		// Row 2 is 空部门, which has no staff.
		choose(3, 2);
		StandIn.awaitToast("该部门下无人员。");
		top(info, R.id.rightText);
		toast("请选择人员");
		info.finish();
		edit.performClick();
		// item_dot removes the only line, so the submit finds no goods.
		lines.getAdapter().getView(0, null, lines).findViewById(R.id.item_dot).performClick();
		top(sum, R.id.rightText);
		toast("没有物品，无法进行下一步操作。");
	}
}
