// Stand-in server: generation B log-in, registration, the signed-in user's profile, messages, follows and
// records (tables buser, bsession, bsms, bmessage, bfollow, brecord, bhome, bver, bagreement, bupload);
// answers {code, data, msg}.
package qiuchang.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class BUserPaths {
	private static final Pattern SID = Pattern.compile("(?:^|;\\s*)bsid=([^;]+)");
	/** The open id field of each third-party type (0 QQ, 1 WeChat, 2 Weibo). */
	private static final String[] OPEN = {"qq_id", "weixin_id", "weibo_id"};
	/** The profile fields updateUser stores when sent. */
	private static final String[] PROFILE = {"nickname", "intro", "birthday", "height", "weight", "customary", "goodAt",
			"sex", "email", "img", "avatar", "province_id", "city_id", "county_id"};
	/** The unread-mark field of each message type (0 booking, 1 qualifying, 2 activity, 3 team, 4 system). */
	private static final String[] POINT = {"book_point", "qualifying_point", "activity_point", "ball_team_point", "system_point"};
	/** The follow list of each follow type (0 venue, 1 team, 2 user, 3 qualifying, 4 race). */
	private static final String[] FOLLOW = {"Venue", "BallTeam", "User", "Qualifying", "Races"};

	static void register(Server s) {
		s.paths.put("/api/login/login/", f -> login(s, f));
		s.paths.put("/api/user/getMyInfo", f -> user(s) == null ? expired() : ok(user(s)));
		s.paths.put("/api/login/sendVerify", f -> sendVerify(s, f));
		s.paths.put("/api/login/register", f -> register(s, f));
		s.paths.put("/api/login/forgetPWD", f -> forgetPWD(s, f));
		s.paths.put("/api/login/otherLogin", f -> otherLogin(s, f));
		s.paths.put("/api/login/otherRegister", f -> otherRegister(s, f));
		s.paths.put("/api/login/otherRegister2", f -> otherRegister2(s, f));
		s.paths.put("/api/user/logout", f -> logout(s));
		s.paths.put("/api/user/updateUser", f -> updateUser(s, f));
		s.paths.put("/api/upload/uploadImg", f -> uploadImg(s, f));
		s.paths.put("/api/ticketCard/index", f -> home(s, f));
		s.paths.put("/api/user/getPoint", f -> getPoint(s));
		s.paths.put("/api/user/messageList", f -> messageList(s, f));
		s.paths.put("/api/user/getMessage", f -> getMessage(s, f));
		s.paths.put("/api/user/delMessage", f -> delMessage(s, f));
		s.paths.put("/api/user/clearPoint", f -> clearPoint(s, f));
		for (int i = 0; i < FOLLOW.length; i++) {
			String type = String.valueOf(i);
			s.paths.put("/api/user/attention" + FOLLOW[i], f -> follows(s, f, type));
		}
		s.paths.put("/api/user/cancelAttention", f -> cancelAttention(s, f));
		s.paths.put("/api/user/userQualifyingExploits", f -> records(s, f));
		s.paths.put("/api/setting/getVer", f -> getVer(s, f));
		s.paths.put("/api/setting/getAgreement", f -> getAgreement(s, f));
	}

	/** Checks phone and password (MD5), keeps the device it came from and opens a session (cookie bsid). */
	static String login(Server s, Map<String, String> f) {
		Map<String, String> user = s.find("buser", "phone", f.get("phone"));
		if (user == null) return fail(409, "该用户不存在");
		if (!f.get("password").equals(user.get("password"))) return fail(410, "密码错误");
		return ok(signIn(s, user, f));
	}

	/** Keeps the device of the request, opens a session for the user (cookie bsid) and gives the user back. */
	static Map<String, String> signIn(Server s, Map<String, String> user, Map<String, String> f) {
		user.put("device", f.get("device"));
		user.put("ver", f.get("ver"));
		user.put("deviceuuid", f.get("deviceuuid"));
		user.put("last_login_time", String.valueOf(System.currentTimeMillis() / 1000));
		Map<String, String> session = new LinkedHashMap<>();
		session.put("sid", UUID.randomUUID().toString());
		session.put("user_id", user.get("user_id"));
		s.rows("bsession").add(session);
		s.exchange.getResponseHeaders().add("Set-Cookie", "bsid=" + session.get("sid") + "; Path=/");
		return user;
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

	static String expired() {
		return fail(411, "登录已过期，请重新登陆");
	}

	/** Generates a 6-digit code for the phone and keeps it (table bsms); the app gets only sms_id. */
	static String sendVerify(Server s, Map<String, String> f) {
		Map<String, String> sms = new LinkedHashMap<>();
		sms.put("sms_id", String.valueOf(s.rows("bsms").size() + 1));
		sms.put("phone", f.get("phone"));
		sms.put("code", String.valueOf(100000 + new Random().nextInt(900000)));
		s.rows("bsms").add(sms);
		return ok(Collections.singletonMap("sms_id", sms.get("sms_id")));
	}

	/** Whether verify_id names a code sent to this phone and verify_code is that code. */
	static boolean verified(Server s, Map<String, String> f) {
		Map<String, String> sms = s.find("bsms", "sms_id", f.get("verify_id"));
		return sms != null && sms.get("phone").equals(f.get("phone")) && sms.get("code").equals(f.get("verify_code"));
	}

	/** A new buser row (next user_id) with the given fields; its unset profile fields are empty. */
	static Map<String, String> newUser(Server s, Map<String, String> f, String... fields) {
		Map<String, String> user = new LinkedHashMap<>();
		int id = 100;
		for (Map<String, String> u : s.rows("buser")) id = Math.max(id, Integer.parseInt(u.get("user_id")));
		user.put("user_id", String.valueOf(id + 1));
		for (String k : new String[] {"age", "height", "weight", "clubnumber"}) user.put(k, "");
		for (String k : fields) user.put(k, f.get(k));
		user.put("sex", "0");
		user.put("vip_id", "5");
		user.put("san_money", "0");
		user.put("hot_point", "0");
		user.put("has_team", "0");
		user.put("is_first_login", "1");
		user.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
		s.rows("buser").add(user);
		return user;
	}

	static String register(Server s, Map<String, String> f) {
		if (!verified(s, f)) return fail(403, "验证码错误");
		if (s.find("buser", "phone", f.get("phone")) != null) return fail(408, "该手机号已注册");
		if (s.find("buser", "nickname", f.get("nickname")) != null) return fail(406, "昵称已存在");
		return ok(newUser(s, f, "phone", "password", "nickname", "province_id", "city_id", "county_id", "device", "ver", "deviceuuid"));
	}

	static String forgetPWD(Server s, Map<String, String> f) {
		if (!verified(s, f)) return fail(403, "验证码错误");
		Map<String, String> user = s.find("buser", "phone", f.get("phone"));
		if (user == null) return fail(409, "该用户不存在");
		user.put("password", f.get("password"));
		return ok(null);
	}

	/** The user with this open id signs in (user_exist "1"); an unknown open id gets user_exist "0". */
	static String otherLogin(Server s, Map<String, String> f) {
		Map<String, String> user = s.find("buser", OPEN[Integer.parseInt(f.get("type"))], f.get("open_id"));
		return user == null ? ok(Collections.singletonMap("user_exist", "0")) : ok(exists(signIn(s, user, f)));
	}

	/** Binds the open id to the user of this phone and signs in; a phone not registered gets user_exist "0". */
	static String otherRegister(Server s, Map<String, String> f) {
		if (!verified(s, f)) return fail(403, "验证码错误");
		Map<String, String> user = s.find("buser", "phone", f.get("phone"));
		if (user == null) return ok(Collections.singletonMap("user_exist", "0"));
		user.put(OPEN[Integer.parseInt(f.get("type"))], f.get("open_id"));
		return ok(exists(signIn(s, user, f)));
	}

	/** Registers the phone with the open id, region and nickname, and signs in. */
	static String otherRegister2(Server s, Map<String, String> f) {
		if (!verified(s, f)) return fail(403, "验证码错误");
		if (s.find("buser", "phone", f.get("phone")) != null) return fail(408, "该手机号已注册");
		if (s.find("buser", "nickname", f.get("nickname")) != null) return fail(406, "昵称已存在");
		Map<String, String> user = newUser(s, f, "phone", "nickname", "province_id", "city_id", "county_id");
		user.put(OPEN[Integer.parseInt(f.get("type"))], f.get("open_id"));
		return ok(exists(signIn(s, user, f)));
	}

	static Map<String, String> exists(Map<String, String> user) {
		Map<String, String> m = new LinkedHashMap<>(user);
		m.put("user_exist", "1");
		return m;
	}

	static String logout(Server s) {
		Map<String, String> user = user(s);
		if (user == null) return expired();
		s.rows("bsession").removeIf(r -> r.get("user_id").equals(user.get("user_id")));
		return ok(null);
	}

	/** Stores the profile fields sent (age follows the birthday, in epoch seconds); a nickname of another user: 427. */
	static String updateUser(Server s, Map<String, String> f) {
		Map<String, String> user = user(s);
		if (user == null) return expired();
		Map<String, String> other = s.find("buser", "nickname", f.get("nickname"));
		if (other != null && other != user) return fail(427, "昵称已存在");
		for (String k : PROFILE) if (f.containsKey(k)) user.put(k, f.get(k));
		if (f.containsKey("birthday")) {
			user.put("age", String.valueOf((System.currentTimeMillis() / 1000 - Long.parseLong(f.get("birthday"))) / 31556952));
		}
		return ok(user);
	}

	/** Multipart (kept raw in _body): each file part is stored (table bupload) and answered with its URL, in order. */
	static String uploadImg(Server s, Map<String, String> f) {
		String raw = f.getOrDefault("_body", "");
		Matcher module = Pattern.compile("name=\"module\".*?\r\n\r\n(\\w+)", Pattern.DOTALL).matcher(raw);
		String dir = module.find() ? module.group(1) : f.getOrDefault("module", "user");
		List<Map<String, String>> urls = new ArrayList<>();
		Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(raw);
		while (file.find()) {
			Map<String, String> up = new LinkedHashMap<>();
			up.put("url", "http://images.example/uploads/" + dir + "/" + (s.rows("bupload").size() + 1) + "_" + file.group(1));
			up.put("name", file.group(1));
			s.rows("bupload").add(up);
			urls.add(Collections.singletonMap("url", up.get("url")));
		}
		return ok(urls);
	}

	/** The dashboard of user uid (table bhome): its figures, and the match record as bannerInfo[0]. */
	static String home(Server s, Map<String, String> f) {
		Map<String, String> row = s.find("bhome", "uid", f.get("uid"));
		Map<String, Object> data = new LinkedHashMap<>();
		for (String k : new String[]{"order", "yueren", "pay", "comment"}) data.put(k, "0");
		if (row != null) data.putAll(row);
		data.put("bannerInfo", Collections.singletonList(row == null ? Collections.emptyMap() : row));
		return ok(data);
	}

	/** The signed-in user's messages of one type (table bmessage, to_uid), newest first. */
	static List<Map<String, String>> messages(Server s, String uid, String type) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> m : s.rows("bmessage")) {
			if (m.get("to_uid").equals(uid) && (type == null || m.get("msg_type").equals(type))) list.add(0, m);
		}
		return list;
	}

	static String getPoint(Server s) {
		Map<String, String> user = user(s);
		if (user == null) return expired();
		Map<String, Object> points = new LinkedHashMap<>();
		points.put("user_id", user.get("user_id"));
		for (String p : POINT) points.put(p, 0);
		for (Map<String, String> m : messages(s, user.get("user_id"), null)) {
			if (m.get("is_read").equals("0")) points.merge(POINT[Integer.parseInt(m.get("msg_type"))], 1, (a, b) -> (Integer) a + 1);
		}
		return ok(points);
	}

	static String messageList(Server s, Map<String, String> f) {
		Map<String, String> user = user(s);
		if (user == null) return expired();
		List<Object> list = new ArrayList<>();
		for (Map<String, String> m : messages(s, user.get("user_id"), f.get("msg_type"))) list.add(nest(m));
		return ok(BBookingPaths.page(list, f));
	}

	static String getMessage(Server s, Map<String, String> f) {
		Map<String, String> m = s.find("bmessage", "_id", f.get("_id"));
		return m == null ? fail(399, "查询失败") : ok(nest(m));
	}

	static String delMessage(Server s, Map<String, String> f) {
		Map<String, String> m = s.find("bmessage", "_id", f.get("_id"));
		if (m == null) return fail(399, "查询失败");
		s.rows("bmessage").remove(m);
		return ok(null);
	}

	/** Marks the signed-in user's messages of the type read. */
	static String clearPoint(Server s, Map<String, String> f) {
		Map<String, String> user = user(s);
		if (user == null) return expired();
		for (Map<String, String> m : messages(s, user.get("user_id"), f.get("msg_type"))) m.put("is_read", "1");
		return ok(null);
	}

	/**
	 * What user_id follows of one type (table bfollow: uid, type, type_id = the followed id, and the bean's fields);
	 * a qualifying game still waiting for its guest has an empty guest_team.
	 */
	@SuppressWarnings("unchecked")
	static String follows(Server s, Map<String, String> f, String type) {
		List<Object> list = new ArrayList<>();
		for (Map<String, String> r : s.rows("bfollow")) {
			if (!r.get("uid").equals(f.get("user_id")) || !r.get("type").equals(type)) continue;
			Map<String, Object> n = nest(r);
			if (n.get("qualifying") != null) ((Map<String, Object>) n.get("qualifying")).putIfAbsent("guest_team", new LinkedHashMap<>());
			list.add(n);
		}
		return "{\"code\":200,\"data\":" + Server.json(BBookingPaths.page(list, f)) + ",\"server_time\":" + System.currentTimeMillis() / 1000 + ",\"msg\":\"ok\"}";
	}

	static String cancelAttention(Server s, Map<String, String> f) {
		Map<String, String> user = user(s);
		if (user == null) return expired();
		boolean removed = s.rows("bfollow").removeIf(r -> r.get("uid").equals(user.get("user_id"))
				&& r.get("type").equals(f.get("type")) && r.get("type_id").equals(f.get("id")));
		return removed ? ok(null) : fail(428, "取消关注失败");
	}

	/** The user's qualifying games of one status (table brecord: uid, status and the bean's fields). */
	static String records(Server s, Map<String, String> f) {
		List<Object> list = new ArrayList<>();
		for (Map<String, String> r : s.rows("brecord")) {
			if (r.get("uid").equals(f.get("user_id")) && r.get("status").equals(f.get("status"))) list.add(nest(r));
		}
		return "{\"code\":200,\"data\":" + Server.json(BBookingPaths.page(list, f)) + ",\"server_time\":" + System.currentTimeMillis() / 1000 + ",\"msg\":\"ok\"}";
	}

	/** The notes of the version sent, else of the newest (table bver). */
	static String getVer(Server s, Map<String, String> f) {
		Map<String, String> ver = s.find("bver", "version", f.get("ver"));
		List<Map<String, String>> all = s.rows("bver");
		return ok(ver != null ? ver : all.get(all.size() - 1));
	}

	static String getAgreement(Server s, Map<String, String> f) {
		Map<String, String> a = s.find("bagreement", "type_id", f.get("type_id"));
		return a == null ? fail(399, "查询失败") : ok(a);
	}

	/** A stored row in the shape the beans read: "a.b" keys nest into objects, "k[]" values are comma lists. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> nest(Map<String, String> row) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : row.entrySet()) {
			String[] k = e.getKey().split("\\.");
			Map<String, Object> m = out;
			for (int i = 0; i < k.length - 1; i++) m = (Map<String, Object>) m.computeIfAbsent(k[i], x -> new LinkedHashMap<String, Object>());
			String last = k[k.length - 1];
			if (!last.endsWith("[]")) m.put(last, e.getValue());
			else m.put(last.substring(0, last.length() - 2), e.getValue().isEmpty() ? new ArrayList<>() : Arrays.asList(e.getValue().split(",")));
		}
		return out;
	}
}
