// Stand-in server: generation B log-in (table buser) and the signed-in user's profile; answers {code, data, msg}.
package qiuchang.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class BUserPaths {
	private static final Pattern SID = Pattern.compile("(?:^|;\\s*)bsid=([^;]+)");

	static void register(Server s) {
		s.paths.put("/api/login/login/", f -> login(s, f));
		s.paths.put("/api/user/getMyInfo", f -> user(s) == null ? fail(411, "登录已过期，请重新登陆") : ok(user(s)));
	}

	/** Checks phone and password (MD5), keeps the device it came from and opens a session (cookie bsid). */
	static String login(Server s, Map<String, String> f) {
		Map<String, String> user = s.find("buser", "phone", f.get("phone"));
		if (user == null) return fail(409, "该用户不存在");
		if (!user.get("password").equals(f.get("password"))) return fail(410, "密码错误");
		user.put("device", f.get("device"));
		user.put("ver", f.get("ver"));
		user.put("deviceuuid", f.get("deviceuuid"));
		user.put("last_login_time", String.valueOf(System.currentTimeMillis() / 1000));
		Map<String, String> session = new LinkedHashMap<>();
		session.put("sid", UUID.randomUUID().toString());
		session.put("user_id", user.get("user_id"));
		s.rows("bsession").add(session);
		s.exchange.getResponseHeaders().add("Set-Cookie", "bsid=" + session.get("sid") + "; Path=/");
		return ok(user);
	}

	/** The buser row of the request's session cookie, or null. */
	static Map<String, String> user(Server s) {
		String cookie = s.exchange.getRequestHeaders().getFirst("Cookie");
		Matcher m = SID.matcher(cookie == null ? "" : cookie);
		Map<String, String> session = m.find() ? s.find("bsession", "sid", m.group(1)) : null;
		return session == null ? null : s.find("buser", "user_id", session.get("user_id"));
	}

	static String ok(Object data) {
		return "{\"code\":200,\"data\":" + Server.json(data) + ",\"msg\":\"ok\"}";
	}

	static String fail(int code, String msg) {
		return "{\"code\":" + code + ",\"msg\":" + Server.quote(msg) + "}";
	}
}
