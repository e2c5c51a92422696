// Stand-in server: generation A account paths (log-in, SMS codes, registration, passwords, phone).
package qiuchang.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

class AccountPaths {
	static void register(Server s) {
		s.paths.put("/api/user/login", f -> login(s, f));
		s.paths.put("/api/user/getcode", f -> getcode(s, f));
		s.paths.put("/api/user/verify", f -> code(s, f, f.get("type")) == null ? Server.fail(1, "验证码错误") : Server.ok("ok", true));
		s.paths.put("/api/user/reg", f -> reg(s, f));
		s.paths.put("/api/user/findpwd", f -> findpwd(s, f));
		s.paths.put("/api/user/bindphone", f -> bindphone(s, f));
		s.paths.put("/api/user/modpwd", f -> modpwd(s, f));
	}

	/** A user row with "elsewhere" set is signed in on another device: ret 2. */
	static String login(Server s, Map<String, String> f) {
		Map<String, String> user = s.find("user", "phone", f.get("phone"));
		if (user == null || !user.get("password").equals(f.get("password"))) {
			return Server.fail(1, "手机号或密码错误");
		}
		if (user.get("elsewhere") != null) {
			return Server.fail(2, "您的账号已在其他设备登录，请重新登录");
		}
		return Server.ok("user_id", user.get("user_id"));
	}

	/** Generates a code for phone and type (1 register, 2 forgotten password, 3 re-bind) and keeps it. */
	static String getcode(Server s, Map<String, String> f) {
		s.rows("sms").removeIf(r -> r.get("phone").equals(f.get("phone")) && r.get("type").equals(f.get("type")));
		Map<String, String> row = new LinkedHashMap<>();
		row.put("phone", f.get("phone"));
		row.put("type", f.get("type"));
		row.put("code", String.format("%06d", new Random().nextInt(1000000)));
		s.rows("sms").add(row);
		return Server.ok("ok", true);
	}

	/** The kept code row matching the form's phone and code for this type, or null. */
	static Map<String, String> code(Server s, Map<String, String> f, String type) {
		for (Map<String, String> r : s.rows("sms")) {
			if (r.get("phone").equals(f.get("phone")) && r.get("type").equals(type) && r.get("code").equals(f.get("code"))) return r;
		}
		return null;
	}

	static String reg(Server s, Map<String, String> f) {
		if (code(s, f, "1") == null) return Server.fail(1, "验证码错误");
		if (s.find("user", "phone", f.get("phone")) != null) return Server.fail(1, "该手机号已注册");
		int id = 0;
		for (Map<String, String> u : s.rows("user")) id = Math.max(id, Integer.parseInt(u.get("user_id")));
		Map<String, String> user = new LinkedHashMap<>();
		user.put("phone", f.get("phone"));
		user.put("password", f.get("password"));
		user.put("user_id", String.valueOf(id + 1));
		s.rows("user").add(user);
		s.rows("sms").remove(code(s, f, "1"));
		return Server.ok("user_id", user.get("user_id"));
	}

	static String findpwd(Server s, Map<String, String> f) {
		Map<String, String> user = s.find("user", "phone", f.get("phone"));
		if (code(s, f, "2") == null || user == null) return Server.fail(1, "验证码错误");
		user.put("password", f.get("new_pass"));
		s.rows("sms").remove(code(s, f, "2"));
		return Server.ok("ok", true);
	}

	static String bindphone(Server s, Map<String, String> f) {
		Map<String, String> user = s.find("user", "user_id", f.get("user_id"));
		if (code(s, f, "3") == null || user == null) return Server.fail(1, "验证码错误");
		if (s.find("user", "phone", f.get("phone")) != null) return Server.fail(1, "该手机号已被绑定");
		user.put("phone", f.get("phone"));
		s.rows("sms").remove(code(s, f, "3"));
		return Server.ok("ok", true);
	}

	static String modpwd(Server s, Map<String, String> f) {
		Map<String, String> user = s.find("user", "user_id", f.get("user_id"));
		if (user == null || !user.get("password").equals(f.get("old_pwd"))) return Server.fail(1, "原密码错误");
		user.put("password", f.get("new_pwd"));
		return Server.ok("ok", true);
	}
}
