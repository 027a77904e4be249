/*
 * Acts as the client for an inventory back end. Each request method builds a form map, posts it
 * with HttpJsonClient.post to an action path that is fixed in that method, and turns the JSON
 * reply into one of four things: a status string, an int code, a list of model objects, or strings
 * joined with # such as id#name. getParams seeds every map with the static sessionId that login
 * and userReg store; methods that take their own session argument overwrite that entry before
 * posting. getJSONObject parses every reply, and most write-style calls return the reply's
 * error_code instead of status whenever the raw body contains the text error. Process-wide state
 * lives in public static fields (the session, per-user defaults from login, and flags that steer
 * queryCheckClaList), and a few methods write their results into objects the caller passes in, or
 * into CheckingDetailActivity.check, rather than returning them.
 */
package com.lanbetec.mba.business;

import android.util.Log;

import com.lanbetec.mba.activity.CheckingDetailActivity;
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
import com.lanbetec.mba.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LanbeTecImpl
        implements LanbeTec {
    /**
     * Shared base address of the back end. Every request URL that the methods below write out in
     * full starts with this same prefix, so a change of host has to be made in those literals as
     * well.
     */
    public static final String hostUrl = "http://www.stockhub.example/app/";
    /**
     * When true, queryCheckClaList ignores its query type and takes categories from the
     * queryCheckCla action. This flag is tested before pandianfenlei, so it wins when both are
     * set. Nothing in this class sets it; callers own the toggle and must reset it themselves.
     */
    public static boolean pandianxinzen;
    /**
     * This is the second routing flag for queryCheckClaList. It applies only while pandianxinzen
     * is false; categories then come from the getCheckingCla action, and the static check_id is
     * sent with them.
     */
    public static boolean pandianfenlei;
    /**
     * Session token shared by every instance. login and userReg replace it only when the reply
     * carries a session_id that StringUtil.isNull does not flag. getParams copies it into each
     * request map, and several methods put it directly. Because the field is volatile, a value
     * written after login on one thread is visible to requests built on another thread.
     */
    public static volatile String sessionId;
    /**
     * para_outamt and para_oiamt, together with para_depid and the three para_default_* fields
     * below, are overwritten from the reply by both login and userReg on success. The keys are
     * para_outamt, para_oiamt, dept_id, staff_name, dept_name and staff_id. A key missing from the
     * reply stores an empty string, because optString is used.
     */
    public static String para_outamt;
    public static String para_oiamt;
    public static String para_depid;
    public static String para_default_name;
    public static String para_default_dept;
    public static String para_default_staffid;
    /**
     * Filled from the reply's cla_id by both login and userReg; an absent key leaves an empty
     * string.
     */
    public static String root_catid;
    /**
     * Only userReg writes this, from the reply's company_id; login leaves whatever value was there
     * before.
     */
    public static String company_id;
    /**
     * Read here but not written: the pandianfenlei branch of queryCheckClaList sends it as
     * check_id, so a caller must set it before using that branch.
     */
    public static String check_id;
    public static String checkhouse_id;
    public static boolean a_100001 = false;
    public static boolean a_100005 = false;
    public static boolean a_100002 = false;
    public static boolean a_100013 = false;
    public static boolean a_100014 = false;
    public static boolean a_100007 = false;
    public static boolean a_100008 = false;
    public static boolean a_100010 = false;
    public static boolean a_100011 = false;
    public static boolean a_100026 = false;
    public static boolean a_100019 = false;
    public static boolean a_100020 = false;
    public static boolean a_100016 = false;

    /**
     * Posts an operation on one waiting task, identified by apply id and task type, and returns
     * the reply's status. The session passed in replaces the one getParams added, so a caller can
     * act under a session other than the static one.
     */
    public String waitTaskOperation(String sessionId, String applyId, String taskType)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("apply_id", applyId);
        params.put("task_type", taskType);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/task/operateWaitingTask.action",
                params);
        Log.i("select===", "waitTaskOperation");
        Log.i("select===", "apply_id" + applyId);
        Log.i("select===", "task_type" + taskType);
        Log.i("select===", result);
        // Any reply whose raw text contains the substring error takes this branch, whether the
        // text is a key or sits inside a value. The method then returns error_code, or an empty
        // string when that key is missing, so callers tell codes from status only by their values.
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        JSONObject json = getJSONObject(result);

        // optString yields an empty string, never null, when status is absent, so the return value
        // is never null on this path.
        String status = json.optString("status");
        return status;
    }

    /**
     * Sends one classify record to addClassify: its type, name, id and parent id. It returns
     * status, or error_code through the same substring test as waitTaskOperation. The type value
     * is passed through unchanged; this class gives it no meaning.
     */
    public String addCategory(String sessionId, String type, String claName, String claId, String parentId)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("type", type);
        params.put("cla_name", claName);
        params.put("cla_id", claId);
        params.put("parent_id", parentId);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/addClassify.action", params);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        JSONObject json = getJSONObject(result);

        String status = json.optString("status");
        return status;
    }

    /**
     * Submits a department described by a Depts object. Unlike the methods that take a session
     * argument, it sends the static sessionId; when that is null, the put stores null under
     * session_id even though getParams left the key out.
     */
    public String addDepts(Depts departs, String type)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);
        params.put("type", type);
        params.put("dept_name", departs.getDept_name());
        params.put("dept_id", departs.getDept_id());
        params.put("parent_id", departs.getParent_id());
        params.put("limit_amt", departs.getLimit_amt());
        params.put("over_state", departs.getOver_state());
        // Android's Log.i rejects a null message. A null type, or any of the getters below
        // returning null, therefore throws NullPointerException before the request is sent.
        Log.i("select===", type);
        Log.i("select===", departs.getDept_name());
        Log.i("select===", departs.getDept_id());
        Log.i("select===", departs.getParent_id());
        Log.i("select===", departs.getLimit_amt());

        Log.i("select===", departs.getOver_state());
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/submitDeptMsg.action",
                params);
        Log.i("select===", result);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        JSONObject json = getJSONObject(result);

        String status = json.optString("status");
        return status;
    }

    /**
     * Submits a warehouse record together with the caller's goodCount. The house fields come from
     * the House getters and the session comes from the static field. Most log lines prefix text,
     * so null getters are logged as the word null, but a null type at the first Log.i still
     * throws.
     */
    public String addHouse(House house, String type, String goodCount)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        Log.i("select===", type);
        Log.i("select===", "PARAM getHouse_name" + house.getHouse_name());
        Log.i("select===", "PARAM getHouse_id" + house.getHouse_id());
        Log.i("select===", "PARAM getHouse_type" + house.getHouse_type());
        Log.i("select===", "PARAM getStd_id" + house.getStd_id());
        Log.i("select===", "PARAM getCla_id" + house.getCla_id());
        Log.i("select===", "PARAM getCheck_flag" + house.getCheck_flag());
        params.put("session_id", sessionId);
        params.put("type", type);

        params.put("house_name", house.getHouse_name());
        params.put("house_id", house.getHouse_id());
        params.put("house_type", house.getHouse_type());
        params.put("good_count", goodCount);
        params.put("std_id", house.getStd_id());
        params.put("cla_id", house.getCla_id());
        params.put("check_flag", house.getCheck_flag());

        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/submitHouseMsg.action",
                params);
        Log.i("select===", result);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        JSONObject json = getJSONObject(result);

        String status = json.optString("status");
        return status;
    }

    /**
     * Submits a staff record: department, limit, over state, account type, account name and
     * password. The password is sent but is not among the logged fields. The session comes from
     * the static sessionId, and every log line here prefixes text, so null fields are logged
     * rather than throwing.
     */
    public String addStaff(StaffMsg staffMsg, String type)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);
        params.put("type", type);

        params.put("staff_name", staffMsg.getStaff_name());
        params.put("staff_id", staffMsg.getStaff_id());
        params.put("dept_id", staffMsg.getDept_id());
        params.put("limit_amt", staffMsg.getLimit_amt());
        params.put("over_state", staffMsg.getOver_state());
        params.put("account_type", staffMsg.getAccount_type());
        params.put("account_name", staffMsg.getAccount_name());
        params.put("password", staffMsg.getPassword());

        Log.i("select===", "type== " + type);
        Log.i("select===", "staffname==" + staffMsg.getStaff_name());
        Log.i("select===", "staffid=== " + staffMsg.getStaff_id());
        Log.i("select===", "deptid=== " + staffMsg.getDept_id());
        Log.i("select===", "getlimitamount ==" + staffMsg.getLimit_amt());
        Log.i("select===", "overstate === " + staffMsg.getOver_state());
        Log.i("select===", "accountype === " + staffMsg.getAccount_type());
        Log.i("select===", "accountname === " + staffMsg.getAccount_name());


        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/submitStaffMsg.action",
                params);

        Log.i("select===", result);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        JSONObject json = getJSONObject(result);

        String status = json.optString("status");
        return status;
    }

    /**
     * Submits one standard item to addStd: name, id, category, unit, barcode, upper and lower
     * stock bounds, in and out prices, and image path. All values are the Stds getters' strings,
     * passed through unchanged with the static session.
     */
    public String addStds(Stds std, String type)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);
        params.put("type", type);

        params.put("std_name", std.getStd_name());
        params.put("std_id", std.getStd_id());
        params.put("cla_id", std.getCla_id());
        params.put("unit_id", std.getUnit_id());
        params.put("barcode", std.getBarcode());
        params.put("stock_up", std.getStock_up());
        params.put("stock_low", std.getStock_low());
        params.put("in_price", std.getIn_price());
        params.put("out_price", std.getOut_price());
        params.put("image_path", std.getImagepath());

        Log.i("select===", "type == " + type);
        Log.i("select===", "std_name ==" + std.getStd_name());
        Log.i("select===", "std_id ==" + std.getStd_id());
        Log.i("select===", "cla_id ==" + std.getCla_id());
        Log.i("select===", "unit_id ==" + std.getUnit_id());
        Log.i("select===", "barcode ==" + std.getBarcode());
        Log.i("select===", "stock_up ==" + std.getStock_up());
        Log.i("select===", "stock_low ==" + std.getStock_low());
        Log.i("select===", "in_price ==" + std.getIn_price());
        Log.i("select===", "out_price ==" + std.getOut_price());
        Log.i("select===", "image_path ==" + std.getImagepath());
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/addStd.action", params);
        Log.i("select===", result);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        JSONObject json = getJSONObject(result);

        String status = json.optString("status");
        return status;
    }

    /**
     * Submits a supplier's name, id, contacts, phone and email with the static session. Result
     * handling is the same as in the other add methods: error_code when the body contains error,
     * status otherwise.
     */
    public String addSupply(Supply supply, String type)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);
        params.put("type", type);

        params.put("supply_name", supply.getSupply_name());
        params.put("supply_id", supply.getSupply_id());
        params.put("contacts", supply.getContacts());
        params.put("tel", supply.getTel());
        params.put("email", supply.getEmail());

        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/submitSupplyMsg.action",
                params);
        Log.i("select===", result);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        JSONObject json = getJSONObject(result);

        String status = json.optString("status");
        return status;
    }

    /**
     * Asks getVersions for the latest version and its download url, and joins the two with #. For
     * example, versions 2.0 and an empty url give 2.0#. No error test is made, so a reply lacking
     * both keys returns just #.
     */
    public String checkVersion()
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();

        String result = HttpJsonClient.post("http://www.stockhub.example/app/system/getVersions.action", params);
        Log.i("select===", "checkVersion " + result);
        JSONObject json = getJSONObject(result);
        String versions = json.optString("versions");
        String url = json.optString("url");
        return versions + "#" + url;
    }

    /**
     * Confirms an out or in bill of the given bill_type and returns status, or error_code. The
     * success body is logged only after the error test has passed.
     */
    public String confirmOutIn(String sessionId, String outinId, String bill_type)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("outin_id", outinId);
        params.put("bill_type", bill_type);
        Log.i("select===", "confirmOutIn");
        Log.i("select===", "outin_id " + outinId);
        Log.i("select===", "bill_type " + bill_type);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/bills/toConfirmOutIn.action", params);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        Log.i("select===", "confirmOutIn" + result);
        JSONObject json = getJSONObject(result);

        String status = json.optString("status");
        return status;
    }

    /**
     * Deletes a department by id. There is no error branch, so an error reply is returned through
     * its status value, which is an empty string when the body has no status key.
     */
    public String deletBuMeNListItem(String sessionId, String deptId)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("dept_id", deptId);

        Log.i("select===", "deletBuMeNListItem");
        Log.i("select===", "dept_id " + deptId);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/deleteDept.action", params);

        Log.i("select===", "deletBuMeNListItem" + result);

        JSONObject json = getJSONObject(result);

        String status = json.optString("status");
        return status;
    }

    /**
     * Removes one standard item from a check, keyed by check, house and standard ids. As in
     * deletBuMeNListItem, the status is returned without an error test.
     */
    public String deletCheckingListItem(String sessionId, String checkId, String houseId, String stdId)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("check_id", checkId);
        params.put("house_id", houseId);
        params.put("std_id", stdId);

        Log.i("select===", "deletCheckingListItem");


        String result = HttpJsonClient.post("http://www.stockhub.example/app/check/deleteCheckStd.action", params);

        Log.i("select===", "deletCheckingListItem" + result);

        JSONObject json = getJSONObject(result);

        String status = json.optString("status");
        return status;
    }

    /**
     * Deletes a category by id and returns status, or error_code when the raw body contains error.
     */
    public String deletClaListItem(String sessionId, String claId)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("cla_id", claId);

        Log.i("select===", "deletClaListItem");
        Log.i("select===", "cla_id " + claId);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/deleteClassify.action",
                params);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        Log.i("select===", "deletClaListItem" + result);

        JSONObject json = getJSONObject(result);

        String status = json.optString("status");
        return status;
    }

    /**
     * Deletes a warehouse by id, with the same error handling and return rule as deletClaListItem.
     */
    public String deletHouseListItem(String sessionId, String houseId)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("house_id", houseId);

        Log.i("select===", "deletHouseListItem");
        Log.i("select===", "house_id " + houseId);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/deleteHouse.action", params);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        Log.i("select===", "deletHouseListItem" + result);

        JSONObject json = getJSONObject(result);

        String status = json.optString("status");
        return status;
    }

    /**
     * Deletes a staff member by id; it returns error_code on an error body and status otherwise.
     */
    public String deletStaffListItem(String sessionId, String staffId)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("staff_id", staffId);

        Log.i("select===", "deletStaffListItem");
        Log.i("select===", "staff_id " + staffId);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/deleteStaff.action", params);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        Log.i("select===", "deletStaffListItem" + result);

        JSONObject json = getJSONObject(result);

        String status = json.optString("status");
        return status;
    }

    /**
     * Deletes a standard item by id; it returns error_code on an error body and status otherwise.
     */
    public String deletStdsListItem(String sessionId, String stdId)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("std_id", stdId);

        Log.i("select===", "deletStdsListItem");
        Log.i("select===", "std_id " + stdId);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/deleteStd.action", params);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        Log.i("select===", "deletStdsListItem" + result);

        JSONObject json = getJSONObject(result);

        String status = json.optString("status");
        return status;
    }

    /**
     * Deletes a supplier by id; it returns error_code on an error body and status otherwise.
     */
    public String deletSupplyListItem(String sessionId, String supplyId)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("supply_id", supplyId);

        Log.i("select===", "deletSupplyListItem");
        Log.i("select===", "supply_id " + supplyId);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/deleteSupply.action",
                params);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        Log.i("select===", "deletSupplyListItem" + result);

        JSONObject json = getJSONObject(result);

        String status = json.optString("status");
        return status;
    }

    /**
     * Changes the logged-in user's password under the static session. Success is read from
     * pass_stat rather than status, so callers must compare against that field's values.
     */
    public String editPassword(String oldPass, String newPass)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("old_pass", oldPass);
        params.put("new_pass", newPass);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/user/editPassword.action", params);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        JSONObject json = getJSONObject(result);
        String status = json.optString("pass_stat");
        return status;
    }

    /**
     * Requests a password reset for an email address. It sends no explicit session; getParams adds
     * one only if a login has already stored it.
     */
    public String findPassword(String email)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();

        params.put("email", email);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/user/forgetPassword.action", params);
        Log.i("select===", "login json string = " + result);
        // This test is narrower than the one in the other methods. Only a quoted error key
        // followed by a colon counts, so a reply that merely contains the word inside a value is
        // still read as status.
        if (result.contains("\"error\":")) {
            return getJSONObject(result).optString("error_code");
        }
        JSONObject json = getJSONObject(result);
        String status = json.optString("status");
        return status;
    }

    /**
     * Fetches one purchase order. The header fields go onto a new CaiGou, and each element of stds
     * becomes a Goods appended to caiGuo.getGoodsArray(). That list must already exist when the
     * CaiGou is constructed, or the add throws.
     */
    public CaiGou getCaiGouDetail(String sessionId, String purId)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("pur_id", purId);
        Log.i("select===", "getCaiGouDetail");
        String result = HttpJsonClient.post("http://www.stockhub.example/app/purchase/showPurchaseMsg.action",
                params);
        Log.i("select===", result);


        CaiGou caiGuo = new CaiGou();
        JSONObject json = getJSONObject(result);
        // If the reply has no stds array, optJSONArray returns null and the length() call throws
        // NullPointerException. Every list loop in this class follows the same rule for its own
        // array key.
        JSONArray jsonArray = json.optJSONArray("stds");
        for (int indexStd = 0; indexStd < jsonArray.length(); indexStd++) {
            JSONObject json2 = jsonArray.getJSONObject(indexStd);
            String goodsName = json2.optString("std_name");
            String goodsClassName = json2.optString("cla_name");
            String goodsUnitName = json2.optString("unit_name");
            // optInt turns a missing or non-numeric value into 0, and optDouble below turns it
            // into NaN, so these reads never throw.
            int goodsNumber = json2.optInt("number");
            int goodsAmt = json2.optInt("amt");
            double goodsTotalAmt = json2.optDouble("total_amt");
            Log.i("select===", goodsName + goodsClassName + goodsUnitName + goodsNumber + goodsAmt
                    + goodsTotalAmt);
            Goods goods = new Goods();
            goods.setStd_name(goodsName);
            goods.setCla_name(goodsClassName);
            goods.setUnitname(goodsUnitName);
            goods.setNumber(goodsNumber);
            goods.setAmt(goodsAmt);
            goods.setTotal_amt(goodsTotalAmt);
            // The raw total_amt text is kept beside the parsed double, so the exact digits of the
            // reply survive next to the numeric value.
            goods.setTotal_amtstr(json2.optString("total_amt"));
            caiGuo.getGoodsArray().add(goods);
        }
        String pur_id = json.optString("pur_id");
        String pur_name = json.optString("pur_name");
        String pur_date = json.optString("pur_date");
        String staff_name = json.optString("staff_name");
        String house_name = json.optString("house_name");
        String supply_name = json.optString("supply_name");
        String remark = json.optString("remark");
        String dept_name = json.optString("dept_name");
        caiGuo.setPur_id(pur_id);
        caiGuo.setPur_name(pur_name);
        // The header's pur_date is stored in the apply-date field, the same field that
        // getCaiGouList fills from apply_date.
        caiGuo.setApply_date(pur_date);
        caiGuo.setStaff_name(staff_name);
        caiGuo.setHousename(house_name);
        caiGuo.setSupplyname(supply_name);
        caiGuo.setDept_name(dept_name);
        caiGuo.setRemark(remark);

        return caiGuo;
    }

    /**
     * Lists purchase orders; count is forwarded as a string and is not interpreted here. Each
     * purchase_msg entry becomes a CaiGou with id, name, date, total, department, staff and state.
     * No goods are loaded, so callers use getCaiGouDetail for line items.
     */
    public ArrayList<CaiGou> getCaiGouList(String sessionId, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("count", count);
        Log.i("select===", "getCaiGouList");
        String result = HttpJsonClient.post("http://www.stockhub.example/app/purchase/queryPurchaseList.action",
                params);
        Log.i("select===", result);
        ArrayList<CaiGou> caiGuoArray = new ArrayList<>();
        JSONObject json = getJSONObject(result);
        JSONArray jsonArray = json.optJSONArray("purchase_msg");
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String pur_id = jsonObject.optString("pur_id");
            String pur_name = jsonObject.optString("pur_name");
            String apply_date = jsonObject.optString("apply_date");
            String total_amt = jsonObject.optString("total_amt");
            String dept_name = jsonObject.optString("dept_name");
            String staff_name = jsonObject.optString("staff_name");
            String state = jsonObject.optString("state");
            CaiGou caiGou = new CaiGou();
            caiGou.setPur_id(pur_id);
            caiGou.setPur_name(pur_name);
            caiGou.setApply_date(apply_date);
            caiGou.setTotal_amt(total_amt);
            caiGou.setDept_name(dept_name);
            caiGou.setStaff_name(staff_name);
            caiGou.setState(state);

            caiGuoArray.add(caiGou);
        }

        return caiGuoArray;
    }

    /**
     * Parses a reply body with JSONTokener and casts its first value to JSONObject. A body that is
     * a JSON array fails the cast with ClassCastException, and an empty or malformed body makes
     * nextValue throw JSONException. Every caller relies on this single point of parsing.
     */
    public JSONObject getJSONObject(String content)
            throws LanbeTecErrorException, JSONException {
        return (JSONObject) new JSONTokener(content).nextValue();
    }

    /**
     * Returns a fresh HashMap on each call, so requests never share state through it. session_id
     * is included only when StringUtil.isNull does not flag the static sessionId. A caller that
     * puts its own session_id afterwards replaces that entry, because HashMap.put overwrites.
     */
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtil.isNull(sessionId)) {
            map.put("session_id", sessionId);
        }
        return map;
    }

    /**
     * Reads the shared static field, so every instance reports the same session.
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns task_count as text, or an empty string if the key is absent. No error test is made,
     * so an error reply also yields an empty string.
     */
    public String getTaskCount(String sessionId)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        Log.i("select===", "getTaskCount");

        String result = HttpJsonClient.post("http://www.stockhub.example/app/show/getTaskCount.action", params);
        Log.i("select===", "getTaskCount " + result);
        JSONObject json = getJSONObject(result);
        String taskCount = json.optString("task_count");

        return taskCount;
    }

    /**
     * Loads the current user's profile under the static session into a new LanbeTecUser. Every
     * field is copied as a string through optString, so missing keys become empty strings rather
     * than nulls.
     */
    public LanbeTecUser getUserMsg()
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/user/getUserMsg.action", params);
        LanbeTecUser userMsg = new LanbeTecUser();

        JSONObject json = getJSONObject(result);
        userMsg.setLoginId(json.optString("login_id"));
        userMsg.setStaff_name(json.optString("staff_name"));
        userMsg.setDept_name(json.optString("dept_name"));
        userMsg.setCurr_amt(json.optString("curr_amt"));
        userMsg.setRece_limit(json.optString("rece_limit"));
        userMsg.setReceive_stat(json.optString("receive_stat"));
        userMsg.setUnread_count(json.optString("unread_count"));
        userMsg.setTask_count(json.optString("task_count"));
        return userMsg;
    }

    /**
     * Posts addOutinMsg with the given query_type and discards the reply, so nothing is parsed or
     * checked. queryChuRuKu posts to the same action and reads its nature list.
     */
    public void httpAddOutinMsg(String outOrIn)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("query_type", outOrIn);
        HttpJsonClient.post("http://www.stockhub.example/app/outin/addOutinMsg.action", params);
    }

    /**
     * Posts only the getParams map, which holds the session if one is set, and hands the parsed
     * object to the ReportData constructor, which does all the field extraction.
     */
    public ReportData httpAnalysisChart()
            throws LanbeTecErrorException, JSONException {
        String result = HttpJsonClient.post("http://www.stockhub.example/app/show/analysisChart.action",
                getParams());
        Log.i("select===", "report data response");
        Log.i("select===", result);
        ReportData reportData = new ReportData(getJSONObject(result));
        return reportData;
    }

    /**
     * Loads the record of one check. Each check_std entry becomes a Goods with name, house,
     * counted number, state and result number, and the check header is built into a new Check.
     */
    public ArrayList<Goods> httpCheckingHistoryList(String sessionId, String checkId, Check check_par)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("check_id", checkId);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/check/showCheckRecord.action",
                params);
        Log.i("select===", "httpCheckingHistoryList");
        Log.i("select===", result);
        ArrayList<Goods> goodsArray = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        JSONArray jsonArr = json.optJSONArray("check_std");
        for (int i = 0; i < jsonArr.length(); i++) {
            Goods goods_list = new Goods();
            JSONObject json2 = jsonArr.optJSONObject(i);
            String std_name = json2.optString("std_name");
            String house_name = json2.optString("house_name");
            String check_number = json2.optString("check_number");
            String check_stat = json2.optString("check_stat");
            String result_number = json2.optString("result_number");

            goods_list.setStd_name(std_name);
            goods_list.setHouse_name(house_name);
            goods_list.setCheck_number(check_number);
            goods_list.setCheck_stat(check_stat);
            goods_list.setResult_number(result_number);
            // Each row's total text is set to a dash; no amount is read from the row.
            goods_list.setTotal_amtstr("-");
            goodsArray.add(goods_list);
        }
        String check_name = json.optString("check_name");
        String start_date = json.optString("start_date");
        String end_date = json.optString("end_date");
        String exceed_amt = json.optString("exceed_amt");
        String loss_amt = json.optString("loss_amt");
        Check check = new Check();
        check.setCheck_name(check_name);
        check.setStart_date(start_date);
        check.setEnd_date(end_date);
        check.setExceed_amt(exceed_amt);
        check.setLoss_amt(loss_amt);
        // The header is not returned but published through the static
        // CheckingDetailActivity.check. It replaces whatever that field held, so only the most
        // recent call's check is visible there.
        CheckingDetailActivity.check = check;
        return goodsArray;
    }

    /**
     * Loads the standard items of a check page by page; count is forwarded unchanged. Each
     * check_std entry becomes a Stds with std, house and category ids, names, and the old and new
     * counts as strings.
     */
    public ArrayList<Stds> httpCheckingList(String sessionId, String checkId, String count)
            throws LanbeTecErrorException, JSONException {
        Log.i("select===", "httpCheckingList");
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("check_id", checkId);
        params.put("count", count);
        Log.i("select===", "check_id " + checkId);
        Log.i("select===", "count " + count);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/check/showCheckMsg.action", params);
        Log.i("select===", "httpCheckingList");
        Log.i("select===", result);
        ArrayList<Stds> stdsArray = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        JSONArray jsonArr = json.optJSONArray("check_std");

        for (int i = 0; i < jsonArr.length(); i++) {
            Stds stds_list = new Stds();
            JSONObject json2 = jsonArr.optJSONObject(i);
            String std_id = json2.optString("std_id");
            String std_name = json2.optString("std_name");
            String house_name = json2.optString("house_name");
            String houseid = json2.optString("house_id");
            String old_count = json2.optString("old_count");
            String new_count = json2.optString("new_count");
            String cla_id = json2.optString("cla_id");
            stds_list.setStd_id(std_id);
            stds_list.setStd_name(std_name);
            stds_list.setHouse_name(house_name);
            stds_list.setHouseid(houseid);
            stds_list.setOld_count(old_count);
            stds_list.setNew_count(new_count);
            stds_list.setCla_id(cla_id);
            stdsArray.add(stds_list);
        }
        return stdsArray;
    }

    /**
     * Fetches one standard item for editing and wraps it in a list. The list always has exactly
     * one entry, even when the reply lacks every key, in which case all fields are empty strings.
     */
    public ArrayList<Stds> httpEditGuiGe(String sessionId, String stdId)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("std_id", stdId);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/editStd.action", params);

        Log.i("select===", "std_edit result");
        Log.i("select===", result);
        ArrayList<Stds> stds_array = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        String std_id = json.optString("std_id");
        String std_name = json.optString("std_name");
        String cla_id = json.optString("cla_id");
        String cla_name = json.optString("cla_name");
        String unit_id = json.optString("unit_id");
        String unit_name = json.optString("unit_name");
        String barcode = json.optString("barcode");
        String stock_up = json.optString("stock_up");
        String stock_low = json.optString("stock_low");
        String in_price = json.optString("in_price");
        String out_price = json.optString("out_price");
        String image_path = json.optString("image_path");

        Stds stds_edit = new Stds();
        stds_edit.setStd_name(std_name);
        stds_edit.setStd_id(std_id);
        stds_edit.setCla_id(cla_id);
        stds_edit.setCla_name(cla_name);
        stds_edit.setUnit_id(unit_id);
        stds_edit.setUnit_name(unit_name);
        stds_edit.setBarcode(barcode);
        stds_edit.setStock_up(stock_up);
        stds_edit.setStock_low(stock_low);
        stds_edit.setIn_price(in_price);
        stds_edit.setOut_price(out_price);
        stds_edit.setImagepath(image_path);

        stds_array.add(stds_edit);

        return stds_array;
    }

    /**
     * Fetches one warehouse for editing as a one-element list. stds is read with optString, so if
     * the server sends an array or object, its JSON text is stored as a plain string.
     */
    public ArrayList<House> httpEditHouse(String sessionId, String houseId)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("house_id", houseId);
        Log.i("select===", "houseedit");
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/editHouse.action", params);

        Log.i("select===", "httpSupplyEdit result");
        Log.i("select===", result);
        ArrayList<House> houseArray = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        String house_name = json.optString("house_name");
        String house_id = json.optString("house_id");
        String house_type = json.optString("house_type");
        String check_flag = json.optString("check_flag");
        String stds = json.optString("stds");
        House house_edit = new House();
        house_edit.setHouse_id(house_id);
        house_edit.setHouse_name(house_name);
        house_edit.setHouse_type(house_type);
        house_edit.setCheck_flag(check_flag);
        house_edit.setStds(stds);
        houseArray.add(house_edit);

        return houseArray;
    }

    /**
     * Fetches one staff record for editing as a one-element list, with department, limits, over
     * state and account type and name. The password is not read back. A null staffId throws at the
     * raw Log.i before the request.
     */
    public ArrayList<StaffMsg> httpEditRenYuan(String sessionId, String staffId)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("staff_id", staffId);

        Log.i("select===", "dept_staff_id result");
        Log.i("select===", staffId);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/editStaff.action", params);

        Log.i("select===", "StaffMsg result");
        Log.i("select===", result);
        ArrayList<StaffMsg> staff_edit_array = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        String dept_name = json.optString("dept_name");
        String dept_id = json.optString("dept_id");

        String staff_name = json.optString("staff_name");
        String staff_id = json.optString("staff_id");
        String limit_amt = json.optString("limit_amt");
        String over_state = json.optString("over_state");
        String account_type = json.optString("account_type");
        String account_name = json.optString("account_name");


        StaffMsg staffMsg = new StaffMsg();
        staffMsg.setDept_name(dept_name);
        staffMsg.setDept_id(dept_id);
        staffMsg.setStaff_name(staff_name);
        staffMsg.setStaff_id(staff_id);
        staffMsg.setLimit_amt(limit_amt);
        staffMsg.setOver_state(over_state);
        staffMsg.setAccount_type(account_type);
        staffMsg.setAccount_name(account_name);
        staff_edit_array.add(staffMsg);

        return staff_edit_array;
    }

    /**
     * Fetches one department for editing as a one-element list, including its parent's id and
     * name, limit and over state. A null deptId throws at the raw Log.i before the request.
     */
    public ArrayList<Depts> httpEditSettingBuMen(String sessionId, String deptId)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("dept_id", deptId);
        Log.i("select===", "dept_edit result");
        Log.i("select===", deptId);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/editDept.action", params);

        Log.i("select===", "dept_edit result");
        Log.i("select===", result);

        ArrayList<Depts> dept_edit_array = new ArrayList<>();
        JSONObject json = getJSONObject(result);
        String dept_name = json.optString("dept_name");
        String dept_id1 = json.optString("dept_id");

        String parent_name = json.optString("parent_name");
        String parent_id = json.optString("parent_id");
        String limit_amt = json.optString("limit_amt");
        String over_state = json.optString("over_state");
        Depts depts_edit = new Depts();
        depts_edit.setDept_name(dept_name);
        depts_edit.setDept_id(dept_id1);
        depts_edit.setParent_name(parent_name);
        depts_edit.setParent_id(parent_id);
        depts_edit.setLimit_amt(limit_amt);
        depts_edit.setOver_state(over_state);
        dept_edit_array.add(depts_edit);

        return dept_edit_array;
    }

    /**
     * Fetches one supplier for editing as a one-element list. Email is read here, unlike in the
     * supplier list query.
     */
    public ArrayList<Supply> httpEditSupply(String sessionId, String supplyId)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("supply_id", supplyId);
        Log.i("select===", "supplyedit");
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/editSupply.action", params);
        Log.i("select===", "httpSupplyEdit result");
        Log.i("select===", result);

        ArrayList<Supply> supply_array = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        String supply_name = json.optString("supply_name");
        String supply_id = json.optString("supply_id");
        String contacts = json.optString("contacts");
        String tel = json.optString("tel");
        String email = json.optString("email");

        Supply supply_edit = new Supply();
        supply_edit.setSupply_id(supply_id);
        supply_edit.setSupply_name(supply_name);
        supply_edit.setContacts(contacts);
        supply_edit.setTel(tel);
        supply_edit.setEmail(email);
        supply_array.add(supply_edit);

        return supply_array;
    }

    /**
     * Looks up stock by barcode for an outbound form. Each stds element becomes a Stds with ids,
     * names, house, unit, image path and amount, and its quantity is preset to 1.
     */
    public ArrayList<Stds> httpGetChukuStdByCode(String barCode)
            throws LanbeTecErrorException, JSONException {
        Log.i("select===", "httpGetChukuStdByCode111111");
        Map<String, String> params = getParams();

        params.put("bar_code", barCode);

        // The first reply is only logged. The identical request is then posted again, and the
        // second reply is the one parsed, so the server receives two lookups per call.
        String resultRet = HttpJsonClient.post("http://www.stockhub.example/app/outin/getChukuStdByCode.action",
                params);
        Log.i("select===", "churukustdbybarcode = " + resultRet);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/outin/getChukuStdByCode.action",
                params);
        JSONObject json = getJSONObject(result);
        JSONArray array = json.optJSONArray("stds");
        ArrayList<Stds> stdsList = new ArrayList<>();
        for (int index = 0; index < array.length(); index++) {
            Stds stds = new Stds();
            JSONObject jsonOld = array.getJSONObject(index);
            String std_id = jsonOld.optString("std_id");
            String cla_id = jsonOld.optString("cla_id");
            String std_name = jsonOld.optString("std_name");
            String houseid = jsonOld.optString("house_id");
            String amt = jsonOld.optString("amt");
            // optString never returns null, so only the empty case matters here. An absent amt
            // becomes 0.0, while non-numeric text makes Double.parseDouble throw
            // NumberFormatException.
            if ((amt == null) || (amt.length() <= 0)) {
                stds.setAmt(0.0D);
            } else {
                stds.setAmt(Double.parseDouble(jsonOld.optString("amt")));
            }
            String house_name = jsonOld.optString("house_name");
            String unit_id = jsonOld.optString("unit_id");
            String unit_name = jsonOld.optString("unit_name");


            String image_path = jsonOld.optString("image_path");


            stds.setStd_id(std_id);
            stds.setCla_id(cla_id);
            stds.setStd_name(std_name);
            stds.setHouseid(houseid);
            stds.setHouse_name(house_name);
            stds.setUnit_id(unit_id);
            stds.setUnit_name(unit_name);
            stds.setImagepath(image_path);
            stds.setNumber(1);

            stdsList.add(stds);
        }
        return stdsList;
    }

    /**
     * Looks up one standard item by barcode for an inbound form. Unlike the outbound lookup, the
     * reply is a single object, and it is always returned as a one-element list with number 1 and
     * no house set.
     */
    public ArrayList<Stds> httpGetRukuStdByCode(String barCode)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        Log.i("select===", "barcode === " + barCode);
        params.put("bar_code", barCode);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/outin/getRukuStdByCode.action",
                params);
        Log.i("select===", "httpGetRukuStdByCode");
        Log.i("select===", result);
        JSONObject json = getJSONObject(result);

        Log.i("select===", "httpGetRukuStdByCode22222");
        ArrayList<Stds> stdsList = new ArrayList<>();
        Stds stds = new Stds();
        String std_id = json.optString("std_id");
        String std_name = json.optString("std_name");
        String amt = json.optString("amt");
        // Same amount rule as in the outbound lookup: an empty amt gives 0.0, and non-numeric text
        // throws NumberFormatException.
        if ((amt == null) || (amt.length() <= 0)) {
            stds.setAmt(0.0D);
        } else {
            stds.setAmt(Double.parseDouble(json.optString("amt")));
        }

        String unit_id = json.optString("unit_id");
        String unit_name = json.optString("unit_name");
        String image_path = json.optString("image_path");


        stds.setStd_id(std_id);
        stds.setStd_name(std_name);
        stds.setUnit_id(unit_id);
        stds.setUnit_name(unit_name);
        stds.setImagepath(image_path);
        stds.setNumber(1);
        // These values come from optString and are never null, so the Log calls below cannot fail
        // on a null message.
        Log.i("select===", std_id);
        Log.i("select===", std_name);

        Log.i("select===", unit_id);
        Log.i("select===", unit_name);
        stdsList.add(stds);
        return stdsList;
    }

    /**
     * Returns the stock rows that match a barcode, each a Goods with house, unit, image, number (0
     * if absent) and total_amt (NaN if absent). A null barCode throws at the raw Log.i.
     */
    public ArrayList<Goods> httpGetStockStdByCode(String sessionId, String barCode)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("bar_code", barCode);
        Log.i("select===", "httpGetStockStdByCode");
        Log.i("select===", barCode);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/stock/getStockStdByCode.action",
                params);
        Log.i("select===", result);
        ArrayList<Goods> goodsArray = new ArrayList<>();
        JSONObject jsonOld = getJSONObject(result);
        JSONArray jsonArray = jsonOld.optJSONArray("goods");
        for (int index = 0; index < jsonArray.length(); index++) {
            Goods goodsList = new Goods();
            JSONObject json = jsonArray.getJSONObject(index);
            String std_name = json.optString("std_name");
            String house_name = json.optString("house_name");
            int number = json.optInt("number");
            double total_amt = json.optDouble("total_amt");
            String unit_name = json.optString("unit_name");
            String image_path = json.optString("image_path");


            goodsList.setStd_name(std_name);
            goodsList.setHouse_name(house_name);
            goodsList.setNumber(number);
            goodsList.setTotal_amt(total_amt);
            goodsList.setUnitname(unit_name);
            goodsList.setImage_path(image_path);

            goodsArray.add(goodsList);
        }
        return goodsArray;
    }

    /**
     * Fills the caller's Apply with one approval's header and goods instead of returning a new
     * object. approve.getType() is read into the request before the reply's type overwrites it, so
     * reloading the same Apply sends the type from its previous load.
     */
    public void httpQueryApproveById(String sessionId, Apply approve, String apply_id, String approveType)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();

        Log.i("select===", "apply_id " + apply_id);
        Log.i("select===", "approve_type" + approveType);
        params.put("session_id", sessionId);

        params.put("apply_id", apply_id);
        params.put("approve_type", approveType);

        params.put("type", approve.getType());
        String approveContent = HttpJsonClient.post("http://www.stockhub.example/app/approve/queryApproveById.action",
                params);
        Log.i("select===", "httpQueryApproveById" + approveContent);
        JSONObject json = getJSONObject(approveContent);

        String approve_id = json.optString("apply_id");
        String apply_type = json.optString("apply_type");
        String apply_date = json.optString("apply_date");
        String apply_nature = json.optString("apply_nature");
        String apply_staff = json.optString("apply_staff");
        String apply_dept = json.optString("apply_dept");
        String amt = json.optString("amt");
        // total_amt is parsed with optDouble, so it becomes NaN when absent, while amt on the
        // header stays a string.
        double total_amt = json.optDouble("total_amt");
        String typeStr = json.optString("type");
        approve.setApply_id(approve_id);
        approve.setApply_type(apply_type);
        approve.setApply_date(apply_date);
        approve.setApply_nature(apply_nature);
        approve.setApply_staff(apply_staff);
        approve.setApply_dept(apply_dept);
        approve.setAmt(amt);
        approve.setTotal_amt(total_amt);
        approve.setType(typeStr);

        JSONArray jsonArray = json.optJSONArray("goods");
        ArrayList<Goods> goodsArray = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            Goods approveDetailText = new Goods();
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String std_name = jsonObject.optString("std_name");
            String cla_name = jsonObject.optString("cla_name");
            int number = jsonObject.optInt("number");
            // The row amt is read twice: optInt gives the int passed to setAmt, and the string is
            // kept as total text. For a value of 12.5 the row therefore holds 12 and the text
            // 12.5.
            int unit_amt = jsonObject.optInt("amt");
            String unit_name = jsonObject.optString("unit_name");
            String amtStr = jsonObject.optString("amt");

            approveDetailText.setStd_name(std_name);
            approveDetailText.setCla_name(cla_name);
            approveDetailText.setNumber(number);
            approveDetailText.setAmt(unit_amt);

            approveDetailText.setTotal_amtstr(amtStr);
            approveDetailText.setUnitname(unit_name);

            goodsArray.add(approveDetailText);
        }
        // The new goods list replaces any list the Apply already held, so rows never accumulate
        // across calls.
        approve.setGoodsArray(goodsArray);
    }

    /**
     * Lists approval items for a query type. The session comes only from getParams, so none is
     * sent while no session is stored. The array key arrpove_msg must match the reply exactly, or
     * the loop throws NullPointerException.
     */
    public ArrayList<Apply> httpQueryApproveMsg(String approve_type, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("query_type", approve_type);

        params.put("count", count);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/approve/queryApproveMsg.action",
                params);
        ArrayList<Apply> approveArray = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        JSONArray jsonArray = json.optJSONArray("arrpove_msg");
        for (int index = 0; index < jsonArray.length(); index++) {
            Apply approve = new Apply();
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String apply_id = jsonObject.optString("apply_id");
            String apply_date = jsonObject.optString("apply_date");
            String apply_type = jsonObject.optString("apply_type");
            String apply_staff = jsonObject.optString("apply_staff");
            String apply_dept = jsonObject.optString("apply_dept");
            String amt = jsonObject.optString("amt");
            String type = jsonObject.optString("type");
            approve.setApply_id(apply_id);
            approve.setApply_date(apply_date);
            approve.setApply_type(apply_type);
            approve.setApply_staff(apply_staff);
            approve.setApply_dept(apply_dept);
            approve.setAmt(amt);

            approve.setType(type);
            approveArray.add(approve);
        }
        return approveArray;
    }

    /**
     * Fills the caller's Bills with one bill's header and goods. Totals stay strings here, both on
     * the bill and on each Goods through total_amtstr.
     */
    public void httpQueryBillsById(Bills bill, String outin_id)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("outin_id", outin_id);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/bills/queryBillsById.action", params);
        Log.i("select===", "httpQueryBillsById");
        Log.i("select===", result);
        JSONObject json = getJSONObject(result);

        String billsDetailId = json.optString("outin_id");
        String outin_type = json.optString("outin_type");
        String outin_date = json.optString("outin_date");
        String outin_nature = json.optString("outin_nature");
        String outin_staff = json.optString("outin_staff");
        String outin_dept = json.optString("outin_dept");
        String total_amt = json.optString("total_amt");
        String remark = json.optString("remark");
        bill.setOutin_id(billsDetailId);
        bill.setOutin_type(outin_type);
        bill.setOutin_date(outin_date);
        bill.setOutin_nature(outin_nature);
        bill.setOutin_staff(outin_staff);
        bill.setOutin_dept(outin_dept);
        bill.setTotal_amt(total_amt);
        bill.setRemark(remark);

        JSONArray jsonArray = json.optJSONArray("goods");
        ArrayList<Goods> goodsArray = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            Goods billsDetailText = new Goods();
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String std_name = jsonObject.optString("std_name");
            String house_name = jsonObject.optString("house_name");
            int number = jsonObject.optInt("number");
            String cla_name = jsonObject.optString("cla_name");
            String total_amtStr = jsonObject.optString("total_amt");

            String unit_name = jsonObject.optString("unit_name");
            billsDetailText.setStd_name(std_name);
            billsDetailText.setHouse_name(house_name);
            billsDetailText.setNumber(number);
            billsDetailText.setCla_name(cla_name);
            billsDetailText.setTotal_amtstr(total_amtStr);

            billsDetailText.setUnitname(unit_name);

            goodsArray.add(billsDetailText);
        }
        bill.setGoodsArray(goodsArray);
    }

    /**
     * Queries bills by time, type, person and history flag, with paging by count. Each bills entry
     * yields a Bills carrying only id, date, type and staff name; details need httpQueryBillsById.
     */
    public ArrayList<Bills> httpQueryBillsMsg(String sessionId, String time, String query_type, String person,
                                              String count, String is_history)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("time", time);
        params.put("type", query_type);
        params.put("person", person);
        params.put("count", count);
        params.put("is_history", is_history);
        Log.i("select===", "time " + time);
        Log.i("select===", "type " + query_type);
        Log.i("select===", "person " + person);
        Log.i("select===", "count " + count);
        Log.i("select===", "is_history" + is_history);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/bills/queryBillsMsg.action", params);
        Log.i("select===", result);
        ArrayList<Bills> billsArray = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        JSONArray jsonArray = json.optJSONArray("bills");
        for (int index = 0; index < jsonArray.length(); index++) {
            Bills bill = new Bills();
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String outin_id = jsonObject.optString("outin_id");
            String outin_date = jsonObject.optString("outin_date");
            String outin_type = jsonObject.optString("outin_type");
            String staff_name = jsonObject.optString("staff_name");
            bill.setOutin_id(outin_id);
            bill.setOutin_date(outin_date);
            bill.setOutin_type(outin_type);
            bill.setStaff_name(staff_name);

            billsArray.add(bill);
        }
        return billsArray;
    }

    /**
     * Lists checks filtered by state. Keys are written in upper case and lowered before lookup, so
     * CHECK_ID reads the check_id field. The reply's stat is stored through setState.
     */
    public ArrayList<Check> httpQueryCheckList(String sessionId, String count, String state)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("count", count);
        params.put("state", state);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/check/queryCheckList.action", params);

        Log.i("select===", result);
        ArrayList<Check> checkList = new ArrayList<>();

        JSONObject json = getJSONObject(result);
        JSONArray array = json.optJSONArray("check_msg");
        for (int i = 0; i < array.length(); i++) {
            Check check = new Check();
            JSONObject jsonOld = array.optJSONObject(i);
            String check_id = jsonOld.optString("CHECK_ID".toLowerCase());
            String check_name = jsonOld.optString("CHECK_NAME".toLowerCase());
            String start_date = jsonOld.optString("START_DATE".toLowerCase());
            String end_date = jsonOld.optString("END_DATE".toLowerCase());
            String exceed_amt = jsonOld.optString("EXCEED_AMT".toLowerCase());
            String loss_amt = jsonOld.optString("LOSS_AMT".toLowerCase());
            String stat = jsonOld.optString("STAT".toLowerCase());
            String house_id = jsonOld.optString("HOUSE_ID".toLowerCase());

            check.setCheck_id(check_id);
            check.setCheck_name(check_name);
            check.setStart_date(start_date);
            check.setEnd_date(end_date);
            check.setExceed_amt(exceed_amt);
            check.setLoss_amt(loss_amt);
            check.setState(stat);
            check.setHouse_id(house_id);
            checkList.add(check);
        }
        return checkList;
    }

    /**
     * Searches the standard goods catalogue by name. Entries without a std_name are skipped, so
     * the result can be shorter than the reply's array, and no std_id is read.
     */
    public ArrayList<Stds> httpQueryFromRtwostandard(String sessionId, String std_name_par, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("std_name", std_name_par);
        params.put("count", count);
        Log.i("select===", "httpQueryFromRtwostandard");
        Log.i("select===", "std_name " + std_name_par);
        Log.i("select===", "count " + count);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/showStandardGoods.action",
                params);
        Log.i("select===", result);
        ArrayList<Stds> stdsList = new ArrayList<>();

        JSONObject json = getJSONObject(result);
        JSONArray jsonArray = json.optJSONArray("stds");
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonOld = jsonArray.getJSONObject(index);
            String std_name = jsonOld.optString("std_name");
            String unit_id = jsonOld.optString("unit_id");
            String unit_name = jsonOld.optString("unit_name");
            String barcode = jsonOld.optString("barcode");
            String in_price = jsonOld.optString("in_price");
            String out_price = jsonOld.optString("out_price");
            String image_path = jsonOld.optString("image_path");


            if ((std_name == null) || (std_name.length() <= 0)) {
                continue;
            }
            Stds stds_list = new Stds();
            stds_list.setStd_name(std_name);
            stds_list.setUnit_id(unit_id);
            stds_list.setUnit_name(unit_name);
            stds_list.setBarcode(barcode);

            stds_list.setIn_price(in_price);
            stds_list.setOut_price(out_price);
            stds_list.setImagepath(image_path);

            stdsList.add(stds_list);
        }
        return stdsList;
    }

    public ArrayList<House> httpQueryHouseList(String sessionId, String house_name_par, String count, String type)
            throws LanbeTecErrorException, JSONException {
        Log.i("select===", "httpQueryHouseList");
        Log.i("select===", "type==" + type);

        String query_type;
        // A null type is treated as notgerenlingyong, so query_type is never null at the equals
        // call below.
        if (type == null) {
            query_type = "notgerenlingyong";
        } else {
            query_type = type;
        }
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("house_name", house_name_par);
        params.put("count", count);
        Log.i("select===", "house_name =" + house_name_par + " count =" + count);
        // Both branches post to the same userHouseList action with the same parameters and build
        // House objects the same way. The branch taken changes only what is logged.
        if (query_type.equals("gerenlingyong")) {
            Log.i("select===", "httpHouseListOld======AAAAA");
            String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/userHouseList.action", params);
            Log.i("select===", result);
            ArrayList<House> list = new ArrayList<>();
            JSONObject json = getJSONObject(result);
            JSONArray jsonArray = json.optJSONArray("house_msg");

            for (int index = 0; index < jsonArray.length(); index++) {
                House house = new House();
                JSONObject jsonObject = jsonArray.optJSONObject(index);
                String houseName = jsonObject.optString("house_name");
                String houseId = jsonObject.optString("house_id");
                String houseType = jsonObject.optString("house_type");

                house.setHouse_id(houseId);
                house.setHouse_name(houseName);
                house.setHouse_type(houseType);
                list.add(house);
            }
            return list;
        }
        Log.i("select===", "httpHouseList======BBBBBB");
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/userHouseList.action", params);
        Log.i("select===", result);
        ArrayList<House> list = new ArrayList<>();
        JSONObject json = getJSONObject(result);
        JSONArray jsonArray = json.optJSONArray("house_msg");
        for (int index = 0; index < jsonArray.length(); index++) {
            House house = new House();
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            String houseName = jsonObject.optString("house_name");
            String houseId = jsonObject.optString("house_id");
            String houseType = jsonObject.optString("house_type");

            house.setHouse_id(houseId);
            house.setHouse_name(houseName);
            house.setHouse_type(houseType);
            list.add(house);
        }
        return list;
    }

    /**
     * Lists the items of one personal-use receipt. amt is a double here, NaN when absent, while
     * the history list keeps amounts as strings.
     */
    public ArrayList<Stds> httpQueryLingYongDetail(String sessionId, String receiveId, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("receive_id", receiveId);
        params.put("count", count);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/person/queryPersonUseById.action", params);
        Log.i("select===", result);
        ArrayList<Stds> stdsArray = new ArrayList<>();
        JSONObject json = getJSONObject(result);
        JSONArray jsonArray = json.optJSONArray("stds");

        for (int index = 0; index < jsonArray.length(); index++) {
            Stds stds = new Stds();
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            String std_name = jsonObject.optString("std_name");
            double amt = jsonObject.optDouble("amt");
            String house_name = jsonObject.optString("house_name");
            String unit_name = jsonObject.optString("unit_name");
            String cla_name = jsonObject.optString("cla_name");
            String image_path = jsonObject.optString("image_path");
            stds.setStd_name(std_name);
            stds.setAmt(amt);
            stds.setHouse_name(house_name);
            stds.setUnit_name(unit_name);
            stds.setCla_name(cla_name);
            stds.setImagepath(image_path);

            stdsArray.add(stds);
        }
        return stdsArray;
    }

    /**
     * Lists standard items available for personal use, filtered by name, category and house.
     * std_stock is stored through setKucunshu, and each row's number is reset to 0.
     */
    public ArrayList<Stds> httpQueryLingYongGuiGeList(String sessionId, String std_name_par, String cla_id_par,
                                                      String house_id_par, String count)
            throws LanbeTecErrorException, JSONException {
        Log.i("select===", "httpQueryLingYongGuiGeList");
        Log.i("select===", "std_name =" + std_name_par);
        Log.i("select===", "cla_id = " + cla_id_par);
        Log.i("select===", "count = " + count);
        Log.i("select===", "house_id = " + house_id_par);
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("std_name", std_name_par);
        params.put("cla_id", cla_id_par);
        params.put("count", count);
        params.put("house_id", house_id_par);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/person/showPersonStd.action", params);
        Log.i("select===", result);
        ArrayList<Stds> stdsList = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        JSONArray jsonArray = json.optJSONArray("stds");
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject json2 = jsonArray.optJSONObject(index);
            Stds stds_list = new Stds();
            stds_list.setStd_id(json2.optString("std_id"));
            stds_list.setStd_name(json2.optString("std_name"));
            stds_list.setAmt(json2.optDouble("amt"));
            stds_list.setHouse_name(json2.optString("house_name"));
            stds_list.setUnit_id(json2.optString("unit_id"));
            stds_list.setUnit_name(json2.optString("unit_name"));
            stds_list.setHouseid(json2.optString("house_id"));
            stds_list.setKucunshu(json2.optString("std_stock"));
            stds_list.setImagepath(json2.optString("image_path"));

            // A non-empty category argument overrides each row's own cla_id, so every row carries
            // the filter value. With an empty or null argument the row's own value is used.
            if ((cla_id_par != null) && (cla_id_par.length() > 0)) {
                stds_list.setCla_id(cla_id_par);

            } else {
                String cla_id = json2.optString("cla_id");
                stds_list.setCla_id(cla_id);

            }
            stds_list.setNumber(0);
            stdsList.add(stds_list);
        }

        return stdsList;
    }

    /**
     * Lists personal-use records filtered by outin state and apply state. Every field, amt
     * included, is kept as a string.
     */
    public ArrayList<LingYong> httpQueryLingYongHistoryList(String sessionId, String count, String outinstatus,
                                                            String apply_state)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("count", count);
        params.put("outin_state", outinstatus);
        params.put("apply_state", apply_state);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/person/showPersonUseList.action",
                params);
        Log.i("select===", "ling yong history");
        Log.i("select===", result);
        ArrayList<LingYong> lingYongArray = new ArrayList<>();
        JSONObject json = getJSONObject(result);
        JSONArray receive_msg = json.optJSONArray("receive_msg");
        for (int i = 0; i < receive_msg.length(); i++) {
            LingYong lingYong = new LingYong();
            JSONObject jsonObject = receive_msg.optJSONObject(i);

            String receiveId = jsonObject.optString("receive_id");
            String receiveType = jsonObject.optString("receive_type");
            String receiveDate = jsonObject.optString("receive_date");
            String applyState = jsonObject.optString("apply_state");
            String outinState = jsonObject.optString("outin_state");
            String amt = jsonObject.optString("amt");


            String applyStateStr = jsonObject.optString("apply_state");
            String image_path = jsonObject.optString("image_path");
            String cla_name = jsonObject.optString("cla_name");
            String unit_name = jsonObject.optString("unit_name");
            String house_name = jsonObject.optString("house_name");
            String std_name = jsonObject.optString("std_name");

            lingYong.setReceive_id(receiveId);
            lingYong.setReceive_type(receiveType);
            lingYong.setReceive_date(receiveDate);
            lingYong.setApply_state(applyState);
            lingYong.setOutin_state(outinState);
            lingYong.setAmt(amt);
            lingYong.setApply_state(applyStateStr);
            lingYong.setImage_path(image_path);
            lingYong.setCla_name(cla_name);
            lingYong.setUnit_name(unit_name);
            lingYong.setHouse_name(house_name);
            lingYong.setStd_name(std_name);

            lingYongArray.add(lingYong);
        }

        return lingYongArray;
    }

    /**
     * Fills the caller's Notice with its content and date. No session is added beyond what
     * getParams supplies.
     */
    public void httpQueryNoticeById(Notice notice, String id)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("notice_id", id);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/notice/queryNoticeById.action", params);
        JSONObject json = getJSONObject(result);
        String notice_content = json.optString("notice_content");
        notice.setNotice_content(notice_content);
        notice.setNotice_date(json.optString("notice_date"));
    }

    /**
     * Lists notices. Unlike the rest of the class it uses getString, so a notice lacking
     * notice_id, notice_name or is_read throws JSONException and aborts the whole list.
     */
    public ArrayList<Notice> httpQueryNoticeMsg(String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("count", count);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/notice/queryNoticeMsg.action", params);
        Log.i("select===", "httpQueryNoticeMsg");
        Log.i("select===", result);
        ArrayList<Notice> noticeArray = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        JSONArray jsonArray = json.optJSONArray("notice");
        for (int index = 0; index < jsonArray.length(); index++) {
            Notice notices = new Notice();
            JSONObject jsonObject = jsonArray.getJSONObject(index);

            String notice_id = jsonObject.getString("notice_id");
            String notice_name = jsonObject.getString("notice_name");
            String isread = jsonObject.getString("is_read");
            notices.setNotice_id(notice_id);
            notices.setNotice_name(notice_name);
            notices.setIs_read(isread);
            noticeArray.add(notices);
        }
        return noticeArray;
    }

    /**
     * Builds a category tree from queryOutinClassify, and the node returned depends on the data.
     * If no classify entry has children, the result is a root holding total_count with every entry
     * as a direct child. Otherwise the early return below hands back a child node, not the root,
     * and its total_count is never set.
     */
    public Classify httpQueryOutinClassify(String queryType, String claId, String houseId, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("query_type", queryType);
        params.put("cla_id", claId);
        params.put("house_id", houseId);
        params.put("count", count);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/outin/queryOutinClassify.action",
                params);


        Classify mainClassify = new Classify();
        JSONObject json = getJSONObject(result);
        mainClassify.setTotal_count(json.optString("total_count"));
        mainClassify.setChilds(new ArrayList<>());
        JSONArray jsonArray = json.optJSONArray("classify");
        for (int index = 0; index < jsonArray.length(); index++) {
            Classify subClassify = new Classify();
            subClassify.setChilds(new ArrayList<>());
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            subClassify.setCla_id(jsonObject.optString("cla_id"));
            subClassify.setCla_name(jsonObject.optString("cla_name"));
            JSONArray subChildren = jsonObject.optJSONArray("childs");
            // optJSONArray returns null when an entry lacks childs, so such an entry throws here
            // rather than being treated as childless.
            if (subChildren.length() > 0) {
                // Only the first child of the first classify that has children is built and returned.
                Classify childClassify = new Classify();
                childClassify.setChilds(new ArrayList<>());
                JSONObject childJson = subChildren.optJSONObject(0);
                childClassify.setCla_id(childJson.optString("cla_id"));
                childClassify.setCla_name(childJson.optString("cla_name"));
                JSONArray grandchildJsons = childJson.optJSONArray("childs");
                // Grandchildren are leaves: their child lists are not initialised here, unlike
                // those of the nodes above.
                for (int i = 0; i < grandchildJsons.length(); i++) {
                    Classify grandchild = new Classify();
                    JSONObject grandchildJson = grandchildJsons.optJSONObject(i);
                    grandchild.setCla_id(grandchildJson.optString("cla_id"));
                    grandchild.setCla_name(grandchildJson.optString("cla_name"));

                    childClassify.getChilds().add(grandchild);
                }
                subClassify.getChilds().add(childClassify);
                return childClassify;
            }
            mainClassify.getChilds().add(subClassify);
        }
        return mainClassify;
    }

    /**
     * Lists departments whose names match dept_name_par, each with its id and its parent's id and
     * name.
     */
    public ArrayList<Depts> httpQuerySettingBuMen(String sessionId, String dept_name_par, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);


        params.put("count", count);
        params.put("dept_name", dept_name_par);
        Log.i("select===", "httpQuerySettingBuMen");
        Log.i("select===", "count " + count);
        Log.i("select===", "dept_name " + dept_name_par);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/showDeptList.action", params);


        Log.i("select===", result);
        ArrayList<Depts> listDepartments = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        JSONArray array = json.optJSONArray("dept_msg");
        for (int index = 0; index < array.length(); index++) {
            Depts depts_list = new Depts();
            JSONObject jsonOld = array.optJSONObject(index);
            String dept_name = jsonOld.optString("dept_name");
            String dept_id = jsonOld.optString("dept_id");
            String parent_name = jsonOld.optString("parent_name");
            String parent_id = jsonOld.optString("parent_id");
            depts_list.setDept_name(dept_name);
            depts_list.setDept_id(dept_id);

            depts_list.setParent_id(parent_id);
            depts_list.setParent_name(parent_name);
            listDepartments.add(depts_list);
        }
        return listDepartments;
    }

    /**
     * Looks up catalogue data for one barcode and returns a list of zero or one Stds. A blank
     * std_name in the reply yields an empty list.
     */
    public ArrayList<Stds> httpQuerySettingGuiGe(String sessionId, String barcodePar)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("barcode", barcodePar);
        Log.i("select===", "httpQuerySettingGuiGe");
        Log.i("select===", "barcode " + barcodePar);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/getStandardInfobyCode.action",
                params);
        Log.i("select===", result);
        ArrayList<Stds> stdsList = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        String std_name = json.optString("std_name");
        String unit_id = json.optString("unit_id");
        String unit_name = json.optString("unit_name");
        String barcode = json.optString("barcode");
        String in_price = json.optString("in_price");
        String out_price = json.optString("out_price");
        String image_path = json.optString("image_path");
        if ((std_name != null) && (std_name.length() > 0)) {
            Stds stds_list = new Stds();
            stds_list.setStd_name(std_name);
            stds_list.setUnit_id(unit_id);
            stds_list.setUnit_name(unit_name);

            stds_list.setBarcode(barcode);
            stds_list.setIn_price(in_price);
            stds_list.setOut_price(out_price);
            stds_list.setImagepath(image_path);

            stdsList.add(stds_list);
        }
        return stdsList;
    }

    /**
     * Lists the standard items of one category with paging. Overload resolution picks this version
     * when three strings are passed, and the barcode version when two are passed.
     */
    public ArrayList<Stds> httpQuerySettingGuiGe(String sessionId, String cla_id, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("cla_id", cla_id);
        params.put("count", count);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/showStdListByCla.action",
                params);
        Log.i("select===", "httpQuerySettingGuiGe");
        Log.i("select===", result);
        ArrayList<Stds> arrayStds = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        JSONArray jsonArray = json.optJSONArray("stds");
        for (int index = 0; index < jsonArray.length(); index++) {
            Stds stds_list = new Stds();
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            String std_id = jsonObject.optString("std_id");
            String std_name = jsonObject.optString("std_name");
            double amt = jsonObject.optDouble("amt");
            String house_name = jsonObject.optString("house_name");
            String unit_id = jsonObject.optString("unit_id");
            String unit_name = jsonObject.optString("unit_name");
            String houseid = jsonObject.optString("house_id");


            String image_path = jsonObject.optString("image_path");
            String cla_id_par = jsonObject.optString("cla_id");
            String cla_name_par = jsonObject.optString("cla_name");

            stds_list.setStd_id(std_id);
            stds_list.setStd_name(std_name);
            stds_list.setAmt(amt);
            stds_list.setHouse_name(house_name);
            stds_list.setUnit_id(unit_id);
            stds_list.setUnit_name(unit_name);
            stds_list.setHouseid(houseid);

            stds_list.setImagepath(image_path);

            stds_list.setCla_id(cla_id_par);
            stds_list.setCla_name(cla_name_par);
            stds_list.setNumber(0);

            arrayStds.add(stds_list);
        }
        return arrayStds;
    }

    /**
     * Lists staff filtered by name and department. Keys are lowered before lookup, as in
     * httpQueryCheckList.
     */
    public ArrayList<StaffMsg> httpQuerySettingYuanGong(String sessionId, String staff_name_par, String dept_id_par,
                                                        String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("count", count);
        params.put("staff_name", staff_name_par);
        params.put("dept_id", dept_id_par);
        Log.i("select===", "httpQuerySettingYuanGong");
        Log.i("select===", "count" + count);
        Log.i("select===", "staff_name" + staff_name_par);
        Log.i("select===", "dept_id" + dept_id_par);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/showStaffList.action", params);


        Log.i("select===", result);
        ArrayList<StaffMsg> listStaffmsg = new ArrayList<>();
        JSONObject json = getJSONObject(result);
        JSONArray arry = json.optJSONArray("staff_msg");
        for (int index = 0; index < arry.length(); index++) {
            StaffMsg staff_list = new StaffMsg();
            JSONObject jsonOld = arry.optJSONObject(index);
            String staff_name = jsonOld.optString("STAFF_NAME".toLowerCase());
            String staff_id = jsonOld.optString("STAFF_ID".toLowerCase());
            String dept_name = jsonOld.optString("DEPT_NAME".toLowerCase());
            String dept_id = jsonOld.optString("DEPT_ID".toLowerCase());

            staff_list.setStaff_name(staff_name);
            staff_list.setStaff_id(staff_id);
            staff_list.setDept_id(dept_id);
            staff_list.setDept_name(dept_name);
            listStaffmsg.add(staff_list);
        }
        return listStaffmsg;
    }

    /**
     * Lists standard items for an out or in form, by query type, category, house and name. The
     * category override and the number reset work as in httpQueryLingYongGuiGeList.
     */
    public ArrayList<Stds> httpQueryStdByClassify(String sessionId, String std_name_par, String query_type,
                                                  String cla_id, String house_id, String count)
            throws LanbeTecErrorException, JSONException {
        Log.i("select===", "httpQueryStdByClassify");
        Log.i("select===", "query_type=" + query_type + " std_name=" + std_name_par + "cla_id=" + cla_id + " house_id="
                + house_id + " count=" + count);
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("query_type", query_type);
        params.put("cla_id", cla_id);
        params.put("count", count);
        params.put("std_name", std_name_par);
        params.put("house_id", house_id);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/outin/queryStdByClassify.action",
                params);


        Log.i("select===", result);
        ArrayList<Stds> chuku_stds = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        JSONArray jsonArray = json.optJSONArray("stds");
        for (int index = 0; index < jsonArray.length(); index++) {
            Stds stds_list = new Stds();
            JSONObject jsonOld = jsonArray.optJSONObject(index);
            String std_id = jsonOld.optString("std_id");
            String std_nameStr = jsonOld.optString("std_name");
            double amt = jsonOld.optDouble("amt");
            String house_name = jsonOld.optString("house_name");
            String unit_id = jsonOld.optString("unit_id");
            String unit_name = jsonOld.optString("unit_name");
            String houseid = jsonOld.optString("house_id");


            String image_path = jsonOld.optString("image_path");

            stds_list.setStd_id(std_id);
            stds_list.setStd_name(std_nameStr);
            stds_list.setAmt(amt);
            stds_list.setHouse_name(house_name);
            stds_list.setUnit_id(unit_id);
            stds_list.setUnit_name(unit_name);
            stds_list.setHouseid(houseid);

            stds_list.setImagepath(image_path);

            if ((cla_id != null) && (cla_id.length() > 0)) {
                stds_list.setCla_id(cla_id);

            } else {
                String cla_id1 = jsonOld.optString("cla_id");
                stds_list.setCla_id(cla_id1);

            }
            stds_list.setNumber(0);

            chuku_stds.add(stds_list);
        }
        return chuku_stds;
    }

    /**
     * Lists the items being counted in a check. It adds old_count and new_count to the fields read
     * by httpQueryStdByClassify and applies the same cla_id override.
     */
    public ArrayList<Stds> httpQueryStdByClassifyPanDian(String sessionId, String check_id_par, String house_id_par,
                                                         String std_name_par, String cla_id_par, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("check_id", check_id_par);
        params.put("house_id", house_id_par);
        params.put("count", count);
        params.put("std_name", std_name_par);
        params.put("cla_id", cla_id_par);
        Log.i("select===", "httpQueryStdByClassifyPanDian");
        Log.i("select===", "check_id = " + check_id_par);
        Log.i("select===", "house_id=" + house_id_par);
        Log.i("select===", "count=" + count);
        Log.i("select===", "std_name=" + std_name_par);
        Log.i("select===", "cla_id=" + cla_id_par);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/check/getCheckingStd.action", params);


        Log.i("select===", result);
        ArrayList<Stds> chuku_stds = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        JSONArray jsonArray = json.optJSONArray("stds");
        for (int index = 0; index < jsonArray.length(); index++) {
            Stds stds_list = new Stds();
            JSONObject jsonOld = jsonArray.optJSONObject(index);
            String std_id = jsonOld.optString("std_id");
            String std_nameStr = jsonOld.optString("std_name");
            double amt = jsonOld.optDouble("amt");
            String house_name = jsonOld.optString("house_name");
            String unit_id = jsonOld.optString("unit_id");
            String unit_name = jsonOld.optString("unit_name");
            String houseid = jsonOld.optString("house_id");

            String image_path = jsonOld.optString("image_path");
            String old_count = jsonOld.optString("old_count");
            String new_count = jsonOld.optString("new_count");

            stds_list.setStd_id(std_id);
            stds_list.setStd_name(std_nameStr);
            stds_list.setAmt(amt);
            stds_list.setHouse_name(house_name);
            stds_list.setUnit_id(unit_id);
            stds_list.setUnit_name(unit_name);
            stds_list.setHouseid(houseid);

            stds_list.setImagepath(image_path);

            stds_list.setOld_count(old_count);
            stds_list.setNew_count(new_count);
            if ((cla_id_par != null) && (cla_id_par.length() > 0)) {
                stds_list.setCla_id(cla_id_par);

            } else {
                String cla_id1 = jsonOld.optString("cla_id");
                stds_list.setCla_id(cla_id1);

            }
            stds_list.setNumber(0);

            chuku_stds.add(stds_list);
        }
        return chuku_stds;
    }

    /**
     * Queries stock by house, name and barcode, building each row into a Goods with number, total
     * amount, image and unit.
     */
    public ArrayList<Goods> httpQueryStockMsg(String sessionId, String house_id, String stds_name, String barcode,
                                              String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        Log.i("select===", "httpQueryStockMsg");
        // Each argument is logged on its own, so a null house_id, stds_name, barcode or count
        // throws from Log.i before the request; unused filters must be passed as empty strings.
        Log.i("select===", house_id);
        Log.i("select===", stds_name);
        Log.i("select===", barcode);
        Log.i("select===", count);
        params.put("session_id", sessionId);

        params.put("house_id", house_id);
        params.put("std_name", stds_name);
        params.put("barcode", barcode);
        params.put("count", count);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/stock/queryStockMsg.action", params);
        Log.i("select===", result);
        ArrayList<Goods> goods_stock = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        JSONArray jsonArray = json.optJSONArray("goods");
        for (int index = 0; index < jsonArray.length(); index++) {
            Goods goods = new Goods();
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String std_name = jsonObject.optString("std_name");
            String house_name = jsonObject.optString("house_name");
            int number = jsonObject.optInt("number");
            double total_amt = jsonObject.optDouble("total_amt");
            String image_path = jsonObject.optString("image_path");
            String unit_name = jsonObject.optString("unit_name");
            goods.setStd_name(std_name);
            goods.setHouse_name(house_name);
            goods.setNumber(number);
            goods.setTotal_amt(total_amt);
            goods.setImage_path(image_path);

            goods.setUnitname(unit_name);
            goods_stock.add(goods);
        }
        Log.i("select===", "httpQueryStockMsg size=" + goods_stock.size());
        return goods_stock;
    }

    /**
     * Lists suppliers by name with id, contacts and phone. Email is not read here, unlike in
     * httpEditSupply.
     */
    public ArrayList<Supply> httpQuerySupplyList(String sessionId, String supply_name_par, String count)
            throws LanbeTecErrorException, JSONException {
        Log.i("select===", "httpQuerySupplyList");
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("count", count);
        params.put("supply_name", supply_name_par);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/showSupplyList.action", params);


        Log.i("select===", result);
        ArrayList<Supply> supplyList = new ArrayList<>();
        JSONObject json = getJSONObject(result);
        JSONArray jsonArray = json.optJSONArray("supply_msg");
        for (int index = 0; index < jsonArray.length(); index++) {
            Supply supply_list = new Supply();
            JSONObject jsonOld = jsonArray.optJSONObject(index);
            String supply_name = jsonOld.optString("supply_name");
            String supply_id = jsonOld.optString("supply_id");
            String contacts = jsonOld.optString("contacts");
            String tel = jsonOld.optString("tel");
            supply_list.setSupply_name(supply_name);
            supply_list.setSupply_id(supply_id);
            supply_list.setContacts(contacts);
            supply_list.setTel(tel);
            supplyList.add(supply_list);
        }
        return supplyList;
    }

    /**
     * Fills the caller's Apply with a task's header, button field and goods. type is put only when
     * non-null, so a null omits the key rather than storing a null value.
     */
    public void httpQueryTaskById(Apply task, String session_id, String apply_id, String task_type, String type)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", session_id);

        params.put("apply_id", apply_id);
        params.put("task_type", task_type);
        if (type != null) {
            params.put("type", type);
        }
        Log.i("select===", "apply_id = " + apply_id);
        Log.i("select===", "type = " + type);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/task/queryTaskById.action", params);
        Log.i("select===", "httpQueryTaskById");
        Log.i("select===", result);
        JSONObject json = getJSONObject(result);

        String task_id = json.optString("apply_id");
        String apply_type = json.optString("apply_type");
        String apply_date = json.optString("apply_date");
        String apply_nature = json.optString("apply_nature");
        String apply_staff = json.optString("apply_staff");
        String apply_dept = json.optString("apply_dept");
        String button = json.optString("button");
        String total_amt = json.optString("total_amt");

        task.setApply_id(task_id);
        task.setApply_type(apply_type);
        task.setApply_date(apply_date);
        task.setApply_nature(apply_nature);
        task.setApply_staff(apply_staff);
        task.setApply_dept(apply_dept);
        task.setButton(button);
        // total_amt arrives as text. Empty gives 0.0; otherwise Double.parseDouble runs, and
        // non-numeric text throws NumberFormatException.
        if ((total_amt == null) || (total_amt.length() <= 0)) {
            task.setTotal_amt(0.0D);
        } else {
            task.setTotal_amt(Double.parseDouble(json.optString("total_amt")));
        }
        JSONArray goodsArray = json.optJSONArray("goods");
        ArrayList<Goods> goodsList = new ArrayList<>();
        for (int index = 0; index < goodsArray.length(); index++) {
            Goods goods = new Goods();
            JSONObject jsonObject = goodsArray.getJSONObject(index);
            String stds_name = jsonObject.optString("std_name");
            String cla_name = jsonObject.optString("cla_name");
            String number = jsonObject.optString("number");
            // Same rule for number, using Integer.parseInt, which also rejects a decimal such as
            // 2.5 with NumberFormatException.
            if ((number == null) || (number.length() <= 0)) {
                goods.setNumber(0);
            } else {
                goods.setNumber(Integer.parseInt(jsonObject.optString("number")));
            }

            String amt = jsonObject.optString("amt");

            goods.setStd_name(stds_name);
            goods.setCla_name(cla_name);

            // The row amount is stored only as text; no numeric amt is set on these Goods.
            goods.setTotal_amtstr(amt);
            goodsList.add(goods);
        }
        task.setGoodsArray(goodsList);
    }

    /**
     * Lists pending tasks, each with id, date, apply type, task text, task type and type.
     * httpQueryTaskById later loads the details for one of them.
     */
    public ArrayList<Apply> httpQueryTaskMsg(String sessionId, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("count", count);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/task/queryTaskMsg.action", params);
        Log.i("select===", "httpQueryTaskMsg ==" + result);
        ArrayList<Apply> approveArray = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        JSONArray jsonArray = json.optJSONArray("task_msg");
        for (int index = 0; index < jsonArray.length(); index++) {
            Apply approve = new Apply();
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String apply_id = jsonObject.optString("apply_id");
            String apply_date = jsonObject.optString("apply_date");
            String apply_type = jsonObject.optString("apply_type");

            String task = jsonObject.optString("task");
            String task_type = jsonObject.optString("task_type");

            String type = jsonObject.optString("type");
            approve.setApply_id(apply_id);
            approve.setApply_date(apply_date);
            approve.setApply_type(apply_type);

            approve.setTask(task);
            approve.setTask_type(task_type);
            approve.setType(type);
            approveArray.add(approve);
        }
        return approveArray;
    }

    /**
     * Fetches the menu entries for the session as UserMenu id and name pairs. The value sent as
     * session_id is the static sessionId.
     */
    public ArrayList<UserMenu> httpQueryUserMenu(String session_id)
            throws LanbeTecErrorException, JSONException {
        Log.i("select===", "httpQueryUserMenu========");
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/user/queryMenu.action", params);
        Log.i("select===", "httpQueryUserMenu");
        Log.i("select===", result);
        JSONObject json = getJSONObject(result);
        JSONArray jsonArray = json.optJSONArray("menu");
        ArrayList<UserMenu> menuList = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            UserMenu userMenu = new UserMenu();
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String menu_id = jsonObject.optString("menu_id");
            String menu_name = jsonObject.optString("menu_name");
            userMenu.setMenu_id(menu_id);
            userMenu.setMenu_name(menu_name);

            menuList.add(userMenu);
        }

        return menuList;
    }

    /**
     * Rejects an approval with a reason and returns a number: error_code when the body contains
     * error, status otherwise. Both values go through Integer.parseInt, so a missing or
     * non-integer value throws NumberFormatException instead of returning.
     */
    public int httpRejectApproveMsg(String applyId, String reason, String type)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("apply_id", applyId);

        params.put("reject_reason", reason);

        params.put("type", type);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/approve/rejectApproveMsg.action",
                params);

        if (result.contains("error")) {
            return Integer.parseInt(getJSONObject(result).optString("error_code"));
        }
        return Integer.parseInt(getJSONObject(result).optString("status"));
    }

    /**
     * Searches standard items by name. Each row keeps its own category id and name, and its number
     * is reset to 0.
     */
    public ArrayList<Stds> httpSearchGuiGe(String sessionId, String name, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("name", name);
        params.put("count", count);

        Log.i("select===", "httpSearchGuiGe");
        Log.i("select===", "name " + name);
        Log.i("select===", "count " + count);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/searchStdByName.action",
                params);
        Log.i("select===", "httpSearchGuiGe " + result);
        ArrayList<Stds> stdsList = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        JSONArray jsonArray = json.optJSONArray("stds");
        for (int index = 0; index < jsonArray.length(); index++) {
            Stds stds_list = new Stds();
            JSONObject json2 = jsonArray.optJSONObject(index);
            String std_id = json2.optString("std_id");
            String std_nameStr = json2.optString("std_name");
            double amt = json2.optDouble("amt");
            String house_name = json2.optString("house_name");
            String unit_id = json2.optString("unit_id");
            String unit_name = json2.optString("unit_name");

            String houseid = json2.optString("house_id");
            String image_path = json2.optString("image_path");
            String cla_id = json2.optString("cla_id");
            String cla_name = json2.optString("cla_name");

            stds_list.setStd_id(std_id);
            stds_list.setStd_name(std_nameStr);
            stds_list.setAmt(amt);
            stds_list.setHouse_name(house_name);
            stds_list.setUnit_id(unit_id);
            stds_list.setUnit_name(unit_name);
            stds_list.setHouseid(houseid);

            stds_list.setImagepath(image_path);
            stds_list.setCla_id(cla_id);
            stds_list.setCla_name(cla_name);
            stds_list.setNumber(0);
            stdsList.add(stds_list);
        }
        return stdsList;
    }

    /**
     * Loads the dashboard figures. The stock count is read from stock_number, while the other six
     * keys carry a menu_ prefix; all seven are kept as strings.
     */
    public ShowIndex httpShowIndex()
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/show/showIndex.action", params);

        Log.i("select===", "showindex" + result + "httpShowIndex");
        ShowIndex index = new ShowIndex();
        JSONObject json = getJSONObject(result);

        String menu_sotck_number = json.optString("stock_number");
        String menu_stock_amt = json.optString("menu_stock_amt");
        String chuku_number = json.optString("menu_chuku_number");
        String chuku_amt = json.optString("menu_chuku_amt");
        String ruku_number = json.optString("menu_ruku_number");
        String ruku_amt = json.optString("menu_ruku_amt");
        String avg_amt = json.optString("menu_avg_amt");
        index.setStock_number(menu_sotck_number);
        index.setMenu_stock_amt(menu_stock_amt);
        index.setMenu_chuku_number(chuku_number);
        index.setMenu_chuku_amt(chuku_amt);
        index.setMenu_ruku_number(ruku_number);
        index.setMenu_ruku_amt(ruku_amt);
        index.setMenu_avg_amt(avg_amt);
        return index;
    }

    /**
     * Approves one item of the given type. Its result rules match httpRejectApproveMsg, including
     * NumberFormatException on a missing or non-integer value.
     */
    public int httpSubmitApproveMsg(String applyId, String type)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("apply_id", applyId);

        params.put("type", type);
        Log.i("select===", "httpSubmitApproveMsg");
        Log.i("select===", "apply_id" + applyId);
        Log.i("select===", "type" + type);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/approve/submitApproveMsg.action",
                params);
        Log.i("select===", "response=" + result);
        if (result.contains("error")) {
            return Integer.parseInt(getJSONObject(result).optString("error_code"));
        }
        return Integer.parseInt(getJSONObject(result).optString("status"));
    }

    /**
     * Posts a purchase whose fields the caller has already put in paramMap. The caller's own map
     * gains session_id when a session is stored, so a reused map still carries it afterwards.
     */
    public int httpSubmitCaiGou(Map<String, String> paramMap)
            throws LanbeTecErrorException, JSONException {
        if (!StringUtil.isNull(sessionId)) {
            paramMap.put("session_id", sessionId);
        }
        String result = HttpJsonClient.post("http://www.stockhub.example/app/purchase/submitPurchase.action",
                paramMap);
        Log.v("lw", result);
        // Both paths return an int parsed from the reply, so a missing code or status throws
        // NumberFormatException.
        if (result.contains("error"))
            return Integer.parseInt(getJSONObject(result).optString("error_code"));
        return Integer.parseInt(getJSONObject(result).optString("status"));
    }

    /**
     * Posts an inbound record built by the caller. It adds session_id to the caller's map in the
     * same way as httpSubmitCaiGou and returns the parsed error_code or status.
     */
    public int httpSubmitInMsg(Map<String, String> paramMap)
            throws LanbeTecErrorException, JSONException {
        if (!StringUtil.isNull(sessionId)) {
            paramMap.put("session_id", sessionId);
        }

        String result = HttpJsonClient.post("http://www.stockhub.example/app/outin/submitInMsg.action", paramMap);
        if (result.contains("error")) {
            String error_code = getJSONObject(result).optString("error_code");
            Log.i("select===", error_code);
            return Integer.parseInt(error_code);
        }
        return Integer.parseInt(getJSONObject(result).optString("status"));
    }

    /**
     * Posts a personal-use request from the caller's map. The body is logged only when the error
     * test does not match, and the int result follows the same rules as httpSubmitCaiGou.
     */
    public int httpSubmitLingYong(Map<String, String> paramMap)
            throws LanbeTecErrorException, JSONException {
        if (!StringUtil.isNull(sessionId)) {
            paramMap.put("session_id", sessionId);
        }
        String result = HttpJsonClient.post("http://www.stockhub.example/app/person/submitPersonMsg.action",
                paramMap);
        if (result.contains("error"))
            return Integer.parseInt(getJSONObject(result).optString("error_code"));
        Log.v("lw", result);
        return Integer.parseInt(getJSONObject(result).optString("status"));
    }

    /**
     * Posts an outbound record from the caller's map, logging the body and any error_code. It
     * returns the parsed error_code or status as an int.
     */
    public int httpSubmitOutMsg(Map<String, String> paramMap)
            throws LanbeTecErrorException, JSONException {
        if (!StringUtil.isNull(sessionId)) {
            paramMap.put("session_id", sessionId);
        }
        String result = HttpJsonClient.post("http://www.stockhub.example/app/outin/submitOutMsg.action", paramMap);
        Log.i("select===", "httpSubmitOutMsg");
        Log.i("select===", result);
        if (result.contains("error")) {
            String error_code = getJSONObject(result).optString("error_code");
            Log.i("select===", error_code);
            return Integer.parseInt(error_code);
        }
        return Integer.parseInt(getJSONObject(result).optString("status"));
    }

    /**
     * Logs in with company id, login id and password, sent under camel-case keys unlike the rest
     * of the class. On an error body it returns error_code and leaves every static field
     * untouched. Otherwise it stores the reply's defaults in the static para_* fields and
     * root_catid, and returns status.
     */
    public String login(String companyId, String loginId, String password)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("companyId", companyId);
        params.put("loginId", loginId);
        params.put("password", password);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/user/login.action", params);
        Log.i("login json string = ", "AAA");
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        JSONObject json = getJSONObject(result);
        String status = json.optString("status");
        String session_id = json.optString("session_id");
        para_outamt = json.optString("para_outamt");
        para_depid = json.optString("dept_id");
        para_default_name = json.optString("staff_name");
        para_default_dept = json.optString("dept_name");
        Log.i("select===", "default BU MEN == " + para_default_dept);
        para_default_staffid = json.optString("staff_id");
        para_oiamt = json.optString("para_oiamt");
        root_catid = json.optString("cla_id");
        // A reply without a usable session_id keeps the previous session, so a success body
        // lacking a token does not clear an existing login.
        if (!StringUtil.isNull(session_id)) {
            sessionId = session_id;
        }
        return status;
    }

    /**
     * Returns houses as house_id#house_name strings; for example, id 3 and name Main give 3#Main.
     * A name that contains # adds extra separators to its entry.
     */
    public ArrayList<String> queryCangKu(String sessionId, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("count", count);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/showHouseList.action", params);
        Log.i("select===", result);
        JSONObject json = getJSONObject(result);
        JSONArray jsonArray = json.optJSONArray("house_msg");
        ArrayList<String> houseNames = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String house_name = jsonObject.optString("house_name");
            houseNames.add(jsonObject.optString("house_id") + "#" + house_name);
        }
        return houseNames;
    }

    /**
     * Looks up one item by barcode within a check and house. It returns a list of zero or one,
     * empty when the reply's std_name is blank.
     */
    public ArrayList<Stds> queryCheckBarCode(String sessionId, String checkId, String houseId, String barCode)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("check_id", checkId);
        params.put("house_id", houseId);
        params.put("bar_code", barCode);

        Log.i("select===", "queryCheckBarCode");
        Log.i("select===", "check_id " + checkId);
        Log.i("select===", "house_id " + houseId);
        Log.i("select===", "bar_code " + barCode);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/check/getCheckStdByCode.action",
                params);

        Log.i("select===", result);
        ArrayList<Stds> checkList = new ArrayList<>();
        JSONObject json = getJSONObject(result);

        String std_name = json.optString("std_name");
        String stdId = json.optString("std_id");
        String houseName = json.optString("house_name");
        String house_id = json.optString("house_id");
        String old_count = json.optString("old_count");
        String new_count = json.optString("new_count");

        if ((std_name != null) && (std_name.length() > 0)) {
            Stds stds = new Stds();
            stds.setStd_name(std_name);

            stds.setHouse_name(houseName);

            stds.setStd_id(stdId);
            stds.setHouseid(house_id);

            stds.setOld_count(old_count);
            stds.setNew_count(new_count);
            checkList.add(stds);
        }
        return checkList;
    }

    /**
     * Returns child categories as cla_id#cla_name#is_last strings, taken from one of several
     * actions. The static flags are checked first, pandianxinzen and then pandianfenlei, and
     * querytype chooses the action only when both are false.
     */
    public ArrayList<String> queryCheckClaList(String session_id, String cla_id_par, String houseIdnew, String count,
                                               String querytype)
            throws LanbeTecErrorException, JSONException {
        Log.i("select===", "queryCheckClaList========");
        Map<String, String> params = getParams();

        ArrayList<String> list;
        // This branch ignores querytype and sends no check_id, only session, count, house and
        // category.
        if (pandianxinzen) {
            Log.i("select===", "pandianxinzen");
            Log.i("select===", "httpCheckIngClaList");
            Log.i("select===", "cla_id=" + cla_id_par);
            Log.i("select===", "count=" + count);
            Log.i("select===", "houseid=" + houseIdnew);
            Log.i("select===", "check_id=" + check_id);
            params.put("session_id", sessionId);

            params.put("count", count);
            params.put("house_id", houseIdnew);
            params.put("cla_id", cla_id_par);
            String result = HttpJsonClient.post("http://www.stockhub.example/app/check/queryCheckCla.action", params);
            Log.i("select===", result);
            JSONObject json = getJSONObject(result);
            JSONArray jSONArray = json.optJSONArray("classify");
            list = new ArrayList<>();
            for (int index = 0; index < jSONArray.length(); index++) {
                JSONObject jSONObject = jSONArray.getJSONObject(index);

                String claId = jSONObject.optString("cla_id");
                String name = jSONObject.optString("cla_name");
                String is_last = jSONObject.optString("is_last");
                list.add(claId + "#" + name + "#" + is_last);
            }
            return list;
        }
        if (pandianfenlei) {
            Log.i("select===", "pandianfenlei");
            Log.i("select===", "httpCheckIngClaList");
            Log.i("select===", "cla_id=" + cla_id_par);
            Log.i("select===", "count=" + count);
            Log.i("select===", "houseid=" + houseIdnew);
            Log.i("select===", "check_id=" + check_id);
            params.put("session_id", sessionId);

            params.put("count", count);
            params.put("check_id", check_id);
            params.put("house_id", houseIdnew);
            params.put("cla_id", cla_id_par);
            String result = HttpJsonClient.post("http://www.stockhub.example/app/check/getCheckingCla.action", params);
            Log.i("select===", result);
            JSONObject json = getJSONObject(result);
            JSONArray jSONArray = json.optJSONArray("classify");
            list = new ArrayList<>();
            for (int index = 0; index < jSONArray.length(); index++) {
                JSONObject jSONObject = jSONArray.getJSONObject(index);

                String claId = jSONObject.optString("cla_id");
                String name = jSONObject.optString("cla_name");
                String is_last = jSONObject.optString("is_last");
                list.add(claId + "#" + name + "#" + is_last);
            }
            return list;
        }
        Log.i("select===", "queryOutinClassify========");
        Log.i("select===", "cla_id=" + cla_id_par);
        Log.i("select===", "house_id=" + houseIdnew);
        Log.i("select===", "query_type=" + querytype);
        Log.i("select===", "count=" + count);
        // response starts empty. If querytype matches none of out, in, lingyong, wupinglist or
        // addwuping, it is still empty at parse time and getJSONObject throws JSONException. A
        // null querytype throws NullPointerException at the first equals.
        String response = "";
        // For out or in, the request is sent here. The else branch below then also runs, because
        // querytype is not lingyong; it re-puts the same session_id, cla_id and count but posts
        // nothing, so this response is kept.
        if ((querytype.equals("out")) || (querytype.equals("in"))) {
            params.put("session_id", sessionId);

            params.put("house_id", houseIdnew);
            params.put("query_type", querytype);
            params.put("cla_id", cla_id_par);
            params.put("count", count);
            response = HttpJsonClient.post("http://www.stockhub.example/app/outin/queryOutinClassify.action", params);
        }
        if (querytype.equals("lingyong")) {
            params.put("session_id", sessionId);

            params.put("house_id", houseIdnew);
            params.put("cla_id", cla_id_par);
            params.put("count", count);
            response = HttpJsonClient.post("http://www.stockhub.example/app/person/showPersonClassify.action",
                    params);
        } else {
            // For wupinglist and addwuping the map holds only session_id, cla_id and count,
            // because the out and in block did not run; house_id and query_type are not sent.
            params.put("session_id", sessionId);

            params.put("cla_id", cla_id_par);
            params.put("count", count);
            if (querytype.equals("wupinglist")) {
                Log.i("select===", "wupinglist========" + "cla_id" + cla_id_par + "count " + count);
                response = HttpJsonClient.post("http://www.stockhub.example/app/setting/getHouseCla.action", params);
            }
            if (querytype.equals("addwuping")) {
                response = HttpJsonClient.post("http://www.stockhub.example/app/setting/getStdParentId.action", params);
            }
        }
        Log.i("select===", "response=" + response);
        JSONObject json = getJSONObject(response);
        JSONArray jSONArray = json.optJSONArray("classify");
        list = new ArrayList<>();
        for (int index = 0; index < jSONArray.length(); index++) {
            JSONObject jSONObject = jSONArray.getJSONObject(index);

            String claId = jSONObject.optString("cla_id");
            String name = jSONObject.optString("cla_name");
            String is_last = jSONObject.optString("is_last");
            list.add(claId + "#" + name + "#" + is_last);
        }
        return list;
    }

    /**
     * Lists the items of one category in a house, reading only id, name and category. The three
     * raw Log calls mean none of houseidnew, cla_id_par or count may be null.
     */
    public ArrayList<Stds> queryCheckStdsList(String session_id, String houseidnew, String cla_id_par, String count)
            throws LanbeTecErrorException, JSONException {
        Log.i("select===", "queryCheckStdsList");
        Map<String, String> params = getParams();
        params.put("session_id", session_id);

        params.put("house_id", houseidnew);
        params.put("cla_id", cla_id_par);
        params.put("count", count);
        Log.i("select===", houseidnew);
        Log.i("select===", cla_id_par);
        Log.i("select===", count);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/check/queryCheckStdByClaId.action",
                params);
        Log.i("select===", result);
        ArrayList<Stds> checkStdsList = new ArrayList<>();
        JSONObject json = getJSONObject(result);
        JSONArray jsonArray = json.optJSONArray("stds");
        for (int index = 0; index < jsonArray.length(); index++) {
            Stds checkStds = new Stds();
            JSONObject jsonOld = jsonArray.optJSONObject(index);

            String std_id = jsonOld.optString("std_id");
            String stdName = jsonOld.optString("std_name");
            String claId = jsonOld.optString("cla_id");

            checkStds.setStd_id(std_id);
            checkStds.setStd_name(stdName);
            checkStds.setCla_id(claId);


            checkStdsList.add(checkStds);
        }
        return checkStdsList;
    }

    /**
     * Returns out or in natures as nature_id#nature_name strings. For query type out, a literal
     * @@@@ entry follows, then the outin_fun entries as code_id#fun_name. For example, two natures
     * and one function give four entries, with @@@@ third. A null query_type throws at equals.
     */
    public ArrayList<String> queryChuRuKu(String session_id, String query_type)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();

        params.put("session_id", session_id);

        params.put("query_type", query_type);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/outin/addOutinMsg.action", params);
        Log.i("select===", "queryChuRuKu");
        Log.i("select===", result);
        JSONObject json = getJSONObject(result);

        JSONArray natureArray = json.optJSONArray("outin_nature");
        ArrayList<String> outinStyle = new ArrayList<>();
        int index;
        for (index = 0; index < natureArray.length(); index++) {
            JSONObject natureJson = natureArray.getJSONObject(index);
            String nature_name = natureJson.optString("nature_name");
            String nature_id = natureJson.optString("nature_id");
            String entry = nature_id + "#" + nature_name;
            outinStyle.add(entry);
        }
        if (query_type.equals("out")) {
            outinStyle.add("@@@@");
            JSONArray funArray = json.optJSONArray("outin_fun");
            for (index = 0; index < funArray.length(); index++) {
                JSONObject funJson = funArray.getJSONObject(index);
                String fun_name = funJson.optString("fun_name");
                String code_id = funJson.optString("code_id");
                String entry = code_id + "#" + fun_name;
                outinStyle.add(entry);
            }
        }
        return outinStyle;
    }

    /**
     * Returns the categories under a parent as cla_id#cla_name strings from getClaParentId.
     */
    public ArrayList<String> queryFeiLei(String sessionId, String cla_id_par, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("count", count);
        params.put("cla_id", cla_id_par);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/getClaParentId.action", params);

        Log.i("select===", result);
        JSONObject json = getJSONObject(result);
        JSONArray jsonArray = json.optJSONArray("classify");
        ArrayList<String> catList = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String cla_name = jsonObject.optString("cla_name");
            catList.add(jsonObject.optString("cla_id") + "#" + cla_name);
        }
        return catList;
    }

    /**
     * Returns cla_id#cla_name strings from getStdParentId, the same action that queryCheckClaList
     * posts to for addwuping, which also reads is_last.
     */
    public ArrayList<String> queryFeiLeiGuGei(String sessionId, String cla_id_par, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("count", count);
        params.put("cla_id", cla_id_par);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/getStdParentId.action", params);

        Log.i("select===", result);
        JSONObject json = getJSONObject(result);
        JSONArray jsonArray = json.optJSONArray("classify");
        ArrayList<String> catList = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String cla_name = jsonObject.optString("cla_name");
            catList.add(jsonObject.optString("cla_id") + "#" + cla_name);
        }

        return catList;
    }

    /**
     * Returns suppliers as supply_id#supply_name strings, using the same action as
     * httpQuerySupplyList but without a name filter.
     */
    public ArrayList<String> queryGongYingShang(String sessionId, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("count", count);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/showSupplyList.action", params);
        Log.i("select===", result);
        JSONObject json = getJSONObject(result);
        JSONArray jsonArray = json.optJSONArray("supply_msg");
        ArrayList<String> supplyNames = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String supply_name = jsonObject.optString("supply_name");
            supplyNames.add(jsonObject.optString("supply_id") + "#" + supply_name);
        }
        return supplyNames;
    }

    /**
     * Returns house categories as cla_id#cla_name#is_last strings from getHouseCla under the
     * static session. It is the same source as the wupinglist case of queryCheckClaList.
     */
    public ArrayList<String> queryHouseList(String session_id, String cla_id_par, String count)
            throws LanbeTecErrorException, JSONException {
        Log.i("select===", "queryHouseList========");
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("count", count);
        params.put("cla_id", cla_id_par);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/getHouseCla.action", params);

        Log.i("select===", result);
        JSONObject json = getJSONObject(result);
        JSONArray jsonArray = json.optJSONArray("classify");
        ArrayList<String> catList = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String cla_id = jsonObject.optString("cla_id");
            String cla_name = jsonObject.optString("cla_name");
            String is_last = jsonObject.optString("is_last");
            catList.add(cla_id + "#" + cla_name + "#" + is_last);
        }
        return catList;
    }

    /**
     * Lists the items of one category in a house, with each row's is_checked value kept as the
     * reply's string.
     */
    public ArrayList<Stds> queryHouseStdsList(String sessionId, String houseIdnew, String cla_id_par, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);
        params.put("house_id", houseIdnew);
        params.put("cla_id", cla_id_par);
        params.put("count", count);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/getHouseStd.action", params);

        Log.i("select===", result);
        ArrayList<Stds> houseStdsList = new ArrayList<>();
        JSONObject json = getJSONObject(result);
        JSONArray jsonArray = json.optJSONArray("stds");
        for (int index = 0; index < jsonArray.length(); index++) {
            Stds houseStds = new Stds();
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            String std_id = jsonObject.optString("std_id");
            String std_name = jsonObject.optString("std_name");
            String cla_id = jsonObject.optString("cla_id");


            String isChecked = jsonObject.optString("is_checked");
            houseStds.setStd_id(std_id);
            houseStds.setStd_name(std_name);
            houseStds.setCla_id(cla_id);

            houseStds.setIs_checked(isChecked);

            houseStdsList.add(houseStds);
        }
        return houseStdsList;
    }

    /**
     * Returns units as unit_id#unit_name strings under the static session.
     */
    public ArrayList<String> queryUnit(String session_id, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("count", count);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/getUnitList.action", params);

        Log.i("select===", result);
        JSONObject json = getJSONObject(result);
        JSONArray jsonArray = json.optJSONArray("unit");
        ArrayList<String> unitList = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String unit_name = jsonObject.optString("unit_name");
            unitList.add(jsonObject.optString("unit_id") + "#" + unit_name);
        }
        return unitList;
    }

    /**
     * Returns departments as dept_id#dept_name strings, using the same action as
     * httpQuerySettingBuMen but without a name filter.
     */
    public ArrayList<String> selectBuMen(String sessionId, String count)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("count", count);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/showDeptList.action", params);


        JSONObject json = getJSONObject(result);

        JSONArray jsonArray = json.optJSONArray("dept_msg");
        ArrayList<String> deptmsgArray = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            String dept_id = jsonObject.optString("dept_id");
            String dept_name = jsonObject.optString("dept_name");
            deptmsgArray.add(dept_id + "#" + dept_name);
        }
        return deptmsgArray;
    }

    /**
     * Returns staff as four-part strings: staff_id#staff_name#dept_name#dept_id. For example,
     * staff 9 named Lee in department 2, Sales, gives 9#Lee#Sales#2.
     */
    public ArrayList<String> selectStaffMen(String sessionId, String count)
            throws LanbeTecErrorException, JSONException {
        Log.i("select===", "selectStaffMen");
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("count", count);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/showStaffList.action", params);


        Log.i("select===", "selectStaffMen str1" + result);
        JSONObject json = getJSONObject(result);
        JSONArray jsonArray1 = json.optJSONArray("staff_msg");
        ArrayList<String> list = new ArrayList<>();
        for (int index = 0; index < jsonArray1.length(); index++) {
            JSONObject jsonObject = jsonArray1.getJSONObject(index);
            String staff_id = jsonObject.optString("staff_id");
            String staff_name = jsonObject.optString("staff_name");
            String dept_name = jsonObject.optString("dept_name");
            String dept_id = jsonObject.optString("dept_id");
            list.add(staff_id + "#" + staff_name + "#" + dept_name + "#" + dept_id);
        }
        return list;
    }

    /**
     * Asks the server to email one purchase order to an address. It returns status, or error_code
     * on an error body; a null email throws at the raw Log.i.
     */
    public String sendMail(String sessionId, String pur_id, String email)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", sessionId);

        params.put("pur_id", pur_id);

        params.put("email", email);

        Log.i("select===", "sendMail");
        Log.i("select===", "pur_id " + pur_id);
        Log.i("select===", email);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/purchase/sendPurchaseEmail.action",
                params);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        Log.i("select===", "sendMail" + result);

        JSONObject json = getJSONObject(result);

        String status = json.optString("status");
        return status;
    }

    /**
     * Submits several catalogue items in one request by joining each field across items with #.
     * Each accumulator starts as null, and string concatenation turns the first append into
     * null#value, which the substring after the first # later strips.
     */
    public String submiStandard(String session_id, ArrayList<Stds> paramArrayList)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        String std_name = null;
        String unit_id = null;
        String barcode = null;
        String in_price = null;
        String out_price = null;
        String image_path = null;


        // good_count is the full list size and includes items whose fields are skipped below.
        String goodCount = paramArrayList.size() + "";
        for (int i = 0; i < paramArrayList.size(); i++) {
            Stds stds = paramArrayList.get(i);
            Log.i("select===", "AAAAAA " + stds.getStd_name());
            if ((stds.getStd_name() != null) && (stds.getStd_name().length() > 0)) {
                // Items named A and B give null#A#B, which is trimmed to A#B. An item with an
                // empty or null name adds nothing, so that field can have fewer segments than
                // good_count.
                std_name = std_name + "#" + stds.getStd_name();
            }
            if ((stds.getUnit_id() != null) && (stds.getUnit_id().length() > 0)) {
                unit_id = unit_id + "#" + stds.getUnit_id();
            }
            if ((stds.getBarcode() != null) && (stds.getBarcode().length() > 0)) {
                barcode = barcode + "#" + stds.getBarcode();
            }
            if ((stds.getIn_price() != null) && (stds.getIn_price().length() > 0)) {
                in_price = in_price + "#" + stds.getIn_price();
            }
            if ((stds.getOut_price() != null) && (stds.getOut_price().length() > 0)) {
                out_price = out_price + "#" + stds.getOut_price();
            }
            if ((stds.getImagepath() != null) && (stds.getImagepath().length() > 0)) {
                image_path = image_path + "#" + stds.getImagepath();
            }
        }
        // A field that no item filled stays null and is put into the map as null.
        if ((std_name != null) && (std_name.length() > 0)) {
            std_name = std_name.substring(std_name.indexOf("#") + 1);
        }
        if ((unit_id != null) && (unit_id.length() > 0)) {
            unit_id = unit_id.substring(unit_id.indexOf("#") + 1);
        }
        if ((barcode != null) && (barcode.length() > 0)) {
            barcode = barcode.substring(barcode.indexOf("#") + 1);
        }
        if ((in_price != null) && (in_price.length() > 0)) {
            in_price = in_price.substring(in_price.indexOf("#") + 1);
        }
        if ((out_price != null) && (out_price.length() > 0)) {
            out_price = out_price.substring(out_price.indexOf("#") + 1);
        }
        if ((image_path != null) && (image_path.length() > 0)) {
            image_path = image_path.substring(image_path.indexOf("#") + 1);
        }
        Log.i("select===", "submitCheck");
        Log.i("select===", "std_name " + std_name);
        Log.i("select===", "unit_id " + unit_id);
        Log.i("select===", "barcode " + barcode);

        Log.i("select===", "in_price " + in_price);
        Log.i("select===", "out_price " + out_price);
        Log.i("select===", "image_path " + image_path);
        Log.i("select===", "good_count " + goodCount);
        // The value sent as session_id is the static sessionId.
        params.put("session_id", sessionId);

        params.put("std_name", std_name);
        params.put("unit_id", unit_id);
        params.put("barcode", barcode);

        params.put("in_price", in_price);
        params.put("out_price", out_price);
        params.put("image_path", image_path);
        params.put("good_count", goodCount);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/setting/submitStandardGoods.action",
                params);

        Log.i("select===", result);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        return getJSONObject(result).optString("status");
    }

    /**
     * Submits the counted results for a check. It joins std id, category, house, old count and new
     * count across items with #, and sets good_count to the list size.
     */
    public String submitCheck(String session_id, String submitType, String checkId, ArrayList<Stds> stdsList)
            throws LanbeTecErrorException, JSONException {
        Log.i("select===", "submitCheck.....111122222");
        Map<String, String> params = getParams();
        String std_id = "";
        String cla_id = "";
        String houseid = "";
        String old_count = "";
        String new_count = "";
        for (int i = 0; i < stdsList.size(); i++) {
            Stds stds = stdsList.get(i);
            Log.i("select===", stds.getStd_id() + " " + stds.getCla_id() + " " + stds.getHouseid() + " "
                    + stds.getOld_count() + " " + stds.getNew_count());

            // Every item is appended, even with null values, which become the text null. The
            // accumulators start empty, so two items with ids 1 and 2 give #1#2, and the substring
            // below yields 1#2.
            std_id = std_id + "#" + stds.getStd_id();
            cla_id = cla_id + "#" + stds.getCla_id();
            houseid = houseid + "#" + stds.getHouseid();
            old_count = old_count + "#" + stds.getOld_count();
            new_count = new_count + "#" + stds.getNew_count();
        }
        // With an empty list the values stay empty strings: indexOf returns -1, and substring(0)
        // keeps the whole value.
        std_id = std_id.substring(std_id.indexOf("#") + 1);
        cla_id = cla_id.substring(cla_id.indexOf("#") + 1);
        houseid = houseid.substring(houseid.indexOf("#") + 1);
        old_count = old_count.substring(old_count.indexOf("#") + 1);
        new_count = new_count.substring(new_count.indexOf("#") + 1);
        params.put("session_id", sessionId);
        params.put("submit_type", submitType);
        params.put("check_id", checkId);
        params.put("good_count", "" + stdsList.size());
        params.put("std_id", std_id);
        params.put("cla_id", cla_id);
        params.put("house_id", houseid);
        params.put("old_count", old_count);
        params.put("new_count", new_count);
        Log.i("select===", "submitCheck");
        Log.i("select===", "submit_type " + submitType);
        Log.i("select===", "check_id " + checkId);
        Log.i("select===", "good_count " + stdsList.size());
        Log.i("select===", "std_id " + std_id);
        Log.i("select===", "cla_id " + cla_id);
        Log.i("select===", "house_id " + houseid);
        Log.i("select===", "old_count " + old_count);
        Log.i("select===", "new_count " + new_count);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/check/submitCheck.action", params);


        Log.i("select===", result);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        return getJSONObject(result).optString("status");
    }

    /**
     * Creates a new check with a name, start and end time, a house, and the chosen items' std and
     * category ids joined by #.
     */
    public String submitNewCheck(String session_id, String checkName, String startTime, String endTime,
                                 String houseIdnew, ArrayList<Stds> stdsList)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        String std_id = null;
        String cla_id = null;
        String houseid;


        String goodCount = stdsList.size() + "";
        for (int i = 0; i < stdsList.size(); i++) {
            Stds stds = stdsList.get(i);
            // The accumulators start null, so items 5 and 6 give null#5#6, which is trimmed to
            // 5#6. With an empty list they stay null, and the substring call below throws
            // NullPointerException.
            std_id = std_id + "#" + stds.getStd_id();
            cla_id = cla_id + "#" + stds.getCla_id();
        }
        std_id = std_id.substring(std_id.indexOf("#") + 1);
        cla_id = cla_id.substring(cla_id.indexOf("#") + 1);
        // Only the part after the first # of houseIdnew is sent, so 7#North sends North; a value
        // without # is sent whole.
        houseid = houseIdnew.substring(houseIdnew.indexOf("#") + 1);

        Log.i("select===", "submitCheck");
        Log.i("select===", "check_name " + checkName);
        Log.i("select===", "start_time " + startTime);
        Log.i("select===", "end_time " + endTime);
        Log.i("select===", "house_id " + houseid);
        Log.i("select===", "good_count " + goodCount);
        Log.i("select===", "std_id " + std_id);
        Log.i("select===", "cla_id " + cla_id);
        params.put("session_id", sessionId);

        params.put("check_name", checkName);
        params.put("start_time", startTime);
        params.put("end_time", endTime);

        params.put("house_id", houseid);
        params.put("good_count", goodCount);

        params.put("std_id", std_id);
        params.put("cla_id", cla_id);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/check/addCheck.action", params);


        Log.i("select===", result);
        if (result.contains("error")) {
            return getJSONObject(result).optString("error_code");
        }
        return getJSONObject(result).optString("status");
    }

    /**
     * Registers an account by email, company name and password. On success it stores the same
     * static defaults as login, plus company_id and the new session, and returns status.
     */
    public String userReg(String email, String companyName, String password)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("email", email);
        params.put("company_name", companyName);
        params.put("password", password);

        String result = HttpJsonClient.post("http://www.stockhub.example/app/user/registerUser.action", params);
        // On an error body this returns the reply's error field itself, not error_code as login
        // does.
        if (result.contains("error")) {
            return getJSONObject(result).optString("error");
        }
        JSONObject json = getJSONObject(result);
        String status = json.optString("status");
        String session_id = json.optString("session_id");
        para_outamt = json.optString("para_outamt");
        para_depid = json.optString("dept_id");
        para_default_name = json.optString("staff_name");
        para_default_dept = json.optString("dept_name");
        para_default_staffid = json.optString("staff_id");
        para_oiamt = json.optString("para_oiamt");
        company_id = json.optString("company_id");
        root_catid = json.optString("cla_id");
        if (!StringUtil.isNull(session_id)) {
            sessionId = session_id;
        }
        return status;
    }

    /**
     * Loads the personal-use home summary under the given session: staff name, receive limit,
     * current amount, apply count and unout count, all kept as strings.
     */
    public LingYongHome lingYongHomeInfo(String session_id)
            throws LanbeTecErrorException, JSONException {
        Map<String, String> params = getParams();
        params.put("session_id", session_id);
        String result = HttpJsonClient.post("http://www.stockhub.example/app/person/showPersonIndex.action",
                params);
        Log.i("select===", result);
        JSONObject json = getJSONObject(result);

        String staff_name = json.optString("staff_name");
        String rece_limit = json.optString("rece_limit");
        String curr_amt = json.optString("curr_amt");
        String apply_num = json.optString("apply_num");
        String unout_num = json.optString("unout_num");
        LingYongHome lingyonghome = new LingYongHome();
        lingyonghome.setStaff_name(staff_name);
        lingyonghome.setRece_limit(rece_limit);
        lingyonghome.setCurr_amt(curr_amt);
        lingyonghome.setApply_num(apply_num);
        lingyonghome.setUnout_num(unout_num);
        return lingyonghome;
    }
}
