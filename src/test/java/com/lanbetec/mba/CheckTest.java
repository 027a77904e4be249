/*
 * Tests the stocktaking screens: creating a check through CheckNewActivity and its three-step spec
 * picker, counting and saving lines in CheckingActivity, sealing a check into history, and paging
 * the checks list. setUp logs into a new company and builds a category tree of 办公/纸张 and 饮料 with
 * three specs that carry barcodes. It then stocks all three specs in a single in-message that uses
 * '#'-joined ids, counts and amounts. Static lists and flags on the activities and LanbeTecImpl
 * are reset first, because they keep their values from one test to the next. After each tap that
 * loads data, the tests call settle, which waits until no ProgressDialog is showing, before they
 * read the lists.
 */
package com.lanbetec.mba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanbetec.mba.activity.CheckActivity;
import com.lanbetec.mba.activity.CheckNewActivity;
import com.lanbetec.mba.activity.CheckingActivity;
import com.lanbetec.mba.activity.HomeActivity;
import com.lanbetec.mba.business.LanbeTec;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.House;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.util.NetWorkUtil;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CheckTest {
	private final LanbeTec impl = NetWorkUtil.getInstance().getLanbetec();
	private String house, root, a4, water;

	/** A fresh company with one warehouse holding A4纸 (办公/纸张) 10 at 5, 水笔 (办公/纸张) 30 at 2 and 矿泉水 (饮料) 20 at 1.5. */
	@Before
	public void setUp() throws Throwable {
		StandIn.start();
		LanbeTecImpl.a_100026 = LanbeTecImpl.pandianxinzen = LanbeTecImpl.pandianfenlei = false;
		// Both static lists are emptied so that spec picks and counted lines from an earlier test
		// do not leak into this one.
		CheckNewActivity.stdsList.clear();
		CheckingActivity.resultlist.clear();
		String mail = "check" + System.nanoTime() + "@example.com";
		impl.userReg(mail, "盘点公司", "pw");
		impl.login("", mail, "pw");
		root = LanbeTecImpl.root_catid;
		House h = new House();
		h.setHouse_name("总仓");
		h.setCheck_flag("0");
		impl.addHouse(h, "1", "0");
		// Each entry is "id#…", so the id is the part before the first '#'.
		house = impl.queryCangKu(LanbeTecImpl.sessionId, "0").get(0).split("#")[0];
		// 纸张 is created under 办公, which is created under the root category.
		String paper = cla("纸张", cla("办公", root));
		a4 = spec("A4纸", paper, "69001");
		String pen = spec("水笔", paper, "69002");
		water = spec("矿泉水", cla("饮料", root), "69003");
		// One in-message stocks all three specs in matching '#'-joined order: A4纸 10 at 5, 水笔 30
		// at 2 and 矿泉水 20 at 1.5. A return value of 1 means success.
		assertEquals(1, impl.httpSubmitInMsg(AccountTest.map("house_id", house, "std_id", a4 + "#" + pen + "#" + water, "number", "10#30#20",
				"amt", "5#2#1.5")));
	}

	@Test
	public void newCheckWantsEachFieldThenTakesSpecsFromTheSteps() throws Throwable {
		CheckNewActivity form = newCheck();
		AccountTest.tap(form, "确定");
		// The form checks its fields in order, name, start date, end date and then specs, so each
		// tap below shows the next missing one.
		StandIn.awaitToast("盘点名不能为空！");
		((EditText) form.findViewById(R.id.setting_textview_piandianame)).setText("年终盘点");
		AccountTest.tap(form, "确定");
		StandIn.awaitToast("选择开始时间！");
		// DatePickerDialog months start at 0, so 11 is December; the end date of 2024, 11, 31
		// therefore shows as 2024年12月31日.
		pickDate(form, "请选择开始日期", 2024, 11, 1);
		AccountTest.tap(form, "确定");
		StandIn.awaitToast("选择结束时间！");
		pickDate(form, "请选择结束日期", 2024, 11, 31);
		assertEquals("2024年12月31日", ((TextView) form.findViewById(R.id.selectEndDate)).getText().toString());
		AccountTest.tap(form, "确定");
		StandIn.awaitToast("还没选择规格！");

		AccountTest.tap(form, "请选择盘点规格");
		Activity one = StandIn.next(form);
		settle();
		tap(one, R.id.pandian_selectfenleilist, 1); // 饮料 has no sub-categories: straight to the specs
		Activity three = StandIn.next(one);
		settle();
		AccountTest.tap(three, "完成");
		StandIn.awaitToast("您未选择规格。");
		tap(three, R.id.pandian_selectguigelist, 0);
		AccountTest.tap(three, "完成");
		settle();
		// Pressing 完成 finishes both picker steps and returns to the form.
		assertTrue(one.isFinishing() && three.isFinishing());
		assertEquals("已经选择了1个规格", ((TextView) form.findViewById(R.id.PanDianselectGuiGe)).getText().toString());

		AccountTest.tap(form, "确定");
		StandIn.awaitToast("盘点添加成功!");
		CheckActivity list = StandIn.next(form);
		settle();
		// "当前盘点" and "历史盘点" are header rows; the new check sits under the first, with its start
		// date and two amounts of 0.00.
		assertEquals("当前盘点|年终盘点 20241201 0.00 0.00|历史盘点|", rows(list));
	}

	/** Rows from the second page on open the next step too, and a two-level path reaches the spec. */
	@Test
	public void stepsPageOnAndLaterRowsOpen() throws Throwable {
		// Together with 办公 and 饮料 from setUp, this gives 21 top-level categories. In creation
		// order, 办公 is at 0, 饮料 at 1, 类0 to 类17 at 2 to 19, and 类18 at 20, just past the first
		// page.
		for (int i = 0; i < 18; i++) spec("物" + i, cla("类" + i, root), "");
		String last = cla("类18", root), sub = null;
		// 子0 to 子20 go under 类18; 子20, the last one, is at index 20 on the second page of the
		// sub-category step, and 便签 sits in it.
		for (int i = 0; i < 21; i++) sub = cla("子" + i, last);
		spec("便签", sub, "");
		CheckNewActivity form = newCheck();
		AccountTest.tap(form, "请选择盘点规格");
		Activity one = StandIn.next(form);
		settle();
		more(one, R.id.pandian_selectfenleilist);
		tap(one, R.id.pandian_selectfenleilist, 20);
		Activity two = StandIn.next(one);
		settle();
		more(two, R.id.pandian_selectsubfenleilist);
		assertEquals("子20", text(row(two, R.id.pandian_selectsubfenleilist, 20)));
		tap(two, R.id.pandian_selectsubfenleilist, 20);
		Activity three = StandIn.next(two);
		settle();
		tap(three, R.id.pandian_selectguigelist, 0);
		AccountTest.tap(three, "完成");
		settle();
		// The chosen spec's cla_id records the whole path it was reached by, joined with '#'.
		assertEquals(root + "#" + last + "#" + sub, CheckNewActivity.stdsList.get(0).getCla_id());
		assertEquals("已经选择了1个规格", ((TextView) form.findViewById(R.id.PanDianselectGuiGe)).getText().toString());
	}

	/** Book counts from the stock, a count set, a spec added through the category picker, saved. */
	@Test
	public void countingSavesCountsAndAddedSpecs() throws Throwable {
		CheckingActivity counting = openCheck();
		// The book counts come from the stock set up in setUp; 水笔 is not part of this check.
		assertEquals("A4纸 总仓 原数量:10 当前数量:0|矿泉水 总仓 原数量:20 当前数量:0|", rows(counting));
		count(counting, 0, 8);

		AccountTest.tap(counting, "选择分类");
		Activity picker = StandIn.next(counting);
		settle();
		tap(picker, R.id.typeList, 0); // 办公
		settle();
		tap(picker, R.id.warehouseList, 0); // 纸张, fetched for the check's warehouse
		Activity specs = StandIn.next(picker);
		assertFalse(LanbeTecImpl.pandianfenlei); // or the next category picker (入库, 物品) would stay a stocktaking one
		settle();
		tap(specs, R.id.stockListView, 1); // 水笔
		// The button shows how many specs are chosen, here 1.
		assertEquals("加入盘点 1", ((TextView) specs.findViewById(R.id.outButton)).getText().toString());
		specs.findViewById(R.id.outButton).performClick();
		// 水笔 is added to A4纸 and 矿泉水, which makes three lines.
		assertEquals(3, CheckingActivity.resultlist.size());

		AccountTest.tap(counting, "保存盘点");
		StandIn.awaitToast("提交成功!");
		CheckActivity list = StandIn.next(counting);
		settle();
		// Position 1 is the open check, just below the "当前盘点" header at 0.
		CheckingActivity again = open(list, 1);
		// The added 水笔 line has a book count of 30 and a current count of 0.
		assertEquals("A4纸 总仓 原数量:10 当前数量:8|矿泉水 总仓 原数量:20 当前数量:0|水笔 总仓 原数量:30 当前数量:0|", rows(again));
	}

	/** Lines found by typed and scanned barcode, a miss, an empty save, and a delete. */
	@Test
	public void countingFindsByBarcodeAndDeletes() throws Throwable {
		CheckingActivity counting = openCheck();
		search(counting, "00000");
		// A barcode that matches no spec gives only a toast.
		StandIn.awaitToast("无更多数据");
		AccountTest.tap(counting, "保存盘点");
		StandIn.awaitToast("没有规格.");
		search(counting, "69001");
		counting.findViewById(R.id.qrocdeButton).performClick();
		Activity scanner = StandIn.next(counting);
		((EditText) ((ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).setText("69003");
		AccountTest.tap(scanner, "确定");
		// The scanner's result intent is handed back to the counting screen as the answer to its
		// CaptureActivity request.
		shadowOf(counting).receiveResult(new Intent(counting, CaptureActivity.class), Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		settle();
		// Both barcodes belong to lines that are already listed, so the list is unchanged.
		assertEquals("A4纸 总仓 原数量:10 当前数量:0|矿泉水 总仓 原数量:20 当前数量:0|", rows(counting));

		ListView lines = counting.findViewById(R.id.checkingListView);
		lines.getOnItemLongClickListener().onItemLongClick(lines, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.awaitToast("删除成功!");
		assertEquals("矿泉水 总仓 原数量:20 当前数量:0|", rows(counting));
		assertEquals(1, impl.httpCheckingList(LanbeTecImpl.sessionId, CheckingActivity.checkid, "0").size());
		// Position 1 is now the footer, and a long press on it is not handled.
		assertFalse(lines.getOnItemLongClickListener().onItemLongClick(lines, null, 1, 1)); // the footer
	}

	/** 封盘提交 moves the check to 历史盘点 with its gains and losses; its history shows every line. */
	@Test
	public void sealedCheckShowsInHistory() throws Throwable {
		CheckingActivity counting = openCheck();
		count(counting, 0, 8);
		count(counting, 1, 23);
		AccountTest.tap(counting, "封盘提交");
		StandIn.awaitToast("提交成功!");
		CheckActivity list = StandIn.next(counting);
		settle();
		// 矿泉水 is counted at 23 against a book count of 20, a gain of 3 × 1.5 = 4.50. A4纸 is
		// counted at 8 against 10, a loss of 2 × 5 = 10.00.
		assertEquals("当前盘点|历史盘点|三月盘点 20240301 4.50 10.00|", rows(list));

		((ListView) list.findViewById(R.id.checklistViewMyCheck)).performItemClick(null, 2, 2);
		Activity detail = StandIn.next(list);
		settle();
		assertEquals("三月盘点 20240301 20240331 4.50 10.00", text(detail.findViewById(R.id.pandiantitle)) + " "
				+ text(detail.findViewById(R.id.pandianstartdate)) + " " + text(detail.findViewById(R.id.pandianendate)) + " "
				+ text(detail.findViewById(R.id.pandianownamount)) + " " + text(detail.findViewById(R.id.pandianlossamount)));
		LinearLayout lines = detail.findViewById(R.id.goodsLinearlayout);
		assertEquals("A4纸 总仓 8 盘亏 2", text(lines.getChildAt(0)));
		assertEquals("矿泉水 总仓 23 盘盈 3", text(lines.getChildAt(1)));
	}

	/** The footer pages on each list till it runs out, and shows what it brought: 1 open check, 41 sealed. */
	@Test
	public void checksPageOnTillEachListRunsOut() throws Throwable {
		ArrayList<Stds> lines = new ArrayList<>();
		lines.add(new Stds());
		lines.get(0).setStd_id(a4);
		for (int i = 0; i < 42; i++) {
			assertEquals("1", impl.submitNewCheck(LanbeTecImpl.sessionId, "盘点" + i, "20240301", "20240331", house, lines));
			// Element 0 of the current list is the check just submitted; every check except the
			// last one is then sealed, which leaves 41 in history and 1 current.
			String id = impl.httpQueryCheckList(LanbeTecImpl.sessionId, "0", "0").get(0).getCheck_id();
			if (i < 41) assertEquals("1", impl.submitCheck(LanbeTecImpl.sessionId, "1", id, new ArrayList<>()));
		}
		CheckActivity list = checks();
		ListView checks = list.findViewById(R.id.checklistViewMyCheck);
		// The count is 2 headers + 1 current check + 20 history rows on the first page + 1 footer
		// = 24; each more() call adds up to 20 history rows.
		assertEquals(2 + 1 + 20 + 1, checks.getCount());
		more(list, R.id.checklistViewMyCheck);
		assertEquals(2 + 1 + 40 + 1, checks.getCount());
		more(list, R.id.checklistViewMyCheck);
		assertEquals(2 + 1 + 41 + 1, checks.getCount());
		// Index 43 is the 41st history row, 盘点0, the oldest check, so history is ordered newest
		// first.
		assertEquals("盘点0 20240301 0.00 0.00", text(row(list, R.id.checklistViewMyCheck, 2 + 1 + 40)));
	}

	// ---------------------------------------------------------------- helpers

	/** Home's bottom bar 盘点 → the checks list, loaded. */
	private static CheckActivity checks() throws Throwable {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The checks button is tapped only after a_100026 has become true.
		StandIn.await(() -> LanbeTecImpl.a_100026);
		home.findViewById(R.id.checkButton).performClick();
		CheckActivity list = StandIn.next(home);
		settle();
		return list;
	}

	/** The list's 新增盘点 form, its default warehouse loaded. */
	private static CheckNewActivity newCheck() throws Throwable {
		CheckActivity list = checks();
		AccountTest.tap(list, "新增盘点");
		CheckNewActivity form = StandIn.next(list);
		settle();
		return form;
	}

	/** A current check of A4纸 and 矿泉水, opened from the list. */
	private CheckingActivity openCheck() throws Throwable {
		ArrayList<Stds> lines = new ArrayList<>();
		for (String id : new String[] { a4, water }) {
			Stds s = new Stds();
			s.setStd_id(id);
			lines.add(s);
		}
		assertEquals("1", impl.submitNewCheck(LanbeTecImpl.sessionId, "三月盘点", "20240301", "20240331", house, lines));
		return open(checks(), 1);
	}

	private static CheckingActivity open(CheckActivity list, int position) throws Throwable {
		((ListView) list.findViewById(R.id.checklistViewMyCheck)).performItemClick(null, position, position);
		CheckingActivity counting = StandIn.next(list);
		settle();
		return counting;
	}

	private String cla(String name, String parent) throws Throwable {
		impl.addCategory(LanbeTecImpl.sessionId, "1", name, "", parent);
		// Child categories come back as "id#name", 20 per page, and are searched from offset 0 up
		// to offset 80.
		for (int at = 0; at < 100; at += 20) {
			for (String c : impl.queryHouseList(LanbeTecImpl.sessionId, parent, "" + at)) {
				if (c.split("#")[1].equals(name)) return c.split("#")[0];
			}
		}
		// A name not found in the first 100 children fails the test.
		throw new AssertionError(name);
	}

	private String spec(String name, String cla, String barcode) throws Throwable {
		Stds s = new Stds();
		s.setStd_name(name);
		s.setCla_id(cla);
		s.setBarcode(barcode);
		s.setUnit_id("u01");
		impl.addStds(s, "1");
		// Only the first page of the category's specs is searched, which is enough for categories
		// created here.
		for (Stds found : impl.httpQuerySettingGuiGe(LanbeTecImpl.sessionId, cla, "0")) {
			if (found.getStd_name().equals(name)) return found.getStd_id();
		}
		throw new AssertionError(name);
	}

	/** Runs the looper until no background call of the app is still out. */
	static void settle() throws InterruptedException {
		StandIn.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	/** The texts of a view's TextViews, space-joined. */
	private static String text(View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder b = new StringBuilder();
		// Recursing into child views collects nested texts, and empty texts are skipped so no
		// double spaces appear.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = text(((ViewGroup) v).getChildAt(i));
			if (!t.isEmpty()) b.append(b.length() > 0 ? " " : "").append(t);
		}
		return b.toString();
	}

	private static View row(Activity a, int listId, int position) {
		ListView list = a.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	/** Every row of the screen's list but the footer, as shown, '|'-ended. */
	private static String rows(Activity a) {
		ListView list = a instanceof CheckActivity ? a.findViewById(R.id.checklistViewMyCheck) : a.findViewById(R.id.checkingListView);
		StringBuilder b = new StringBuilder();
		// The footer rows are left out, and each row ends with '|'.
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) b.append(text(list.getAdapter().getView(i, null, list))).append('|');
		return b.toString();
	}

	private static void tap(Activity a, int listId, int position) {
		((ListView) a.findViewById(listId)).performItemClick(null, position, position);
	}

	/** Taps the list's footer for the next page. */
	private static void more(Activity a, int listId) throws InterruptedException {
		ListView list = a.findViewById(listId);
		// The footer is the list's last item.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		settle();
	}

	private static void pickDate(Activity a, String label, int year, int month, int day) {
		AccountTest.tap(a, label);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is run until idle, so the date listener updates the label before the
		// caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a line's count and turns the picker to n. */
	private static void count(CheckingActivity counting, int position, int n) {
		row(counting, R.id.checkingListView, position).findViewById(R.id.checkingNumberEdittext).performClick();
		NumberPicker picker = (NumberPicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// setValueInternal is called with notify set to true, so the picker's change listener
		// fires as it would for a user turn; NumberPicker.setValue does not notify.
		ReflectionHelpers.callInstanceMethod(picker, "setValueInternal", ClassParameter.from(int.class, n), ClassParameter.from(boolean.class, true));
	}

	/** Types a barcode in the search box (which has the focus) and searches. */
	private static void search(CheckingActivity counting, String code) throws InterruptedException {
		EditText box = counting.findViewById(R.id.checkSearchEditText);
		// The box is made the current focus before the search action is sent.
		shadowOf(counting).setCurrentFocus(box);
		box.setText(code);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
	}
}
