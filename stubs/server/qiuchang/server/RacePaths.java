// Stand-in server: generation A tournament, notice and service-phone paths.
package qiuchang.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class RacePaths {
	static void register(Server s) {
		s.paths.put("/api/race/getlist", f -> {
			List<Object> list = new ArrayList<>();
			for (Map<String, String> r : s.rows("race")) list.add(race(s, r, f.get("user_id")));
			return Server.ok("list", BTeamPaths.page(list, f));
		});
		s.paths.put("/api/race/getinfo", f -> info(s, f));
		s.paths.put("/api/race/checkteamname", f -> Server.ok("is_allow", paid(s, f.get("race_id"), "name", f.get("teamname")).isEmpty()));
		s.paths.put("/api/race/isjoin", f -> Server.ok("is_join", joined(s, f.get("race_id"), f.get("user_id"))));
		s.paths.put("/api/race/join", f -> join(s, f));
		// What Alipay's server reports of a paid entry: the enrolment becomes paid.
		s.paths.put("/api/race/notify", f -> {
			Map<String, String> e = s.find("race_enrol", "order_id", f.get("out_trade_no"));
			if (e != null) e.put("paid", "1");
			return e == null ? "fail" : "success";
		});
		s.paths.put("/api/notice/getlist", f -> {
			List<Object> list = new ArrayList<>();
			for (Map<String, String> n : where(s, "notice", "race_id", f.get("race_id"))) if (!"1".equals(n.get("is_delete"))) list.add(n);
			return Server.ok("list", BTeamPaths.page(list, f));
		});
		s.paths.put("/api/phone/get", f -> s.find("user", "user_id", f.get("user_id")) == null ? Server.fail(1, "用户不存在")
				: Server.ok("ok", true, "phone", s.rows("service_phone").get(0).get("phone")));
		// Pages the app shows in a WebView (GET with query): plain HTML from the records.
		s.paths.put("/api/notices/detail", f -> {
			Map<String, String> n = s.find("notice", "notice_id", f.get("notice_id"));
			if (n == null) return html("公告不存在", "");
			n.put("read_num", String.valueOf(Integer.parseInt(n.get("read_num")) + 1));
			return html(n.get("title"), "<p>" + esc(n.get("content")) + "</p>");
		});
		s.paths.put("/api/race/pagegame", f -> table(s, f, "race_game", "0".equals(f.get("type")) ? "小组赛" : "淘汰赛",
				"stage", "time", "home", "score", "away"));
		s.paths.put("/api/bang/pagerank", f -> table(s, f, "race_rank", "积分榜", "rank", "team", "points"));
	}

	/** A race as the app reads it: the stored fields, is_join for this user and the places left. */
	static Map<String, Object> race(Server s, Map<String, String> r, String userId) {
		Map<String, Object> m = new LinkedHashMap<>(r);
		m.put("is_join", joined(s, r.get("race_id"), userId));
		m.put("remain", Integer.parseInt(r.get("team_num_limit")) - paid(s, r.get("race_id"), null, null).size());
		return m;
	}

	static String info(Server s, Map<String, String> f) {
		Map<String, String> r = s.find("race", "race_id", f.get("race_id"));
		if (r == null) return Server.fail(1, "赛事不存在");
		List<Map<String, String>> tips = where(s, "race_tips", "race_id", r.get("race_id"));
		tips.sort(Comparator.comparingInt(t -> Integer.parseInt(t.get("sort"))));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ret", 0);
		m.putAll(race(s, r, f.get("user_id")));
		m.put("tips", tips);
		return Server.json(m);
	}

	/** Stores the enrolment unpaid (paying is the billing stand-ins' part) and answers the order to pay. */
	static String join(Server s, Map<String, String> f) {
		Map<String, String> r = s.find("race", "race_id", f.get("race_id"));
		if (r == null) return Server.fail(1, "赛事不存在");
		String id = "R" + (s.rows("race_enrol").size() + 1);
		Map<String, String> e = new LinkedHashMap<>();
		e.put("order_id", id);
		for (String k : new String[] {"race_id", "user_id", "name", "linkman_name", "phone", "pay_type"}) e.put(k, f.get(k));
		e.put("paid", "0");
		s.rows("race_enrol").add(e);
		if ("2".equals(f.get("pay_type"))) {
			return Server.ok("out_trade_no", id, "prepayid", id, "noncestr", id, "package", "Sign=WXPay",
					"timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		}
		return Server.ok("order_id", id, "price_all", r.get("apply_price"), "title", r.get("name"), "body", f.get("name"), "callback_url", "http://203.0.113.10/api/race/notify");
	}

	/** The paid enrolments of a race, those whose field equals value when a field is given. */
	static List<Map<String, String>> paid(Server s, String raceId, String field, String value) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> e : where(s, "race_enrol", "race_id", raceId)) {
			if ("1".equals(e.get("paid")) && (field == null || e.get(field).equals(value))) l.add(e);
		}
		return l;
	}

	static boolean joined(Server s, String raceId, String userId) {
		return !paid(s, raceId, "user_id", userId).isEmpty();
	}

	/** Rows of a table whose field equals value (null: rows without the field, e.g. the app's own notices). */
	static List<Map<String, String>> where(Server s, String table, String field, String value) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> row : s.rows(table)) if (Objects.equals(value, row.get(field))) l.add(row);
		return l;
	}

	/** The race's rows of a table (those of the asked type, when a type is asked) as an HTML table. */
	static String table(Server s, Map<String, String> f, String table, String title, String... cols) {
		Map<String, String> r = s.find("race", "race_id", f.get("race_id"));
		if (r == null) return html("赛事不存在", "");
		StringBuilder b = new StringBuilder("<table>");
		for (Map<String, String> row : where(s, table, "race_id", r.get("race_id"))) {
			if (f.get("type") != null && !f.get("type").equals(row.get("type"))) continue;
			b.append("<tr>");
			for (String c : cols) b.append("<td>").append(esc(row.get(c))).append("</td>");
			b.append("</tr>");
		}
		return html(r.get("name") + " " + title, b.append("</table>").toString());
	}

	static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
