/*
 * Declares the client contract for the remote service. Each endpoint address is a constant built
 * by appending a path to url, and most are followed by the method an implementation provides for
 * that call. Interface fields are implicitly public static final and are fixed when the interface
 * initialises, so changing url moves every endpoint at once; httpRoot takes no part in that
 * concatenation. Every method declares both LanbeTecErrorException and JSONException, so callers
 * must handle both checked types. Some calls take a sessionId argument and others take none, and
 * those others can only get a session from the implementing object's own state.
 */
package com.lanbetec.mba.business;

import com.lanbetec.mba.business.api.Apply;
import com.lanbetec.mba.business.api.Bills;
import com.lanbetec.mba.business.api.CaiGou;
import com.lanbetec.mba.business.api.Check;
import com.lanbetec.mba.business.api.Classify;
import com.lanbetec.mba.business.api.Depts;
import com.lanbetec.mba.business.api.Goods;
import com.lanbetec.mba.business.api.House;
import com.lanbetec.mba.business.api.LingYong;
import com.lanbetec.mba.business.api.LingYongHome;
import com.lanbetec.mba.business.api.Notice;
import com.lanbetec.mba.business.api.LanbeTecUser;
import com.lanbetec.mba.business.api.ReportData;
import com.lanbetec.mba.business.api.ShowIndex;
import com.lanbetec.mba.business.api.StaffMsg;
import com.lanbetec.mba.business.api.Stds;
import com.lanbetec.mba.business.api.Supply;
import com.lanbetec.mba.business.api.UserMenu;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

/**
 * 
 * @Description: 服务端接口地址及接口定义
 */
public interface LanbeTec {
	
	//该行内容特用于测试http请求-----开始
	String httpRoot = "http://localhost" ;
	//此行内容特用于测试http请求-----结束
	
	//以下内容为正式开发内容
	String url = "http://www.stockcloud.example/svc/";

	//注册
	public String httpReg = url+"user/registerUser.action";
	/**
	 * Registration takes no sessionId, and all three inputs are plain Strings, so the compiler
	 * cannot catch a swapped email and companyName.
	 */
	public String userReg(String email, String companyName, String password)	throws LanbeTecErrorException, JSONException;
	
	//登录
	public String httpLogin = url+"user/login.action";
	/**
	 * Per getSessionId's own doc, this is the call that produces the session id the later calls
	 * depend on. companyId is a String, so a numeric id must be passed as text.
	 */
	public String login(String companyId, String loginId, String password) throws LanbeTecErrorException, JSONException;
	
	/**
	 * No endpoint constant sits next to this method. Its purId argument has the same name as the
	 * purchase id taken by getCaiGouDetail.
	 */
	public String sendMail(String sessionId, String purId,String email) throws LanbeTecErrorException, JSONException;
	
	/** checkVersion
	 * @Description: 此接口用于检测系统版本
	 * @throws LanbeTecErrorException
	 * @throws JSONException
	 */
	
	public String httpCheckVersion = url+"system/getVersions.action";
	
	/**
	 * Takes no arguments and needs no session, so it can run before login.
	 */
	public String checkVersion()throws LanbeTecErrorException, JSONException;

	/** getSessionId
	 * @Description: 此接口用于获取登陆返回的sessionID(sessionId用于接口的验证)
	 * @return sessionID
	 */
	public String getSessionId();
	
	
	/** 
	 * 忘记密码 
	 */
	public String httpFindPassword = url+"user/forgetPassword.action";
	/**
	 * Like userReg, this takes only public input and no session argument.
	 */
	public String findPassword(String email)	throws LanbeTecErrorException, JSONException;
	
	/**
	 * 修改密码
	 */
	public String httpEditPassword = url+"user/editPassword.action";
	/**
	 * No sessionId or account is passed, so which user's password changes depends entirely on the
	 * implementing object's state.
	 */
	public String editPassword(String oldPwd,String newPwd)	throws LanbeTecErrorException, JSONException;
	
	/**
	 * 获取UserMsg
	 */
	public String httpGetUserMsg = url+"user/getUserMsg.action";
	/**
	 * Returns a typed LanbeTecUser rather than a String, and, like editPassword, it gets no
	 * session argument.
	 */
	public LanbeTecUser getUserMsg() throws LanbeTecErrorException, JSONException;
	
	/**
	 * 获取UserMenu
	 */
	public String httpQueryUserMenu = url+"user/queryMenu.action";
	/**
	 * The field and this method share a name. Java keeps fields and methods in separate
	 * namespaces, so httpQueryUserMenu is the URL and httpQueryUserMenu(...) is the call; many
	 * endpoints below repeat this pairing.
	 */
	public ArrayList<UserMenu> httpQueryUserMenu(String sessionID) throws LanbeTecErrorException, JSONException;
	
	//OA应用
		
	//查询待办任务信息
	public String httpQueryTaskMsg = url+"task/queryTaskMsg.action";
	/**
	 * count is passed as a String, like every count parameter in this interface.
	 */
	public ArrayList<Apply> httpQueryTaskMsg(String sessionId,String count) throws LanbeTecErrorException, JSONException;
	//查询待办任务详细信息
	public String httpQueryTaskById = url+"task/queryTaskById.action";
	/**
	 * Declared void, so the Apply passed in is the only argument that can carry details back.
	 * Callers pass an existing object and read it after the call.
	 */
	public void httpQueryTaskById(Apply task, String sessionId,String applyId,String taskType,
			String type) throws LanbeTecErrorException, JSONException;
	
	//同意待办
	public String waitTaskOperation(String sessionId,String applyId, String taskType)	throws LanbeTecErrorException, JSONException;
	
	
	//查询待审列表
	public String httpQueryApproveMsg = url+"approve/queryApproveMsg.action";
	/**
	 * Unlike httpQueryTaskMsg, this list call takes no sessionId.
	 */
	public ArrayList<Apply> httpQueryApproveMsg(String approveType, String count)	throws LanbeTecErrorException, JSONException;
	
	//查询审批
	public String httpQueryApproveById = url+"approve/queryApproveById.action";
	/**
	 * The argument order differs from httpQueryTaskById, which puts Apply first. The compiler
	 * catches a swap of Apply with a String, but not a swap of applyId and approveType.
	 */
	public void httpQueryApproveById(String sessionId, Apply apply, String applyId, String approveType) throws LanbeTecErrorException, JSONException;
	
	//通过审核
	public String httpSubmitApproveMsg = url+"approve/submitApproveMsg.action";
	/**
	 * Returns an int, whereas most other action calls here return a String.
	 */
	public int httpSubmitApproveMsg(String applyId, String type) throws LanbeTecErrorException, JSONException;
	
	//否决审核
	public String httpRejectApproveMsg = url+"approve/rejectApproveMsg.action";
	/**
	 * Differs from httpSubmitApproveMsg only by the extra reason string, which sits between
	 * applyId and type.
	 */
	public int httpRejectApproveMsg(String applyId,String reason,String type)	throws LanbeTecErrorException, JSONException;
	
	//查询通知列表
	public String httpQueryNoticeMsg = url+"notice/queryNoticeMsg.action";
	public ArrayList<Notice> httpQueryNoticeMsg(String count) throws LanbeTecErrorException, JSONException;
	
	//查询通知详细信息
	public String httpQueryNoticeById = url+"notice/queryNoticeById.action";
	/**
	 * Fills the Notice passed in instead of returning one, the same void pattern as
	 * httpQueryTaskById.
	 */
	public void httpQueryNoticeById(Notice notice,String noticeId) throws LanbeTecErrorException, JSONException;
	
	//系统内容
	public String  httpShowIndex=url+"show/showIndex.action";
	/**
	 * Takes no arguments and returns a typed ShowIndex.
	 */
	public ShowIndex  httpShowIndex()throws LanbeTecErrorException, JSONException;
	
	public String  httpAnalysisChart=url+"show/analysisChart.action";
	/**
	 * Takes no arguments and returns a ReportData.
	 */
	public ReportData  httpAnalysisChart()throws LanbeTecErrorException, JSONException;
	
	//查询单据列表
	public String httpQueryBillsMsg = url+"bills/queryBillsMsg.action";
	/**
	 * All six parameters are Strings, so a caller who reorders time, type or person still
	 * compiles.
	 */
	public ArrayList<Bills> httpQueryBillsMsg(String sessionId, String time, String type, String person, String count,String isHistory) throws LanbeTecErrorException, JSONException;
	
	
	//查询单据详情
	public String httpQueryBillsById = url+"bills/queryBillsById.action";
	/**
	 * Fills the Bills passed in. outinId is the only key, and no session is given.
	 */
	public void httpQueryBillsById(Bills bills, String outinId)throws LanbeTecErrorException, JSONException;
	
	//确认出/入库
	public String httpConfirmOutIn = url+"bills/toConfirmOutIn.action";
	/**
	 * billType tells the call which kind of bill outinId refers to.
	 */
	public String confirmOutIn(String sessionId, String outinId, String billType) throws LanbeTecErrorException, JSONException;
	
	/*
	 * 供应商编辑
	 */
	public String	httpSupplyEdit = url+"setting/editSupply.action";
	/**
	 * Returns a list even though it looks up one supplyId.
	 */
	public ArrayList<Supply> httpEditSupply(String sessionId,String supplyId) throws LanbeTecErrorException, JSONException;
	
	/*
	 * 供应商列表
	 */
	public String	httpSupplyList = url+"setting/showSupplyList.action";
	/**
	 * Filters by supplyName and pages with count.
	 */
	public ArrayList<Supply> httpQuerySupplyList(String sessionId,String supplyName,String count) throws LanbeTecErrorException, JSONException;
	/*
	 * 部门选择界面
	 */
	public String	httpSelectBuMen = url+"setting/showDeptList.action";
	/**
	 * Returns plain Strings. httpQueryBuMenList has the identical URL, and httpQuerySettingBuMen
	 * returns Depts from that same path.
	 */
	public ArrayList<String>  selectBuMen(String sessionId,String count) throws LanbeTecErrorException, JSONException;
	/*
	 * 员工选择界面(这里取id和name的集合)
	 */
	public String	httpStaffList = url+"setting/showStaffList.action";
	/**
	 * httpSelectStaff holds the same path. There the typed version, httpQuerySettingYuanGong,
	 * returns StaffMsg instead of Strings.
	 */
	public ArrayList<String>  selectStaffMen(String sessionId,String count) throws LanbeTecErrorException, JSONException;
	
	/*
	 * 单位界面
	 */
	public String	httpQueryUnit = url+"setting/getUnitList.action";
	public ArrayList<String>  queryUnit(String sessionId,String count) throws LanbeTecErrorException, JSONException;
	/*
	 * 查询出入库类型
	 */
	
	public String  httpQueryOutinClassify = url+"outin/queryOutinClassify.action";
	/**
	 * Returns a single Classify built from queryType, claId and houseId, not a list.
	 */
	public Classify httpQueryOutinClassify(String queryType, String claId, String houseId, String count) throws LanbeTecErrorException, JSONException;
	
	
	/*
	 *根据类别id得到类别下的物品
	 */
	public String	httpQueryStdByClassify = url+"outin/queryStdByClassify.action";
	/**
	 * Six String parameters, so their order is the only thing that keeps stdName, queryType, claId
	 * and houseId apart.
	 */
	public ArrayList<Stds> httpQueryStdByClassify(String sessionId, String stdName, String queryType, String claId, String houseId, String count) throws LanbeTecErrorException, JSONException;
	
	
	/*
	 *根据Code得到类别下的物品
	 */
	public String	httpGetRukuStdByCode = url+"outin/getRukuStdByCode.action";
	/**
	 * Takes only a code and no session. It differs from httpGetChukuStdByCode only in the endpoint
	 * path.
	 */
	public ArrayList<Stds> httpGetRukuStdByCode(String code) throws LanbeTecErrorException, JSONException;
	
	/*
	 *根据Code得到类别下的物品
	 */
	public String	httpGetChukuStdByCode = url+"outin/getChukuStdByCode.action";
	/**
	 * Same signature as httpGetRukuStdByCode, for the outbound path.
	 */
	public ArrayList<Stds> httpGetChukuStdByCode(String code) throws LanbeTecErrorException, JSONException;
	
	
	/*
	 *入库提交单据
	 */
	public String	httpSubmitInMsg = url+"outin/submitInMsg.action";
	/**
	 * Takes its arguments as a String-to-String map. The key names form a contract between caller
	 * and implementation that the compiler does not check.
	 */
	public int httpSubmitInMsg(Map<String, String> params) throws LanbeTecErrorException, JSONException;
	
	/*
	 *出库提交单据
	 */
	public String	httpSubmitOutMsg = url+"outin/submitOutMsg.action";
	/**
	 * Same map-based contract as httpSubmitInMsg, for outbound bills.
	 */
	public int httpSubmitOutMsg(Map<String, String> params) throws LanbeTecErrorException, JSONException;
	
	/*
	 *scanBarCode------查询公司所有的物品
	 */
	public String	httpScanBarCodeGuiGe = url+"setting/getStandardInfobyCode.action";
	
	/*
	 *选择仓库
	 */
	public String	httpHouseList = url+"setting/userHouseList.action";
	/**
	 * Uses the userHouseList path, which is distinct from the showHouseList path used by
	 * queryCangKu.
	 */
	public ArrayList<String> queryHouseList(String sessionId,String claId,String count) throws LanbeTecErrorException, JSONException;
	
	/*
	 *选择出库  --->> 仓库
	 */
	public String	httpSelectCangKu = url+"setting/showHouseList.action";
	/**
	 * The path is identical to httpHouseListOld, which httpQueryHouseList uses to return House
	 * objects.
	 */
	public ArrayList<String> queryCangKu(String sessionId,String count) throws LanbeTecErrorException, JSONException;
	/*
	 *选择入库  ---》》弹出出入库记录 表单
	 */
	public String	httpSelectChuKu = url+"outin/addOutinMsg.action";
	/**
	 * The path is identical to httpAddOutinMsg, which the void method near the end of this
	 * interface names.
	 */
	public ArrayList<String> queryChuRuKu(String sessionId,String queryType)throws LanbeTecErrorException, JSONException;
	
	/*
	 *查询采购信息
	 */
	public String	httpQueryCaiGou = url+"purchase/queryPurchaseList.action";
	/**
	 * Returns CaiGou entries paged by count.
	 */
	public ArrayList<CaiGou> getCaiGouList(String sessionId,String count)throws LanbeTecErrorException, JSONException;
	/*
	 *提交采购信息
	 */
	public String httpCaiGouSubmit = url+"purchase/submitPurchase.action";	
	/**
	 * Map-based submission, like httpSubmitInMsg.
	 */
	public int httpSubmitCaiGou(Map<String, String> params) throws LanbeTecErrorException, JSONException;
	
	/*
	 *提交采购审批
	 */
	public String httpCaiGouSendMail = url+"purchase/sendPurchaseEmail.action";	
	
	
	/*
	 * 显示采购详细信息
	 */
	public String httpQuerCaiGouDetail = url+"purchase/showPurchaseMsg.action";	
	/**
	 * Looks up one purchase by purId and returns a single CaiGou.
	 */
	public CaiGou getCaiGouDetail(String sessionId, String purId)throws LanbeTecErrorException, JSONException;
	
	
	//分类下的物品列表
	public String httpWuPinglist = url+"setting/showStdListByCla.action";	

	//标准物品列表
	public String httpListFroRtwo = url+"setting/showStandardGoods.action";	
	public  ArrayList<Stds> httpQueryFromRtwostandard(String sessionId, String stdName, String count) throws LanbeTecErrorException, JSONException;
	
	//提交标准物品
	public String httpSubmitStandard = url+"setting/submitStandardGoods.action";	
	/**
	 * Sends a whole list of Stds in one call.
	 */
	public String submiStandard(String sessionId, ArrayList<Stds> stdsList) throws LanbeTecErrorException, JSONException;
	//按名称搜索规格
	public String httpSearchWuPing = url+"setting/searchStdByName.action";	
	public  ArrayList<Stds> httpSearchGuiGe(String sessionId, String name, String count) throws LanbeTecErrorException, JSONException;
	
	//仓库下的规格查询
	public String httpQueryStdByHouse = url+"setting/getHouseStd.action";	
	/**
	 * houseId and claId narrow the result, and count pages it.
	 */
	public ArrayList<Stds> queryHouseStdsList(String sessionId, String houseId, String claId,String count) throws LanbeTecErrorException, JSONException;
	/**
	 * Overloaded with the next method. Java picks the version by argument count: two Strings reach
	 * the barcode lookup, three reach the claId lookup.
	 */
	public ArrayList<Stds> httpQuerySettingGuiGe(String sessionId, String barcode) throws LanbeTecErrorException, JSONException;
	/**
	 * The three-String overload, taking claId and count.
	 */
	public ArrayList<Stds> httpQuerySettingGuiGe(String sessionId, String claId, String count) throws LanbeTecErrorException, JSONException;

/*  
规格设置----型号设置-----分类选择界面
 */
	public String httpSelectFeiLeiGuiGe = url+"setting/getStdParentId.action";	
	/**
	 * Takes claId and count, like queryFeiLei. The two differ only in endpoint path.
	 */
	public ArrayList<String> queryFeiLeiGuGei(String sessionId, String claId, String count) throws LanbeTecErrorException, JSONException;
	
/*  
规格设置----型号设置-----公司选择界面
 */
	public String httpSelectFeiLei = url+"setting/getClaParentId.action";	
	public ArrayList<String> queryFeiLei(String sessionId,String claId,String count) throws LanbeTecErrorException, JSONException;

/*  
规格设置----型号设置------修改界面
 */
	
	public String httpEditStd = url+"setting/editStd.action";	
	/**
	 * Returns a list for a single stdId.
	 */
	public ArrayList<Stds> httpEditGuiGe(String sessionId, String stdId) throws LanbeTecErrorException, JSONException;
	
/*  
规格设置----型号设置------提交and修改删除
 */
	public String httpaddStd = url+"setting/addStd.action";	
	/**
	 * Takes a typed Stds plus a type String. The type values are free text that the compiler does
	 * not check.
	 */
	public String  addStds(Stds std,String type) throws LanbeTecErrorException, JSONException;

/*  
规格设置----型号设置------删除
 */
	public String httpDeletStds = url+"setting/deleteStd.action";	
	/**
	 * Deletes by stdId alone and returns a String.
	 */
	public String deletStdsListItem(String sessionId, String stdId) throws LanbeTecErrorException, JSONException;

/*  
查询盘点分类界面
 */	
	public String httpCheckClaList = url+"check/queryCheckCla.action";	
	/**
	 * queryType comes last here, whereas httpQueryStdByClassify takes it before claId.
	 */
	public ArrayList<String> queryCheckClaList(String sessionId, String claId,String houseId,String count,String queryType) throws LanbeTecErrorException, JSONException;

	//查询盘点中的分类
	public String httpCheckIngClaList = url+"check/getCheckingCla.action";

/*  
盘点--------进入盘点
 */	
	public String httpCheckStdList = url+"check/queryCheckStdByClaId.action";	
	public ArrayList<Stds> queryCheckStdsList(String sessionId, String houseId, String claId,String count) throws LanbeTecErrorException, JSONException;

	
/*  
盘点- 删除该规格
 */	
	public String httpDeleteChecking = url+"check/deleteCheckStd.action";	
	/**
	 * checkId, houseId and stdId are all needed together to name the item.
	 */
	public String deletCheckingListItem(String sessionId, String checkId,String houseId, String stdId) throws LanbeTecErrorException, JSONException;

/*  
查询盘点----盘点记录界面
 */	
	public String httpCheckHistory = url+"check/showCheckRecord.action";	
	/**
	 * Takes a Check argument and also returns a Goods list, so results can come back through both.
	 */
	public ArrayList<Goods> httpCheckingHistoryList(String sessionId, String checkId, Check check) throws LanbeTecErrorException, JSONException;
/*  
查询盘点----查看和撤销
 */	
	public String httpCheckingList = url+"check/showCheckMsg.action";	
	public ArrayList<Stds> httpCheckingList(String sessionId, String checkId, String count) throws LanbeTecErrorException, JSONException;
/*  
查询盘点----提交审核
 */	
	public String httpSubmitCheck = url+"check/submitCheck.action";	
	/**
	 * submitType is a String that the compiler does not check; the whole Stds list goes with it.
	 */
	public String submitCheck(String sessionId, String submitType, String checkId, ArrayList<Stds> stdsList)throws LanbeTecErrorException, JSONException;
	
/*  
查询盘点----进入盘点界面
 */	
	public String httpcheckList = url+"check/queryCheckList.action";	
	/**
	 * state is a String filter alongside count.
	 */
	public ArrayList<Check>  httpQueryCheckList(String sessionId, String count, String state)throws LanbeTecErrorException, JSONException;

/*  
查询盘点----插入数据
 */	
	public String httpaddCheck = url+"check/addCheck.action";	
	/**
	 * startTime and endTime are Strings, so any date format is left to the caller and the
	 * implementation.
	 */
	public String submitNewCheck(String sessionId, String checkName, String startTime, String endTime,String houseId, ArrayList<Stds> stdsList) throws LanbeTecErrorException, JSONException;

	
/*  
盘点界面扫描二维码内部---采购界面
 */	
	public String httpGetStockStdByCode = url+"stock/getStockStdByCode.action";	
	/**
	 * Returns Goods rather than Stds, unlike queryCheckBarCode.
	 */
	public ArrayList<Goods> httpGetStockStdByCode(String sessionId, String barCode)throws LanbeTecErrorException, JSONException;
		
	/*  
盘点界面扫描二维码内部---进入盘点界面
 */	
	public String httpCheckBarCode = url+"check/getCheckStdByCode.action";	
	/**
	 * Scopes the barcode lookup by checkId and houseId.
	 */
	public ArrayList<Stds> queryCheckBarCode(String sessionId, String checkId, String houseId, String barCode) throws LanbeTecErrorException, JSONException;
	
/*  
盘点界面扫描二维码搜索内部------ 此时的form表单的name是 checksearchCode
 */	
	public String httpQueryStdByClassifyPanDian = url+"check/getCheckingStd.action";	
	/**
	 * The same idea as httpQueryStdByClassify, with checkId added.
	 */
	public ArrayList<Stds> httpQueryStdByClassifyPanDian(String sessionId, String checkId,String houseId, String stdName, String claId, String count) throws LanbeTecErrorException, JSONException;
	

/*  
库存查询列表以及其中库存扫描和条形码
 */	
	public String httpQueryStockMsg = url+"stock/queryStockMsg.action";	
	/**
	 * Accepts both stdName and barcode as filters in one call.
	 */
	public ArrayList<Goods> httpQueryStockMsg(String sessionId, String houseId, String stdName, String barcode,String count) throws LanbeTecErrorException, JSONException;

/*  
领用首页的所有物品，该部分用领用购物车那一段的显示
 */	
	public String httpLingYongHome = url+"person/showPersonIndex.action";	
	/**
	 * Returns a single LingYongHome for the session.
	 */
	public LingYongHome lingYongHomeInfo(String sessionId) throws LanbeTecErrorException, JSONException;
	
		
/*  
领用入口查询
 */	
	public String httpQueryLingYingList = url+"person/showPersonStd.action";	

	
/*  
领用三级搜索
 */	
	public ArrayList<Stds> httpQueryLingYongGuiGeList(String sessionId, String stdName,String claId, String houseId,String count) throws LanbeTecErrorException, JSONException;

	
	
/*  
领用历史
 */	
	public String httpQueryLingYongHistory = url+"person/showPersonUseList.action";	
	/**
	 * Filters by two separate state Strings, outinState and applyState.
	 */
	public ArrayList<LingYong> httpQueryLingYongHistoryList(String sessionId, String count, String outinState, String applyState) throws LanbeTecErrorException, JSONException;

/*  
领用历史详情
 */	
	public String httpQueryLingYongDetail = url+"person/queryPersonUseById.action";	
	/**
	 * receiveId names the record, and count pages its items.
	 */
	public ArrayList<Stds>  httpQueryLingYongDetail(String sessionId, String receiveId, String count) throws LanbeTecErrorException, JSONException;
	
	
//领用提交	
	public String httpLingYongSubmit = url+"person/submitPersonMsg.action";	
	/**
	 * Map-based submission, like httpSubmitInMsg.
	 */
	public int httpSubmitLingYong(Map<String, String> params) throws LanbeTecErrorException, JSONException;
	
//获取盘点 待完成 已完成 审核中 的数量
	public String httpGetTaskCount = url+"show/getTaskCount.action";	
	/**
	 * Returns the counts as one String rather than a typed object.
	 */
	public String getTaskCount(String sessionId) throws LanbeTecErrorException, JSONException;
	
//查询部门
	public String httpQueryBuMenList = url+"setting/showDeptList.action";	
	/**
	 * deptName filters and count pages the result.
	 */
	public ArrayList<Depts> httpQuerySettingBuMen(String sessionId, String deptName, String count) throws LanbeTecErrorException, JSONException;
	
//部门删除
	public String httpDeleteBuMen = url+"setting/deleteDept.action";	
	/**
	 * Deletes by deptId alone.
	 */
	public String deletBuMeNListItem(String sessionId, String deptId) throws LanbeTecErrorException, JSONException;

	
// 部门 的编辑查询
	public String httpEditBuMen = url+"setting/editDept.action";	
	/**
	 * Returns a list for a single deptId.
	 */
	public ArrayList<Depts> httpEditSettingBuMen(String sessionId, String deptId) throws LanbeTecErrorException, JSONException;
	
//部门添加修改
	public String httpSubmitDept = url+"setting/submitDeptMsg.action";	
	/**
	 * Takes a typed Depts plus a free-text type, like addStds.
	 */
	public String addDepts(Depts depts,String type) throws LanbeTecErrorException, JSONException;
	
//查询人员
	public String httpSelectStaff = url+"setting/showStaffList.action";	
	/**
	 * Filters by staffName and deptId.
	 */
	public ArrayList<StaffMsg> httpQuerySettingYuanGong(String sessionId, String staffName, String deptId, String count) throws LanbeTecErrorException, JSONException;
	
//人员删除
	public String httpDeldteStaff = url+"setting/deleteStaff.action";	
	/**
	 * Deletes by staffId alone.
	 */
	public String deletStaffListItem(String sessionId, String staffId) throws LanbeTecErrorException, JSONException;
	
// 人员详情编辑
	public String httpStaffInfo = url+"setting/editStaff.action";	
	/**
	 * Returns a list for a single staffId.
	 */
	public ArrayList<StaffMsg> httpEditRenYuan(String sessionId, String staffId) throws LanbeTecErrorException, JSONException;
	
//人员添加编辑删除
	public String httpAddStaff = url+"setting/submitStaffMsg.action";	
	/**
	 * The same typed-object-plus-type pattern as addDepts.
	 */
	public String addStaff(StaffMsg staffMsg,String type) throws LanbeTecErrorException, JSONException;

//供应商添加编辑删除
	public String httpAddSupply = url+"setting/submitSupplyMsg.action";	
	/**
	 * The same pattern as addStaff, for Supply.
	 */
	public String addSupply(Supply supply,String type) throws LanbeTecErrorException, JSONException;

	
//供应商删除
	public String httpDeleteSupply = url+"setting/deleteSupply.action";	
	/**
	 * Deletes by supplyId alone.
	 */
	public String deletSupplyListItem(String sessionId, String supplyId) throws LanbeTecErrorException, JSONException;

//供应商选择
	public String httpSelectGongYingShang = url+"setting/showSupplyList.action";
	/**
	 * Same path as httpSupplyList, but returns Strings rather than Supply objects.
	 */
	public ArrayList<String> queryGongYingShang(String sessionId, String count) throws LanbeTecErrorException, JSONException;
	
//仓库展示
	public String httpHouseListOld = url+"setting/showHouseList.action";	
	/**
	 * type is an extra String filter next to houseName and count.
	 */
	public ArrayList<House> httpQueryHouseList(String sessionId, String houseName, String count, String type) throws LanbeTecErrorException, JSONException;
	
// 人员添加时所得所有仓库数据	
	public String httpQueryHouseCal = url+"setting/getHouseCla.action";	
	
//增加仓库
	public String httpAddEditHouse = url+"setting/submitHouseMsg.action";	
	/**
	 * goodCount is passed as a String alongside the House object.
	 */
	public String addHouse(House house,String type,String goodCount) throws LanbeTecErrorException, JSONException;
	
//删除仓库
	public String httpDeleteHouse = url+"setting/deleteHouse.action";	
	/**
	 * Deletes by houseId alone.
	 */
	public String deletHouseListItem(String sessionId, String houseId) throws LanbeTecErrorException, JSONException;

//编辑仓库
	public String httpEditHouse = url+"setting/editHouse.action";	
	/**
	 * Returns a list for a single houseId.
	 */
	public ArrayList<House> httpEditHouse(String sessionId, String houseId) throws LanbeTecErrorException, JSONException;
	
//新建出入库记录
	public String httpAddOutinMsg = url+"outin/addOutinMsg.action";	
	/**
	 * Declared void and takes only outOrIn, so it returns no data to the caller.
	 */
	public void httpAddOutinMsg(String outOrIn) throws LanbeTecErrorException, JSONException;

//编辑分类及其添加
	public String httpAddCat = url+"setting/addClassify.action";	
	/**
	 * The same call serves both adding and editing; type is the String that separates them, next
	 * to claId and parentId.
	 */
	public String addCategory(String sessionId, String type, String claName, String claId, String parentId) throws LanbeTecErrorException, JSONException;

//删除分类
	public String httpDeleteCla = url+"setting/deleteClassify.action";
	/**
	 * Deletes by claId alone.
	 */
	public String deletClaListItem(String sessionId, String claId) throws LanbeTecErrorException, JSONException;

}
