/*
 * Exercises the approval list and detail, the pending-work list and the bills list end to end
 * under Robolectric, each against a newly registered company. Every test first seeds requests
 * through the LanbeTec api that NetWorkUtil returns, then opens HomeActivity and drives the
 * screens by tapping buttons, list rows and list footers. Between steps it waits through StandIn
 * for rows, texts or toasts to appear. freshCompany clears the static caches and flags before each
 * test, because they outlive a single test, and then records the new warehouse and spec ids in hs.
 * goods builds the request form that every test submits.
 */
package com.lanbetec.mba;

import static com.lanbetec.mba.AccountTest.text;
import static com.lanbetec.mba.AccountTest.map;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetec.mba.activity.AnnouncementActivity;
import com.lanbetec.mba.activity.HomeActivity;
import com.lanbetec.mba.activity.TaskActivity;
import com.lanbetec.mba.business.ErrorCode;
import com.lanbetec.mba.business.LanbeTec;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.House;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.util.ApplyUtil;
import com.lanbetec.mba.util.BillsUtil;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.util.NoticeUtil;
import com.lanbetec.mba.util.WaitProcessApplyUtil;
import com.lanbetec.mba.widget.TopBar;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

/** Approvals (TaskActivity), pending work (WaitProcessActivity) and bills (TicketActivity). */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {

	/**
	 * Index 0 holds the warehouse id and index 1 holds the spec id; freshCompany fills both and
	 * goods reads them.
	 */
	private String[] hs;
	/**
	 * Kept as a field so a test can pause and resume the home screen to make it reload its task
	 * count.
	 */
	private ActivityController<HomeActivity> home;

	@Before
	public void freshCompany() throws Throwable {
		StandIn.start();
		ErrorCode.initErrorCode();
		// These singleton lists keep their rows across tests, so they are emptied here; otherwise
		// rows from an earlier test's company could show up in this test's lists.
		ApplyUtil.getInstance().getApplyArray().clear();
		WaitProcessApplyUtil.getInstance().getWaitProcessApplyArray().clear();
		BillsUtil.getInstance().getBillsArray().clear();
		NoticeUtil.getInstance().getNoticeArray().clear();
		HomeActivity.TASK_COUNT = null;
		// home() waits for a_100005 to become true, so each test must start with it false.
		LanbeTecImpl.a_100005 = LanbeTecImpl.a_100007 = LanbeTecImpl.a_100010 = false;
		// System.nanoTime makes the mail address unique, so each test registers a new company
		// instead of reusing an earlier one.
		api().userReg("a" + System.nanoTime() + "@t.example", "测试公司", "pw");
		House h = new House();
		h.setHouse_name("总仓");
		h.setCheck_flag("0");
		api().addHouse(h, "1", "0");
		Stds s = new Stds();
		s.setStd_name("A4纸");
		s.setCla_id(LanbeTecImpl.root_catid);
		s.setUnit_id("u02");
		s.setIn_price("2.5");
		api().addStds(s, "1");
		// The company is new and has exactly one warehouse and one spec, so element 0 of each
		// query is the one added above.
		hs = new String[] { api().httpQueryHouseList(LanbeTecImpl.sessionId, "", "0", "").get(0).getHouse_id(),
				api().httpQuerySettingGuiGe(LanbeTecImpl.sessionId, "", "0").get(0).getStd_id() };
	}

	private static LanbeTec api() {
		return NetWorkUtil.getInstance().getLanbetec();
	}

	/** The form the purchase and requisition screens post: n 包 of the spec at 2.50. */
	private Map<String, String> goods(int n) {
		// The amount is 2.5 per unit, so goods(4) gives a total of 4 × 2.5 = 10.0, which
		// agreeingPassesAPurchase checks.
		return map("pur_name", "采购", "house_id", hs[0], "std_id", hs[1], "number", "" + n, "unit_id", "u02", "amt", "2.5",
				"good_count", "1", "code_id", "ou01", "nature_id", "re01", "dept_id", LanbeTecImpl.para_depid,
				"staff_id", LanbeTecImpl.para_default_staffid);
	}

	private String approveNewest() throws Throwable {
		// Element 0 of the first approval page is the newest request; after goods(99) is
		// submitted, the first row shows 99 × 2.5 = ¥247.50.
		String id = api().httpQueryApproveMsg("0", "0").get(0).getApply_id();
		api().httpSubmitApproveMsg(id, "");
		return id;
	}

	private HomeActivity home() throws Throwable {
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		// The wait also covers the count text, so callers never read the placeholder "读取中..."
		// instead of a loaded count.
		StandIn.await(() -> LanbeTecImpl.a_100005 && !text(home.get(), R.id.countTaskTextView).equals("读取中..."));
		return home.get();
	}

	private static int rows(Activity a, int list) {
		ListView l = (ListView) a.findViewById(list);
		// The footer views are subtracted so a "load more" footer is not counted as a row; a list
		// with no adapter yet counts as 0.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getFooterViewsCount();
	}

	/** A text of the list's first row, as the list draws it. */
	private static String row0(Activity a, int list, int id) {
		ListView l = (ListView) a.findViewById(list);
		// Passing a null convertView makes the adapter inflate a new row view for position 0.
		return ((TextView) l.getAdapter().getView(0, null, l).findViewById(id)).getText().toString();
	}

	private static void more(Activity a, int list) {
		ListView l = (ListView) a.findViewById(list);
		// The first index past the data rows is the footer. With 20 rows, getView(20) returns the
		// footer, and clicking it asks for the next page.
		l.getAdapter().getView(rows(a, list), null, l).performClick();
	}

	/** Waits for n rows in the list, then taps the one at index at and returns what it opened. */
	private static <T extends Activity> T tap(Activity a, int list, int n, int at) throws Throwable {
		// Waiting for exactly n rows stops the click from landing on a list that is still loading.
		StandIn.await(() -> rows(a, list) == n);
		((ListView) a.findViewById(list)).performItemClick(null, at, 0);
		return StandIn.next(a);
	}

	private static void choose(TaskActivity tasks, int type) {
		((TopBar) tasks.findViewById(R.id.topBar)).getTitleButton().performClick();
		// The title popup lists the task types. The tests pick index 1 after agreeing and index 2
		// after rejecting, and each time expect the handled request as the only row.
		ListView l = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_dialog);
		l.performItemClick(null, type, 0);
	}

	private static void reason(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void agreeingPassesAPurchase() throws Throwable {
		api().httpSubmitCaiGou(goods(4));
		HomeActivity h = home();
		h.findViewById(R.id.approveButton).performClick();
		Activity detail = tap(StandIn.next(h), R.id.tasklistView, 1, 0);
		// Goods of 4 at 2.5 gives a total of 10.0.
		StandIn.await(() -> text(detail, R.id.tickTotalAmtContent).equals("10.0"));
		assertEquals("A4纸 全部分类 4 10.00", text(detail, R.id.goodsNameContent) + " " + text(detail, R.id.goodsTypeContent)
				+ " " + text(detail, R.id.goodsNumContent) + " " + text(detail, R.id.goodsTotalAmtContent));
		detail.findViewById(R.id.agreeButton).performClick();
		StandIn.awaitToast("审批提交成功");
		// A successful agree returns to the task list, which is read here.
		TaskActivity tasks = StandIn.next(detail);
		choose(tasks, 1);
		StandIn.await(() -> rows(tasks, R.id.tasklistView) == 1);

		h.findViewById(R.id.purchaseButton).performClick();
		Activity purchases = StandIn.next(h);
		StandIn.await(() -> rows(purchases, R.id.caigoulistView) == 1);
		assertEquals("审批通过/未执行", row0(purchases, R.id.caigoulistView, R.id.textViewState));
	}

	@Test
	public void rejectingWantsAReason() throws Throwable {
		api().httpSubmitLingYong(goods(2));
		HomeActivity h = home();
		h.findViewById(R.id.approveButton).performClick();
		Activity detail = tap(StandIn.next(h), R.id.tasklistView, 1, 0);
		// Goods of 2 at 2.5 gives a total of 5.0.
		StandIn.await(() -> text(detail, R.id.tickTotalAmtContent).equals("5.0"));
		detail.findViewById(R.id.rejectButton).performClick();
		reason("");
		StandIn.awaitToast("请输入驳回原因。");
		detail.findViewById(R.id.rejectButton).performClick();
		reason("超预算");
		StandIn.awaitToast("驳回审批提交成功");
		TaskActivity tasks = StandIn.next(detail);
		choose(tasks, 2);
		StandIn.await(() -> rows(tasks, R.id.tasklistView) == 1);
	}

	@Test
	public void approvingWhatIsNoLongerPendingFailsWithTheServersReason() throws Throwable {
		api().httpSubmitCaiGou(goods(1));
		api().httpSubmitCaiGou(goods(2));
		HomeActivity h = home();
		h.findViewById(R.id.approveButton).performClick();
		Activity detail = tap(StandIn.next(h), R.id.tasklistView, 2, 0);
		// The request is approved through the api while its detail is still open, so the agree tap
		// below is refused with the server's message.
		approveNewest();
		detail.findViewById(R.id.agreeButton).performClick();
		StandIn.awaitToast("审批提交失败请不要重复提交");

		h.findViewById(R.id.relativeLayout1Bg).performClick();
		Activity work = tap(StandIn.next(h), R.id.waitlistView, 2, 1);
		StandIn.await(() -> text(work, R.id.wbutton2).equals("驳回"));
		// The request is again approved through the api first, so the reject on the open screen is
		// refused as well.
		approveNewest();
		work.findViewById(R.id.wbutton2).performClick();
		reason("重复");
		StandIn.awaitToast("驳回审批提交失败请不要重复提交");
	}

	@Test
	public void approvalsKeepTheirOwnCacheAndPageByRowOffset() throws Throwable {
		// Twenty-one requests need two pages: the first shows 20 and the footer brings the 21st.
		for (int i = 1; i <= 21; i++) api().httpSubmitCaiGou(goods(i));
		// The notice cache is loaded before the approvals; the list below must still show
		// approvals in its own rows.
		Robolectric.buildActivity(AnnouncementActivity.class).setup();
		StandIn.await(() -> NoticeUtil.getInstance().getNoticeArray().size() > 0);
		HomeActivity h = home();
		h.findViewById(R.id.approveButton).performClick();
		TaskActivity tasks = StandIn.next(h);
		StandIn.await(() -> rows(tasks, R.id.tasklistView) == 20);
		more(tasks, R.id.tasklistView);
		StandIn.await(() -> rows(tasks, R.id.tasklistView) == 21);

		// After the back key, the reopened list shows a fresh first page of 20 rows, not the 21
		// rows it held before, and its top row is the new 99-unit request.
		tasks.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		api().httpSubmitCaiGou(goods(99));
		h.findViewById(R.id.approveButton).performClick();
		TaskActivity again = StandIn.next(h);
		StandIn.await(() -> rows(again, R.id.tasklistView) == 20);
		assertEquals("¥247.50", row0(again, R.id.tasklistView, R.id.amount_textview));
	}

	@Test
	public void billsPageByRowOffset() throws Throwable {
		for (int i = 1; i <= 21; i++) {
			api().httpSubmitCaiGou(goods(i));
			// Each purchase is approved and then billed as stock-in, which gives 21 bills and
			// therefore two pages.
			approveNewest();
			api().httpSubmitInMsg(goods(i));
		}
		HomeActivity h = home();
		h.findViewById(R.id.documentsButton).performClick();
		Activity bills = StandIn.next(h);
		StandIn.await(() -> rows(bills, R.id.ticketlistView) == 20);
		more(bills, R.id.ticketlistView);
		StandIn.await(() -> rows(bills, R.id.ticketlistView) == 21);

		((TopBar) bills.findViewById(R.id.topBar)).getRightText().performClick();
		Activity history = StandIn.next(bills);
		StandIn.await(() -> rows(history, R.id.ticketlistView) == 20);
		more(history, R.id.ticketlistView);
		StandIn.await(() -> rows(history, R.id.ticketlistView) == 21);
	}

	@Test
	public void pendingWorkOutlivesAFailedDetail() throws Throwable {
		api().httpSubmitCaiGou(goods(4));
		HomeActivity h = home();
		h.findViewById(R.id.relativeLayout1Bg).performClick();
		Activity work = StandIn.next(h);
		StandIn.await(() -> rows(work, R.id.waitlistView) == 1);
		// StandIn.down() is called before the detail opens; the test then expects the progress
		// dialog to close and the button to still read "处理".
		StandIn.down();
		Activity detail = tap(work, R.id.waitlistView, 1, 0);
		StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("处理", text(detail, R.id.wbutton1));
	}

	@Test
	public void pendingWorkPassesThenStocksInAPurchaseAndTheHomeCountFollows() throws Throwable {
		api().httpSubmitCaiGou(goods(4));
		HomeActivity h = home();
		// One pending purchase shows as a count of "1", with the alert dot visible.
		assertEquals("1", text(h, R.id.countTaskTextView));
		assertEquals(View.VISIBLE, h.findViewById(R.id.alertDotImageView).getVisibility());
		h.findViewById(R.id.relativeLayout1Bg).performClick();
		Activity work = tap(StandIn.next(h), R.id.waitlistView, 1, 0);
		StandIn.await(() -> text(work, R.id.wbutton1).equals("通过"));
		assertEquals("全部分类", text(work, R.id.goodsTypeContent));
		work.findViewById(R.id.wbutton1).performClick();
		StandIn.awaitToast("审批提交成功");
		// After passing, the same request comes back in the pending list, now ready for stock-in.
		Activity stockIn = tap(StandIn.next(work), R.id.waitlistView, 1, 0);
		StandIn.await(() -> text(stockIn, R.id.wbutton1).equals("入库"));
		stockIn.findViewById(R.id.wbutton1).performClick();
		StandIn.awaitToast("成功!");
		// The stock equals the purchased quantity, 4.
		assertEquals(4, api().httpQueryStockMsg(LanbeTecImpl.sessionId, "", "", "", "0").get(0).getNumber());

		// Pausing and resuming makes home reload its count, which drops to "0" and hides the dot.
		home.pause().resume();
		StandIn.await(() -> text(h, R.id.countTaskTextView).equals("0"));
		assertEquals(View.GONE, h.findViewById(R.id.alertDotImageView).getVisibility());
		h.findViewById(R.id.userButton).performClick();
		Activity my = StandIn.next(h);
		StandIn.await(() -> rows(my, R.id.mylistView) == 2);
		((ListView) my.findViewById(R.id.mylistView)).performItemClick(null, 1, 0);
		// Row 1 of the user list reports "暂无任务" because nothing is pending any more.
		StandIn.awaitToast("暂无任务");
	}

	@Test
	public void billsStockInAPurchaseAndOutARequisitionOnlyWhenStocked() throws Throwable {
		api().httpSubmitLingYong(goods(3));
		approveNewest();
		api().httpSubmitCaiGou(goods(5));
		approveNewest();
		api().httpSubmitInMsg(goods(2));
		api().httpSubmitOutMsg(goods(1));
		HomeActivity h = home();
		h.findViewById(R.id.documentsButton).performClick();
		Activity bills = StandIn.next(h);
		// Row 1 is the requisition bill; its total of 7.50 is 3 × 2.50.
		Activity out = tap(bills, R.id.ticketlistView, 2, 1);
		StandIn.await(() -> text(out, R.id.chukuButton).equals("出库"));
		assertEquals("7.50 全部分类", text(out, R.id.tickTotalAmtContent) + " " + text(out, R.id.goodsTypeContent));
		out.findViewById(R.id.chukuButton).performClick();
		// The out bill is tried first and is refused because the stock is too small.
		StandIn.awaitToast("操作失败!出库数量大于库存");

		Activity in = tap(bills, R.id.ticketlistView, 2, 0);
		StandIn.await(() -> text(in, R.id.chukuButton).equals("入库"));
		in.findViewById(R.id.chukuButton).performClick();
		StandIn.awaitToast("成功!");
		// After the in bill succeeds, the reopened list holds one row, the out bill, which now
		// goes through.
		Activity again = tap(StandIn.next(in), R.id.ticketlistView, 1, 0);
		StandIn.await(() -> text(again, R.id.chukuButton).equals("出库"));
		again.findViewById(R.id.chukuButton).performClick();
		StandIn.awaitToast("成功!");
		Activity none = StandIn.next(again);
		// With no bills left, the empty list shows the toast "没有数据!".
		StandIn.awaitToast("没有数据!");
		assertEquals(3, api().httpQueryStockMsg(LanbeTecImpl.sessionId, "", "", "", "0").get(0).getNumber());

		((TopBar) none.findViewById(R.id.topBar)).getRightText().performClick();
		Activity history = StandIn.next(none);
		// The history lists all four handled bills.
		StandIn.await(() -> rows(history, R.id.ticketlistView) == 4);
	}
}
