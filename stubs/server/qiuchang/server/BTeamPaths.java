// Stand-in server: generation B team paths (ballTeam, teamInfo, emblems, and the user paths that answer from teams); answers {code, data, msg}.
package qiuchang.server;

import static qiuchang.server.BUserPaths.fail;
import static qiuchang.server.BUserPaths.ok;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables (row keys are the JSON keys of the team beans): bteam, bmember (type 队长/领队/队员...), bteam_img,
 * bnotice, bnotice_comment, bactivity, bactivity_member, binvite, bhighlight, bteam_race (a team's
 * competitions), bemblem (stock emblems); it reads buser, bfollow (the follows) and brace (races).
 * A team's members, averages and region names are worked out when it is answered.
 */
class BTeamPaths {
	private static final Pattern PART = Pattern.compile("name=\"([^\"]+)\"(?:; filename=\"([^\"]*)\")?.*?\r\n\r\n(.*?)\r\n--", Pattern.DOTALL);
	private static final Pattern CLAUSE = Pattern.compile("\\((\\w+) (between|<|>) ([\\d.]+)(?: AND ([\\d.]+))?\\)");
	private static final String IMG = "http://images.example/public/uploads/";
	private static Map<String, String> regions;

	static void register(Server s) {
		Map<String, Server.Handler> p = s.paths;
		p.put("/api/setting/getEmblem", f -> {
			Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
			for (Map<String, String> e : s.rows("bemblem")) {
				Map<String, Object> g = groups.computeIfAbsent(e.get("name"), k -> obj("name", k, "emblems", new ArrayList<>()));
				list(g.get("emblems")).add(obj("logo", e.get("logo")));
			}
			return ok(new ArrayList<>(groups.values()));
		});
		p.put("/api/ballTeam/buildTeam", f -> {
			Map<String, String> me = BUserPaths.user(s);
			if (me == null) return fail(411, "登录已过期，请重新登陆");
			if (s.find("bteam", "name", f.get("name")) != null) return fail(458, "新建球队队名已存在");
			if (s.find("bteam", "uid", me.get("user_id")) != null) return fail(415, "申请建队失败");
			String id = next(s, "bteam", "ball_team_id", 1001);
			Map<String, String> t = row("ball_team_id", id, "uid", me.get("user_id"), "san_score", "0", "hot_point", "0", "ranking", "0",
					"game_times", "0", "game_win", "0", "game_draw", "0", "game_fail", "0", "is_verify", "0", "is_recommend", "0");
			edit(t, f, "create_time");
			s.rows("bteam").add(t);
			s.rows("bmember").add(row("id", next(s, "bmember", "id", 1), "ball_team_id", id, "uid", me.get("user_id"), "type", "队长",
					"clubnumber", "0", "position", "", "create_time", now()));
			me.put("has_team", "1");
			return ok(t);
		});
		p.put("/api/ballTeam/updateBallTeam", f -> {
			Map<String, String> t = s.find("bteam", "ball_team_id", f.get("ball_team_id")), same = s.find("bteam", "name", f.get("name"));
			if (t == null) return fail(430, "修改球队信息失败");
			if (same != null && same != t) return fail(429, "修改球队信息昵称已存在");
			edit(t, f, "create_time");
			return ok(t);
		});
		p.put("/api/ballTeam/ballTeamInfo", f -> {
			Map<String, String> t = s.find("bteam", "ball_team_id", f.get("ball_team_id")), me = BUserPaths.user(s);
			if (t == null) return ok(obj());
			List<Map<String, String>> notices = where(s, "bnotice", "ball_team_id", t.get("ball_team_id")),
					acts = where(s, "bactivity", "ball_team_id", t.get("ball_team_id"));
			return ok(obj("ball_team", team(s, t), "ball_team_img", where(s, "bteam_img", "ball_team_id", t.get("ball_team_id")),
					"ball_team_notice", notices.isEmpty() ? obj() : notice(s, notices.get(notices.size() - 1)),
					"ball_team_activity", acts.isEmpty() ? obj() : acts.get(acts.size() - 1),
					"is_attention", attention(s, me, "1", t.get("ball_team_id"))));
		});
		p.put("/api/ballTeam/index", f -> {
			Map<String, String> own = s.find("bteam", "uid", f.get("user_id"));
			List<Object> joined = new ArrayList<>();
			for (Map<String, String> m : where(s, "bmember", "uid", f.get("user_id"))) {
				Map<String, String> t = s.find("bteam", "ball_team_id", m.get("ball_team_id"));
				if (t != null && t != own) joined.add(team(s, t));
			}
			return ok(obj("my_team", own == null ? null : team(s, own), "joined_team", joined));
		});
		p.putIfAbsent("/api/user/userJoinedTeam", f -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> m : where(s, "bmember", "uid", f.get("user_id"))) {
				Map<String, String> t = s.find("bteam", "ball_team_id", m.get("ball_team_id"));
				if (t != null) out.add(obj("id", m.get("id"), "ball_team_id", t.get("ball_team_id"), "user_id", m.get("uid"), "team", team(s, t)));
			}
			return ok(out);
		});
		p.putIfAbsent("/api/user/userInfo", f -> {
			Map<String, String> u = s.find("buser", "user_id", f.get("user_id"));
			if (u == null) return fail(409, "该用户不存在");
			List<Object> joined = new ArrayList<>();
			for (Map<String, String> m : where(s, "bmember", "uid", u.get("user_id"))) {
				Map<String, String> t = s.find("bteam", "ball_team_id", m.get("ball_team_id"));
				if (t != null) joined.add(obj("ball_team_id", t.get("ball_team_id"), "uid", t.get("uid"), "type", m.get("type"),
						"clubnumber", m.get("clubnumber"), "position", m.get("position"), "team", team(s, t)));
			}
			return ok(obj("user", pick(u, "user_id", "nickname", "avatar", "age", "height", "weight"), "joinedTeam", joined,
					"isAttention", attention(s, BUserPaths.user(s), "2", u.get("user_id"))));
		});
		p.putIfAbsent("/api/user/attention", f -> follow(s, f));
		p.putIfAbsent("/api/user/hotBallTeam", f -> {
			Map<String, String> me = BUserPaths.user(s), t = s.find("bteam", "ball_team_id", f.get("ball_team_id"));
			if (me == null) return fail(411, "登录已过期，请重新登陆");
			int left = num(me.get("hot_point"));
			if (t == null || left < 1) return fail(459, "您的热点不足");
			me.put("hot_point", String.valueOf(left - 1));
			t.put("hot_point", String.valueOf(num(t.get("hot_point")) + 1));
			return ok(t);
		});
		p.put("/api/ballTeam/ballTeamMembers", f -> {
			List<Object> all = members(s, f.get("ball_team_id"));
			int from = Math.min(num(f.get("offset")), all.size());
			return ok(obj("total", all.size(), "data", all.subList(from, Math.min(all.size(), from + num(f.get("limit"))))));
		});
		p.put("/api/ballTeam/joinTeam", f -> {
			Map<String, String> me = BUserPaths.user(s);
			if (me == null) return fail(411, "登录已过期，请重新登陆");
			if (s.find("bteam", "ball_team_id", f.get("ball_team_id")) == null) return fail(412, "加入失败");
			if (member(s, f.get("ball_team_id"), me.get("user_id")) != null) return fail(413, "已加入过该球队");
			Map<String, String> m = row("id", next(s, "bmember", "id", 1), "ball_team_id", f.get("ball_team_id"), "uid", me.get("user_id"),
					"type", f.get("type"), "clubnumber", f.get("clubnumber"), "position", f.get("position"), "create_time", now());
			s.rows("bmember").add(m);
			return ok(m);
		});
		p.put("/api/ballTeam/changeBallTeamMember", f -> {
			Map<String, String> m = s.find("bmember", "id", f.get("id"));
			if (m == null) return fail(400, "客户端传值错误");
			if (!"队长".equals(m.get("type"))) m.put("type", f.get("type"));
			m.put("clubnumber", f.get("clubnumber"));
			m.put("position", f.get("position"));
			return ok(m);
		});
		p.put("/api/teamInfo/addMember", f -> {
			Map<String, String> u = s.find("buser", "phone", f.get("phone"));
			if (u == null) {
				u = row("user_id", next(s, "buser", "user_id", 101), "phone", f.get("phone"), "nickname", f.get("nickname"));
				s.rows("buser").add(u);
			}
			if (member(s, f.get("ball_team_id"), u.get("user_id")) != null) return fail(600, "不能重复添加");
			s.rows("bmember").add(row("id", next(s, "bmember", "id", 1), "ball_team_id", f.get("ball_team_id"), "uid", u.get("user_id"),
					"type", "队员", "clubnumber", f.get("clubnumber"), "position", "", "create_time", now()));
			return ok(u.get("user_id"));
		});
		p.put("/api/ballTeam/kickTeamMember", f -> leave(s, f.get("ball_team_id"), f.get("user_id"), true));
		p.put("/api/ballTeam/quitBallTeam", f -> {
			Map<String, String> me = BUserPaths.user(s);
			return me == null ? fail(411, "登录已过期，请重新登陆") : leave(s, f.get("ball_team_id"), me.get("user_id"), false);
		});
		p.put("/api/ballTeam/dissolveBallTeam", f -> {
			Map<String, String> me = BUserPaths.user(s), t = s.find("bteam", "ball_team_id", f.get("ball_team_id"));
			if (me == null || t == null || !t.get("uid").equals(me.get("user_id"))) return fail(442, "只能队长才能解散自己的球队");
			s.rows("bteam").remove(t);
			s.rows("bmember").removeAll(where(s, "bmember", "ball_team_id", t.get("ball_team_id")));
			me.put("has_team", "0");
			return ok(t.get("ball_team_id"));
		});
		p.put("/api/ballTeam/isTeamMember", f -> ok(obj("is_join", member(s, f.get("ball_team_id"), f.get("user_id")) == null ? 0 : 1)));
		p.put("/api/user/userList", f -> {
			String q = f.get("search");
			List<Object> out = new ArrayList<>();
			for (Map<String, String> u : s.rows("buser")) {
				if (q == null || (u.get("nickname") + "|" + u.get("phone")).contains(q)) {
					out.add(pick(u, "user_id", "avatar", "nickname", "birthday", "height", "weight"));
				}
			}
			return ok(page(out, f));
		});
		p.put("/api/ballTeam/inviteJoinBallTeam", f -> {
			Map<String, String> me = BUserPaths.user(s);
			if (me == null) return fail(411, "登录已过期，请重新登陆");
			if (member(s, f.get("ball_team_id"), f.get("invited_user_id")) != null) return fail(441, "被邀请的用户已加入了该球队");
			Map<String, String> i = row("id", next(s, "binvite", "id", 1), "user_id", me.get("user_id"), "create_time", now());
			edit(i, f, null);
			s.rows("binvite").add(i);
			return ok(i);
		});
		p.put("/api/ballTeam/ballTeamList", f -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> t : teams(s)) {
				boolean listed = false;
				for (Map.Entry<String, String> e : f.entrySet()) listed |= e.getKey().startsWith("exists_team") && e.getValue().equals(t.get("ball_team_id"));
				if ("1".equals(t.get("is_verify")) && t.getOrDefault("is_recommend", "0").equals(f.get("is_recommend")) && !listed) {
					out.add(team(s, t));
				}
			}
			return ok(obj("total", out.size(), "data", page(out, f)));
		});
		p.put("/api/ballTeam/search", f -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> t : teams(s)) {
				Map<String, Object> j = team(s, t);
				if ((f.get("name") == null || t.get("name").contains(f.get("name"))) && matches(j, f)) out.add(j);
			}
			return ok(page(out, f));
		});
		p.putIfAbsent("/api/qualifying/ballTeamList", f -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> t : teams(s)) {
				if ("1".equals(t.get("is_verify"))) out.add(team(s, t));
			}
			out.sort((a, b) -> num((String) ((Map<?, ?>) b).get("san_score")) - num((String) ((Map<?, ?>) a).get("san_score")));
			return "{\"code\":200,\"total\":" + out.size() + ",\"data\":" + Server.json(obj("data", page(out, f))) + ",\"msg\":\"ok\"}";
		});
		p.put("/api/ballTeam/ballRaceList", f -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> r : s.rows("brace")) {
				if (f.get("ball_team_id").equals(r.get("home_team_id")) || f.get("ball_team_id").equals(r.get("guest_team_id"))) out.add(r);
			}
			return ok(page(out, f));
		});
		p.put("/api/teamInfo/teamRace", f -> ok(obj("teamCompetitiom", where(s, "bteam_race", "ball_team_id", f.get("ball_team_id")))));
		p.put("/api/teamInfo/ballteamCollection", f -> {
			List<Map<String, String>> all = where(s, "bhighlight", "ball_team_id", f.get("ball_team_id"));
			int from = Math.min(all.size(), (num(f.get("page")) - 1) * 10);
			return ok(all.subList(from, Math.min(all.size(), from + 10)));
		});
		p.put("/api/ballTeam/ballTeamImgList", f -> ok(where(s, "bteam_img", "ball_team_id", f.get("ball_team_id"))));
		p.put("/api/ballTeam/addBallTeamImg", f -> {
			Map<String, String> m = multipart(f);
			if (!m.containsKey("img1")) return fail(423, "上传图片出错");
			for (int i = 1; m.containsKey("img" + i); i++) {
				s.rows("bteam_img").add(row("id", next(s, "bteam_img", "id", 1), "ball_team_id", m.get("ball_team_id"),
						"url", IMG + "ball_team/album/" + m.get("img" + i)));
			}
			return ok(where(s, "bteam_img", "ball_team_id", m.get("ball_team_id")));
		});
		p.put("/api/ballTeam/delBallTeamImg", f -> s.rows("bteam_img").remove(s.find("bteam_img", "id", f.get("img_id"))) ? ok(f.get("img_id")) : fail(400, "客户端传值错误"));
		p.put("/api/ballTeam/addNotice", f -> {
			if (f.get("content") == null || s.find("bteam", "ball_team_id", f.get("ball_team_id")) == null) return fail(426, "发布球队公告失败");
			Map<String, String> n = row("id", next(s, "bnotice", "id", 1), "create_time", now());
			edit(n, f, null);
			s.rows("bnotice").add(n);
			return ok(n);
		});
		p.put("/api/ballTeam/noticeList", f -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> n : where(s, "bnotice", "ball_team_id", f.get("ball_team_id"))) out.add(0, notice(s, n));
			return ok(out);
		});
		p.put("/api/ballTeam/addNoticeComment", f -> {
			Map<String, String> me = BUserPaths.user(s);
			if (me == null) return fail(411, "登录已过期，请重新登陆");
			if (s.find("bnotice", "id", f.get("notice_id")) == null) return fail(400, "客户端传值错误");
			Map<String, String> c = row("notice_id", f.get("notice_id"), "user_id", me.get("user_id"), "nickname", me.get("nickname"),
					"content", f.get("content"), "create_time", now());
			s.rows("bnotice_comment").add(c);
			return ok(c);
		});
		p.put("/api/ballTeam/addAct", f -> {
			if (s.find("bteam", "ball_team_id", f.get("ball_team_id")) == null) return fail(425, "创建球队活动失败");
			Map<String, String> a = row("id", next(s, "bactivity", "id", 1), "status", "1", "create_time", now());
			edit(a, f, null);
			s.rows("bactivity").add(a);
			return ok(a);
		});
		p.put("/api/ballTeam/ballTeamActList", f -> ok(where(s, "bactivity", "ball_team_id", f.get("ball_team_id"))));
		p.put("/api/ballTeam/activityInfo", f -> {
			Map<String, String> a = s.find("bactivity", "id", f.get("activity_id"));
			if (a == null) return ok(obj());
			Map<String, Object> out = new LinkedHashMap<>(a);
			List<Object> joined = new ArrayList<>();
			for (Map<String, String> j : where(s, "bactivity_member", "activity_id", a.get("id"))) {
				Map<String, String> u = s.find("buser", "user_id", j.get("user_id")), m = member(s, a.get("ball_team_id"), j.get("user_id"));
				Map<String, String> one = pick(u, "user_id", "avatar", "nickname", "birthday", "height", "weight");
				if (m != null) one.putAll(pick(m, "type", "clubnumber", "position"));
				joined.add(one);
			}
			Map<String, String> t = s.find("bteam", "ball_team_id", a.get("ball_team_id"));
			out.put("ball_team_name", t == null ? "" : t.get("name"));
			out.put("members", joined);
			return ok(out);
		});
		p.put("/api/ballTeam/joinAct", f -> {
			Map<String, String> me = BUserPaths.user(s), a = s.find("bactivity", "id", f.get("activity_id"));
			if (me == null) return fail(411, "登录已过期，请重新登陆");
			List<Map<String, String>> joined = where(s, "bactivity_member", "activity_id", f.get("activity_id"));
			for (Map<String, String> j : joined) if (j.get("user_id").equals(me.get("user_id"))) return fail(438, "用户已加入了该活动");
			if (a == null || !"1".equals(a.get("status")) || Double.parseDouble(a.get("activity_time")) + 86400 < System.currentTimeMillis() / 1000) return fail(443, "报名活动时间已截止");
			if (num(a.get("plan_person_num")) > 0 && joined.size() >= num(a.get("plan_person_num"))) return fail(439, "用户参见的活动已满");
			s.rows("bactivity_member").add(row("activity_id", a.get("id"), "user_id", me.get("user_id"), "create_time", now()));
			return ok(a);
		});
		p.put("/api/ballTeam/quitAct", f -> {
			Map<String, String> me = BUserPaths.user(s);
			for (Map<String, String> j : where(s, "bactivity_member", "activity_id", f.get("activity_id"))) {
				if (me != null && j.get("user_id").equals(me.get("user_id"))) return ok(s.rows("bactivity_member").remove(j));
			}
			return fail(440, "用户退出活动，但他并未参加过");
		});
		p.put("/api/ballTeam/cancelAct", f -> {
			Map<String, String> me = BUserPaths.user(s), a = s.find("bactivity", "id", f.get("activity_id"));
			if (me == null || a == null || !a.get("user_id").equals(me.get("user_id"))) return fail(424, "取消活动失败");
			a.put("status", "3");
			return ok(a);
		});
	}

	/** The stored win rate (percent) as the ranking lists' RankingBean reads it: a fraction. */
	static String fraction(String percent) {
		return percent == null ? null : new BigDecimal(percent).movePointLeft(2).toPlainString();
	}

	/** A team as the team beans read it: the row, its members, their averages and the region names ({} once dissolved). */
	static Map<String, Object> team(Server s, Map<String, String> t) {
		if (t == null) return obj();
		Map<String, Object> j = new LinkedHashMap<>(t);
		List<Object> members = members(s, t.get("ball_team_id"));
		j.put("members", members);
		j.put("member_num", String.valueOf(members.size()));
		j.put("user_id", t.get("uid"));
		for (String k : new String[] {"age", "height", "weight"}) {
			double sum = 0;
			int n = 0;
			for (Object m : members) {
				String v = (String) ((Map<?, ?>) m).get(k);
				if (v != null && !v.isEmpty()) {
					sum += Double.parseDouble(v);
					n++;
				}
			}
			j.put("avg_" + k, n == 0 ? "" : String.valueOf(Math.round(sum / n * 10) / 10.0));
		}
		for (String k : new String[] {"province", "city", "county"}) j.put(k, region(t.get(k + "_id")));
		return j;
	}

	/** A team's members as PlayerBean rows (the member row joined with the user's profile). */
	static List<Object> members(Server s, String teamId) {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> m : where(s, "bmember", "ball_team_id", teamId)) {
			Map<String, String> j = pick(s.find("buser", "user_id", m.get("uid")), "nickname", "avatar", "age", "height", "weight", "phone", "birthday");
			j.putAll(m);
			j.put("user_id", m.get("uid"));
			out.add(j);
		}
		return out;
	}

	static Map<String, Object> notice(Server s, Map<String, String> n) {
		Map<String, Object> j = new LinkedHashMap<>(pick(s.find("buser", "user_id", n.get("user_id")), "avatar", "nickname"));
		j.putAll(n);
		j.put("comment", where(s, "bnotice_comment", "notice_id", n.get("id")));
		return j;
	}

	/** A member leaves (quits, or is removed by the captain or a leader); the captain can't leave. */
	static String leave(Server s, String teamId, String uid, boolean kicked) {
		Map<String, String> m = member(s, teamId, uid), me = BUserPaths.user(s), boss = me == null ? null : member(s, teamId, me.get("user_id"));
		if (m == null || "队长".equals(m.get("type"))) return fail(400, "客户端传值错误");
		if (kicked && (boss == null || !boss.get("type").matches("队长|领队"))) return fail(400, "客户端传值错误");
		s.rows("bmember").remove(m);
		return ok(m.get("id"));
	}

	/** Follows go to the follow lists' table bfollow (uid, type, type_id), with the fields a team or player row shows. */
	static String follow(Server s, Map<String, String> f) {
		Map<String, String> me = BUserPaths.user(s), u = s.find("buser", "user_id", f.get("id")), t = s.find("bteam", "ball_team_id", f.get("id"));
		if (me == null) return fail(411, "登录已过期，请重新登陆");
		if (attention(s, me, f.get("type"), f.get("id")).equals("1")) return fail(422, "关注失败");
		Map<String, String> r = row("uid", me.get("user_id"), "type", f.get("type"), "type_id", f.get("id"));
		if (f.get("type").equals("1") && t != null) {
			Map<String, Object> j = team(s, t);
			StringBuilder ids = new StringBuilder();
			for (Object m : list(j.get("members"))) ids.append(ids.length() == 0 ? "" : ",").append(((Map<?, ?>) m).get("uid"));
			for (String k : new String[] {"ball_team_id", "name", "logo", "avg_age", "avg_height", "avg_weight", "is_verify", "san_score", "ranking", "win_rate"}) {
				if (j.get(k) != null) r.put(k, (String) j.get(k));
			}
			r.put("members[]", ids.toString());
		} else if (f.get("type").equals("2") && u != null) {
			r.putAll(pick(u, "user_id", "nickname", "avatar", "sex", "age", "height", "weight"));
			for (String k : new String[] {"type", "clubnumber", "position"}) {
				r.put("teamInfo." + k, "");
				for (Map<String, String> m : where(s, "bmember", "uid", u.get("user_id"))) r.put("teamInfo." + k, m.get(k));
			}
		}
		s.rows("bfollow").add(r);
		return ok(f.get("id"));
	}

	static String attention(Server s, Map<String, String> me, String type, String id) {
		for (Map<String, String> a : s.rows("bfollow")) {
			if (me != null && a.get("uid").equals(me.get("user_id")) && a.get("type").equals(type) && a.get("type_id").equals(id)) return "1";
		}
		return "0";
	}

	/** The team filter's clauses, e.g. win_rate[0]="(win_rate between 0 AND 0.2)": any clause of a field, every field. */
	static boolean matches(Map<String, Object> team, Map<String, String> f) {
		for (String field : new String[] {"win_rate", "ranking", "avg_height", "avg_age", "avg_weight"}) {
			boolean asked = false, any = false;
			for (Map.Entry<String, String> e : f.entrySet()) {
				Matcher c = CLAUSE.matcher(e.getValue());
				if (!e.getKey().startsWith(field) || !c.matches()) continue;
				asked = true;
				String v = (String) team.get(field);
				if (v == null || v.isEmpty()) continue;
				double x = Double.parseDouble(v) / (field.equals("win_rate") ? 100 : 1), a = Double.parseDouble(c.group(3));
				any |= c.group(2).equals("<") ? x < a : c.group(2).equals(">") ? x > a : x >= a && x <= Double.parseDouble(c.group(4));
			}
			if (asked && !any) return false;
		}
		return true;
	}

	/** The parts of a multipart body (file parts give the file name), which Server read as one odd form field. */
	static Map<String, String> multipart(Map<String, String> f) {
		Map<String, String> m = new HashMap<>();
		for (Map.Entry<String, String> e : f.entrySet()) {
			Matcher x = PART.matcher(e.getKey() + "=" + e.getValue());
			while (x.find()) m.put(x.group(1), x.group(2) != null ? x.group(2) : x.group(3));
		}
		return m;
	}

	static String region(String id) {
		if (regions == null) {
			regions = new HashMap<>();
			try {
				Matcher m = Pattern.compile("\"(\\w+)_id\":\"(\\d+)\",\"\\1\":\"([^\"]*)\"")
						.matcher(new String(Files.readAllBytes(Paths.get("src/main/assets/region.json")), StandardCharsets.UTF_8));
				while (m.find()) regions.put(m.group(2), m.group(3));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return regions.getOrDefault(id, "");
	}

	static List<Map<String, String>> teams(Server s) {
		List<Map<String, String>> out = new ArrayList<>(s.rows("bteam"));
		out.sort((a, b) -> num(b.get("ball_team_id")) - num(a.get("ball_team_id")));
		return out;
	}

	static Map<String, String> member(Server s, String teamId, String uid) {
		for (Map<String, String> m : where(s, "bmember", "ball_team_id", teamId)) if (m.get("uid").equals(uid)) return m;
		return null;
	}

	static List<Map<String, String>> where(Server s, String table, String field, String value) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : s.rows(table)) if (r.get(field) != null && r.get(field).equals(value)) out.add(r);
		return out;
	}

	static List<Object> page(List<Object> all, Map<String, String> f) {
		int from = Math.min(num(f.get("offset")), all.size()), limit = f.get("limit") == null ? all.size() : num(f.get("limit"));
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
	}

	/** Copies the form fields into a row; build_time is kept as the given key. */
	static void edit(Map<String, String> row, Map<String, String> f, String buildTime) {
		for (Map.Entry<String, String> e : f.entrySet()) row.put(e.getKey().equals("build_time") ? buildTime : e.getKey(), e.getValue());
	}

	static String next(Server s, String table, String key, int first) {
		int n = first;
		for (Map<String, String> r : s.rows(table)) n = Math.max(n, num(r.get(key)) + 1);
		return String.valueOf(n);
	}

	static Map<String, String> pick(Map<String, String> from, String... keys) {
		Map<String, String> out = new LinkedHashMap<>();
		for (String k : keys) if (from != null && from.get(k) != null) out.put(k, from.get(k));
		return out;
	}

	static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object o) {
		return (List<Object>) o;
	}

	static int num(String v) {
		try {
			return (int) Double.parseDouble(v);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
