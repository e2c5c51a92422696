// Stand-in server: what WeChat Pay's server reports of a paid order (the WeChat stand-in posts the answer's prepay id).
package qiuchang.server;

import java.util.Collections;
import java.util.Map;

/**
 * The prepay id names the order: "wxb<id>" generation B's border (paid as its Alipay notify does), "wx<id>" generation
 * A's court order (its rows from unpaid 1 to paid 2), else a generation A race enrolment's order id.
 */
class WxPayPaths {
	static void register(Server s) {
		s.paths.put("/api/wxpay/paid", f -> {
			String id = f.get("prepayid");
			if (id.startsWith("wxb")) {
				return s.paths.get("/api/order/payNotify").handle(Collections.singletonMap("out_trade_no", id.substring(3)));
			}
			if (id.startsWith("wx")) {
				for (Map<String, String> o : s.rows("court_order")) if (o.get("order_id").equals(id.substring(2)) && "1".equals(o.get("status"))) o.put("status", "2");
				return "success";
			}
			Map<String, String> e = s.find("race_enrol", "order_id", id);
			if (e != null) e.put("paid", "1");
			return e == null ? "fail" : "success";
		});
	}
}
