/*
 * Drives each settings screen reached from the home screen's menu through Robolectric, checking
 * list rows, dialog choices and toasts. setUp starts StandIn, clears LanbeTecImpl's static a_
 * flags and registers a new admin; the seeding helpers reuse that admin's session id. Tests seed
 * categories, specs, departments, staff, warehouses or suppliers through the LanbeTec api, then
 * open the screens. The helpers click views, poll with StandIn.await and read rows back as
 * flattened text, so expectations are plain strings such as "纸01 包". Some screens share static
 * fields across activities, such as SettingGuiGeStepThree.cla_id and
 * SettingAddCangKuActivity.stdsList, and some tests read those fields directly.
 */
package com.lanbetec.mba;

import static com.lanbetec.mba.AccountTest.find;
import static com.lanbetec.mba.AccountTest.login;
import static com.lanbetec.mba.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetec.mba.activity.HomeActivity;
import com.lanbetec.mba.activity.LingYongHomeTwoActivity;
import com.lanbetec.mba.activity.SettingAddCangKuActivity;
import com.lanbetec.mba.activity.SettingGuiGeStepOne;
import com.lanbetec.mba.activity.SettingGuiGeStepThree;
import com.lanbetec.mba.business.LanbeTec;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Depts;
import com.lanbetec.mba.business.api.House;
import com.lanbetec.mba.business.api.StaffMsg;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.business.api.Supply;
import com.lanbetec.mba.util.NetWorkUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings jobs, from 设置 in the home screen's sliding menu, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The api instance from NetWorkUtil, which the seeding helpers call directly instead of going
	 * through the screens.
	 */
	LanbeTec api;
	/**
	 * sid is the session id that registration leaves in LanbeTecImpl.sessionId; mail is this
	 * test's admin login and also forms part of the staff account names.
	 */
	String sid, mail;

	@Before
	public void setUp() throws Throwable {
		// StandIn is started before anything calls the api; fresh() then clears any flags an
		// earlier test's login left set in the static fields.
		StandIn.start();
		fresh();
		api = NetWorkUtil.getInstance().getLanbetec();
		// nanoTime gives an address that differs from every earlier registration in the same run,
		// so userReg sets up a new company each time.
		mail = System.nanoTime() + "@s.example";
		api.userReg(mail, "公司", "pw");
		// Read only after userReg, which leaves the session id in this static field; every seeding
		// helper passes it on as sid.
		sid = LanbeTecImpl.sessionId;
	}

	/** The menu flags as a fresh process has them. */
	static void fresh() throws Exception {
		// getFields lists public fields only, and setBoolean on a null target works only for
		// static boolean fields, so a public a_ field of any other kind would throw here.
		for (Field f : LanbeTecImpl.class.getFields()) if (f.getName().startsWith("a_")) f.setBoolean(null, false);
	}

	/** The admin logs in and opens 设置 from the home screen's sliding menu. */
	Activity settings() throws Throwable {
		HomeActivity home = login(mail, "pw");
		// Waits for a_100016, one of the flags fresh() clears, to become true after login before
		// the menu is touched.
		StandIn.await(() -> LanbeTecImpl.a_100016);
		// The left button opens the sliding menu; the item click at position 2, the third row,
		// picks 设置, and StandIn.next returns the screen it starts.
		home.findViewById(R.id.leftButton).performClick();
		((ListView) home.findViewById(R.id.menulistView)).performItemClick(null, 2, 2);
		return StandIn.next(home);
	}

	/** Clicks the view showing this text and builds the screen it opens. */
	static <T extends Activity> T open(Activity from, String text) throws Throwable {
		// find searches the whole window for the view with this text, so the text must already be
		// on screen.
		find(from.getWindow().getDecorView(), text).performClick();
		return StandIn.next(from);
	}

	/** The visible texts of a view, space-separated. */
	static String text(View v) {
		// GONE and INVISIBLE views both count as empty, so hidden labels drop out of a row.
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		String s = "";
		// Walks the children depth-first; the instanceof test in the loop condition ends the walk
		// at plain views. Hidden children add empty strings and leave double spaces, which
		// replaceAll folds, so "纸01", a hidden view and "包" read as "纸01 包".
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += " " + text(((ViewGroup) v).getChildAt(i));
		return s.trim().replaceAll(" +", " ");
	}

	/**
	 * Builds each adapter row and flattens it with text(); footer views are taken to be the last
	 * adapter positions and are left out.
	 */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		// A null adapter gives an empty list; getView with a null convertView builds a new row
		// each time, so the list's on-screen views are not touched.
		for (int i = 0; a != null && i < a.getCount() - list.getFooterViewsCount(); i++) rows.add(text(a.getView(i, null, list)));
		return rows;
	}

	/** Waits for the list (footer left out) to show these rows. */
	static void rows(ListView list, String... want) throws InterruptedException {
		try {
			// The adapter null test matters when want is empty: rows() already returns an empty
			// list before any adapter is set, which would pass too early.
			StandIn.await(() -> list.getAdapter() != null && rows(list).equals(Arrays.asList(want)));
		} catch (AssertionError e) {
			// Reached when await gives up; comparing again makes the failure show the expected and
			// actual rows instead of a bare timeout.
			assertEquals(Arrays.asList(want), rows(list));
		}
	}

	static void shows(Activity a, int id, String want) throws InterruptedException {
		TextView v = a.findViewById(id);
		try {
			// Polls the text, so fields filled by a later load are seen; if await gives up,
			// assertEquals reports both texts.
			StandIn.await(() -> want.equals(v.getText().toString()));
		} catch (AssertionError e) {
			assertEquals(want, v.getText().toString());
		}
	}

	static void search(Activity a, int id, String s) {
		EditText box = a.findViewById(id);
		box.setText(s);
		// Fires the box's editor listener with the search action, as the keyboard's search key
		// would.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** The top bar's right text: 添加 on the lists, 完成 on the editors. */
	static void done(Activity a) {
		a.findViewById(R.id.rightText).performClick();
	}

	static void more(ListView list) {
		ListAdapter a = list.getAdapter();
		// The last adapter position is the footer that rows() leaves out; clicking the view
		// getView returns for it asks for the next page.
		a.getView(a.getCount() - 1, null, list).performClick();
	}

	/** Once the goods list is in, takes option i of its 添加 dialog. */
	static Activity add(Activity goods, int i) throws InterruptedException {
		// The 添加 dialog opens only after the first load has set the adapter, so the chosen screen
		// starts from a loaded list.
		StandIn.await(() -> ((ListView) goods.findViewById(R.id.setting_stockListView)).getAdapter() != null);
		done(goods);
		choose(i);
		return goods;
	}

	/** Clicks item i of the latest choice dialog. */
	static void choose(int i) {
		// Choices are zero-based, in the order the dialog lists them.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
	}

	/** Picks row i of the latest list dialog once it has n rows. */
	static void pick(int n, int i) throws InterruptedException {
		// Position and id are both passed as i, so a listener that reads either one sees the same
		// row.
		sublist(n).performItemClick(null, i, i);
	}

	/** The latest list dialog's list, once it has n rows. */
	static ListView sublist(int n) throws InterruptedException {
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sublist) != null);
		ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sublist);
		// Waiting on the row count lets the dialog's load finish before a row is picked.
		StandIn.await(() -> rows(list).size() == n);
		return list;
	}

	static void longPress(ListView list, int i) {
		// The listener is called directly with a null view, so it must not depend on that
		// argument; the confirm dialog it opens is then accepted with its positive button.
		list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Hands the finished screen's result back to the one that started it. */
	static void back(Activity child, Activity parent) {
		// Delivers the child's result code and intent to the parent's onActivityResult, matched by
		// the intent that started the child; call it only after the child has set its result.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	String category(String name) throws Throwable {
		// Adds under LanbeTecImpl.root_catid, so the new category is top level.
		api.addCategory(sid, "1", name, "", LanbeTecImpl.root_catid);
		ArrayList<String> clas = api.queryFeiLei(sid, "", "0");
		// Takes the new category to be the last entry returned; its id is the text before the
		// first '#'.
		return clas.get(clas.size() - 1).split("#")[0];
	}

	void spec(String cla, String name) throws Throwable {
		Stds s = new Stds();
		s.setCla_id(cla);
		s.setStd_name(name);
		s.setUnit_id("u02");
		api.addStds(s, "1");
	}

	String dept(String name) throws Throwable {
		Depts d = new Depts();
		d.setDept_name(name);
		api.addDepts(d, "1");
		ArrayList<String> depts = api.selectBuMen(sid, "0");
		// Same convention as category(): the last entry returned, up to its first '#', is the new
		// department's id.
		return depts.get(depts.size() - 1).split("#")[0];
	}

	@Test
	public void goodsListGroupsPagesFiltersSearchesAndDeletes() throws Throwable {
		// Twenty paper specs fill more than a first page: the 纸张 heading plus 纸01 to 纸20 make 21
		// rows, and pen comes on the second page.
		String paper = category("纸张"), pen = category("笔");
		for (int i = 1; i <= 20; i++) spec(paper, String.format("纸%02d", i));
		spec(pen, "签字笔");
		Activity goods = open(settings(), "物品管理");
		ListView list = goods.findViewById(R.id.setting_stockListView);
		StandIn.await(() -> rows(list).size() == 21);
		assertEquals(Arrays.asList("纸张", "纸01 包"), rows(list).subList(0, 2));
		more(list);
		// The next page adds the 笔 heading and 签字笔, so 21 + 2 = 23 rows; a page after that has
		// nothing and only shows a toast.
		StandIn.await(() -> rows(list).size() == 23);
		assertEquals(Arrays.asList("纸张", "笔", "签字笔 包"), Arrays.asList(rows(list).get(0), rows(list).get(21), rows(list).get(22)));
		more(list);
		StandIn.awaitToast("已无更多数据");

		Activity pick = open(goods, "全部分类");
		ListView clas = pick.findViewById(R.id.typeList);
		rows(clas, "纸张", "笔");
		// Row 1 of the category picker is 笔; back() hands that choice to the goods list, which
		// then shows only that category.
		clas.performItemClick(null, 1, 1);
		back(pick, goods);
		rows(list, "笔", "签字笔 包");

		search(goods, R.id.setting_stockSearchEditText, "纸1");
		// "纸1" matches 纸10 to 纸19, ten specs under one 纸张 heading, hence 11 rows even though the
		// picker last chose 笔.
		StandIn.await(() -> rows(list).size() == 11);
		// Row 1 is the first spec under the heading, 纸10, which must then be gone, leaving 10
		// rows.
		longPress(list, 1);
		StandIn.awaitToast("删除成功!");
		assertEquals(10, rows(list).size());
		assertTrue(!rows(list).contains("纸10 包"));
	}

	@Test
	public void categoryAddWantsAFreeName() throws Throwable {
		Activity goods = add(open(settings(), "物品管理"), 0);
		// The add-category screen starts with 全部分类 as parent, and an empty name is refused with a
		// toast.
		Activity add = StandIn.next(goods);
		shows(add, R.id.selectFeiLei, "全部分类");
		done(add);
		StandIn.awaitToast("分类名称不能为空!");
		type(add, R.id.setting_textview_feileiname, "纸张");
		done(add);
		StandIn.awaitToast("添加分类成功!");
		// After a successful add the screen moves on to a new goods list, from which a second
		// add-category screen is opened.
		Activity goods2 = add(StandIn.next(add), 0);
		add = StandIn.next(goods2);
		shows(add, R.id.selectFeiLei, "全部分类");
		type(add, R.id.setting_textview_feileiname, "纸张");
		done(add);
		// For a duplicate name, once the progress dialog closes, nothing finishes and nothing new
		// starts, and the picker still lists 纸张 only once.
		StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(!add.isFinishing() && !goods2.isFinishing() && shadowOf(add).getNextStartedActivity() == null);
		Activity pick = open(goods2, "全部分类");
		rows(pick.findViewById(R.id.typeList), "纸张");
	}

	@Test
	public void categoryAddOutlivesFailedLoads() throws Throwable {
		Activity goods = add(open(settings(), "物品管理"), 0);
		// StandIn.down() comes before the add screen is built, so its load must end with the
		// 已无更多数据 toast and leave the screen open.
		StandIn.down();
		StandIn.next(goods);
		StandIn.awaitToast("已无更多数据");
		// After StandIn.start() runs again, the same goods screen must still open another add
		// screen.
		StandIn.start();
		Activity add = StandIn.next(add(goods, 0));
		shows(add, R.id.selectFeiLei, "全部分类");
		add.findViewById(R.id.selectFeiLei).performClick();
		StandIn.down();
		// The parent-category dialog's footer is clicked while StandIn is down; the only expected
		// result is the toast.
		more(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sublist));
		StandIn.awaitToast("已无更多数据");
	}

	@Test
	public void specsComeFromTheStandardLibrary() throws Throwable {
		Activity settings = settings(), goods = add(open(settings, "物品管理"), 2);
		Activity lib = StandIn.next(goods);
		ListView list = lib.findViewById(R.id.setting_addguigefromrtwo);
		// The standard library's first page holds 14 rows, and finishing with none chosen only
		// shows a toast.
		StandIn.await(() -> rows(list).size() == 14);
		done(lib);
		StandIn.awaitToast("您未选择规格。");
		more(list);
		StandIn.awaitToast("已无更多数据");
		search(lib, R.id.setting_addguigefromrtwoSearchEditText, "复印纸");
		// Searching 复印纸 narrows the library to two rows, the first of which is A4复印纸.
		StandIn.await(() -> rows(list).size() == 2);
		assertTrue(rows(list).get(0).startsWith("A4复印纸"));
		list.performItemClick(null, 0, 0);
		done(lib);
		StandIn.awaitToast("添加成功!");
		// A successful add finishes the library screen, and reopening 物品管理 from the same settings
		// screen shows the new spec under 纸张.
		assertTrue(lib.isFinishing());

		Activity again = open(settings, "物品管理");
		rows(again.findViewById(R.id.setting_stockListView), "纸张", "A4复印纸 包");
	}

	@Test
	public void specIsAddedAndEditedByHand() throws Throwable {
		category("纸张");
		Activity goods = add(open(settings(), "物品管理"), 1);
		Activity ed = StandIn.next(goods);
		// A new spec starts under 全部分类 with unit 个 until the dialogs change them.
		shows(ed, R.id.addguige_selectFeiLei, "全部分类");
		shows(ed, R.id.addguige_selectUnit, "个");
		type(ed, R.id.setting_textview_guigename, "白纸");
		ed.findViewById(R.id.addguige_selectFeiLei).performClick();
		// The category dialog holds 2 rows once 纸张 exists; row 1 picks it, as the list rows later
		// confirm.
		pick(2, 1);
		ed.findViewById(R.id.addguige_selectUnit).performClick();
		// The unit dialog holds 9 rows, and row 2 shows up later as 箱.
		pick(9, 2);
		type(ed, R.id.setting_textview_tiaoma, "123");
		type(ed, R.id.setting_textview_kucunshangxian, "50");
		type(ed, R.id.setting_textview_kucunxiaxian, "5");
		type(ed, R.id.setting_textview_rukujine, "2.5");
		type(ed, R.id.setting_textview_chukujine, "3");
		done(ed);
		StandIn.awaitToast("物品添加成功!");
		// After the toast the editor moves on to a new goods list, which shows the spec under its
		// category.
		Activity list = StandIn.next(ed);
		rows(list.findViewById(R.id.setting_stockListView), "纸张", "白纸 箱");

		((ListView) list.findViewById(R.id.setting_stockListView)).performItemClick(null, 1, 1);
		// Tapping the spec row opens the editor again, which must reload every field typed before.
		Activity edit = StandIn.next(list);
		shows(edit, R.id.setting_textview_guigename, "白纸");
		String[] want = { "纸张", "箱", "123", "50", "5", "2.5", "3" };
		int[] ids = { R.id.addguige_selectFeiLei, R.id.addguige_selectUnit, R.id.setting_textview_tiaoma, R.id.setting_textview_kucunshangxian,
				R.id.setting_textview_kucunxiaxian, R.id.setting_textview_rukujine, R.id.setting_textview_chukujine };
		// ids and want are parallel arrays: index i pairs a field with the text it should show.
		for (int i = 0; i < ids.length; i++) shows(edit, ids[i], want[i]);
		type(edit, R.id.setting_textview_guigename, "白纸二");
		done(edit);
		StandIn.awaitToast("物品编辑成功!");
		rows(StandIn.next(edit).findViewById(R.id.setting_stockListView), "纸张", "白纸二 箱");
	}

	@Test
	public void scannedBarcodeAddsASpecFilledFromTheLibrary() throws Throwable {
		Activity goods = add(open(settings(), "物品管理"), 3);
		Activity scan = StandIn.next(goods);
		// The barcode box is taken to be the first child of the 确定 button's parent, so the scan
		// screen's layout must keep it there.
		View ok = find(scan.getWindow().getDecorView(), "确定");
		((EditText) ((ViewGroup) ok.getParent()).getChildAt(0)).setText("6900000000045");
		ok.performClick();
		// The scan result goes back to the goods screen, which then starts the spec editor already
		// filled for that barcode.
		back(scan, goods);
		Activity ed = StandIn.next(goods);
		shows(ed, R.id.setting_textview_guigename, "黑色签字笔");
		shows(ed, R.id.addguige_selectUnit, "支");
		shows(ed, R.id.setting_textview_tiaoma, "6900000000045");
		shows(ed, R.id.setting_textview_rukujine, "1.50");
		done(ed);
		StandIn.awaitToast("物品添加成功!");
		// With no category chosen, the spec is listed under the 全部分类 heading.
		rows(StandIn.next(ed).findViewById(R.id.setting_stockListView), "全部分类", "黑色签字笔 支");
	}

	@Test
	public void departmentIsAddedSearchedAndDeletedUnlessStaffBelongToIt() throws Throwable {
		Activity depts = open(settings(), "部门管理");
		ListView list = depts.findViewById(R.id.setting_bumenListView);
		// Department rows read parent/name; a top-level department has nothing before the slash.
		rows(list, "/总部");
		done(depts);
		Activity add = StandIn.next(depts);
		// New departments default to parent 总部, which the second row shows as 总部/研发部.
		shows(add, R.id.selectParentBuMen, "总部");
		done(add);
		StandIn.awaitToast("部门名称不能为空");
		type(add, R.id.setting_textview_bumenname, "研发部");
		done(add);
		StandIn.awaitToast("部门添加成功!");
		Activity depts2 = StandIn.next(add);
		ListView list2 = depts2.findViewById(R.id.setting_bumenListView);
		rows(list2, "/总部", "总部/研发部");

		// Row 0 is 总部, which holds the admin, so deleting it fails; a search for 研发 then leaves
		// only the new department, which does delete.
		longPress(list2, 0);
		StandIn.awaitToast("删除失败,可能该部门下有人员。");
		search(depts2, R.id.setting_bumenSearchEditText, "研发");
		rows(list2, "总部/研发部");
		longPress(list2, 0);
		StandIn.awaitToast("删除成功!");
		rows(list2);
	}

	@Test
	public void departmentEditTakesAParentAndAnOverLimitChoice() throws Throwable {
		// Seeded departments appear after 总部 in creation order, so 研发部 is row 1 and 市场部 is row 2.
		dept("研发部");
		dept("市场部");
		Activity depts = open(settings(), "部门管理");
		rows(depts.findViewById(R.id.setting_bumenListView), "/总部", "/研发部", "/市场部");
		((ListView) depts.findViewById(R.id.setting_bumenListView)).performItemClick(null, 1, 1);
		Activity ed = StandIn.next(depts);
		shows(ed, R.id.setting_textview_bumenname, "研发部");
		shows(ed, R.id.selectChaoeshezhi, "超额继续出库");
		ed.findViewById(R.id.selectParentBuMen).performClick();
		// The parent dialog lists three departments and row 2, 市场部, becomes the parent; choice 1
		// of the over-limit dialog later reads 超额禁止出库, with a limit of 500.
		pick(3, 2);
		ed.findViewById(R.id.selectChaoeshezhi).performClick();
		choose(1);
		type(ed, R.id.setting_textview_chukuxiane, "500");
		done(ed);
		StandIn.awaitToast("部门编辑成功!");
		Activity list = StandIn.next(ed);
		rows(list.findViewById(R.id.setting_bumenListView), "/总部", "市场部/研发部", "/市场部");

		((ListView) list.findViewById(R.id.setting_bumenListView)).performItemClick(null, 1, 1);
		// Reopening the edited department checks that the parent, the over-limit choice and the
		// limit were all saved.
		Activity again = StandIn.next(list);
		shows(again, R.id.selectParentBuMen, "市场部");
		shows(again, R.id.selectChaoeshezhi, "超额禁止出库");
		shows(again, R.id.setting_textview_chukuxiane, "500");
	}

	@Test
	public void departmentScreensOutliveFailedLoadsAndPagesKeepTheSearch() throws Throwable {
		// 21 departments match 研发, one more than a page, which pagesKeepTheSearch needs.
		for (int i = 1; i <= 21; i++) dept(String.format("研发%02d", i));
		Activity depts = open(settings(), "部门管理");
		ListView list = pagesKeepTheSearch(depts, R.id.setting_bumenListView, R.id.setting_bumenSearchEditText, "研发", "/研发01");

		// While StandIn is down, the add and edit screens each load with only the 已无更多数据 toast,
		// and 完成 on the unloaded editor leaves it open.
		StandIn.down();
		done(depts);
		StandIn.next(depts);
		StandIn.awaitToast("已无更多数据");
		list.performItemClick(null, 0, 0);
		Activity ed = StandIn.next(depts);
		StandIn.awaitToast("已无更多数据");
		done(ed);
		assertTrue(!ed.isFinishing());
	}

	@Test
	public void staffAddedWithAnAccountLogsInToTheRequisitionHome() throws Throwable {
		Activity staff = open(settings(), "人员管理");
		rows(staff.findViewById(R.id.setting_renyuanListView), "管理员 总部");
		done(staff);
		Activity add = StandIn.next(staff);
		shows(add, R.id.addrenyuan_selectBuMen, "总部");
		done(add);
		// An empty staff name is refused with a toast.
		StandIn.awaitToast("人员名称不能为空。");
		type(add, R.id.setting_textview_renyuaname, "李四");
		add.findViewById(R.id.setting_textview_renyuan_zhaoghaoleixing).performClick();
		// Choice 1 of the account-type dialog is taken before the account name and both passwords
		// are typed.
		choose(1);
		// Built from mail, so the account name is new in every run.
		type(add, R.id.setting_textview_renyuan_zhanghaomingcheng, "li" + mail);
		type(add, R.id.setting_textview_renyuan_mima, "pw4");
		type(add, R.id.setting_textview_renyuan_querenmima, "pw4");
		done(add);
		StandIn.awaitToast("人员添加成功!");
		rows(StandIn.next(add).findViewById(R.id.setting_renyuanListView), "管理员 总部", "李四 总部");

		// fresh() clears the flags the admin's login set, so the new account's login starts as a
		// new process would.
		fresh();
		HomeActivity home = login("li" + mail, "pw4");
		// This login closes the home screen and starts LingYongHomeTwoActivity instead.
		StandIn.await(home::isFinishing);
		assertTrue(StandIn.next(home) instanceof LingYongHomeTwoActivity);
	}

	@Test
	public void staffEditKeepsTheAccountTypeAndOverLimit() throws Throwable {
		StaffMsg m = new StaffMsg();
		m.setStaff_name("王五");
		m.setDept_id(dept("研发部"));
		m.setLimit_amt("100");
		// The staff member is seeded with over_state 1 and account_type 1, which the editor is
		// expected to show as 超额禁止出库 and 员工.
		m.setOver_state("1");
		m.setAccount_type("1");
		m.setAccount_name("wang" + mail);
		m.setPassword("pw");
		api.addStaff(m, "1");
		Activity staff = open(settings(), "人员管理");
		ListView list = staff.findViewById(R.id.setting_renyuanListView);
		rows(list, "管理员 总部", "王五 研发部");
		staff.findViewById(R.id.selectbumentextview).performClick();
		// The department filter dialog has 2 rows; row 1 is 研发部, which leaves only 王五.
		pick(2, 1);
		rows(list, "王五 研发部");
		search(staff, R.id.setting_renyuanSearchEditText, "王");
		rows(list, "王五 研发部");

		list.performItemClick(null, 0, 0);
		Activity ed = StandIn.next(staff);
		shows(ed, R.id.setting_textview_renyuaname, "王五");
		shows(ed, R.id.setting_textview_renyuan_zhaoghaoleixing, "员工");
		shows(ed, R.id.addrenyuan_selectChaoe, "超额禁止出库");
		type(ed, R.id.setting_textview_renyuan_chukuxiane, "300");
		done(ed);
		StandIn.awaitToast("人员编辑成功!");
		// The edit changes only the limit; reopening checks that the limit was saved and that the
		// account type and over-limit choice kept their values.
		Activity again = StandIn.next(ed);
		ListView list2 = again.findViewById(R.id.setting_renyuanListView);
		rows(list2, "管理员 总部", "王五 研发部");
		list2.performItemClick(null, 1, 1);
		Activity ed2 = StandIn.next(again);
		shows(ed2, R.id.setting_textview_renyuan_chukuxiane, "300");
		shows(ed2, R.id.setting_textview_renyuan_zhaoghaoleixing, "员工");
		shows(ed2, R.id.addrenyuan_selectChaoe, "超额禁止出库");

		// Row 0 is the admin, whose delete is refused; row 1 is 王五.
		longPress(list2, 0);
		StandIn.awaitToast("删除失败!最高管理员无法删除");
		longPress(list2, 1);
		StandIn.awaitToast("删除成功!");
		rows(list2, "管理员 总部");
	}

	@Test
	public void staffScreensOutliveFailedCallsAndPagesKeepTheirFilter() throws Throwable {
		String dev = dept("研发部");
		// 研发部, 20 more departments and 总部 make 22 department rows, so the filter dialog has a
		// second page.
		for (int i = 1; i <= 20; i++) dept(String.format("部%02d", i));
		StaffMsg m = new StaffMsg();
		m.setDept_id(dev);
		// One StaffMsg object is reused and renamed on each pass: 李四, then 张01 to 张21, so 22 staff
		// sit in 研发部.
		for (int i = 0; i <= 21; i++) {
			m.setStaff_name(i == 0 ? "李四" : String.format("张%02d", i));
			api.addStaff(m, "1");
		}
		Activity staff = open(settings(), "人员管理");
		ListView list = staff.findViewById(R.id.setting_renyuanListView);
		search(staff, R.id.setting_renyuanSearchEditText, "张");
		// A 张 search shows a first page of 20 rows, starting at 张01.
		StandIn.await(() -> rows(list).size() == 20 && rows(list).get(0).equals("张01 研发部"));
		staff.findViewById(R.id.selectbumentextview).performClick();
		more(sublist(20));
		// The dialog's first page holds 20 rows and the second page brings it to 22; asking for a
		// third page only shows a toast.
		more(sublist(22));
		StandIn.awaitToast("已无更多数据");
		staff.findViewById(R.id.selectbumentextview).performClick();
		pick(20, 1);
		// Picking row 1, 研发部, reloads from the first page with 李四 first, so the department filter
		// replaces the earlier 张 search.
		StandIn.await(() -> rows(list).size() == 20 && rows(list).get(0).equals("李四 研发部"));
		more(list);
		StandIn.await(() -> rows(list).size() > 20);
		// The second page of the filtered list brings 张20 and 张21, for 22 staff in all.
		assertEquals(Arrays.asList("张20 研发部", "张21 研发部"), rows(list).subList(20, rows(list).size()));

		done(staff);
		Activity add = StandIn.next(staff);
		type(add, R.id.setting_textview_renyuaname, "赵六");
		type(add, R.id.setting_textview_renyuan_mima, "pw1");
		type(add, R.id.setting_textview_renyuan_querenmima, "pw2");
		done(add);
		// Unequal passwords are refused with a toast, and the add screen stays open.
		StandIn.awaitToast("两次输入的密码不同");
		// From here on StandIn is down: the add and edit screens open with the 已无更多数据 toast, and
		// deleting row 0 fails while the list keeps its 22 rows.
		StandIn.down();
		done(staff);
		StandIn.next(staff);
		StandIn.awaitToast("已无更多数据");
		list.performItemClick(null, 0, 0);
		Activity ed = StandIn.next(staff);
		StandIn.awaitToast("已无更多数据");
		done(ed);
		longPress(list, 0);
		StandIn.await(() -> ShadowToast.getTextOfLatestToast().startsWith("删除失败!"));
		assertEquals(22, rows(list).size());
	}

	@Test
	public void warehouseIsAddedUnderAFreeNameEditedSearchedAndDeleted() throws Throwable {
		Activity houses = open(settings(), "仓库管理");
		ListView list = houses.findViewById(R.id.setting_cangkuListView);
		rows(list);
		done(houses);
		Activity add = StandIn.next(houses);
		done(add);
		// An empty warehouse name is refused with a toast.
		StandIn.awaitToast("仓库名称不能为空。");
		type(add, R.id.setting_textview_addcangku_name, "总仓");
		type(add, R.id.setting_textview_addcangku_leixing, "办公");
		done(add);
		StandIn.awaitToast("仓库添加成功!");
		Activity houses2 = StandIn.next(add);
		ListView list2 = houses2.findViewById(R.id.setting_cangkuListView);
		// Warehouse rows show the name, then the type.
		rows(list2, "总仓 办公");
		done(houses2);
		add = StandIn.next(houses2);
		type(add, R.id.setting_textview_addcangku_name, "总仓");
		done(add);
		// A second warehouse named 总仓 is refused because that name already exists.
		StandIn.awaitToast("仓库添加失败!仓库名已存在");

		list2.performItemClick(null, 0, 0);
		Activity ed = StandIn.next(houses2);
		shows(ed, R.id.setting_textview_addcangku_name, "总仓");
		// In place of a spec-range picker, the editor shows a fixed note.
		shows(ed, R.id.setting_textview_addcangku_guige, "仓库规格范围请登录网页版修改");
		type(ed, R.id.setting_textview_addcangku_name, "主仓");
		done(ed);
		StandIn.awaitToast("仓库编辑成功!");
		Activity houses3 = StandIn.next(ed);
		ListView list3 = houses3.findViewById(R.id.setting_cangkuListView);
		rows(list3, "主仓 办公");
		search(houses3, R.id.setting_cangkuSearchEditText, "主");
		rows(list3, "主仓 办公");
		longPress(list3, 0);
		StandIn.awaitToast("删除成功!");
		rows(list3);
	}

	/** The warehouse's spec picker, started as its caller would: both category levels page, picks keep their path. */
	@Test
	public void warehouseSpecsArePickedThroughPagedCategoryLevels() throws Throwable {
		// 类1 to 类20 fill the first page, so 办公 is the 21st top-level category and needs a second
		// page.
		for (int i = 1; i <= 20; i++) category("类" + i);
		category("办公");
		// office and pens are the ids of the first entries returned by these two queryHouseList
		// calls; the later assertions tie each of them to row 20 of its paged level.
		String office = api.queryHouseList(sid, LanbeTecImpl.root_catid, "20").get(0).split("#")[0];
		// 21 subcategories under office, again one more than a page.
		for (int i = 1; i <= 21; i++) api.addCategory(sid, "1", "文具" + i, "", office);
		String pens = api.queryHouseList(sid, office, "20").get(0).split("#")[0];
		spec(pens, "铅笔");
		Activity houses = open(settings(), "仓库管理");
		done(houses);
		Activity add = StandIn.next(houses);
		// Step one is built on its own, the way the warehouse add screen would start it.
		Activity one = Robolectric.buildActivity(SettingGuiGeStepOne.class).setup().get();
		ListView l1 = one.findViewById(R.id.setting_selectfenleilist);
		StandIn.await(() -> rows(l1).size() == 20);
		l1.performItemClick(null, 0, 0);
		// Clicking a first-level row sets the static SettingGuiGeStepThree.cla_id to that
		// category's id; the screen it opens is then finished so the test can page the first
		// level.
		assertEquals(api.queryHouseList(sid, LanbeTecImpl.root_catid, "0").get(0).split("#")[0], SettingGuiGeStepThree.cla_id);
		StandIn.next(one).finish();
		more(l1);
		StandIn.await(() -> rows(l1).size() == 21);
		assertEquals("办公", rows(l1).get(20));
		l1.performItemClick(null, 20, 20);
		Activity two = StandIn.next(one);
		ListView l2 = two.findViewById(R.id.setting_selectsubfenleilist);
		StandIn.await(() -> rows(l2).size() == 20);
		more(l2);
		StandIn.await(() -> rows(l2).size() == 21);
		// Row 20 of the second level sets cla_id to pens, so step three lists that category's
		// single spec, 铅笔.
		l2.performItemClick(null, 20, 20);
		assertEquals(pens, SettingGuiGeStepThree.cla_id);
		Activity three = StandIn.next(two);
		ListView l3 = three.findViewById(R.id.setting_selectguigelist);
		StandIn.await(() -> rows(l3).size() == 1);
		l3.performItemClick(null, 0, 0);
		done(three);
		// 完成 on step three finishes all three steps and puts the spec in
		// SettingAddCangKuActivity.stdsList, with its category path joined by '#' starting at the
		// root.
		assertTrue(one.isFinishing() && two.isFinishing() && three.isFinishing());
		assertEquals(LanbeTecImpl.root_catid + "#" + office + "#" + pens, SettingAddCangKuActivity.stdsList.get(0).getCla_id());
		shows(add, R.id.setting_textview_addcangku_guige, "已经选择了1个规格");

		// The chosen spec is marked as already held in oldstdidlist, and step three is built again
		// while StandIn is down; its list must be empty once the progress dialog closes.
		SettingAddCangKuActivity.oldstdidlist.add(SettingAddCangKuActivity.stdsList.get(0).getStd_id());
		StandIn.down();
		three = Robolectric.buildActivity(SettingGuiGeStepThree.class).setup().get();
		StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, rows(three.findViewById(R.id.setting_selectguigelist)).size());
		// The add screen's left text is clicked to leave it.
		add.findViewById(R.id.leftText).performClick();
	}

	@Test
	public void warehouseEditOutlivesAFailedLoadAndPagesKeepTheSearch() throws Throwable {
		House h = new House();
		// One House object is reused: 乙仓, then 甲01 to 甲21, so 21 warehouses match 甲.
		for (int i = 0; i <= 21; i++) {
			h.setHouse_name(i == 0 ? "乙仓" : String.format("甲%02d", i));
			api.addHouse(h, "1", "0");
		}
		Activity houses = open(settings(), "仓库管理");
		ListView list = pagesKeepTheSearch(houses, R.id.setting_cangkuListView, R.id.setting_cangkuSearchEditText, "甲", "甲01");

		// With StandIn down the editor's load fails; once its dialog closes, 完成 leaves the editor
		// open.
		StandIn.down();
		list.performItemClick(null, 0, 0);
		Activity ed = StandIn.next(houses);
		StandIn.await(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		done(ed);
		assertTrue(!ed.isFinishing());
	}

	@Test
	public void supplierIsAddedEditedSearchedAndDeleted() throws Throwable {
		Activity supplies = open(settings(), "供应商管理");
		rows(supplies.findViewById(R.id.setting_gongyingshangListView));
		done(supplies);
		Activity add = StandIn.next(supplies);
		type(add, R.id.setting_textview_gongyingshangname, "文具商");
		type(add, R.id.setting_textview_gongyingshang_lianxiren, "李四");
		type(add, R.id.setting_textview_gongyingshang_lianxifangshi, "123");
		type(add, R.id.setting_textview_gongyingshang_email, "w@s.example");
		done(add);
		StandIn.awaitToast("供应商添加成功!");
		Activity list = StandIn.next(add);
		// Supplier rows show the name, then the contact number.
		rows(list.findViewById(R.id.setting_gongyingshangListView), "文具商 123");

		((ListView) list.findViewById(R.id.setting_gongyingshangListView)).performItemClick(null, 0, 0);
		Activity ed = StandIn.next(list);
		shows(ed, R.id.setting_textview_gongyingshang_lianxiren, "李四");
		shows(ed, R.id.setting_textview_gongyingshang_email, "w@s.example");
		type(ed, R.id.setting_textview_gongyingshang_lianxifangshi, "456");
		done(ed);
		StandIn.awaitToast("供应商编辑成功!");
		Activity list2 = StandIn.next(ed);
		ListView rows2 = list2.findViewById(R.id.setting_gongyingshangListView);
		rows(rows2, "文具商 456");
		search(list2, R.id.setting_gongyingshangSearchEditText, "文具");
		rows(rows2, "文具商 456");
		longPress(rows2, 0);
		StandIn.awaitToast("删除成功!");
		rows(rows2);
	}

	@Test
	public void supplierPagesKeepTheSearchWhenTheBoxIsCleared() throws Throwable {
		Supply s = new Supply();
		// 五金商, then 文具01 to 文具21: 21 of the 22 suppliers match 文具.
		for (int i = 0; i <= 21; i++) {
			s.setSupply_name(i == 0 ? "五金商" : String.format("文具%02d", i));
			api.addSupply(s, "1");
		}
		pagesKeepTheSearch(open(settings(), "供应商管理"), R.id.setting_gongyingshangListView,
				R.id.setting_gongyingshangSearchEditText, "文具", "文具01");
	}

	/**
	 * Searches a list screen that holds 21 matches, clears the box and searches again, then pages on:
	 * the next page keeps the search, so the list ends at the 21st match.
	 */
	static ListView pagesKeepTheSearch(Activity a, int listId, int boxId, String word, String first) throws Throwable {
		ListView list = a.findViewById(listId);
		search(a, boxId, word);
		// The first page of the search must hold 20 rows, starting at the first match.
		StandIn.await(() -> rows(list).size() == 20 && rows(list).get(0).startsWith(first));
		// If the cleared box applied to the next page, page two of all 22 rows would bring 2 more
		// rows, making 22; keeping the search brings only the 21st match, so the list ends at 21
		// rows.
		search(a, boxId, "");
		more(list);
		StandIn.await(() -> rows(list).size() > 20);
		assertEquals(21, rows(list).size());
		return list;
	}
}
