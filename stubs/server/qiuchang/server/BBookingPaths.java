// Stand-in server: generation B venue booking, order, wallet and mall paths; answers {code, data, msg}.
package qiuchang.server;

import static qiuchang.server.BUserPaths.fail;
import static qiuchang.server.BUserPaths.ok;
import static qiuchang.server.BTeamPaths.row;
import static qiuchang.server.BTeamPaths.where;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Venues, courts, daily slots (hours from the day's start), referees, VIP rates, banners, goods and
 * commodities come from the data file. Orders (border: type 0 booking, 2 recharge, 3 accepted ranking
 * game, 5 goods; status 0 unpaid, 1 paid, 2 refund asked, 3 refunded) take their coins at once and are
 * paid at once when coins cover them; a booked slot (bbook) holds its court while its order is paid.
 * Paying is the billing stand-ins' part: Alipay's reports a paid order to its notify_url (/order/payNotify).
 */
class BBookingPaths {
	private static final Pattern TIME_ZONE = Pattern.compile("\"start_time\":\"(\\d+)\",\"end_time\":\"(\\d+)\"");

	static void register(Server s) {
		s.paths.put("/api/booking/venueList", f -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, String> v : s.rows("bvenue")) l.add(venue(s, v, f));
			return ok(page(nearest(l), f));
		});
		s.paths.put("/api/booking/courtList", f -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, String> c : s.rows("bcourt")) if (c.get("venue_id").equals(f.get("venue_id"))) l.add(court(s, c, f));
			return ok(page(l, f));
		});
		// Courts with a slot that covers the chosen hour and is still free.
		s.paths.put("/api/booking/courtListWithTime", f -> {
			long t = Long.parseLong(f.get("select_time")), day = midnight(t);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, String> c : s.rows("bcourt")) {
				for (Map<String, Object> o : slots(s, c.get("court_id"), day)) {
					long start = day + Long.parseLong((String) o.get("start_time"));
					if (start <= t && t < day + Long.parseLong((String) o.get("end_time")) && "0".equals(o.get("is_book"))) l.add(court(s, c, f));
				}
			}
			return ok(page(nearest(l), f));
		});
		s.paths.put("/api/booking/venueInfo", f -> signedIn(s, u -> {
			Map<String, String> v = s.find("bvenue", "venue_id", f.get("venue_id"));
			if (v == null) return fail(399, "场馆不存在");
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("venue", v);
			List<Map<String, Object>> vip = new ArrayList<>();
			for (Map<String, String> r : s.rows("bvenue_vip")) {
				if (r.get("venue_id").equals(v.get("venue_id"))) vip.add(map("vip_id", Integer.valueOf(r.get("vip_id")), "discount", Float.valueOf(r.get("discount"))));
			}
			m.put("venue_vip", vip);
			Map<String, String> a = null;
			for (Map<String, String> r : s.rows("bappraise")) if (r.get("venue_id").equals(v.get("venue_id")) && r.get("user_id").equals(u.get("user_id"))) a = r;
			m.put("appraise", a == null ? map() : a);
			m.put("is_attention", follow(s, u, "0", v.get("venue_id")) == null ? "0" : "1");
			int total = 0, friendly = 0, ranking = 0;
			for (Map<String, String> c : s.rows("bcourt")) {
				if (!c.get("venue_id").equals(v.get("venue_id"))) continue;
				for (Map<String, Object> o : slots(s, c.get("court_id"), midnight(now()))) {
					total++;
					if ("1".equals(o.get("is_book"))) {
						if ("0".equals(o.get("book_type"))) ranking++;
						else friendly++;
					}
				}
			}
			m.put("total_match", total);
			m.put("friendly_match", friendly);
			m.put("qualifying_match", ranking);
			return ok(m);
		}));
		// A user's one grade of a venue: appraise_id names the grade given before, which is replaced.
		s.paths.put("/api/booking/venueAppraise", f -> signedIn(s, u -> {
			Map<String, String> a = f.get("appraise_id") == null ? null : s.find("bappraise", "id", f.get("appraise_id"));
			if (a == null) s.rows("bappraise").add(a = row("id", String.valueOf(s.rows("bappraise").size() + 1), "venue_id", f.get("venue_id"), "user_id", u.get("user_id")));
			a.put("grade", f.get("grade"));
			return ok(a);
		}));
		s.paths.put("/api/booking/courtInfo", f -> {
			Map<String, String> c = s.find("bcourt", "court_id", f.get("court_id"));
			if (c == null) return fail(399, "场地不存在");
			return timed(map("court", c, "venue", s.find("bvenue", "venue_id", c.get("venue_id"))));
		});
		// The signed-in user's VIP rate at the venue (1 when the venue gives that level none).
		s.paths.put("/api/booking/venueVip", f -> signedIn(s, u -> {
			float rate = 1;
			for (Map<String, String> r : s.rows("bvenue_vip")) {
				if (r.get("venue_id").equals(f.get("venue_id")) && r.get("vip_id").equals(u.get("vip_id"))) rate = Float.parseFloat(r.get("discount"));
			}
			return ok(map("venue", s.find("bvenue", "venue_id", f.get("venue_id")), "vip", vip(u), "venue_vip", rate));
		}));
		s.paths.put("/api/booking/venueReferee", f -> ok(where(s, "breferee", "venue_id", f.get("venue_id"))));
		s.paths.put("/api/booking/bookCourtList", f -> timed(slots(s, f.get("court_id"), Long.parseLong(f.get("date")))));
		// The court's booked times from now on.
		s.paths.put("/api/booking/orderList", f -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, String> b : s.rows("bbook")) {
				if (b.get("court_id").equals(f.get("court_id")) && holds(s, b) && Long.parseLong(b.get("start_time")) > now()) l.add(map("start_time", b.get("start_time")));
			}
			l.sort((a, b) -> ((String) a.get("start_time")).compareTo((String) b.get("start_time")));
			return ok(map("order", l));
		});
		s.paths.put("/api/booking/venueBallTeamList", f -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, String> r : where(s, "bvenue_team", "venue_id", f.get("venue_id"))) {
				Map<String, Object> t = new LinkedHashMap<>(s.find("bteam", "ball_team_id", r.get("ball_team_id")));
				t.put("win_rate", BTeamPaths.fraction((String) t.get("win_rate")));
				l.add(t);
			}
			l.sort((a, b) -> Integer.parseInt((String) b.get("san_score")) - Integer.parseInt((String) a.get("san_score")));
			return ok(page(l, f));
		});
		s.paths.put("/api/setting/getBanner", f -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, String> b : s.rows("bbanner")) {
				if (b.get("position").equals(f.get("position")) && b.get("size").equals(f.get("size"))) {
					Map<String, Object> m = new LinkedHashMap<>(b);
					m.put("show_type", Integer.valueOf(b.get("show_type")));
					l.add(m);
				}
			}
			return ok(l);
		});
		// A booking (JSON body) of one court's slots; with old_order_id, a new payment of that unpaid order.
		s.paths.put("/api/order/addOrder", f -> signedIn(s, u -> {
			String b = f.get("_body"), court = js(b, "court_id");
			Map<String, String> old = s.find("border", "order_id", js(b, "old_order_id"));
			if (old != null) return payment(s, old);
			List<String[]> zones = new ArrayList<>();
			for (Matcher m = TIME_ZONE.matcher(b); m.find(); ) zones.add(new String[] {m.group(1), m.group(2)});
			for (String[] z : zones) {
				for (Map<String, String> k : where(s, "bbook", "court_id", court)) if (k.get("start_time").equals(z[0]) && holds(s, k)) return fail(417, "订单——球场已被预订");
			}
			Map<String, String> o = order(s, u, "0", js(b, "fee"), js(b, "san_money"), js(b, "pay_type"), b);
			if (o == null) return fail(416, "订单——用户三联币不够支付订单");
			String game = "0".equals(js(b, "game_type")) ? game(s, u, o, b, zones.get(0)) : "";
			for (String[] z : zones) {
				s.rows("bbook").add(row("order_id", o.get("order_id"), "court_id", court, "start_time", z[0], "end_time", z[1], "book_type", js(b, "game_type"), "book_type_id", game));
			}
			return payment(s, o);
		}));
		// A recharge of coins (form), or with a JSON body (old_order_id) a new payment of an unpaid one.
		s.paths.put("/api/order/recharge", f -> signedIn(s, u -> {
			Map<String, String> old = f.containsKey("_body") ? s.find("border", "order_id", js(f.get("_body"), "old_order_id")) : null;
			if (old != null) {
				old.put("pay_type", js(f.get("_body"), "pay_type"));
				return payment(s, old);
			}
			if (Float.parseFloat(f.get("money")) <= 0) return fail(431, "充值——充值金额不能为0元");
			return payment(s, order(s, u, "2", f.get("money"), "0", f.get("pay_type"),
					Server.json(map("money", f.get("money"), "pay_type", f.get("pay_type")))));
		}));
		s.paths.put("/api/order/goodsaddOrder", f -> signedIn(s, u -> {
			Map<String, String> g = s.find("bgoods", "goods_id", f.get("goods_id"));
			if (Integer.parseInt(f.get("number")) > Integer.parseInt(g.get("store"))) return fail(462, "商品库存数量不足");
			Map<String, String> o = order(s, u, "5", f.get("fee"), f.get("san_money"), f.get("pay_type"),
					Server.json(map("goods_id", f.get("goods_id"), "number", f.get("number"), "img", f.get("img"), "describe", f.get("describe"))));
			return o == null ? fail(416, "订单——用户三联币不够支付订单") : payment(s, o);
		}));
		// What the payment service reports of a paid order (the billing stand-ins call it).
		s.paths.put("/api/order/payNotify", f -> {
			Map<String, String> o = s.find("border", "order_id", f.get("out_trade_no"));
			if (o != null && "0".equals(o.get("status"))) paid(s, o);
			return o == null ? "fail" : "success";
		});
		// Generation A refunds on the same path (by son_order_id): those go on to its handler.
		Server.Handler refundA = s.paths.get("/api/order/refund");
		s.paths.put("/api/order/refund", f -> f.containsKey("son_order_id") ? refundA.handle(f) : signedIn(s, u -> {
			Map<String, String> o = s.find("border", "order_id", f.get("order_id"));
			if (o == null || !o.get("user_id").equals(u.get("user_id"))) return fail(435, "退款——订单状态出错，请联系客服");
			if (!"1".equals(o.get("status"))) return fail(new int[] {432, 0, 433, 434}[Integer.parseInt(o.get("status"))], "退款失败");
			o.put("status", "2");
			return ok(map());
		}));
		s.paths.put("/api/user/userOrder/", f -> signedIn(s, u -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, String> o : where(s, "border", "user_id", u.get("user_id"))) l.add(0, listed(s, o));
			return timed(page(l, f));
		}));
		s.paths.put("/api/user/wallet", f -> signedIn(s, u -> ok(map("san_money", u.get("san_money"), "vip", vip(u)))));
		s.paths.put("/api/user/walletRecord", f -> signedIn(s, u -> ok(page(newest(where(s, "bwallet_record", "user_id", u.get("user_id"))), f))));
		s.paths.put("/api/user/hotPointRecord", f -> signedIn(s, u -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, String> r : newest(where(s, "bhot_record", "user_id", u.get("user_id")))) {
				l.add(map("create_time", r.get("create_time"), "remark", r.get("remark"), "hot_point", Float.valueOf(r.get("hot_point"))));
			}
			return ok(page(l, f));
		}));
		// The mall (code as text in GetGoodsListBean / GoodsInfoBean); pages of 10 from page 1.
		s.paths.put("/api/ticketCard/goodsList", f -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, String> g : s.rows("bgoods")) l.add(goods(g));
			int p = Integer.parseInt(f.getOrDefault("page", "1"));
			return ok(page(l, row("offset", String.valueOf(p * 10 - 10), "limit", "10")));
		});
		s.paths.put("/api/ticketCard/goodsInfo", f -> {
			Map<String, String> g = s.find("bgoods", "goods_id", f.get("goods_id"));
			return g == null ? fail(399, "查询失败") : ok(map("detail0", Arrays.asList(goods(g))));
		});
		// Hot-point commodities and the user's exchanges of them.
		s.paths.put("/api/commodity/commodityInfo", f -> {
			Map<String, String> c = s.find("bcommodity", "id", f.get("commodity_id"));
			if (c == null) return fail(399, "查询失败");
			Map<String, Object> m = new LinkedHashMap<>(c);
			m.put("imgs", Arrays.asList(c.get("imgs").split(",")));
			return ok(m);
		});
		s.paths.put("/api/commodity/buyCommodity", f -> signedIn(s, u -> {
			Map<String, String> c = s.find("bcommodity", "id", f.get("commodity_id"));
			int cost = Integer.parseInt(c.get("hot_point")), have = Integer.parseInt(u.get("hot_point")), left = Integer.parseInt(c.get("number"));
			if (left == 0) return fail(462, "商品库存数量不足");
			if (have < cost) return fail(459, "您的热点不足");
			u.put("hot_point", String.valueOf(have - cost));
			if (left > 0) c.put("number", String.valueOf(left - 1));
			String t = String.valueOf(now());
			s.rows("bhot_record").add(row("user_id", u.get("user_id"), "create_time", t, "remark", "兑换" + c.get("title"), "hot_point", String.valueOf(-cost)));
			Map<String, String> e = row("order_no", "E" + (s.rows("bexchange").size() + 1), "user_id", u.get("user_id"), "commodity_id", c.get("id"),
					"create_time", t, "status", "0", "tracking_no", "");
			for (String k : new String[] {"consignee", "mobile", "province", "address"}) e.put(k, f.getOrDefault(k, ""));
			s.rows("bexchange").add(e);
			return ok(e);
		}));
		s.paths.put("/api/commodity/commodityOrderList", f -> signedIn(s, u -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, String> e : newest(where(s, "bexchange", "user_id", u.get("user_id")))) {
				Map<String, Object> m = map("order_no", e.get("order_no"), "create_time", e.get("create_time"), "status", Integer.valueOf(e.get("status")),
						"tracking_no", e.get("tracking_no"), "commodity", new LinkedHashMap<>(s.find("bcommodity", "id", e.get("commodity_id"))));
				l.add(m);
			}
			return ok(page(l, f));
		}));
		// A follow of a venue (type 0) is stored as registered before (table bfollow), with what the follow list shows of the venue.
		Server.Handler follow = s.paths.get("/api/user/attention");
		s.paths.put("/api/user/attention", f -> {
			String answer = follow.handle(f);
			Map<String, String> v = s.find("bvenue", "venue_id", f.get("id")), a = last(s, "bfollow");
			if ("0".equals(f.get("type")) && v != null && answer.startsWith("{\"code\":200")) venue(s, v, f).forEach((k, x) -> a.put("venue." + k, (String) x));
			return answer;
		});
	}

	/** A new unpaid order of the user (its coins are taken when it is paid); null when they are more than the user has. */
	static Map<String, String> order(Server s, Map<String, String> u, String type, String price, String coins, String payType, String data) {
		if (new BigDecimal(coins).compareTo(new BigDecimal(u.get("san_money"))) > 0) return null;
		Map<String, String> o = row("order_id", BTeamPaths.next(s, "border", "order_id", 1), "user_id", u.get("user_id"), "type", type, "status", "0",
				"price", price, "san_money", coins, "pay_type", payType, "create_time", String.valueOf(now()), "order_data", data);
		s.rows("border").add(o);
		return o;
	}

	/** Adds the amount (negative: takes it) to the user's coins, kept to two decimals. */
	static void addCoins(Map<String, String> u, BigDecimal amount) {
		u.put("san_money", new BigDecimal(u.get("san_money")).add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
	}

	/** An order that costs no money is paid at once (coins); otherwise what Alipay (pay_type 1) or WeChat (2) needs to pay it. */
	static String payment(Server s, Map<String, String> o) {
		if (Float.parseFloat(o.get("price")) == 0) {
			paid(s, o);
			return ok(map());
		}
		String id = o.get("order_id"), t = String.valueOf(now());
		if ("2".equals(o.get("pay_type"))) {
			return ok(map("partnerid", "qiuchang", "prepayid", "wxb" + id, "noncestr", t + id, "timestamp", t, "_package", "Sign=WXPay", "sign", Integer.toHexString((id + t).hashCode())));
		}
		String notify = "http://" + s.exchange.getRequestHeaders().getFirst("Host") + "/api/order/payNotify";
		return ok(map("request_str", "partner=\"qiuchang\"&out_trade_no=\"" + id + "\"&subject=\"" + o.get("type") + "\"&total_fee=\"" + o.get("price")
				+ "\"&notify_url=\"" + notify + "\"&sign=\"" + Integer.toHexString((id + t).hashCode()) + "\""));
	}

	/** A paid order: its coins are taken, a recharge adds its coins, goods leave the store, an accepted ranking game gets its guest. */
	static void paid(Server s, Map<String, String> o) {
		o.put("status", "1");
		Map<String, String> u = s.find("buser", "user_id", o.get("user_id"));
		String d = o.get("order_data");
		if (new BigDecimal(o.get("san_money")).signum() > 0) {
			addCoins(u, new BigDecimal(o.get("san_money")).negate());
			s.rows("bwallet_record").add(row("user_id", u.get("user_id"), "create_time", String.valueOf(now()), "remark", "订单" + o.get("order_id"), "type", "3", "money", "-" + o.get("san_money")));
		}
		if ("2".equals(o.get("type"))) {
			addCoins(u, new BigDecimal(o.get("price")));
			s.rows("bwallet_record").add(row("user_id", u.get("user_id"), "create_time", String.valueOf(now()), "remark", "充值", "type", "1", "money", o.get("price")));
		} else if ("5".equals(o.get("type"))) {
			Map<String, String> g = s.find("bgoods", "goods_id", js(d, "goods_id"));
			g.put("store", String.valueOf(Integer.parseInt(g.get("store")) - Integer.parseInt(js(d, "number"))));
		} else if ("3".equals(o.get("type"))) {
			BMatchPaths.accept(s, o);
		}
	}

	/** The ranking game (bqualifying, as the ladder reads it) that a booking of game_type 0 by the user's team opens. */
	static String game(Server s, Map<String, String> u, Map<String, String> o, String b, String[] zone) {
		Map<String, String> team = s.find("bteam", "uid", u.get("user_id")), c = s.find("bcourt", "court_id", js(b, "court_id"));
		SimpleDateFormat at8 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		at8.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String[] from = at8.format(new Date(Long.parseLong(zone[0]) * 1000)).split(" "), to = at8.format(new Date(Long.parseLong(zone[1]) * 1000)).split(" ");
		Map<String, String> q = row("qualifying_id", BTeamPaths.next(s, "bqualifying", "qualifying_id", 1), "home_team_id", team == null ? "" : team.get("ball_team_id"),
				"guest_team_id", "", "home_order_id", o.get("order_id"), "guest_order_id", "", "home_color", js(b, "color"), "guest_color", "",
				"court_id", c.get("court_id"), "referee_id", js(b, "referee_id"), "cameraman_id", js(b, "cameraman_id"), "start_time", zone[0], "end_time", zone[1],
				"date", from[0], "start_hour", from[1], "end_hour", to[1], "title", (team == null ? "" : team.get("name")) + "约战", "court_type", c.get("name"),
				"court_price", js(b, "court_price"), "referee_price", js(b, "referee_price"), "fee", o.get("price"), "status", "0", "create_time", o.get("create_time"));
		for (String k : new String[] {"score", "goal", "yellow_card", "red_card", "beat_referee", "fighting"}) {
			q.put("home_" + k, "0");
			q.put("guest_" + k, "0");
		}
		s.rows("bqualifying").add(q);
		return q.get("qualifying_id");
	}

	/** An order as MyOrderBean reads it: its booked slots (node_data), goods (order_data_List) and whether it can still be refunded. */
	static Map<String, Object> listed(Server s, Map<String, String> o) {
		Map<String, Object> m = new LinkedHashMap<>(o);
		List<Map<String, Object>> nodes = new ArrayList<>();
		String refund = "0";
		Map<String, String> q = "3".equals(o.get("type")) ? s.find("bqualifying", "qualifying_id", o.get("qualifying_id")) : null;
		for (Map<String, String> b : where(s, "bbook", "order_id", q == null ? o.get("order_id") : q.get("home_order_id"))) {
			Map<String, String> c = s.find("bcourt", "court_id", b.get("court_id")), v = s.find("bvenue", "venue_id", c.get("venue_id"));
			nodes.add(map("venue_img", v.get("image_thumb"), "venue_name", v.get("name"), "court_name", c.get("name"), "create_time", o.get("create_time"),
					"start_time", b.get("start_time"), "end_time", b.get("end_time"), "pay_num", q == null ? "1" : "2"));
			if (Long.parseLong(b.get("start_time")) <= now()) refund = "2";
		}
		m.put("node_data", nodes);
		m.put("refund_type", refund);
		if ("5".equals(o.get("type"))) m.put("order_data_List", map("img", js(o.get("order_data"), "img"), "describe", js(o.get("order_data"), "describe")));
		return m;
	}

	static Map<String, Object> goods(Map<String, String> g) {
		Map<String, Object> m = new LinkedHashMap<>(g);
		m.put("goods_id", Integer.valueOf(g.get("goods_id")));
		return m;
	}

	/** A field of a JSON text (string or number), or null. */
	static String js(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json == null ? "" : json);
		return m.find() ? m.group(1) : null;
	}

	static List<Map<String, String>> newest(List<Map<String, String>> l) {
		l.sort((a, b) -> b.get("create_time").compareTo(a.get("create_time")));
		return l;
	}

	/** The venue with its distance (m) from lng/lat, its average grade and whether a court gives a discount. */
	static Map<String, Object> venue(Server s, Map<String, String> v, Map<String, String> f) {
		Map<String, Object> m = new LinkedHashMap<>(v);
		m.put("distance", distance(v, f));
		float sum = 0;
		List<Map<String, String>> grades = where(s, "bappraise", "venue_id", v.get("venue_id"));
		for (Map<String, String> a : grades) sum += Float.parseFloat(a.get("grade"));
		m.put("appraise", grades.isEmpty() ? "0" : String.valueOf(sum / grades.size()));
		m.put("appraise_num", String.valueOf(grades.size()));
		String discount = "0";
		for (Map<String, String> c : where(s, "bcourt", "venue_id", v.get("venue_id"))) {
			for (Map<String, String> slot : where(s, "bslot", "court_id", c.get("court_id"))) if (slot.containsKey("discount_price")) discount = "1";
		}
		m.put("is_discount", discount);
		return m;
	}

	static Map<String, Object> court(Server s, Map<String, String> c, Map<String, String> f) {
		Map<String, String> v = s.find("bvenue", "venue_id", c.get("venue_id"));
		Map<String, Object> m = new LinkedHashMap<>(c);
		m.put("address", v.get("address"));
		m.put("distance", distance(v, f));
		return m;
	}

	/** Metres between the venue and the asked lng/lat; "0" when the app knows no place. */
	static String distance(Map<String, String> v, Map<String, String> f) {
		String lat = f.get("lat"), lng = f.get("lng");
		if (lat == null || lat.isEmpty() || lng == null || lng.isEmpty()) return "0";
		double la = Math.toRadians(Double.parseDouble(lat)), lb = Math.toRadians(Double.parseDouble(v.get("lat")));
		double dn = Math.toRadians(Double.parseDouble(v.get("lng")) - Double.parseDouble(lng));
		return String.valueOf(Math.round(6371000 * Math.acos(Math.min(1, Math.sin(la) * Math.sin(lb) + Math.cos(la) * Math.cos(lb) * Math.cos(dn)))));
	}

	static List<Map<String, Object>> nearest(List<Map<String, Object>> l) {
		l.sort((a, b) -> Long.compare(Long.parseLong((String) a.get("distance")), Long.parseLong((String) b.get("distance"))));
		return l;
	}

	/**
	 * The court's slots on the day that starts at day (epoch s) as BookingFieldBean reads them: start and
	 * end in seconds from the day's start, is_book "1" with book_type ("1" friendly, "0" ranking) when taken.
	 */
	static List<Map<String, Object>> slots(Server s, String courtId, long day) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, String> r : where(s, "bslot", "court_id", courtId)) {
			String start = String.valueOf(Long.parseLong(r.get("start")) * 3600);
			Map<String, Object> m = map("once_id", courtId + "_" + (day + Long.parseLong(start)), "court_id", courtId, "start_time", start,
					"end_time", String.valueOf(Long.parseLong(r.get("end")) * 3600), "price", r.get("price"), "is_open", "1",
					"discount_price", r.getOrDefault("discount_price", r.get("price")),
					"discount_start_time", r.containsKey("discount_price") ? "0" : "-1", "discount_end_time", r.containsKey("discount_price") ? "4102444800" : "-1",
					"is_book", "0", "book_type", "", "book_type_id", "");
			for (Map<String, String> b : s.rows("bbook")) {
				if (b.get("court_id").equals(courtId) && b.get("start_time").equals(String.valueOf(day + Long.parseLong(start))) && holds(s, b)) {
					m.put("is_book", "1");
					m.put("book_type", b.get("book_type"));
					m.put("book_type_id", b.get("book_type_id"));
				}
			}
			l.add(m);
		}
		return l;
	}

	/** A booked slot holds its court while its order is paid or a refund is only asked. */
	static boolean holds(Server s, Map<String, String> b) {
		return "12".contains(s.find("border", "order_id", b.get("order_id")).get("status"));
	}

	static Map<String, String> follow(Server s, Map<String, String> u, String type, String id) {
		for (Map<String, String> a : s.rows("bfollow")) {
			if (a.get("uid").equals(u.get("user_id")) && a.get("type").equals(type) && a.get("type_id").equals(id)) return a;
		}
		return null;
	}

	static Map<String, String> last(Server s, String table) {
		List<Map<String, String>> l = s.rows(table);
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	/** MyWalletBean.vip: the level of a VIP (vip_id 1-4), none for a plain user. */
	static Map<String, Object> vip(Map<String, String> u) {
		int id = Integer.parseInt(u.get("vip_id"));
		return id >= 1 && id <= 4 ? map("id", u.get("vip_id"), "level", u.get("vip_id")) : map();
	}

	static String signedIn(Server s, Function<Map<String, String>, String> then) {
		Map<String, String> u = BUserPaths.user(s);
		return u == null ? fail(411, "登录已过期，请重新登陆") : then.apply(u);
	}

	/** {code, server_time, data, msg}: the answers that carry the server's clock beside the data. */
	static String timed(Object data) {
		return "{\"code\":200,\"server_time\":" + now() + ",\"data\":" + Server.json(data) + ",\"msg\":\"ok\"}";
	}

	static <T> List<T> page(List<T> l, Map<String, String> f) {
		int from = Math.min(l.size(), Integer.parseInt(f.getOrDefault("offset", "0")));
		return new ArrayList<>(l.subList(from, Math.min(l.size(), from + Integer.parseInt(f.getOrDefault("limit", "10")))));
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static long midnight(long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t * 1000);
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return c.getTimeInMillis() / 1000;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
