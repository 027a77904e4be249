/*
 * Stand-in: a small working replacement for the company's stock server, which can't be had here.
 * Written from the app's client code alone (business/LanbeTecImpl.java and the screens that call
 * it). It answers every path the app posts to, http://www.stockhub.example/app/<path>.action,
 * reached as an HTTP proxy (the JVM's http.proxyHost/http.proxyPort point at it), with form POSTs
 * in (UTF-8) and one JSON object out. Its state lives in memory only; its reference data (menus,
 * units, in/out natures, the standard goods library, notices, the app version) comes from a
 * plain-text data file. Mail it is asked to send goes to its standard output and to sent-mail.txt.
 *
 * Run from the repo root: java stubs/server/StockServer.java 127.0.0.1 8080 [stubs/server/data.txt]
 * From Java: StockServer.start(host, port) returns the bound port (port 0 = any free port).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StockServer {

	public static void main(String[] args) throws IOException {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		int bound = start(host, port, args.length > 2 ? args[2] : "stubs/server/data.txt");
		System.out.println("StockServer: proxy for http://www.stockhub.example/app/ on " + host + ":" + bound);
	}

	private static HttpServer server;

	public static int start(String host, int port) throws IOException {
		return start(host, port, "stubs/server/data.txt");
	}

	public static synchronized int start(String host, int port, String dataFile) throws IOException {
		if (server == null) {
			Store store = new Store();
			store.load(Paths.get(dataFile));
			HttpServer s = HttpServer.create(new InetSocketAddress(host, port), 0);
			s.createContext("/", exchange -> serve(store, exchange));
			s.start();
			server = s;
		}
		return server.getAddress().getPort();
	}

	private static void serve(Store store, HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		Object reply = null;
		if (path.startsWith("/app/") && path.endsWith(".action")) {
			synchronized (store) {
				try {
					reply = store.handle(path.substring(5, path.length() - 7), q);
				} catch (NumberFormatException e) {
					reply = Store.err("20004");
				}
			}
		}
		int code = reply == null ? 404 : 200;
		// A text reply is the body as it is; anything else goes out as JSON.
		byte[] body = (reply instanceof String ? (String) reply : json(reply == null ? Store.err("10005") : reply)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null) return m;
		for (String part : s.split("&")) {
			if (part.isEmpty()) continue;
			int i = part.indexOf('=');
			m.put(URLDecoder.decode(i < 0 ? part : part.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	/** A tiny JSON writer: maps, lists, strings and numbers. */
	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	private static void write(StringBuilder b, Object o) {
		if (o instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep).append('"').append(e.getKey()).append("\":");
				write(b, e.getValue());
				sep = ",";
			}
			b.append('}');
		} else if (o instanceof List) {
			b.append('[');
			String sep = "";
			for (Object v : (List<?>) o) {
				b.append(sep);
				write(b, v);
				sep = ",";
			}
			b.append(']');
		} else if (o instanceof BigDecimal) {
			b.append(((BigDecimal) o).toPlainString());
		} else if (o instanceof Number) {
			b.append(o);
		} else {
			StringBuilder s = new StringBuilder();
			for (char c : String.valueOf(o).toCharArray()) {
				if (c == '"' || c == '\\') s.append('\\').append(c);
				else if (c < 0x20) s.append(String.format("\\u%04x", (int) c));
				else s.append(c);
			}
			// The client takes any body containing "error" for a failure: hide the word in data.
			b.append('"').append(s.toString().replace("error", "\\u0065rror")).append('"');
		}
	}

	// ---------------------------------------------------------------- state

	static class Company { String id, name, root, owner; }
	static class Staff { String id, co, name, dept, limit = "", over = "2", type = "", login = "", pass = ""; }
	static class Dept { String id, co, name, parent = "", limit = "", over = "2"; }
	static class House { String id, co, name, type = "", flag = "1"; List<String> stds = new ArrayList<>(); }
	static class Supply { String id, co, name, contacts = "", tel = "", email = ""; }
	static class Cla { String id, co, name, parent; }
	static class Std { String id, co, name, cla, unit = "", barcode = "", up = "", low = "", in = "0", out = "0", image = ""; }
	static class Line { String house, std; int number; double amt; }
	/** A purchase (kind "1") or a requisition (kind "2"); state 0 waiting, 1 approved, 2 rejected. */
	static class Apply {
		String id, co, kind, name = "", date, house = "", supply = "", dept, staff, remark = "", code = "", nature = "",
				reason = "", bill = "";
		int state;
		boolean done;
		List<Line> lines = new ArrayList<>();
	}
	static class Bill { String id, co, type, nature, date, staff, dept, supply = "", remark = "", apply = ""; boolean pending; List<Line> lines = new ArrayList<>(); }
	/** One stock movement: the ledger every stock level, index figure and chart is summed from. */
	static class Move { String co, date, house, std, kind; int qty; double value; }
	static class CheckLine { String std; Integer counted; int old, result; }
	static class Check { String id, co, name, start, end, house; boolean sealed; double exceed, loss; List<CheckLine> lines = new ArrayList<>(); }
	static class Goods { String barcode, name, unit, in, out, cat, sub, image; }
	static class Notice { String id, date, name, content; }

	static class Store {
		// reference data from the data file
		String version = "", url = "";
		List<String[]> menus = new ArrayList<>(), inNatures = new ArrayList<>(), outNatures = new ArrayList<>(), funs = new ArrayList<>();
		Map<String, String> units = new LinkedHashMap<>();
		List<Goods> library = new ArrayList<>();
		List<Notice> notices = new ArrayList<>();
		// state
		int seq;
		List<Company> companies = new ArrayList<>();
		List<Staff> staff = new ArrayList<>();
		List<Dept> depts = new ArrayList<>();
		List<House> houses = new ArrayList<>();
		List<Supply> supplies = new ArrayList<>();
		List<Cla> clas = new ArrayList<>();
		List<Std> stds = new ArrayList<>();
		List<Apply> applies = new ArrayList<>();
		List<Bill> bills = new ArrayList<>();
		List<Move> moves = new ArrayList<>();
		List<Check> checks = new ArrayList<>();
		Map<String, Staff> sessions = new HashMap<>();
		Set<String> read = new HashSet<>();
		List<String> mails = new ArrayList<>();
		// the request being served
		Map<String, String> q;
		Staff me;
		String co;

		void load(Path file) throws IOException {
			for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				String line = raw.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				String[] f = Arrays.copyOf(line.split("\\|", -1), 9);
				for (int i = 0; i < f.length; i++) if (f[i] == null) f[i] = "";
				switch (f[0]) {
					case "version": version = f[1]; url = f[2]; break;
					case "menu": menus.add(new String[] { f[1], f[2], f[3] }); break;
					case "unit": units.put(f[1], f[2]); break;
					case "nature": ("in".equals(f[1]) ? inNatures : outNatures).add(new String[] { f[2], f[3] }); break;
					case "fun": funs.add(new String[] { f[1], f[2] }); break;
					case "goods": {
						Goods g = new Goods();
						g.barcode = f[1]; g.name = f[2]; g.unit = f[3]; g.in = f[4]; g.out = f[5]; g.cat = f[6]; g.sub = f[7]; g.image = f[8];
						library.add(g);
						break;
					}
					case "notice": {
						Notice n = new Notice();
						n.id = f[1]; n.date = f[2]; n.name = f[3]; n.content = f[4];
						notices.add(n);
						break;
					}
					default: throw new IOException("data file: unknown line: " + line);
				}
			}
		}

		Object handle(String path, Map<String, String> params) {
			q = params;
			switch (path) {
				case "user/registerUser": return register();
				case "user/login": return login();
				case "user/forgetPassword": return forgetPassword();
				default: break;
			}
			me = sessions.get(p("session_id"));
			if (me == null) return err("10005");
			co = me.co;
			switch (path) {
				case "user/editPassword": return editPassword();
				case "user/getUserMsg": return userMsg();
				case "user/queryMenu": return menu();
				case "system/getVersions": return obj("versions", version, "url", url);
				case "show/showIndex": return showIndex();
				case "show/analysisChart": return charts();
				case "show/getTaskCount": return obj("task_count", String.valueOf(tasks().size()));
				case "task/queryTaskMsg": return obj("task_msg", page(tasks()));
				case "task/queryTaskById": return taskById();
				case "task/operateWaitingTask": return operateTask();
				case "approve/queryApproveMsg": return approveList();
				case "approve/queryApproveById": return approveById();
				case "approve/submitApproveMsg": return approve(true);
				case "approve/rejectApproveMsg": return approve(false);
				case "notice/queryNoticeMsg": return noticeList();
				case "notice/queryNoticeById": return noticeById();
				case "bills/queryBillsMsg": return billList();
				case "bills/queryBillsById": return billById();
				case "bills/toConfirmOutIn": return confirmBill();
				case "outin/addOutinMsg": return natures();
				case "outin/queryOutinClassify": return obj("total_count", String.valueOf(children(p("cla_id")).size()), "classify", page(claRows(p("cla_id"), true)));
				case "outin/queryStdByClassify": return stdByClassify();
				case "outin/getRukuStdByCode": return rukuByCode();
				case "outin/getChukuStdByCode": return obj("stds", stockRows("", "", "", p("bar_code"), false));
				case "outin/submitInMsg": return submitIn();
				case "outin/submitOutMsg": return submitOut();
				case "setting/showDeptList": return deptList();
				case "setting/editDept": return editDept();
				case "setting/submitDeptMsg": return submitDept();
				case "setting/deleteDept": return deleteDept();
				case "setting/showStaffList": return staffList();
				case "setting/editStaff": return editStaff();
				case "setting/submitStaffMsg": return submitStaff();
				case "setting/deleteStaff": return deleteStaff();
				case "setting/showHouseList":
				case "setting/userHouseList": return houseList();
				case "setting/editHouse": return editHouse();
				case "setting/submitHouseMsg": return submitHouse();
				case "setting/deleteHouse": return houses.remove(house(p("house_id"))) ? ok() : err("20004");
				case "setting/showSupplyList": return supplyList();
				case "setting/editSupply": return editSupply();
				case "setting/submitSupplyMsg": return submitSupply();
				case "setting/deleteSupply": return supplies.remove(supply(p("supply_id"))) ? ok() : err("20004");
				case "setting/getClaParentId": return parentClas();
				case "setting/getStdParentId": return stdParentClas();
				case "setting/getHouseCla": return obj("classify", page(claRows(p("cla_id"), false)));
				case "setting/addClassify": return addClassify();
				case "setting/deleteClassify": return deleteClassify();
				case "setting/showStdListByCla": return stdList(p("cla_id"), "");
				case "setting/searchStdByName": return stdList("", p("name"));
				case "setting/editStd": return editStd();
				case "setting/addStd": return addStd();
				case "setting/deleteStd": return stds.remove(std(p("std_id"))) ? ok() : err("20004");
				case "setting/getUnitList": return unitList();
				case "setting/getStandardInfobyCode": return libraryByCode();
				case "setting/showStandardGoods": return libraryList();
				case "setting/submitStandardGoods": return submitLibrary();
				case "setting/getHouseStd": return houseStds();
				case "stock/queryStockMsg": return obj("goods", page(goodsRows(p("house_id"), p("std_name"), p("barcode"))));
				case "stock/getStockStdByCode": return obj("goods", goodsRows("", "", p("bar_code")));
				case "check/queryCheckList": return checkList();
				case "check/addCheck": return addCheck();
				case "check/queryCheckCla":
				case "check/getCheckingCla": return obj("classify", page(houseClaRows(p("cla_id"), house(p("house_id")))));
				case "check/queryCheckStdByClaId": return checkStdsByCla();
				case "check/showCheckMsg": return checkLines();
				case "check/getCheckStdByCode": return checkByCode();
				case "check/getCheckingStd": return checkingStds();
				case "check/deleteCheckStd": return deleteCheckStd();
				case "check/submitCheck": return submitCheck();
				case "check/showCheckRecord": return checkRecord();
				case "purchase/queryPurchaseList": return purchaseList();
				case "purchase/showPurchaseMsg": return purchaseDetail();
				case "purchase/submitPurchase": return submitApply("1");
				case "purchase/sendPurchaseEmail": return sendPurchaseMail();
				case "person/showPersonIndex": return personIndex();
				case "person/showPersonStd": return obj("stds", page(stockRows(p("house_id"), p("cla_id"), p("std_name"), "", true)));
				case "person/showPersonClassify": return obj("classify", page(claRows(p("cla_id"), false)));
				case "person/showPersonUseList": return personUseList();
				case "person/queryPersonUseById": return personUseById();
				case "person/submitPersonMsg": return submitApply("2");
				default: return null;
			}
		}

		// ------------------------------------------------------------ helpers

		/** A request field; a missing field and the text "null" (a Java null sent) both read as "". */
		String p(String key) {
			String v = q.get(key);
			return v == null || v.equals("null") ? "" : v.trim();
		}

		/** A '#'-joined list field, one value per goods line. */
		List<String> list(String key) {
			String v = p(key);
			return v.isEmpty() ? new ArrayList<>() : Arrays.asList(v.split("#", -1));
		}

		static String at(List<String> l, int i) {
			return i < l.size() && !l.get(i).equals("null") ? l.get(i) : "";
		}

		static Map<String, Object> obj(Object... kv) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
			return m;
		}

		/** The server's own text for each code it answers with. */
		static final Map<String, String> MESSAGES = Map.ofEntries(Map.entry("10005", "应用的接口访问权限受限"),
				Map.entry("20001", "登陆名或密码错误"), Map.entry("20002", "公司ID不存在"), Map.entry("20003", "数据过长"),
				Map.entry("20004", "参数为空"), Map.entry("20005", "用户名已存在"), Map.entry("20006", "邮箱不存在"),
				Map.entry("20007", "仓库名已存在"), Map.entry("20010", "出库数量大于库存"), Map.entry("20011", "请不要重复提交"),
				Map.entry("20013", "物品在盘点中"), Map.entry("20014", "删除失败，员工有未完成任务"),
				Map.entry("20015", "最高管理员无法删除"), Map.entry("20016", "分类名称已存在"), Map.entry("20017", "该分类下已存在规格"));

		static Map<String, Object> err(String code) {
			return obj("error", MESSAGES.get(code), "error_code", code, "status", "0");
		}

		static Map<String, Object> ok() {
			return obj("status", "1");
		}

		/** Rows from the `count` offset, 20 at most. */
		<T> List<T> page(List<T> rows) {
			int from = p("count").isEmpty() ? 0 : (int) Double.parseDouble(p("count"));
			return from >= rows.size() || from < 0 ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + 20)));
		}

		String id(String prefix) {
			return prefix + String.format(java.util.Locale.ROOT, "%05d", ++seq);
		}

		static String today() {
			return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		}

		static String money(double d) {
			return String.format(java.util.Locale.ROOT, "%.2f", d);
		}

		static BigDecimal n(double d) {
			return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
		}

		static int integer(String s) {
			return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
		}

		static double decimal(String s) {
			return s.isEmpty() ? 0 : Double.parseDouble(s);
		}

		static <T> List<T> newestFirst(List<T> l) {
			List<T> r = new ArrayList<>(l);
			Collections.reverse(r);
			return r;
		}

		Company company() {
			for (Company c : companies) if (c.id.equals(co)) return c;
			return null;
		}

		Staff staffOf(String id) {
			for (Staff s : staff) if (s.id.equals(id) && s.co.equals(co)) return s;
			return null;
		}

		Dept dept(String id) {
			for (Dept d : depts) if (d.id.equals(id) && d.co.equals(co)) return d;
			return null;
		}

		House house(String id) {
			for (House h : houses) if (h.id.equals(id) && h.co.equals(co)) return h;
			return null;
		}

		Supply supply(String id) {
			for (Supply s : supplies) if (s.id.equals(id) && s.co.equals(co)) return s;
			return null;
		}

		Cla cla(String id) {
			for (Cla c : clas) if (c.id.equals(id) && c.co.equals(co)) return c;
			return null;
		}

		Std std(String id) {
			for (Std s : stds) if (s.id.equals(id) && s.co.equals(co)) return s;
			return null;
		}

		Std stdByCode(String code) {
			for (Std s : stds) if (s.co.equals(co) && !code.isEmpty() && s.barcode.equals(code)) return s;
			return null;
		}

		Apply apply(String id) {
			for (Apply a : applies) if (a.id.equals(id) && a.co.equals(co)) return a;
			return null;
		}

		Bill bill(String id) {
			for (Bill b : bills) if (b.id.equals(id) && b.co.equals(co)) return b;
			return null;
		}

		Check check(String id) {
			for (Check c : checks) if (c.id.equals(id) && c.co.equals(co)) return c;
			return null;
		}

		String staffName(String id) {
			Staff s = staffOf(id);
			return s == null ? "" : s.name;
		}

		String deptName(String id) {
			Dept d = dept(id);
			return d == null ? "" : d.name;
		}

		String houseName(String id) {
			House h = house(id);
			return h == null ? "" : h.name;
		}

		String claName(String id) {
			Cla c = cla(id);
			return c == null ? "" : c.name;
		}

		String unitName(String id) {
			return units.getOrDefault(id, "");
		}

		static String name(List<String[]> table, String id) {
			for (String[] r : table) if (r[0].equals(id)) return r[1];
			return "";
		}

		boolean loginTaken(String login, Staff self) {
			for (Staff s : staff) if (s != self && s.login.equalsIgnoreCase(login)) return true;
			return false;
		}

		// ------------------------------------------------------------ stock ledger

		void move(String house, String std, String kind, int qty, double value) {
			Move m = new Move();
			m.co = co; m.date = today(); m.house = house; m.std = std; m.kind = kind; m.qty = qty; m.value = value;
			moves.add(m);
		}

		/** Moves of this company whose house and spec still exist. */
		List<Move> ledger() {
			List<Move> r = new ArrayList<>();
			for (Move m : moves) if (m.co.equals(co) && house(m.house) != null && std(m.std) != null) r.add(m);
			return r;
		}

		/** Stock per "house|std": {number, value}, in order of first movement. */
		Map<String, double[]> stock() {
			Map<String, double[]> r = new LinkedHashMap<>();
			for (Move m : ledger()) {
				double[] s = r.computeIfAbsent(m.house + "|" + m.std, k -> new double[2]);
				s[0] += m.qty;
				s[1] += m.value;
			}
			return r;
		}

		int qty(String house, String std) {
			double[] s = stock().get(house + "|" + std);
			return s == null ? 0 : (int) s[0];
		}

		/** Unit cost: the running average of the stock, else the spec's in price. */
		double avg(String house, String std) {
			double[] s = stock().get(house + "|" + std);
			if (s != null && s[0] > 0) return s[1] / s[0];
			Std d = std(std);
			return d == null || d.in.isEmpty() ? 0 : decimal(d.in);
		}

		/** True while an open stocktake of the house (today within its dates) holds the spec. */
		boolean inCheck(String house, String std) {
			String t = today();
			for (Check c : checks) {
				if (!c.co.equals(co) || c.sealed || !c.house.equals(house)) continue;
				if (!c.start.isEmpty() && t.compareTo(c.start) < 0 || !c.end.isEmpty() && t.compareTo(c.end) > 0) continue;
				for (CheckLine l : c.lines) if (l.std.equals(std)) return true;
			}
			return false;
		}

		/** The error code an outbound of these lines meets, or null. */
		String outError(List<Line> lines) {
			Map<String, Integer> need = new HashMap<>();
			for (Line l : lines) {
				if (inCheck(l.house, l.std)) return "20013";
				need.merge(l.house + "|" + l.std, l.number, Integer::sum);
			}
			Map<String, double[]> stock = stock();
			for (Map.Entry<String, Integer> e : need.entrySet()) {
				double[] s = stock.get(e.getKey());
				if (s == null || s[0] < e.getValue()) return "20010";
			}
			return null;
		}

		void book(Bill b) {
			for (Line l : b.lines) {
				if (b.type.equals("入库")) move(l.house, l.std, "in", l.number, l.number * l.amt);
				else move(l.house, l.std, "out", -l.number, -l.number * avg(l.house, l.std));
			}
		}

		// ------------------------------------------------------------ user

		Map<String, Object> loginReply(Staff s) {
			String sid = "t" + Long.toHexString(Double.doubleToLongBits(Math.random())) + (++seq);
			sessions.put(sid, s);
			co = s.co;
			Company c = company();
			return obj("status", "1", "session_id", sid, "company_id", c.id, "staff_id", s.id, "staff_name", s.name,
					"dept_id", s.dept, "dept_name", deptName(s.dept), "cla_id", c.root,
					"para_outamt", s.limit.isEmpty() ? "0" : s.limit, "para_oiamt", "0");
		}

		Object register() {
			String email = p("email"), name = p("company_name"), pass = p("password");
			if (email.isEmpty() || name.isEmpty() || pass.isEmpty()) return err("20004");
			if (loginTaken(email, null)) return err("20005");
			Company c = new Company();
			c.id = id("m");
			c.name = name;
			companies.add(c);
			co = c.id;
			Cla root = new Cla();
			root.id = id("f"); root.co = co; root.name = "全部分类"; root.parent = "";
			clas.add(root);
			c.root = root.id;
			Dept d = new Dept();
			d.id = id("b"); d.co = co; d.name = "总部";
			depts.add(d);
			Staff s = new Staff();
			s.id = id("y"); s.co = co; s.name = "管理员"; s.dept = d.id; s.type = "0"; s.login = email; s.pass = pass;
			staff.add(s);
			c.owner = s.id;
			return loginReply(s);
		}

		Object login() {
			for (Staff s : staff) {
				if (s.login.isEmpty() || !s.login.equalsIgnoreCase(p("loginId"))) continue;
				if (!p("companyId").isEmpty() && !p("companyId").equals(s.co)) return err("20002");
				return s.pass.equals(p("password")) ? loginReply(s) : err("20001");
			}
			return err("20001");
		}

		Object forgetPassword() {
			for (Staff s : staff) {
				if (!s.login.isEmpty() && s.login.equalsIgnoreCase(p("email"))) {
					mail(s.login, "找回密码", "您好，" + s.name + "：\n您的登录名是 " + s.login + "，密码是 " + s.pass + "。");
					return ok();
				}
			}
			return err("20006");
		}

		Object editPassword() {
			if (p("new_pass").isEmpty()) return err("20004");
			if (!me.pass.equals(p("old_pass"))) return err("20001");
			me.pass = p("new_pass");
			return obj("pass_stat", "1");
		}

		Object menu() {
			List<Object> rows = new ArrayList<>();
			for (String[] m : menus) if (!me.type.isEmpty() && m[2].contains(me.type)) rows.add(obj("menu_id", m[0], "menu_name", m[1]));
			return obj("menu", rows);
		}

		/** This month's requisitions of the user, not rejected, in money. */
		double monthSpend(Staff s) {
			String month = today().substring(0, 6);
			double sum = 0;
			for (Apply a : applies) {
				if (!a.co.equals(co) || !a.kind.equals("2") || !a.staff.equals(s.id) || a.state == 2 || !a.date.startsWith(month)) continue;
				for (Line l : a.lines) sum += l.number * l.amt;
			}
			return sum;
		}

		/** {limit, over_state}: the staff's own limit, else the department's. */
		String[] limit(Staff s) {
			if (!s.limit.isEmpty()) return new String[] { s.limit, s.over };
			Dept d = dept(s.dept);
			return d == null ? new String[] { "", "2" } : new String[] { d.limit, d.over };
		}

		Object userMsg() {
			String[] lim = limit(me);
			double spent = monthSpend(me);
			boolean blocked = !lim[0].isEmpty() && decimal(lim[0]) > 0 && spent >= decimal(lim[0]) && lim[1].equals("1");
			int unread = 0;
			for (Notice n : notices) if (!read.contains(me.id + "|" + n.id)) unread++;
			return obj("login_id", me.login, "staff_name", me.name, "dept_name", deptName(me.dept), "curr_amt", money(spent),
					"rece_limit", lim[0], "receive_stat", blocked ? "0" : "1", "unread_count", String.valueOf(unread),
					"task_count", String.valueOf(tasks().size()));
		}

		// ------------------------------------------------------------ home figures and charts

		Object showIndex() {
			String month = today().substring(0, 6);
			double number = 0, amt = 0, inN = 0, inAmt = 0, outN = 0, outAmt = 0;
			for (Move m : ledger()) {
				number += m.qty;
				amt += m.value;
				if (!m.date.startsWith(month)) continue;
				if (m.kind.equals("in")) { inN += m.qty; inAmt += m.value; }
				if (m.kind.equals("out")) { outN -= m.qty; outAmt -= m.value; }
			}
			return obj("stock_number", String.valueOf((long) number), "menu_stock_amt", money(amt),
					"menu_ruku_number", String.valueOf((long) inN), "menu_ruku_amt", money(inAmt),
					"menu_chuku_number", String.valueOf((long) outN), "menu_chuku_amt", money(outAmt),
					"menu_avg_amt", money(outN == 0 ? 0 : outAmt / outN));
		}

		Object charts() {
			List<Object> month = new ArrayList<>(), stockAmt = new ArrayList<>(), in = new ArrayList<>(), out = new ArrayList<>();
			List<Move> ledger = ledger();
			LocalDate d = LocalDate.now().withDayOfMonth(1).minusMonths(5);
			for (int i = 0; i < 6; i++, d = d.plusMonths(1)) {
				String ym = d.format(DateTimeFormatter.ofPattern("yyyyMM"));
				double value = 0, inV = 0, outV = 0;
				for (Move m : ledger) {
					String mym = m.date.substring(0, 6);
					if (mym.compareTo(ym) <= 0) value += m.value;
					if (mym.equals(ym) && m.kind.equals("in")) inV += m.value;
					if (mym.equals(ym) && m.kind.equals("out")) outV -= m.value;
				}
				month.add(String.valueOf(d.getMonthValue()));
				stockAmt.add(n(value));
				in.add(n(inV));
				out.add(n(outV));
			}
			return obj("stock", obj("month", month, "stock_amt", stockAmt), "outin", obj("month", month, "in", in, "out", out),
					"purchase", ranking("1"), "receive", ranking("2"));
		}

		/** The top five specs by quantity purchased (kind 1) or requisitioned (kind 2), rejected ones left out. */
		Map<String, Object> ranking(String kind) {
			Map<String, Integer> sum = new LinkedHashMap<>();
			for (Apply a : applies) {
				if (!a.co.equals(co) || !a.kind.equals(kind) || a.state == 2) continue;
				for (Line l : a.lines) if (std(l.std) != null) sum.merge(std(l.std).name, l.number, Integer::sum);
			}
			List<Map.Entry<String, Integer>> top = new ArrayList<>(sum.entrySet());
			top.sort((a, b) -> b.getValue() - a.getValue());
			List<Object> names = new ArrayList<>(), data = new ArrayList<>();
			for (Map.Entry<String, Integer> e : top.subList(0, Math.min(5, top.size()))) {
				names.add(e.getKey());
				data.add(e.getValue());
			}
			if (names.isEmpty()) {
				names.add("无");
				data.add(0);
			}
			return obj("name", names, "data", data);
		}

		// ------------------------------------------------------------ tasks and approvals

		static String kindName(Apply a) {
			return a.kind.equals("1") ? "采购" : "领用";
		}

		String applyNature(Apply a) {
			if (a.kind.equals("1")) return "采购入库";
			String fun = name(funs, a.code);
			return !fun.isEmpty() ? fun : name(outNatures, a.nature);
		}

		double total(List<Line> lines) {
			double t = 0;
			for (Line l : lines) t += l.number * l.amt;
			return t;
		}

		/** The user's pending work: approvals waiting, approved applications waiting for stock in/out (admins only). */
		List<Object> tasks() {
			List<Object> rows = new ArrayList<>();
			if (!me.type.equals("0")) return rows;
			for (Apply a : newestFirst(applies)) {
				if (!a.co.equals(co) || a.state == 2 || a.done) continue;
				String taskType = a.state == 0 ? "0" : a.kind.equals("1") ? "1" : "2";
				String task = a.state == 0 ? "待审批" : a.kind.equals("1") ? "待入库" : "待出库";
				rows.add(obj("apply_id", a.id, "apply_date", a.date, "apply_type", kindName(a), "task", task, "task_type", taskType, "type", a.kind));
			}
			return rows;
		}

		Object taskById() {
			Apply a = apply(p("apply_id"));
			if (a == null) return err("20004");
			String button = a.state == 0 ? "通过,驳回" : a.state == 1 && !a.done ? (a.kind.equals("1") ? "入库" : "出库") : "";
			List<Object> goods = new ArrayList<>();
			for (Line l : a.lines) {
				Std s = std(l.std);
				goods.add(obj("std_name", s == null ? "" : s.name, "cla_name", s == null ? "" : claName(s.cla), "number", l.number, "amt", money(l.number * l.amt)));
			}
			return obj("apply_id", a.id, "apply_type", kindName(a), "apply_date", a.date, "apply_nature", applyNature(a),
					"apply_staff", staffName(a.staff), "apply_dept", deptName(a.dept), "button", button,
					"total_amt", money(total(a.lines)), "remark", a.remark, "goods", goods);
		}

		Object operateTask() {
			Apply a = apply(p("apply_id"));
			if (a == null) return err("20004");
			Bill b = bill(a.bill);
			return b == null ? err("20011") : confirm(b);
		}

		Object approveList() {
			List<Object> rows = new ArrayList<>();
			for (Apply a : newestFirst(applies)) {
				if (a.co.equals(co) && String.valueOf(a.state).equals(p("query_type").isEmpty() ? "0" : p("query_type"))) {
					rows.add(obj("apply_id", a.id, "apply_date", a.date, "apply_type", kindName(a), "apply_staff", staffName(a.staff),
							"apply_dept", deptName(a.dept), "amt", money(total(a.lines)), "type", a.kind));
				}
			}
			return obj("arrpove_msg", page(rows));
		}

		Object approveById() {
			Apply a = apply(p("apply_id"));
			if (a == null) return err("20004");
			List<Object> goods = new ArrayList<>();
			for (Line l : a.lines) {
				Std s = std(l.std);
				goods.add(obj("std_name", s == null ? "" : s.name, "cla_name", s == null ? "" : claName(s.cla), "number", l.number,
						"amt", money(l.number * l.amt), "unit_name", s == null ? "" : unitName(s.unit)));
			}
			return obj("apply_id", a.id, "apply_type", kindName(a), "apply_date", a.date, "apply_nature", applyNature(a),
					"apply_staff", staffName(a.staff), "apply_dept", deptName(a.dept), "amt", money(total(a.lines)),
					"total_amt", n(total(a.lines)), "type", a.kind, "goods", goods);
		}

		/** Approve: state 1 and a pending bill (purchase in / requisition out). Reject: state 2. */
		Object approve(boolean pass) {
			Apply a = apply(p("apply_id"));
			if (a == null) return err("20004");
			if (a.state != 0) return err("20011");
			if (!pass) {
				a.state = 2;
				a.reason = p("reject_reason");
				return ok();
			}
			a.state = 1;
			Bill b = new Bill();
			b.id = id("o"); b.co = co; b.date = today(); b.staff = a.staff; b.dept = a.dept; b.supply = a.supply;
			b.remark = a.remark; b.apply = a.id; b.pending = true; b.lines = a.lines;
			b.type = a.kind.equals("1") ? "入库" : "出库";
			b.nature = a.kind.equals("1") ? "采购入库" : "领用出库";
			bills.add(b);
			a.bill = b.id;
			return ok();
		}

		// ------------------------------------------------------------ notices

		Object noticeList() {
			List<Object> rows = new ArrayList<>();
			for (Notice n : notices) rows.add(obj("notice_id", n.id, "notice_name", n.name, "is_read", read.contains(me.id + "|" + n.id) ? "0" : "1"));
			return obj("notice", page(rows));
		}

		Object noticeById() {
			for (Notice n : notices) {
				if (n.id.equals(p("notice_id"))) {
					read.add(me.id + "|" + n.id);
					return obj("notice_id", n.id, "notice_name", n.name, "notice_date", n.date, "notice_content", n.content);
				}
			}
			return err("20004");
		}

		// ------------------------------------------------------------ bills

		Object billList() {
			boolean pending = p("is_history").equals("1");
			List<Object> rows = new ArrayList<>();
			for (Bill b : newestFirst(bills)) {
				if (b.co.equals(co) && b.pending == pending) rows.add(obj("outin_id", b.id, "outin_date", b.date, "outin_type", b.type, "staff_name", staffName(b.staff)));
			}
			return obj("bills", page(rows));
		}

		Object billById() {
			Bill b = bill(p("outin_id"));
			if (b == null) return err("20004");
			List<Object> goods = new ArrayList<>();
			for (Line l : b.lines) {
				Std s = std(l.std);
				goods.add(obj("std_name", s == null ? "" : s.name, "house_name", houseName(l.house), "number", l.number,
						"cla_name", s == null ? "" : claName(s.cla), "total_amt", money(l.number * l.amt), "unit_name", s == null ? "" : unitName(s.unit)));
			}
			return obj("outin_id", b.id, "outin_type", b.type, "outin_date", b.date, "outin_nature", b.nature,
					"outin_staff", staffName(b.staff), "outin_dept", deptName(b.dept), "total_amt", money(total(b.lines)),
					"remark", b.remark, "goods", goods);
		}

		Object confirmBill() {
			Bill b = bill(p("outin_id"));
			return b == null ? err("20004") : confirm(b);
		}

		/** Carries out a pending bill: stock moves, the bill leaves pending, its application is done. */
		Object confirm(Bill b) {
			if (!b.pending) return err("20011");
			if (b.type.equals("出库")) {
				String e = outError(b.lines);
				if (e != null) return err(e);
			}
			book(b);
			b.pending = false;
			b.date = today();
			Apply a = apply(b.apply);
			if (a != null) a.done = true;
			return ok();
		}

		// ------------------------------------------------------------ in and out

		Object natures() {
			boolean out = p("query_type").equals("out");
			List<Object> nat = new ArrayList<>(), fun = new ArrayList<>();
			for (String[] r : out ? outNatures : inNatures) nat.add(obj("nature_id", r[0], "nature_name", r[1]));
			for (String[] r : funs) fun.add(obj("code_id", r[0], "fun_name", r[1]));
			return out ? obj("outin_nature", nat, "outin_fun", fun) : obj("outin_nature", nat);
		}

		/** The last id of a '#'-joined category path. */
		static String lastId(String s) {
			return s.substring(s.lastIndexOf('#') + 1);
		}

		boolean under(Std s, String claId) {
			if (claId.isEmpty()) return true;
			for (Cla c = cla(s.cla); c != null; c = cla(c.parent)) if (c.id.equals(lastId(claId))) return true;
			return false;
		}

		static boolean matches(Std s, String word) {
			return word.isEmpty() || s.name.contains(word) || s.barcode.equals(word);
		}

		/** The specs a warehouse takes: all when its scope is "all goods" or left empty. */
		List<Std> scope(House h) {
			List<Std> r = new ArrayList<>();
			for (Std s : stds) if (s.co.equals(co) && (h.flag.equals("0") || h.stds.isEmpty() || h.stds.contains(s.id))) r.add(s);
			return r;
		}

		List<Object> claRows(String parent, boolean childs) {
			List<Object> rows = new ArrayList<>();
			for (Cla c : children(parent)) {
				Map<String, Object> row = obj("cla_id", c.id, "cla_name", c.name, "is_last", children(c.id).isEmpty() ? "0" : "1");
				if (childs) row.put("childs", claRows(c.id, true));
				rows.add(row);
			}
			return rows;
		}

		/** The category rows under parent that hold a spec the house takes; none for an unknown house. */
		List<Object> houseClaRows(String parent, House h) {
			List<Object> rows = new ArrayList<>();
			for (Object row : claRows(parent, false)) {
				for (Std s : h == null ? new ArrayList<Std>() : scope(h)) {
					if (under(s, (String) ((Map<?, ?>) row).get("cla_id"))) {
						rows.add(row);
						break;
					}
				}
			}
			return rows;
		}

		List<Cla> children(String parent) {
			String pid = parent.isEmpty() ? company().root : lastId(parent);
			List<Cla> r = new ArrayList<>();
			for (Cla c : clas) if (c.co.equals(co) && pid.equals(c.parent)) r.add(c);
			return r;
		}

		Map<String, Object> stdRow(Std s, String house, double amt) {
			return obj("std_id", s.id, "std_name", s.name, "amt", n(amt), "house_name", houseName(house), "unit_id", s.unit,
					"unit_name", unitName(s.unit), "house_id", house, "image_path", s.image, "cla_id", s.cla, "cla_name", claName(s.cla));
		}

		/** Rows of stock on hand (number > 0), priced at the unit cost. */
		List<Object> stockRows(String house, String claId, String word, String barcode, boolean withStock) {
			List<Object> rows = new ArrayList<>();
			for (Map.Entry<String, double[]> e : stock().entrySet()) {
				String[] k = e.getKey().split("\\|");
				Std s = std(k[1]);
				if (e.getValue()[0] <= 0 || !house.isEmpty() && !house.equals(k[0]) || !under(s, claId) || !matches(s, word)) continue;
				if (!barcode.isEmpty() && !barcode.equals(s.barcode)) continue;
				Map<String, Object> row = stdRow(s, k[0], e.getValue()[1] / e.getValue()[0]);
				if (withStock) row.put("std_stock", String.valueOf((int) e.getValue()[0]));
				rows.add(row);
			}
			return rows;
		}

		Object stdByClassify() {
			if (p("query_type").equals("out")) return obj("stds", page(stockRows(p("house_id"), p("cla_id"), p("std_name"), "", false)));
			House h = house(p("house_id"));
			List<Object> rows = new ArrayList<>();
			if (h != null) for (Std s : scope(h)) if (under(s, p("cla_id")) && matches(s, p("std_name"))) rows.add(stdRow(s, h.id, decimal(s.in)));
			return obj("stds", page(rows));
		}

		Object rukuByCode() {
			Std s = stdByCode(p("bar_code"));
			if (s == null) return ""; // an unknown code gets an empty body, not a goods object
			return obj("std_id", s.id, "std_name", s.name, "amt", s.in, "unit_id", s.unit, "unit_name", unitName(s.unit), "image_path", s.image);
		}

		/** Goods lines from the '#'-lists; house is the one house of the bill, or null for the per-line house_id list. */
		List<Line> lines(String house) {
			List<String> ids = list("std_id"), houses = list("house_id"), numbers = list("number"), amts = list("amt");
			List<Line> r = new ArrayList<>();
			for (int i = 0; i < ids.size(); i++) {
				Line l = new Line();
				l.std = ids.get(i);
				l.house = house != null ? house : at(houses, i);
				l.number = integer(at(numbers, i));
				l.amt = at(amts, i).isEmpty() ? avg(l.house, l.std) : decimal(at(amts, i));
				if (std(l.std) == null || house(l.house) == null || l.number <= 0) return null;
				r.add(l);
			}
			return r.isEmpty() ? null : r;
		}

		Bill newBill(String type, String nature, List<Line> lines) {
			Bill b = new Bill();
			b.id = id("o"); b.co = co; b.type = type; b.nature = nature; b.lines = lines;
			b.date = p("outin_brr_date").isEmpty() ? today() : p("outin_brr_date");
			b.staff = staffOf(p("staff_id")) != null ? p("staff_id") : me.id;
			b.dept = dept(p("dept_id")) != null ? p("dept_id") : me.dept;
			b.supply = supply(p("supply_id")) != null ? p("supply_id") : "";
			b.remark = p("remark");
			bills.add(b);
			return b;
		}

		Object submitIn() {
			List<Line> lines = lines(p("house_id"));
			// The bill's total, when sent, must be the sum of its lines.
			if (lines == null || !p("total_amt").isEmpty() && Math.abs(decimal(p("total_amt")) - total(lines)) > 0.005) return err("20004");
			book(newBill("入库", name(inNatures, p("nature_id")), lines));
			return ok();
		}

		Object submitOut() {
			List<Line> lines = lines(null);
			if (lines == null) return err("20004");
			String e = outError(lines);
			if (e != null) return err(e);
			String nature = name(outNatures, p("nature_id"));
			book(newBill("出库", nature.isEmpty() ? name(funs, p("code_id")) : nature, lines));
			return ok();
		}

		// ------------------------------------------------------------ purchases and requisitions

		/** A purchase (kind "1", one house) or requisition (kind "2", a house per line), waiting for approval. */
		Object submitApply(String kind) {
			List<Line> lines = lines(kind.equals("1") ? p("house_id") : null);
			if (lines == null) return err("20004");
			Apply a = new Apply();
			a.id = id(kind.equals("1") ? "p" : "r"); a.co = co; a.kind = kind; a.lines = lines;
			a.name = p("pur_name"); a.house = p("house_id"); a.remark = p("remark");
			a.date = p("apply_date").isEmpty() ? today() : p("apply_date");
			a.supply = supply(p("supply_id")) != null ? p("supply_id") : "";
			a.staff = staffOf(p("staff_id")) != null ? p("staff_id") : me.id;
			a.dept = dept(p("dept_id")) != null ? p("dept_id") : me.dept;
			a.code = p("code_id"); a.nature = p("nature_id");
			applies.add(a);
			return ok();
		}

		/** Purchase state: 0 waiting, 1 approved, 2 rejected, 3 stocked in. */
		static String purchaseState(Apply a) {
			return a.done ? "3" : String.valueOf(a.state);
		}

		Object purchaseList() {
			List<Object> rows = new ArrayList<>();
			for (Apply a : newestFirst(applies)) {
				if (a.co.equals(co) && a.kind.equals("1")) {
					rows.add(obj("pur_id", a.id, "pur_name", a.name, "apply_date", a.date, "total_amt", money(total(a.lines)),
							"dept_name", deptName(a.dept), "staff_name", staffName(a.staff), "state", purchaseState(a)));
				}
			}
			return obj("purchase_msg", page(rows));
		}

		Object purchaseDetail() {
			Apply a = apply(p("pur_id"));
			if (a == null || !a.kind.equals("1")) return err("20004");
			List<Object> rows = new ArrayList<>();
			for (Line l : a.lines) {
				Std s = std(l.std);
				rows.add(obj("std_name", s == null ? "" : s.name, "cla_name", s == null ? "" : claName(s.cla), "unit_name", s == null ? "" : unitName(s.unit),
						"number", l.number, "amt", n(l.amt), "total_amt", money(l.number * l.amt)));
			}
			Supply sup = supply(a.supply);
			return obj("pur_id", a.id, "pur_name", a.name, "pur_date", a.date, "staff_name", staffName(a.staff),
					"house_name", houseName(a.house), "supply_name", sup == null ? "" : sup.name, "dept_name", deptName(a.dept),
					"remark", a.remark, "state", purchaseState(a), "stds", rows);
		}

		Object sendPurchaseMail() {
			Apply a = apply(p("pur_id"));
			if (a == null || !a.kind.equals("1") || p("email").isEmpty()) return err("20004");
			Supply sup = supply(a.supply);
			StringBuilder body = new StringBuilder();
			body.append(sup == null ? "您好" : sup.name + (sup.contacts.isEmpty() ? "" : " " + sup.contacts)).append("：\n")
					.append(company().name).append(" 采购单 ").append(a.id).append(" ").append(a.name).append("，日期 ").append(a.date)
					.append("，收货仓库 ").append(houseName(a.house)).append("。\n");
			for (Line l : a.lines) {
				Std s = std(l.std);
				body.append("  ").append(s == null ? l.std : s.name).append("  ").append(l.number).append(s == null ? "" : unitName(s.unit))
						.append(" × ").append(money(l.amt)).append(" = ").append(money(l.number * l.amt)).append("\n");
			}
			body.append("合计: ").append(money(total(a.lines))).append(" 元\n").append(a.remark.isEmpty() ? "" : "备注: " + a.remark + "\n")
					.append(staffName(a.staff)).append(" ").append(deptName(a.dept));
			mail(p("email"), "采购单 " + a.id + " " + a.name, body.toString());
			return ok();
		}

		void mail(String to, String subject, String body) {
			String text = "To: " + to + "\nSubject: " + subject + "\nDate: "
					+ LocalDateTime.now().withNano(0).toString().replace('T', ' ') + "\n\n" + body + "\n\n";
			mails.add(text);
			System.out.print(text);
			System.out.flush();
			try {
				Files.write(Paths.get("sent-mail.txt"), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			} catch (IOException e) {
				System.err.println("StockServer: sent-mail.txt: " + e);
			}
		}

		List<Apply> myRequisitions() {
			List<Apply> r = new ArrayList<>();
			for (Apply a : newestFirst(applies)) if (a.co.equals(co) && a.kind.equals("2") && a.staff.equals(me.id)) r.add(a);
			return r;
		}

		Object personIndex() {
			int applying = 0, unout = 0;
			for (Apply a : myRequisitions()) {
				if (a.state == 0) applying++;
				if (a.state == 1 && !a.done) unout++;
			}
			return obj("staff_name", me.name, "rece_limit", limit(me)[0], "curr_amt", money(monthSpend(me)),
					"apply_num", String.valueOf(applying), "unout_num", String.valueOf(unout));
		}

		Object personUseList() {
			List<Object> rows = new ArrayList<>();
			for (Apply a : myRequisitions()) {
				String outin = a.done ? "1" : "0";
				if (!p("outin_state").isEmpty() && !p("outin_state").equals(outin)) continue;
				if (!p("apply_state").isEmpty() && !p("apply_state").equals(String.valueOf(a.state))) continue;
				for (Line l : a.lines) {
					Std s = std(l.std);
					rows.add(obj("receive_id", a.id, "receive_type", "领用", "receive_date", a.date, "apply_state", String.valueOf(a.state),
							"outin_state", outin, "amt", money(l.number * l.amt), "image_path", s == null ? "" : s.image,
							"cla_name", s == null ? "" : claName(s.cla), "unit_name", s == null ? "" : unitName(s.unit),
							"house_name", houseName(l.house), "std_name", s == null ? "" : s.name));
				}
			}
			return obj("receive_msg", page(rows));
		}

		Object personUseById() {
			Apply a = apply(p("receive_id"));
			List<Object> rows = new ArrayList<>();
			if (a != null) {
				for (Line l : a.lines) {
					Std s = std(l.std);
					rows.add(obj("std_name", s == null ? "" : s.name, "amt", n(l.number * l.amt), "house_name", houseName(l.house),
							"unit_name", s == null ? "" : unitName(s.unit), "cla_name", s == null ? "" : claName(s.cla), "image_path", s == null ? "" : s.image));
				}
			}
			return obj("stds", page(rows));
		}

		// ------------------------------------------------------------ settings: departments and staff

		Object deptList() {
			List<Object> rows = new ArrayList<>();
			for (Dept d : depts) {
				if (d.co.equals(co) && d.name.contains(p("dept_name"))) {
					rows.add(obj("dept_id", d.id, "dept_name", d.name, "parent_id", d.parent, "parent_name", deptName(d.parent)));
				}
			}
			return obj("dept_msg", page(rows));
		}

		Object editDept() {
			Dept d = dept(p("dept_id"));
			if (d == null) return err("20004");
			return obj("dept_id", d.id, "dept_name", d.name, "parent_id", d.parent, "parent_name", deptName(d.parent), "limit_amt", d.limit, "over_state", d.over);
		}

		Object submitDept() {
			boolean add = p("type").equals("1");
			Dept d = add ? new Dept() : dept(p("dept_id"));
			if (d == null || p("dept_name").isEmpty()) return err("20004");
			if (p("dept_name").length() > 30) return err("20003");
			d.name = p("dept_name");
			d.parent = dept(p("parent_id")) != null && !p("parent_id").equals(d.id) ? p("parent_id") : "";
			d.limit = p("limit_amt");
			d.over = p("over_state").isEmpty() ? "2" : p("over_state");
			if (add) {
				d.id = id("b");
				d.co = co;
				depts.add(d);
			}
			return ok();
		}

		Object deleteDept() {
			Dept d = dept(p("dept_id"));
			if (d == null) return obj("status", "0");
			for (Staff s : staff) if (s.dept.equals(d.id)) return obj("status", "0");
			for (Dept c : depts) if (c.parent.equals(d.id)) return obj("status", "0");
			depts.remove(d);
			return ok();
		}

		Object staffList() {
			List<Object> rows = new ArrayList<>();
			for (Staff s : staff) {
				if (s.co.equals(co) && s.name.contains(p("staff_name")) && (p("dept_id").isEmpty() || p("dept_id").equals(s.dept))) {
					rows.add(obj("staff_id", s.id, "staff_name", s.name, "dept_id", s.dept, "dept_name", deptName(s.dept)));
				}
			}
			return obj("staff_msg", page(rows));
		}

		Object editStaff() {
			Staff s = staffOf(p("staff_id"));
			if (s == null) return err("20004");
			return obj("staff_id", s.id, "staff_name", s.name, "dept_id", s.dept, "dept_name", deptName(s.dept), "limit_amt", s.limit,
					"over_state", s.over, "account_type", s.type, "account_name", s.login);
		}

		Object submitStaff() {
			boolean add = p("type").equals("1");
			Staff s = add ? new Staff() : staffOf(p("staff_id"));
			if (s == null || p("staff_name").isEmpty()) return err("20004");
			if (p("staff_name").length() > 20) return err("20003");
			if (!p("account_name").isEmpty() && loginTaken(p("account_name"), s)) return err("20005");
			s.name = p("staff_name");
			s.dept = dept(p("dept_id")) != null ? p("dept_id") : add ? me.dept : s.dept;
			s.limit = p("limit_amt");
			s.over = p("over_state").isEmpty() ? "2" : p("over_state");
			s.type = p("account_type");
			s.login = p("account_name");
			if (add || !p("password").isEmpty()) s.pass = p("password");
			if (add) {
				s.id = id("y");
				s.co = co;
				staff.add(s);
			}
			return ok();
		}

		Object deleteStaff() {
			Staff s = staffOf(p("staff_id"));
			if (s == null) return err("20004");
			if (s.id.equals(company().owner)) return err("20015");
			for (Apply a : applies) if (a.staff.equals(s.id) && a.state != 2 && !a.done) return err("20014");
			staff.remove(s);
			sessions.values().removeIf(v -> v == s);
			return ok();
		}

		// ------------------------------------------------------------ settings: warehouses and suppliers

		Object houseList() {
			List<Object> rows = new ArrayList<>();
			for (House h : houses) if (h.co.equals(co) && h.name.contains(p("house_name"))) rows.add(obj("house_id", h.id, "house_name", h.name, "house_type", h.type));
			return obj("house_msg", page(rows));
		}

		Object editHouse() {
			House h = house(p("house_id"));
			if (h == null) return err("20004");
			return obj("house_id", h.id, "house_name", h.name, "house_type", h.type, "check_flag", h.flag, "stds", String.join("#", h.stds));
		}

		Object submitHouse() {
			boolean add = p("type").equals("1");
			House h = add ? new House() : house(p("house_id"));
			if (h == null || p("house_name").isEmpty()) return err("20004");
			if (p("house_name").length() > 20) return err("20003");
			for (House o : houses) if (o != h && o.co.equals(co) && o.name.equals(p("house_name"))) return err("20007");
			h.name = p("house_name");
			h.type = p("house_type");
			h.flag = p("check_flag").isEmpty() ? "1" : p("check_flag");
			if (q.containsKey("std_id") && !q.get("std_id").equals("null")) {
				h.stds = new ArrayList<>();
				for (String id : list("std_id")) if (std(id) != null) h.stds.add(id);
			}
			if (add) {
				h.id = id("c");
				h.co = co;
				houses.add(h);
			}
			return ok();
		}

		Object supplyList() {
			List<Object> rows = new ArrayList<>();
			for (Supply s : supplies) {
				if (s.co.equals(co) && s.name.contains(p("supply_name"))) rows.add(obj("supply_id", s.id, "supply_name", s.name, "contacts", s.contacts, "tel", s.tel));
			}
			return obj("supply_msg", page(rows));
		}

		Object editSupply() {
			Supply s = supply(p("supply_id"));
			if (s == null) return err("20004");
			return obj("supply_id", s.id, "supply_name", s.name, "contacts", s.contacts, "tel", s.tel, "email", s.email);
		}

		Object submitSupply() {
			boolean add = p("type").equals("1");
			Supply s = add ? new Supply() : supply(p("supply_id"));
			if (s == null || p("supply_name").isEmpty()) return err("20004");
			s.name = p("supply_name");
			s.contacts = p("contacts");
			s.tel = p("tel");
			s.email = p("email");
			if (add) {
				s.id = id("g");
				s.co = co;
				supplies.add(s);
			}
			return ok();
		}

		// ------------------------------------------------------------ settings: categories and specs

		/** Parents a new category may take: the root, then the first-level categories. */
		Object parentClas() {
			List<Object> rows = new ArrayList<>();
			rows.add(obj("cla_id", company().root, "cla_name", claName(company().root)));
			for (Cla c : children("")) rows.add(obj("cla_id", c.id, "cla_name", c.name));
			return obj("classify", page(rows));
		}

		/** Categories a spec may be put in: the given one (the root by default), then all beneath it, depth first. */
		Object stdParentClas() {
			Cla from = cla(lastId(p("cla_id")));
			return obj("classify", page(claTree(from != null ? from : cla(company().root), new ArrayList<>())));
		}

		List<Object> claTree(Cla c, List<Object> rows) {
			rows.add(obj("cla_id", c.id, "cla_name", c.name, "is_last", children(c.id).isEmpty() ? "0" : "1"));
			for (Cla k : children(c.id)) claTree(k, rows);
			return rows;
		}

		Cla claNamed(String name) {
			for (Cla c : clas) if (c.co.equals(co) && c.name.equals(name)) return c;
			return null;
		}

		Cla newCla(String name, String parent) {
			Cla c = new Cla();
			c.id = id("f"); c.co = co; c.name = name; c.parent = parent;
			clas.add(c);
			return c;
		}

		Object addClassify() {
			if (p("cla_name").isEmpty()) return err("20004");
			Cla same = claNamed(p("cla_name"));
			if (p("type").equals("0")) {
				Cla c = cla(p("cla_id"));
				if (c == null) return err("20004");
				if (same != null && same != c) return err("20016");
				c.name = p("cla_name");
				return ok();
			}
			if (same != null) return err("20016");
			newCla(p("cla_name"), cla(lastId(p("parent_id"))) != null ? lastId(p("parent_id")) : company().root);
			return ok();
		}

		Object deleteClassify() {
			Cla c = cla(p("cla_id"));
			if (c == null || c.id.equals(company().root)) return err("20004");
			for (Std s : stds) if (s.co.equals(co) && under(s, c.id)) return err("20017");
			if (!children(c.id).isEmpty()) return err("20017");
			clas.remove(c);
			return ok();
		}

		Object stdList(String claId, String word) {
			List<Std> found = new ArrayList<>();
			for (Std s : stds) if (s.co.equals(co) && under(s, claId) && matches(s, word)) found.add(s);
			found.sort((a, b) -> a.cla.compareTo(b.cla));
			List<Object> rows = new ArrayList<>();
			for (Std s : found) rows.add(stdRow(s, "", decimal(s.in)));
			return obj("stds", page(rows));
		}

		Object editStd() {
			Std s = std(p("std_id"));
			if (s == null) return err("20004");
			return obj("std_id", s.id, "std_name", s.name, "cla_id", s.cla, "cla_name", claName(s.cla), "unit_id", s.unit,
					"unit_name", unitName(s.unit), "barcode", s.barcode, "stock_up", s.up, "stock_low", s.low,
					"in_price", s.in, "out_price", s.out, "image_path", s.image);
		}

		Object addStd() {
			boolean add = p("type").equals("1");
			Std s = add ? new Std() : std(p("std_id"));
			if (s == null || p("std_name").isEmpty()) return err("20004");
			decimal(p("in_price"));
			decimal(p("out_price"));
			s.name = p("std_name");
			s.cla = cla(lastId(p("cla_id"))) != null ? lastId(p("cla_id")) : company().root;
			s.unit = p("unit_id"); s.barcode = p("barcode"); s.up = p("stock_up"); s.low = p("stock_low");
			s.in = p("in_price"); s.out = p("out_price"); s.image = p("image_path");
			if (add) {
				s.id = id("s");
				s.co = co;
				stds.add(s);
			}
			return ok();
		}

		Object unitList() {
			List<Object> rows = new ArrayList<>();
			for (Map.Entry<String, String> u : units.entrySet()) rows.add(obj("unit_id", u.getKey(), "unit_name", u.getValue()));
			return obj("unit", page(rows));
		}

		Map<String, Object> libraryRow(Goods g) {
			return obj("std_name", g.name, "unit_id", g.unit, "unit_name", unitName(g.unit), "barcode", g.barcode,
					"in_price", g.in, "out_price", g.out, "image_path", g.image);
		}

		Object libraryByCode() {
			for (Goods g : library) if (g.barcode.equals(p("barcode"))) return libraryRow(g);
			return obj("std_name", "", "unit_id", "", "unit_name", "", "barcode", "", "in_price", "", "out_price", "", "image_path", "");
		}

		Object libraryList() {
			List<Object> rows = new ArrayList<>();
			for (Goods g : library) if (g.name.contains(p("std_name")) || g.barcode.equals(p("std_name"))) rows.add(libraryRow(g));
			return obj("stds", page(rows));
		}

		/** Copies the chosen library goods into the company's specs, under the library's categories. */
		Object submitLibrary() {
			List<String> names = list("std_name");
			if (names.isEmpty()) return err("20004");
			for (String name : names) {
				Goods g = null;
				for (Goods x : library) if (x.name.equals(name)) g = x;
				if (g == null) continue;
				boolean have = false;
				for (Std s : stds) have |= s.co.equals(co) && s.name.equals(g.name) && s.barcode.equals(g.barcode);
				if (have) continue;
				Cla cat = claNamed(g.cat);
				if (cat == null) cat = newCla(g.cat, company().root);
				if (!g.sub.isEmpty()) {
					Cla sub = claNamed(g.sub);
					cat = sub != null ? sub : newCla(g.sub, cat.id);
				}
				Std s = new Std();
				s.id = id("s"); s.co = co; s.name = g.name; s.cla = cat.id; s.unit = g.unit; s.barcode = g.barcode;
				s.in = g.in; s.out = g.out; s.image = g.image;
				stds.add(s);
			}
			return ok();
		}

		Object houseStds() {
			List<Object> rows = new ArrayList<>();
			for (Std s : stds) if (s.co.equals(co)) rows.add(obj("std_id", s.id, "std_name", s.name, "cla_id", s.cla, "is_checked", "0"));
			return obj("stds", page(rows));
		}

		// ------------------------------------------------------------ stock

		List<Object> goodsRows(String house, String word, String barcode) {
			List<Object> rows = new ArrayList<>();
			for (Map.Entry<String, double[]> e : stock().entrySet()) {
				String[] k = e.getKey().split("\\|");
				Std s = std(k[1]);
				if (e.getValue()[0] == 0 || !house.isEmpty() && !house.equals(k[0]) || !matches(s, word)) continue;
				if (!barcode.isEmpty() && !barcode.equals(s.barcode)) continue;
				rows.add(obj("std_name", s.name, "house_name", houseName(k[0]), "number", (int) e.getValue()[0],
						"total_amt", n(e.getValue()[1]), "unit_name", unitName(s.unit), "image_path", s.image));
			}
			return rows;
		}

		// ------------------------------------------------------------ stocktaking

		/** {gains, losses} in money: sealed figures, or for an open check its counts so far against the book. */
		double[] checkAmounts(Check c) {
			if (c.sealed) return new double[] { c.exceed, c.loss };
			double[] r = new double[2];
			for (CheckLine l : c.lines) {
				if (l.counted == null) continue;
				int diff = l.counted - qty(c.house, l.std);
				r[diff > 0 ? 0 : 1] += Math.abs(diff) * avg(c.house, l.std);
			}
			return r;
		}

		Object checkList() {
			boolean sealed = p("state").equals("1");
			List<Object> rows = new ArrayList<>();
			for (Check c : newestFirst(checks)) {
				if (!c.co.equals(co) || c.sealed != sealed) continue;
				double[] amt = checkAmounts(c);
				rows.add(obj("check_id", c.id, "check_name", c.name, "start_date", c.start, "end_date", c.end,
						"exceed_amt", money(amt[0]), "loss_amt", money(amt[1]), "stat", c.sealed ? "1" : "0", "house_id", c.house));
			}
			return obj("check_msg", page(rows));
		}

		Object addCheck() {
			House h = house(p("house_id"));
			if (h == null || p("check_name").isEmpty()) return err("20004");
			Check c = new Check();
			c.id = id("k"); c.co = co; c.name = p("check_name"); c.start = p("start_time"); c.end = p("end_time"); c.house = h.id;
			for (String id : list("std_id")) addLine(c, id);
			checks.add(c);
			return ok();
		}

		CheckLine addLine(Check c, String stdId) {
			for (CheckLine l : c.lines) if (l.std.equals(stdId)) return l;
			if (std(stdId) == null) return null;
			CheckLine l = new CheckLine();
			l.std = stdId;
			c.lines.add(l);
			return l;
		}

		Object checkStdsByCla() {
			House h = house(p("house_id"));
			List<Object> rows = new ArrayList<>();
			if (h != null) for (Std s : scope(h)) if (under(s, p("cla_id"))) rows.add(obj("std_id", s.id, "std_name", s.name, "cla_id", s.cla));
			return obj("stds", page(rows));
		}

		Map<String, Object> checkRow(Check c, Std s, CheckLine l) {
			return obj("std_id", s.id, "std_name", s.name, "house_name", houseName(c.house), "house_id", c.house,
					"old_count", String.valueOf(c.sealed ? l.old : qty(c.house, s.id)),
					"new_count", l == null || l.counted == null ? "" : String.valueOf(l.counted), "cla_id", s.cla);
		}

		CheckLine lineOf(Check c, String stdId) {
			for (CheckLine l : c.lines) if (l.std.equals(stdId)) return l;
			return null;
		}

		Object checkLines() {
			Check c = check(p("check_id"));
			List<Object> rows = new ArrayList<>();
			if (c != null) for (CheckLine l : c.lines) if (std(l.std) != null) rows.add(checkRow(c, std(l.std), l));
			return obj("check_std", page(rows));
		}

		Object checkByCode() {
			Check c = check(p("check_id"));
			Std s = stdByCode(p("bar_code"));
			if (c == null || s == null) return obj("std_name", "", "std_id", "", "house_name", "", "house_id", "", "old_count", "", "new_count", "");
			return checkRow(c, s, lineOf(c, s.id));
		}

		Object checkingStds() {
			Check c = check(p("check_id"));
			List<Object> rows = new ArrayList<>();
			if (c != null && house(c.house) != null) {
				for (Std s : scope(house(c.house))) {
					if (!under(s, p("cla_id")) || !matches(s, p("std_name"))) continue;
					Map<String, Object> row = checkRow(c, s, lineOf(c, s.id));
					row.put("amt", n(avg(c.house, s.id)));
					row.put("unit_id", s.unit);
					row.put("unit_name", unitName(s.unit));
					row.put("image_path", s.image);
					rows.add(row);
				}
			}
			return obj("stds", page(rows));
		}

		Object deleteCheckStd() {
			Check c = check(p("check_id"));
			if (c == null || c.sealed || !c.lines.remove(lineOf(c, p("std_id")))) return obj("status", "0");
			return ok();
		}

		/** "0" saves the counts (adding new lines); "1" also seals: stock is set to the counts. */
		Object submitCheck() {
			Check c = check(p("check_id"));
			if (c == null) return err("20004");
			if (c.sealed) return err("20011");
			List<String> ids = list("std_id"), counts = list("new_count");
			for (int i = 0; i < ids.size(); i++) {
				CheckLine l = addLine(c, ids.get(i));
				if (l != null && !at(counts, i).isEmpty()) l.counted = integer(at(counts, i));
			}
			if (p("submit_type").equals("1")) {
				for (CheckLine l : c.lines) {
					l.old = qty(c.house, l.std);
					int diff = (l.counted == null ? l.old : l.counted) - l.old;
					double price = avg(c.house, l.std);
					if (diff != 0) move(c.house, l.std, "check", diff, diff * price);
					if (diff > 0) c.exceed += diff * price;
					else c.loss -= diff * price;
					l.result = l.old + diff;
				}
				c.sealed = true;
			}
			return ok();
		}

		Object checkRecord() {
			Check c = check(p("check_id"));
			if (c == null) return err("20004");
			double[] amt = checkAmounts(c);
			List<Object> rows = new ArrayList<>();
			for (CheckLine l : c.lines) {
				Std s = std(l.std);
				if (s == null) continue;
				int old = c.sealed ? l.old : qty(c.house, l.std);
				int counted = c.sealed ? l.result : l.counted == null ? old : l.counted;
				rows.add(obj("std_name", s.name, "house_name", houseName(c.house), "check_number", String.valueOf(counted),
						"check_stat", counted < old ? "0" : counted > old ? "1" : "2", "result_number", String.valueOf(Math.abs(counted - old))));
			}
			return obj("check_name", c.name, "start_date", c.start, "end_date", c.end, "exceed_amt", money(amt[0]), "loss_amt", money(amt[1]),
					"check_std", rows);
		}
	}
}
