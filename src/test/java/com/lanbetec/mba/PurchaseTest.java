/*
 * Drives the purchase and requisition screens under Robolectric, building data through the app's
 * own LanbeTec client and then tapping through activities as a user would. Every test calls
 * company() first, which fills the fields that purchase, pur, stockIn, requisition and the screen
 * helpers read. A test moves from one screen to the next by clicking, then takes the started
 * activity with StandIn.next and polls with StandIn.await until asynchronous loads finish. The
 * static helpers at the end read views by id and join their texts with '|', so one assertion
 * checks many fields at once.
 */
package com.lanbetec.mba;

import static com.lanbetec.mba.AccountTest.find;
import static com.lanbetec.mba.AccountTest.login;
import static com.lanbetec.mba.AccountTest.map;
import static com.lanbetec.mba.SettingsTest.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetec.mba.activity.AnnouncementActivity;
import com.lanbetec.mba.activity.CaiGouActivity;
import com.lanbetec.mba.activity.CaiGouDetailActivity;
import com.lanbetec.mba.activity.CaiGouInfoActivity;
import com.lanbetec.mba.activity.CaiGouSendMail;
import com.lanbetec.mba.activity.HomeActivity;
import com.lanbetec.mba.activity.LingYongActivity;
import com.lanbetec.mba.activity.LingYongHistoryActivity;
import com.lanbetec.mba.activity.LingYongHomeTwoActivity;
import com.lanbetec.mba.activity.LingYongInfoActivity;
import com.lanbetec.mba.activity.OutOfWarehouseActivity;
import com.lanbetec.mba.activity.OutSummaryActivity;
import com.lanbetec.mba.activity.SelWarehouseActivity;
import com.lanbetec.mba.business.LanbeTec;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.CaiGou;
import com.lanbetec.mba.business.api.House;
import com.lanbetec.mba.business.api.LingYong;
import com.lanbetec.mba.business.api.StaffMsg;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.business.api.Supply;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.util.NoticeUtil;
import com.lanbetec.mba.widget.TopBar;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** Purchases, purchase mail and requisitions, through the screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * Set by company() for the current test; JUnit makes a new instance per test method, so these
	 * never carry over between tests.
	 */
	private String mail, house, house2, paper, pen, supply;

	/**
	 * Runs once for the class; the purchase-screens test calls StandIn.start() again after
	 * StandIn.down().
	 */
	@BeforeClass
	public static void server() throws Throwable {
		StandIn.start();
	}

	/**
	 * Before every test the process state is reset through SettingsTest.fresh(), and the
	 * NoticeUtil singleton's array is emptied so the notice count awaited in the history test
	 * isn't inflated by earlier tests.
	 */
	@Before
	public void freshProcess() throws Throwable {
		SettingsTest.fresh();
		NoticeUtil.getInstance().getNoticeArray().clear();
	}

	// ---------------------------------------------------------------- purchases

	@Test
	public void purchaseListShowsEachStateAndARowOpensItsDetail() throws Throwable {
		company();
		// Four purchases with identical goods; the list asserts them in reverse creation order.
		for (String n : new String[] { "驳回单", "入库单", "通过单", "待审单" }) purchase(n);
		// The purchases are moved to different states: one rejected with a reason, one approved
		// and then executed through waitTaskOperation, one only approved, and 待审单 left untouched.
		api().httpRejectApproveMsg(pur("驳回单"), "太贵", "1");
		api().httpSubmitApproveMsg(pur("入库单"), "1");
		api().waitTaskOperation(LanbeTecImpl.sessionId, pur("入库单"), "1");
		api().httpSubmitApproveMsg(pur("通过单"), "1");
		ListView rows = purchases().findViewById(R.id.caigoulistView);
		StandIn.await(() -> rows.getCount() == 4);
		String states = "";
		// Asks the adapter for each row view directly, so rows are inflated even though the
		// ListView was never laid out.
		for (int i = 0; i < 4; i++) states += texts(rows.getAdapter().getView(i, null, rows), R.id.inventoryNameTextView, R.id.textViewState) + ";";
		assertEquals("待审单|审批中;通过单|审批通过/未执行;入库单|已执行;驳回单|已驳回;", states);

		// Row 1 is 通过单, approved but not executed; its detail shows the department, staff,
		// warehouse, supplier and remark set by company() and purchase().
		CaiGouDetailActivity detail = detail(rows, 1);
		assertEquals("通过单|总部|管理员|一号库|文具商|急用", texts(root(detail), R.id.rk_name, R.id.rk_department, R.id.rk_staffer,
				R.id.rk_storehouse, R.id.rk_supplier, R.id.rk_remarks));
		// Two children, matching the two std ids that purchase() submits.
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.table_goods)).getChildCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.butSendMail).getVisibility());

		// Row 0 is the untouched 待审单: its mail button is invisible, yet performClick still reaches
		// it and is answered with a toast instead of the mail screen.
		View mailButton = detail(rows, 0).findViewById(R.id.butSendMail);
		assertEquals(View.INVISIBLE, mailButton.getVisibility());
		mailButton.performClick();
		assertEquals("该状态无法发送邮件!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void approvedPurchaseIsMailedToItsSupplierOnceEachFieldPassesItsCheck() throws Throwable {
		company();
		purchase("通过单");
		api().httpSubmitApproveMsg(pur("通过单"), "1");
		ListView rows = purchases().findViewById(R.id.caigoulistView);
		StandIn.await(() -> rows.getCount() == 1);
		CaiGouDetailActivity detail = detail(rows, 0);
		detail.findViewById(R.id.butSendMail).performClick();
		// The CaiGouSendMail activity that the detail started.
		CaiGouSendMail send = StandIn.next(detail);
		View done = topBar(send).getRightText();
		View supplier = send.findViewById(R.id.text_gongyingshang);
		// With nothing filled, the first check to fail is the empty supplier name.
		done.performClick();
		assertEquals("供应商名称不能为空!", ShadowToast.getTextOfLatestToast());
		supplier.performClick();
		// The picker is opened, then dismissed with the positive button before any row is chosen,
		// so the supplier stays empty.
		picker();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Cleared so the next assertion can't pass on the toast left over from the previous click.
		ShadowToast.reset();
		done.performClick();
		assertEquals("供应商名称不能为空!", ShadowToast.getTextOfLatestToast());
		supplier.performClick();
		// Row 0 is the only supplier, 文具商, whose email, contact and phone are blank, so the checks
		// below fire one after another.
		picker().performItemClick(null, 0, 0);
		// Each step holds the toast expected after tapping done, a field id kept as text to fit
		// the String array, and the value typed afterwards; typing 'shop' first makes the format
		// check fail before the full address passes.
		String[][] steps = { { "电子邮件不能为空!", "" + R.id.supply_email, "shop" }, { "联系人不能为空!", "" + R.id.supply_lianxiren, "王五" },
				{ "联系方式不能为空!", "" + R.id.supply_lianxifangshi, "010-1234" }, { "邮箱格式不正确", "" + R.id.supply_email, "shop@example.com" } };
		for (String[] step : steps) {
			done.performClick();
			assertEquals(step[0], ShadowToast.getTextOfLatestToast());
			((EditText) send.findViewById(Integer.parseInt(step[1]))).setText(step[2]);
		}
		done.performClick();
		StandIn.awaitToast("邮件发送成功!");
		assertTrue(send.isFinishing());
		// The sent mail is read from sent-mail.txt in the working directory; it must contain the
		// recipient header and the company name, 采购单 and the purchase id.
		String sent = new String(Files.readAllBytes(Paths.get("sent-mail.txt")), StandardCharsets.UTF_8);
		assertTrue(sent.contains("To: shop@example.com\n") && sent.contains("公司" + mail + " 采购单 " + pur("通过单")));
	}

	@Test
	public void newPurchaseGoesFromWarehouseAndGoodsToAnApprovalInWaiting() throws Throwable {
		company();
		// purchaseInfo walks from the list through warehouse and goods choice into the form.
		CaiGouInfoActivity info = purchaseInfo();
		TextView chosenSupplier = info.findViewById(R.id.caigou_supply);
		// The supplier field fills asynchronously, so the test waits for it before reading the
		// other fields.
		StandIn.await(() -> chosenSupplier.getText().toString().equals("文具商"));
		assertEquals("总部|管理员|一号库", texts(root(info), R.id.caigou_dept, R.id.caigou_ppl, R.id.caigou_house));
		((EditText) info.findViewById(R.id.caigouname)).setText("五月采购");
		topBar(info).getRightText().performClick();
		StandIn.awaitToast("采购提交成功!");
		// A successful submit starts CaiGouActivity, whose list now holds the one new purchase.
		ListView rows = ((CaiGouActivity) StandIn.next(info)).findViewById(R.id.caigoulistView);
		StandIn.await(() -> rows.getCount() == 1);
		assertEquals("五月采购|审批中", texts(rows.getAdapter().getView(0, null, rows), R.id.inventoryNameTextView, R.id.textViewState));
		// The first approval returned by httpQueryApproveMsg("0", "0") carries the new purchase's
		// id.
		assertEquals(pur("五月采购"), api().httpQueryApproveMsg("0", "0").get(0).getApply_id());
	}

	@Test
	public void purchaseTheServerRefusesToastsTheReason() throws Throwable {
		company();
		CaiGouInfoActivity info = purchaseInfo();
		// The warehouse is deleted after the form chose it, so the submit is refused and the toast
		// appends the server's reason to its fixed prefix.
		api().deletHouseListItem(LanbeTecImpl.sessionId, house);
		topBar(info).getRightText().performClick();
		StandIn.awaitToast("采购提交失败 参数为空");
	}

	@Test
	public void purchaseScreensOutliveFailedRequestsAndMailTheOrderShown() throws Throwable {
		company();
		purchase("甲单");
		purchase("乙单");
		api().httpSubmitApproveMsg(pur("甲单"), "1");
		api().httpSubmitApproveMsg(pur("乙单"), "1");
		// Read here while StandIn is up; the list shows 乙单 at row 0 because it is the newer
		// purchase.
		String second = pur("乙单");
		ListView rows = purchases().findViewById(R.id.caigoulistView);
		StandIn.await(() -> rows.getCount() == 2);
		// Opening row 1 first points the detail screen at 甲单.
		detail(rows, 1);
		// From here the row 0 detail loads while StandIn is down; settled waits for its progress
		// dialog to close, and mailing must still use 乙单, the purchase shown, not the one opened
		// before.
		StandIn.down();
		rows.performItemClick(null, 0, 0);
		settled(StandIn.next((Activity) rows.getContext())).findViewById(R.id.butSendMail).performClick();
		assertEquals(second, CaiGouSendMail.pur_id);
		// A fresh purchase list built while down must settle as well.
		settled(Robolectric.buildActivity(CaiGouActivity.class).setup().get());

		// Restarted so the form can be reached; StandIn goes down again before a department row is
		// chosen.
		StandIn.start();
		CaiGouInfoActivity info = purchaseInfo();
		info.findViewById(R.id.caigou_dept).performClick();
		ListView depts = picker();
		StandIn.down();
		depts.performItemClick(null, 0, 0);
		settled(info);
		// A new form built while down must also settle.
		settled(Robolectric.buildActivity(CaiGouInfoActivity.class).setup().get());
		StandIn.start();
		// With the only supplier deleted, a new form shows the placeholder 请选择供应商.
		api().deletSupplyListItem(LanbeTecImpl.sessionId, supply);
		assertEquals("请选择供应商", texts(root(settled(Robolectric.buildActivity(CaiGouInfoActivity.class).setup().get())), R.id.caigou_supply));
	}

	// ---------------------------------------------------------------- requisitions

	@Test
	public void requisitionOnlyStaffLandsOnItsHomeAndRequisitionsThroughFilters() throws Throwable {
		company();
		// Stock: paper and pen in the first warehouse, paper in the second, five units at amt 2
		// each.
		stockIn(house, paper);
		stockIn(house, pen);
		stockIn(house2, paper);
		// A staff account of type "1" with limit 200 in the root department; logging in as it
		// finishes HomeActivity and lands on LingYongHomeTwoActivity.
		StaffMsg staff = new StaffMsg();
		staff.setStaff_name("李四");
		staff.setDept_id(LanbeTecImpl.para_depid);
		staff.setAccount_type("1");
		staff.setAccount_name("s" + mail);
		staff.setPassword("pw");
		staff.setLimit_amt("200");
		api().addStaff(staff, "1");
		HomeActivity home = login("s" + mail, "pw");
		StandIn.await(home::isFinishing);
		LingYongHomeTwoActivity me = StandIn.next(home);
		// counts gives greeting, consumed amount, check count, balance and not-out count; before
		// any requisition the only non-zero value is the limit 200.
		assertEquals("李四,你好|0.00元|0|200元|0", counts(me));

		find(root(me), "我要领用").performClick();
		LingYongActivity goods = StandIn.next(me);
		ListView rows = goods.findViewById(R.id.stockListView);
		StandIn.await(() -> rows.getCount() == 4);
		goods.findViewById(R.id.stockTypeButton).performClick();
		// Row 1 of the type list filters to the second warehouse: two rows, the first from 二号库.
		pick(goods, R.id.typeList, 1);
		StandIn.await(() -> rows.getCount() == 2 && ((Stds) rows.getItemAtPosition(0)).getHouse_name().equals("二号库"));
		goods.findViewById(R.id.warehouseButton).performClick();
		// The warehouse button opens a two-level picker; the top category is tapped, then row 1 of
		// the second list, which narrows the goods to one row.
		SelWarehouseActivity categories = StandIn.next(goods);
		ListView top = categories.findViewById(R.id.typeList);
		StandIn.await(() -> top.getCount() == 2);
		top.performItemClick(null, 0, 0);
		pick(goods, categories, R.id.warehouseList, 1);
		StandIn.await(() -> rows.getCount() == 1);
		EditText search = goods.findViewById(R.id.stockSearchEditText);
		search.setText("签字笔");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StandIn.await(() -> rows.getCount() == 2 && ((Stds) rows.getItemAtPosition(0)).getStd_name().equals("黑色签字笔"));
		// An empty search starts no request: the latest dialog stays the same object, so no new
		// progress dialog was shown.
		Dialog last = ShadowDialog.getLatestDialog();
		search.setText("");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertSame(last, ShadowDialog.getLatestDialog());
		// Row 0 goes into the cart, which the out button counts as '我要领用 1'.
		rows.performItemClick(null, 0, 0);
		TextView out = goods.findViewById(R.id.outButton);
		assertEquals("我要领用 1", out.getText().toString());
		out.performClick();
		// next() confirms the summary and returns the requisition form.
		LingYongInfoActivity info = next(StandIn.next(goods));

		// The form defaults to today's date as yyyyMMdd, the staff's department and name, 个人使用 and
		// 领用.
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()) + "|总部|李四|个人使用|领用", texts(root(info), R.id.lingyongdate,
				R.id.lingyong_dept, R.id.lingyong_ppl, R.id.lingyong_leixing, R.id.lingyong_xingzhi));
		info.findViewById(R.id.lingyong_leixing).performClick();
		picker().performItemClick(null, 1, 0);
		assertEquals("部门使用", texts(root(info), R.id.lingyong_leixing));
		topBar(info).getRightText().performClick();
		StandIn.awaitToast("领用提交成功!");
		// Submitting finishes both the form and the goods list; a fresh home shows 2.00元 consumed,
		// one unit at the stocked amt 2, and one check.
		assertTrue(info.isFinishing() && goods.isFinishing());
		assertEquals("李四,你好|2.00元|1|200元|0", counts(Robolectric.buildActivity(LingYongHomeTwoActivity.class).setup().get()));
	}

	@Test
	public void requisitionGoodsPageOnTheQueryShownTillANewFilter() throws Throwable {
		company();
		// 21 extra goods under the root category, more than the 20 of the offset step used below.
		for (int i = 0; i < 21; i++) {
			Stds s = new Stds();
			s.setStd_name("便签" + i);
			s.setCla_id(LanbeTecImpl.root_catid);
			s.setUnit_id("u02");
			api().addStds(s, "1");
		}
		// Std ids are read from offsets 0 and 20 and joined with '#'; replaceAll turns each id
		// into 5 or 2, so number and amt line up id for id, e.g. 'a#b' becomes '5#5'.
		String ids = "";
		for (String from : new String[] { "0", "20" })
			for (Stds s : api().httpQueryStdByClassify(LanbeTecImpl.sessionId, "", "in", "", house, from)) ids += "#" + s.getStd_id();
		api().httpSubmitInMsg(map("house_id", house, "std_id", ids.substring(1), "number", ids.substring(1).replaceAll("[^#]+", "5"),
				"amt", ids.substring(1).replaceAll("[^#]+", "2")));
		// Paper also goes into the second warehouse so the later filter switch has a row to show.
		stockIn(house2, paper);
		LingYongActivity goods = Robolectric.buildActivity(LingYongActivity.class).setup().get();
		ListView rows = goods.findViewById(R.id.stockListView);
		StandIn.await(() -> rows.getCount() == 21);
		goods.findViewById(R.id.stockTypeButton).performClick();
		pick(goods, R.id.typeList, 0);
		// The right button opens the scanner; a scan of 签字笔 handed back through StockTest.code and
		// back narrows the list to two rows.
		topBar(goods).getRightButton().performClick();
		back(StockTest.code(goods, "签字笔"), goods);
		StandIn.await(() -> rows.getCount() == 2);
		// The view at index 1 is kept and clicked again after the filter changes, checking that
		// loading more always follows the query currently shown.
		View more = rows.getAdapter().getView(1, null, rows);
		more.performClick();
		StandIn.awaitToast("已无更多数据");
		assertEquals(2, rows.getCount());
		goods.findViewById(R.id.stockTypeButton).performClick();
		pick(goods, R.id.typeList, 1);
		StandIn.await(() -> rows.getCount() == 2 && ((Stds) rows.getItemAtPosition(0)).getHouse_name().equals("二号库"));
		more.performClick();
		StandIn.awaitToast("已无更多数据");
		topBar(goods).getRightButton().performClick();
		// A cancelled scan leaves the 二号库 filter on the type button.
		shadowOf(goods).receiveResult(new Intent(goods, CaptureActivity.class), Activity.RESULT_CANCELED, new Intent());
		assertEquals("二号库", texts(root(goods), R.id.stockTypeButton));
	}

	@Test
	public void requisitionHistoryPagesByItsOwnRowsAndFilters() throws Throwable {
		company();
		stockIn(house, paper);
		// A first requisition of paper, approved with "2" and executed through waitTaskOperation.
		requisition(paper, house);
		String issued = api().httpQueryApproveMsg("0", "0").get(0).getApply_id();
		api().httpSubmitApproveMsg(issued, "2");
		api().waitTaskOperation(LanbeTecImpl.sessionId, issued, "2");
		// 21 '#'-joined pairs of the same paper and warehouse; requisition() gives each line
		// number 1.
		String many = paper, houses = house;
		for (int i = 1; i < 21; i++) {
			many += "#" + paper;
			houses += "#" + house;
		}
		requisition(many, houses);
		HomeActivity home = login(mail, "pw");
		// Opening the announcement screen fills the NoticeUtil array; the test waits for three
		// notices before using the home menu.
		Robolectric.buildActivity(AnnouncementActivity.class).setup();
		StandIn.await(() -> NoticeUtil.getInstance().getNoticeArray().size() == 3);
		((ListView) home.findViewById(R.id.menulistView)).performItemClick(null, 1, 0);
		LingYongHomeTwoActivity me = StandIn.next(home);
		// 44.00元 is 22 paper lines, 1 from the first requisition plus 21 from the second, each one
		// unit at amt 2.
		assertEquals("管理员,你好|44.00元|1|元|0", counts(me));

		((TopBar) me.findViewById(R.id.myhomepage_topBar)).getRightText().performClick();
		ListView rows = ((LingYongHistoryActivity) StandIn.next(me)).findViewById(R.id.lingyonghistorylistView);
		// The view at index 20 is the last one loaded; clicking it fetches more and raises the
		// count to 23.
		StandIn.await(() -> rows.getCount() == 21);
		rows.getAdapter().getView(20, null, rows).performClick();
		StandIn.await(() -> rows.getCount() == 23);
		// Row 1 of the 出库状态 picker leaves two rows; 全部 then restores 21.
		find(rows.getRootView(), "出库状态").performClick();
		picker().performItemClick(null, 1, 0);
		StandIn.await(() -> rows.getCount() == 2);
		find(rows.getRootView(), "全部").performClick();
		StandIn.await(() -> rows.getCount() == 21);

		// Tapping the not-out count opens the history already filtered to rows whose outin_state
		// is "0".
		me.findViewById(R.id.no_outbound_num).performClick();
		ListView unout = ((LingYongHistoryActivity) StandIn.next(me)).findViewById(R.id.lingyonghistorylistView);
		StandIn.await(() -> unout.getCount() == 21 && ((LingYong) unout.getItemAtPosition(0)).getOutin_state().equals("0"));
	}

	// ---------------------------------------------------------------- set-up through the app's client

	private static LanbeTec api() {
		// The client held by the NetWorkUtil singleton, so set-up calls and screens share the
		// session kept in LanbeTecImpl.sessionId.
		return NetWorkUtil.getInstance().getLanbetec();
	}

	/** A new company, its admin signed in through the client: two warehouses, paper and pens, a supplier. */
	private void company() throws Throwable {
		// nanoTime keeps each company's login distinct across tests sharing one StandIn run.
		mail = "u" + System.nanoTime() + "@t.example";
		api().userReg(mail, "公司" + mail, "pw");
		ArrayList<Stds> goods = new ArrayList<>();
		for (String n : new String[] { "A4复印纸", "黑色签字笔" }) {
			Stds s = new Stds();
			s.setStd_name(n);
			goods.add(s);
		}
		api().submiStandard(LanbeTecImpl.sessionId, goods);
		for (String n : new String[] { "一号库", "二号库" }) {
			House h = new House();
			h.setHouse_name(n);
			api().addHouse(h, "1", "0");
		}
		Supply s = new Supply();
		s.setSupply_name("文具商");
		api().addSupply(s, "1");
		// Ids are taken by listing order: the assertions elsewhere rely on the first warehouse
		// being 一号库 and the first spec being paper.
		ArrayList<House> hs = api().httpQueryHouseList(LanbeTecImpl.sessionId, "", "0", "");
		house = hs.get(0).getHouse_id();
		house2 = hs.get(1).getHouse_id();
		ArrayList<Stds> specs = api().httpQueryStdByClassify(LanbeTecImpl.sessionId, "", "in", "", house, "0");
		paper = specs.get(0).getStd_id();
		pen = specs.get(1).getStd_id();
		// Each string from queryGongYingShang holds the supplier id before its first '#'.
		supply = api().queryGongYingShang(LanbeTecImpl.sessionId, "0").get(0).split("#")[0];
	}

	private void purchase(String name) throws Throwable {
		// Paper and pen with '#'-aligned lists: 10 at 22 and 5 at 1.5.
		api().httpSubmitCaiGou(map("pur_name", name, "house_id", house, "supply_id", supply, "remark", "急用", "std_id", paper + "#" + pen,
				"number", "10#5", "amt", "22#1.5"));
	}

	private String pur(String name) throws Throwable {
		// Searches only the list page fetched with "0" and returns null when no name matches, so
		// names must be unique within a test.
		for (CaiGou c : api().getCaiGouList(LanbeTecImpl.sessionId, "0")) if (c.getPur_name().equals(name)) return c.getPur_id();
		return null;
	}

	private void stockIn(String h, String std) throws Throwable {
		api().httpSubmitInMsg(map("house_id", h, "std_id", std, "number", "5", "amt", "2"));
	}

	private void requisition(String stds, String houses) throws Throwable {
		// replaceAll swaps each '#'-separated id for 1, e.g. 'x#y' becomes '1#1'.
		api().httpSubmitLingYong(map("code_id", "ou01", "std_id", stds, "house_id", houses, "number", stds.replaceAll("[^#]+", "1")));
	}

	// ---------------------------------------------------------------- screens

	/** The purchase list, from the bottom bar of the admin's home. */
	private CaiGouActivity purchases() throws Throwable {
		HomeActivity home = login(mail, "pw");
		// The purchase button is tapped only after LanbeTecImpl.a_100010 turns true following
		// login.
		StandIn.await(() -> LanbeTecImpl.a_100010);
		home.findViewById(R.id.purchaseButton).performClick();
		return StandIn.next(home);
	}

	/** 采购 → first warehouse → first goods → "我要采购 1" → the summary, done → the purchase form. */
	private CaiGouInfoActivity purchaseInfo() throws Throwable {
		CaiGouActivity list = purchases();
		topBar(list).getRightText().performClick();
		OutOfWarehouseActivity goods = StandIn.next(list);
		pick(goods, R.id.typeList, 0);
		ListView rows = goods.findViewById(R.id.stockListView);
		// The first warehouse's goods list must show three rows before row 0 is chosen.
		StandIn.await(() -> rows.getCount() == 3);
		rows.performItemClick(null, 0, 0);
		TextView out = goods.findViewById(R.id.outButton);
		assertEquals("我要采购 1", out.getText().toString());
		out.performClick();
		return next(StandIn.next(goods));
	}

	private static CaiGouDetailActivity detail(ListView rows, int row) throws Throwable {
		rows.performItemClick(null, row, 0);
		CaiGouDetailActivity detail = StandIn.next((Activity) rows.getContext());
		TextView name = detail.findViewById(R.id.rk_name);
		// rk_name reads 采购名称 until the detail has loaded.
		StandIn.await(() -> !name.getText().toString().equals("采购名称"));
		return detail;
	}

	/** OutSummary: 完成 ends the editing, 确定 opens the next form. */
	private static <T extends Activity> T next(OutSummaryActivity summary) throws Throwable {
		summary.findViewById(R.id.editButton).performClick();
		topBar(summary).getRightText().performClick();
		return StandIn.next(summary);
	}

	private static void pick(Activity from, int list, int row) throws Throwable {
		// The picker is the activity that from started next.
		pick(from, StandIn.next(from), list, row);
	}

	/** Taps a row of the picker's list when it has loaded, and hands its result back as Android does. */
	private static void pick(Activity from, Activity picker, int list, int row) throws Throwable {
		ListView rows = picker.findViewById(list);
		// Waits until the adapter exists and holds more than row entries, so the tap never points
		// past the loaded data.
		StandIn.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > row);
		rows.performItemClick(null, row, 0);
		// The tap must finish the picker; back then hands its result to from.
		assertTrue(picker.isFinishing());
		back(picker, from);
	}

	/** The list of the choice dialog opened last, once its data is in. */
	private static ListView picker() throws Throwable {
		// While a ProgressDialog is the latest dialog, the choice list hasn't loaded yet.
		StandIn.await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return ShadowDialog.getLatestDialog().findViewById(R.id.sublist);
	}

	private static String counts(Activity home) throws Throwable {
		TextView name = home.findViewById(R.id.user_name);
		// user_name shows the bare 你好 until the user's data arrives.
		StandIn.await(() -> !name.getText().toString().equals("你好"));
		return texts(root(home), R.id.user_name, R.id.consume, R.id.check_num, R.id.balance, R.id.no_outbound_num);
	}

	/** The activity once the call it waits on has ended, its progress dialog gone. */
	private static <T extends Activity> T settled(T a) throws Throwable {
		StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	private static TopBar topBar(Activity a) {
		return a.findViewById(R.id.topBar);
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static String texts(View root, int... ids) {
		String s = "";
		// Separators go only between texts, so ids a and b give 'A|B'; each id must name a
		// TextView or the cast throws.
		for (int id : ids) s += (s.isEmpty() ? "" : "|") + ((TextView) root.findViewById(id)).getText();
		return s;
	}
}
