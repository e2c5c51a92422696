// Stand-in server: generation A account paths (log-in and the user's own records).
package qiuchang.server;

import java.util.Map;

class AccountPaths {
	static void register(Server s) {
		s.paths.put("/api/user/login", f -> login(s, f));
	}

	static String login(Server s, Map<String, String> f) {
		Map<String, String> user = s.find("user", "phone", f.get("phone"));
		if (user == null || !user.get("password").equals(f.get("password"))) {
			return Server.fail(1, "手机号或密码错误");
		}
		return Server.ok("user_id", user.get("user_id"));
	}
}
