/*
 * Registers one company, stocks it, adds a supplier and a stocktake, and reads back a purchase,
 * approval, task, check, bill, supplier id and picked goods through the client. Then it logs in
 * and starts every activity declared in the package's manifest from the home activity. Screens
 * that need static fields or a launcher method take an Opener from the map, whose lambdas capture
 * the data gathered above; all others start from a plain intent. After each start,
 * AccountTest.open must return an activity of the expected class.
 */
package com.lanbetec.mba;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.lanbetec.mba.activity.AnnouncementDetailActivity;
import com.lanbetec.mba.activity.CaiGouDetailActivity;
import com.lanbetec.mba.activity.CaiGouInfoActivity;
import com.lanbetec.mba.activity.CaiGouSendMail;
import com.lanbetec.mba.activity.CheckNewActivity;
import com.lanbetec.mba.activity.CheckingActivity;
import com.lanbetec.mba.activity.CheckingDetailActivity;
import com.lanbetec.mba.activity.HomeActivity;
import com.lanbetec.mba.activity.InInfoActivity;
import com.lanbetec.mba.activity.LingYongActivity;
import com.lanbetec.mba.activity.LingYongHistoryActivity;
import com.lanbetec.mba.activity.LingYongHomeActivity;
import com.lanbetec.mba.activity.LingYongHomeTwoActivity;
import com.lanbetec.mba.activity.LingYongInfoActivity;
import com.lanbetec.mba.activity.OutInfoActivity;
import com.lanbetec.mba.activity.OutOfWarehouseActivity;
import com.lanbetec.mba.activity.OutSummaryActivity;
import com.lanbetec.mba.activity.PanDianSelectGuiGeActivity;
import com.lanbetec.mba.activity.PanDianSetpOne;
import com.lanbetec.mba.activity.PanDianStepThree;
import com.lanbetec.mba.activity.PanDianStepTwo;
import com.lanbetec.mba.activity.SelWarehouseActivity;
import com.lanbetec.mba.activity.SettingAddBuMenActivity;
import com.lanbetec.mba.activity.SettingAddCangKuActivity;
import com.lanbetec.mba.activity.SettingAddFeiLei;
import com.lanbetec.mba.activity.SettingAddGongYingShangActivity;
import com.lanbetec.mba.activity.SettingAddRenYuanActivity;
import com.lanbetec.mba.activity.SettingAddWuPingActivity;
import com.lanbetec.mba.activity.SettingGuiGeStepThree;
import com.lanbetec.mba.activity.SettingGuiGeStepTwo;
import com.lanbetec.mba.activity.TaskDetailActivity;
import com.lanbetec.mba.activity.TicketDetailActivity;
import com.lanbetec.mba.activity.UserRegisgerActivity;
import com.lanbetec.mba.activity.WaitDetailActivity;
import com.lanbetec.mba.business.LanbeTec;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.Apply;
import com.lanbetec.mba.business.api.Bills;
import com.lanbetec.mba.business.api.CaiGou;
import com.lanbetec.mba.business.api.Check;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.business.api.Supply;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.util.NoticeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Once logged in, every activity of the manifest opens, the way the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * One way of starting a screen from the logged-in home activity.
	 */
	interface Opener {
		void open(Activity home) throws Throwable;
	}

	@Test
	public void everyScreenOfTheManifestOpens() throws Throwable {
		StandIn.start();
		LanbeTec api = NetWorkUtil.getInstance().getLanbetec();
		String mail = AccountTest.mail();
		api.userReg(mail, "甲公司", "pw");
		// Read straight after userReg, from LanbeTecImpl's static fields.
		String sid = LanbeTecImpl.sessionId, root = LanbeTecImpl.root_catid;
		// The queries below take the first warehouse and the first 签字笔 spec, so they depend on
		// stockUp having created them.
		AccountTest.stockUp();
		Supply supply = new Supply();
		supply.setSupply_name("文具店");
		api.addSupply(supply, "1");
		String house = api.httpQueryHouseList(sid, "", "0", "").get(0).getHouse_id();
		String std = api.httpSearchGuiGe(sid, "签字笔", "0").get(0).getStd_id();
		String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		// A stocktake named 月盘 for today in the first warehouse, so the check list read below is
		// not empty.
		api.submitNewCheck(sid, "月盘", today, today, house, api.httpSearchGuiGe(sid, "签字笔", "0"));
		CaiGou purchase = api.getCaiGouList(sid, "0").get(0);
		// Each get(0) needs the set-up to have left at least one item; an empty list fails the
		// test here with an index error.
		Apply approval = api.httpQueryApproveMsg("0", "0").get(0), task = api.httpQueryTaskMsg(sid, "0").get(0);
		Check check = api.httpQueryCheckList(sid, "0", "0").get(0);
		// Bills from both lists, last argument "0" and "1", are merged, and the first bill id is
		// used whichever list it came from.
		ArrayList<Bills> bills = api.httpQueryBillsMsg(sid, "", "", "", "0", "0");
		bills.addAll(api.httpQueryBillsMsg(sid, "", "", "", "0", "1"));
		String bill = bills.get(0).getOutin_id();
		String supplyId = api.httpQuerySupplyList(sid, "", "0").get(0).getSupply_id();
		ArrayList<Stds> picked = api.httpQueryStdByClassify(sid, "", "out", "", house, "0");
		// Quantity 1 on the first spec, as if picked in a goods list, for the screens that are
		// given picked.
		picked.get(0).setNumber(1);

		// What the app's buttons and rows set before they open a screen; the rest open by a plain intent.
		Map<Class<?>, Opener> how = new HashMap<>();
		how.put(AnnouncementDetailActivity.class, a -> AnnouncementDetailActivity.lunch(a,
				NoticeUtil.getInstance().getNoticeArray().get(0).getNotice_id()));
		how.put(CaiGouDetailActivity.class, a -> {
			CaiGouDetailActivity.caigouid = purchase.getPur_id();
			CaiGouDetailActivity.caigoustatue = purchase.getState();
			CaiGouDetailActivity.lunch(a);
		});
		how.put(CaiGouInfoActivity.class, a -> {
			CaiGouInfoActivity.HouseName_CaiGou = "一号库#" + house;
			// Both static activity fields are set to the home activity before the launch.
			CaiGouInfoActivity.caigoulistactivity = CaiGouInfoActivity.guigeselectactivity = a;
			CaiGouInfoActivity.lunch(a, picked, 102);
		});
		how.put(CaiGouSendMail.class, a -> {
			CaiGouSendMail.pur_id = purchase.getPur_id();
			a.startActivity(new Intent(a, CaiGouSendMail.class));
		});
		how.put(CheckNewActivity.class, a -> {
			CheckNewActivity.checkactivity = a;
			CheckNewActivity.lunch(a);
		});
		how.put(CheckingActivity.class, a -> {
			CheckingActivity.parentactivity = a;
			CheckingActivity.checkid = check.getCheck_id();
			CheckingActivity.houseid = check.getHouse_id();
			CheckingActivity.lunch(a);
		});
		how.put(CheckingDetailActivity.class, a -> {
			CheckingDetailActivity.checkid = check.getCheck_id();
			CheckingDetailActivity.lunch(a);
		});
		how.put(HomeActivity.class, a -> HomeActivity.lunch(a, false));
		how.put(InInfoActivity.class, a -> {
			InInfoActivity.guigeselectactivity = a;
			InInfoActivity.lunch(a, picked, 101, house);
		});
		how.put(LingYongActivity.class, a -> LingYongActivity.lunch(a, 103));
		how.put(LingYongHistoryActivity.class, a -> {
			LingYongHistoryActivity.lingyongoutin_status = "";
			LingYongHistoryActivity.lunch(a);
		});
		how.put(LingYongHomeActivity.class, a -> LingYongHomeActivity.lunch(a, 103));
		how.put(LingYongHomeTwoActivity.class, a -> LingYongHomeTwoActivity.lunch(a, 103));
		how.put(LingYongInfoActivity.class, a -> {
			LingYongInfoActivity.lingyonglistactivity = LingYongInfoActivity.guigeselectactivity = a;
			LingYongInfoActivity.lunch(a, picked, 103);
		});
		how.put(OutInfoActivity.class, a -> {
			OutInfoActivity.guigeselectactivity = a;
			OutInfoActivity.lunch(a, picked, 100);
		});
		how.put(OutOfWarehouseActivity.class, a -> OutOfWarehouseActivity.lunch(a, 100, false));
		how.put(OutSummaryActivity.class, a -> OutSummaryActivity.lunch(a, picked, 100, house));
		how.put(PanDianSelectGuiGeActivity.class, a -> {
			LanbeTecImpl.check_id = check.getCheck_id();
			LanbeTecImpl.checkhouse_id = check.getHouse_id();
			PanDianSelectGuiGeActivity.cla_id = root;
			PanDianSelectGuiGeActivity.lunch(a);
		});
		how.put(PanDianSetpOne.class, a -> {
			PanDianSetpOne.houseid = house;
			a.startActivity(new Intent(a, PanDianSetpOne.class));
		});
		how.put(PanDianStepTwo.class, a -> {
			PanDianStepTwo.cla_id = root;
			PanDianStepTwo.house_id = house;
			// The step-one field is set on PanDianStepThree even for step two.
			PanDianStepThree.steponeactivity = a;
			a.startActivity(new Intent(a, PanDianStepTwo.class));
		});
		how.put(PanDianStepThree.class, a -> {
			PanDianStepThree.cla_id = root;
			PanDianStepThree.house_id = house;
			PanDianStepThree.steponeactivity = a;
			PanDianStepThree.hastwocategory = false;
			a.startActivity(new Intent(a, PanDianStepThree.class));
		});
		how.put(SelWarehouseActivity.class, a -> SelWarehouseActivity.lunch(a, SelWarehouseActivity.ACTION_DEPOT, false, "", ""));
		how.put(SettingAddBuMenActivity.class, a -> {
			SettingAddBuMenActivity.isedit = true;
			SettingAddBuMenActivity.dep_id = LanbeTecImpl.para_depid;
			SettingAddBuMenActivity.parentactivity = a;
			a.startActivity(new Intent(a, SettingAddBuMenActivity.class));
		});
		how.put(SettingAddCangKuActivity.class, a -> {
			SettingAddCangKuActivity.isedit = true;
			SettingAddCangKuActivity.house_id = house;
			SettingAddCangKuActivity.parentactivity = a;
			a.startActivity(new Intent(a, SettingAddCangKuActivity.class));
		});
		how.put(SettingAddFeiLei.class, a -> {
			SettingAddFeiLei.isedit = false;
			SettingAddFeiLei.parentactivity = a;
			a.startActivity(new Intent(a, SettingAddFeiLei.class));
		});
		how.put(SettingAddGongYingShangActivity.class, a -> {
			SettingAddGongYingShangActivity.isedit = true;
			SettingAddGongYingShangActivity.supply_id = supplyId;
			SettingAddGongYingShangActivity.parentactivity = a;
			a.startActivity(new Intent(a, SettingAddGongYingShangActivity.class));
		});
		how.put(SettingAddRenYuanActivity.class, a -> {
			SettingAddRenYuanActivity.isedit = true;
			SettingAddRenYuanActivity.staff_id = LanbeTecImpl.para_default_staffid;
			SettingAddRenYuanActivity.parentactivity = a;
			a.startActivity(new Intent(a, SettingAddRenYuanActivity.class));
		});
		how.put(SettingAddWuPingActivity.class, a -> {
			SettingAddWuPingActivity.isedit = true;
			SettingAddWuPingActivity.std_id = std;
			SettingAddWuPingActivity.barcode = null;
			SettingAddWuPingActivity.parentactivity = a;
			a.startActivity(new Intent(a, SettingAddWuPingActivity.class));
		});
		how.put(SettingGuiGeStepTwo.class, a -> {
			SettingGuiGeStepTwo.cla_id = root;
			a.startActivity(new Intent(a, SettingGuiGeStepTwo.class));
		});
		how.put(SettingGuiGeStepThree.class, a -> {
			SettingGuiGeStepThree.cla_id = root;
			SettingGuiGeStepThree.steponeactivity = a;
			SettingGuiGeStepThree.hastwocategory = false;
			a.startActivity(new Intent(a, SettingGuiGeStepThree.class));
		});
		how.put(TaskDetailActivity.class, a -> {
			Intent intent = new Intent(a, TaskDetailActivity.class);
			intent.putExtra(TaskDetailActivity.TASK_ID_EXTRA, approval.getApply_id());
			TaskDetailActivity.tasktype = "0";
			TaskDetailActivity.lunch(a, intent);
			// type is assigned only after lunch returns; tasktype is assigned before it.
			TaskDetailActivity.type = approval.getType();
		});
		how.put(TicketDetailActivity.class, a -> {
			TicketDetailActivity.parentactivity = a;
			TicketDetailActivity.fromhistory = "no";
			a.startActivity(new Intent(a, TicketDetailActivity.class).putExtra(TicketDetailActivity.TICKET_ID_EXTRA, bill));
		});
		how.put(UserRegisgerActivity.class, UserRegisgerActivity::lunch);
		how.put(WaitDetailActivity.class, a -> {
			WaitDetailActivity.APPLY_ID = task.getApply_id();
			WaitDetailActivity.TYPE = task.getType();
			WaitDetailActivity.TASK_TYPE = task.getTask_type();
			WaitDetailActivity.parentActivity = a;
			a.startActivity(new Intent(a, WaitDetailActivity.class));
		});

		Activity home = AccountTest.login(mail, "pw");
		// Class.forName needs each declared name to resolve on the test classpath.
		for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.lanbetec.mba", PackageManager.GET_ACTIVITIES).activities) {
			Class<?> screen = Class.forName(info.name);
			Opener opener = how.get(screen);
			if (opener != null) opener.open(home);
			else home.startActivity(new Intent(home, screen));
			// AccountTest.open gives the activity started from home, which must be the screen just
			// launched.
			assertEquals(screen, AccountTest.open(home).getClass());
		}
	}
}
