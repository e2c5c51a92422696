// Stand-in server: generation A venue, court, slot, order, notice pop-up and update paths.
package qiuchang.server;

import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Venues, courts and the daily slot rows of each court come from the data file. A slot on a day is
 * "<court_id>_<start epoch s>"; it is taken once it has begun or while an order holds it (status
 * 1 unpaid, 2 paid, 3 refund asked; 4 refunded, 5 cancelled). Orders live in court_order, one row
 * per slot; the payment itself is the billing stand-ins' part, so new orders stay unpaid.
 */
class CourtPaths {
	static void register(Server s) {
		for (Map<String, String> v : s.rows("ver")) s.files.put(URI.create(v.get("url")).getPath(), v.get("file"));
		s.paths.put("/api/venue/getlist", f -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, String> v : s.rows("venue")) list.add(near(new LinkedHashMap<>(v), v, f));
			return Server.ok("list", page(nearest(list), f));
		});
		s.paths.put("/api/court/getlist", f -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, String> c : s.rows("court")) if (c.get("venue_id").equals(f.get("venue_id"))) list.add(court(s, c, f));
			return Server.ok("list", page(nearest(list), f));
		});
		s.paths.put("/api/once/getlist", f -> {
			long t = Long.parseLong(f.get("time"));
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, String> c : s.rows("court")) {
				for (Map<String, Object> o : slots(s, c.get("court_id"), t)) {
					if ((Long) o.get("start_time") <= t && t < (Long) o.get("end_time") && "0".equals(o.get("is_order"))) {
						Map<String, Object> m = court(s, c, f);
						m.put("once_id", o.get("once_id"));
						m.put("price", o.get("price"));
						list.add(m);
					}
				}
			}
			return Server.ok("list", page(nearest(list), f));
		});
		s.paths.put("/api/court/detail", f -> {
			Map<String, String> c = s.find("court", "court_id", f.get("court_id"));
			if (c == null) return Server.fail(1, "场地不存在");
			Map<String, Object> m = court(s, c, f);
			m.put("list", slots(s, c.get("court_id"), f.containsKey("time") ? Long.parseLong(f.get("time")) : now()));
			return ok(m);
		});
		s.paths.put("/api/order/add", f -> add(s, f, false));
		s.paths.put("/api/order/weixin", f -> add(s, f, true));
		s.paths.put("/api/order/cancel", f -> {
			for (Map<String, String> o : orders(s, f)) if (o.get("order_id").equals(f.get("order_id")) && "1".equals(o.get("status"))) o.put("status", "5");
			return Server.ok("ok", true);
		});
		s.paths.put("/api/order/getlist", f -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, String> o : orders(s, f)) list.add(0, order(s, o));
			return Server.ok("list", page(list, f));
		});
		s.paths.put("/api/order/detail", f -> {
			for (Map<String, String> o : orders(s, f)) if (o.get("son_order_id").equals(f.get("son_order_id"))) return ok(order(s, o));
			return Server.fail(1, "订单不存在");
		});
		s.paths.put("/api/order/refund", f -> {
			for (Map<String, String> o : orders(s, f)) {
				if (o.get("son_order_id").equals(f.get("son_order_id")) && (Boolean) order(s, o).get("is_return")) {
					o.put("status", "3");
					return Server.ok("ok", true);
				}
			}
			return Server.ok("ok", false);
		});
		// The pop-up at start: the newest notice of the whole app (not of a tournament), else notice_id -1.
		// What Alipay's server reports of a paid order: its unpaid rows become paid.
		s.paths.put("/api/order/notify", f -> {
			for (Map<String, String> o : s.rows("court_order")) if (o.get("order_id").equals(f.get("out_trade_no")) && "1".equals(o.get("status"))) o.put("status", "2");
			return "success";
		});
		s.paths.put("/api/notice/pop", f -> {
			Map<String, String> pop = null;
			for (Map<String, String> n : s.rows("notice")) if (!"1".equals(n.get("is_delete")) && n.get("race_id") == null) pop = n;
			return pop == null ? Server.ok("notice_id", "-1") : ok(pop);
		});
		// The newest release; need_update and is_force are the record's (the app sends no version).
		s.paths.put("/api/ver/get", f -> {
			List<Map<String, String>> all = s.rows("ver");
			Map<String, Object> m = new LinkedHashMap<>(all.get(all.size() - 1));
			m.remove("file");
			m.put("need_update", Boolean.valueOf((String) m.get("need_update")));
			m.put("is_force", Boolean.valueOf((String) m.get("is_force")));
			return ok(m);
		});
	}

	/** Stores one unpaid order row per chosen slot and answers what Alipay (or WeChat) needs to pay it. */
	static String add(Server s, Map<String, String> f, boolean wx) {
		List<Map<String, Object>> chosen = new ArrayList<>();
		for (String id : f.get("once_id").split(",")) {
			int i = id.lastIndexOf('_');
			Map<String, Object> slot = null;
			for (Map<String, Object> o : slots(s, id.substring(0, i), Long.parseLong(id.substring(i + 1)))) if (o.get("once_id").equals(id)) slot = o;
			if (slot == null || "1".equals(slot.get("is_order"))) return Server.fail(1, "所选时间段已被预订");
			slot.put("court_id", id.substring(0, i));
			chosen.add(slot);
		}
		String orderId = next(s, "order_id");
		BigDecimal sum = BigDecimal.ZERO;
		for (Map<String, Object> slot : chosen) {
			Map<String, String> o = new LinkedHashMap<>();
			o.put("son_order_id", next(s, "son_order_id"));
			o.put("order_id", orderId);
			for (String k : new String[] {"court_id", "once_id", "start_time", "end_time", "price"}) o.put(k, slot.get(k).toString());
			o.put("status", "1");
			for (String k : new String[] {"user_id", "team_name", "user_phone", "pay_type"}) o.put(k, f.get(k));
			s.rows("court_order").add(o);
			sum = sum.add(new BigDecimal(o.get("price")));
		}
		if (wx) {
			String t = String.valueOf(now());
			return Server.ok("appid", "YOUR_WECHAT_APP_ID", "partnerid", "qiuchang", "prepayid", "wx" + orderId, "noncestr", t + orderId,
					"timestamp", t, "package", "Sign=WXPay", "sign", Integer.toHexString((orderId + t).hashCode()), "out_trade_no", orderId);
		}
		Map<String, String> c = s.find("court", "court_id", (String) chosen.get(0).get("court_id"));
		return Server.ok("order_id", orderId, "price_all", sum.toPlainString(), "title", c.get("name") + " " + c.get("type"),
				"body", f.get("team_name"), "callback_url", "http://203.0.113.10/api/order/notify");
	}

	/** The court with its venue's address and place, and the distance from the asked lat/lng. */
	static Map<String, Object> court(Server s, Map<String, String> c, Map<String, String> f) {
		Map<String, String> v = s.find("venue", "venue_id", c.get("venue_id"));
		Map<String, Object> m = new LinkedHashMap<>(c);
		m.put("image", Arrays.asList(c.get("image").split(",")));
		for (String k : new String[] {"address", "lat", "lng"}) m.put(k, v.get(k));
		return near(m, v, f);
	}

	static Map<String, Object> near(Map<String, Object> m, Map<String, String> v, Map<String, String> f) {
		if (!f.containsKey("lat")) return m;
		double la = Math.toRadians(Double.parseDouble(f.get("lat"))), lb = Math.toRadians(Double.parseDouble(v.get("lat")));
		double dn = Math.toRadians(Double.parseDouble(v.get("lng")) - Double.parseDouble(f.get("lng")));
		double km = 6371 * Math.acos(Math.min(1, Math.sin(la) * Math.sin(lb) + Math.cos(la) * Math.cos(lb) * Math.cos(dn)));
		m.put("distance", String.format(Locale.ROOT, "%.1fkm", km));
		return m;
	}

	/** The court's slots on the day of time (epoch s), with is_order "1" when taken. */
	static List<Map<String, Object>> slots(Server s, String courtId, long time) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(time * 1000);
		day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		long d = day.getTimeInMillis() / 1000;
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, String> r : s.rows("slot")) {
			if (!r.get("court_id").equals(courtId)) continue;
			long start = d + Long.parseLong(r.get("start")) * 3600;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("once_id", courtId + "_" + start);
			m.put("start_time", start);
			m.put("end_time", d + Long.parseLong(r.get("end")) * 3600);
			m.put("price", r.get("price"));
			boolean taken = start <= now();
			for (Map<String, String> o : s.rows("court_order")) taken |= o.get("once_id").equals(m.get("once_id")) && "123".contains(o.get("status"));
			m.put("is_order", taken ? "1" : "0");
			list.add(m);
		}
		return list;
	}

	/** An order row as the app reads it: with its court's name, type, picture, phone, place and refund rule. */
	static Map<String, Object> order(Server s, Map<String, String> o) {
		Map<String, String> c = s.find("court", "court_id", o.get("court_id"));
		Map<String, String> v = s.find("venue", "venue_id", c.get("venue_id"));
		Map<String, Object> m = new LinkedHashMap<>(o);
		m.put("name", v.get("name") + " " + c.get("name"));
		for (String k : new String[] {"type", "image_thumb", "phone", "time_limit"}) m.put(k, c.get(k));
		for (String k : new String[] {"address", "lat", "lng"}) m.put(k, v.get(k));
		m.put("is_return", "2".equals(o.get("status")) && now() < Long.parseLong(o.get("start_time")) - Long.parseLong(c.get("time_limit")) * 3600);
		return m;
	}

	static List<Map<String, String>> orders(Server s, Map<String, String> f) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> o : s.rows("court_order")) if (o.get("user_id").equals(f.get("user_id"))) l.add(o);
		return l;
	}

	static String next(Server s, String field) {
		int max = 0;
		for (Map<String, String> o : s.rows("court_order")) max = Math.max(max, Integer.parseInt(o.get(field)));
		return String.valueOf(max + 1);
	}

	static List<Map<String, Object>> nearest(List<Map<String, Object>> l) {
		l.sort((a, b) -> Double.compare(km(a), km(b)));
		return l;
	}

	static List<Map<String, Object>> page(List<Map<String, Object>> l, Map<String, String> f) {
		int from = Math.min(l.size(), Integer.parseInt(f.getOrDefault("offset", "0")));
		return new ArrayList<>(l.subList(from, Math.min(l.size(), from + Integer.parseInt(f.getOrDefault("limit", "20")))));
	}

	static double km(Map<String, Object> m) {
		return Double.parseDouble(((String) m.get("distance")).replace("km", ""));
	}

	static String ok(Map<String, ?> m) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("ret", 0);
		r.putAll(m);
		return Server.json(r);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
