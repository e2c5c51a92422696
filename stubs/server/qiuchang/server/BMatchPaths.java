// Stand-in server: generation B ranking game, competition, card and rating paths; answers {code, data, msg}.
package qiuchang.server;

import static qiuchang.server.BTeamPaths.members;
import static qiuchang.server.BTeamPaths.num;
import static qiuchang.server.BTeamPaths.obj;
import static qiuchang.server.BTeamPaths.row;
import static qiuchang.server.BTeamPaths.team;
import static qiuchang.server.BTeamPaths.where;
import static qiuchang.server.BUserPaths.fail;
import static qiuchang.server.BUserPaths.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

/**
 * Ranking games (bqualifying: a team's challenge on one court slot; status 0 waiting, 1 accepted) are
 * stored when a booking order of game_type 0 is made (BBookingPaths) and listed once it is paid; another
 * team's accept order (border type 3) fills in the guest side once paid. Competitions (bcompetition;
 * the teams entered are bteam_race rows), activities, posts, races (brace) and card offers (bcard) come
 * from the data file; sign-ups (border type 4), claimed cards (bcard_get), issued cards (bcard), entry
 * cards (bentry) and ratings (bcomment) are stored when the app makes them. Follows of games (type 3)
 * and races (type 4) go to bfollow. Times shown as text are at UTC+8, as the app shows them.
 */
class BMatchPaths {
	static void register(Server s) {
		Map<String, Server.Handler> p = s.paths;
		p.put("/api/qualifying/qualifyingList", f -> {
			List<Object> out = new ArrayList<>();
			for (int i = s.rows("bqualifying").size() - 1; i >= 0; i--) {
				Map<String, String> q = s.rows("bqualifying").get(i);
				String t = f.get("ball_team_id");
				Map<String, String> o = s.find("border", "order_id", q.get("home_order_id"));
				if (o != null && !"12".contains(o.get("status"))) continue;
				if (t == null || t.equals(q.get("home_team_id")) || t.equals(q.get("guest_team_id"))) out.add(game(s, q));
			}
			return timed(BTeamPaths.page(out, f));
		});
		p.put("/api/qualifying/qualifyingInfo", f -> {
			Map<String, String> q = s.find("bqualifying", "qualifying_id", f.get("qualifying_id"));
			if (q == null) return fail(399, "查询失败");
			Map<String, String> c = s.find("bcourt", "court_id", q.get("court_id")), v = s.find("bvenue", "venue_id", c.get("venue_id"));
			Map<String, String> r = s.find("breferee", "id", q.get("referee_id"));
			Map<String, Object> m = game(s, q);
			return timed(obj("qualifying_info", q, "home_team", m.get("home_team"), "guest_team", m.get("guest_team"),
					"referee", r == null ? obj("name", "", "price", "0") : r, "cameraman", q.get("cameraman_id"),
					"location", obj("venue_name", v.get("name"), "address", v.get("address")),
					"isAttention", followed(s, "3", q.get("qualifying_id"))));
		});
		// The ladder: teams by war points, each with whether it plays ranking games (and its place if it has none).
		p.put("/api/qualifying/ballTeamList", f -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> t : s.rows("bteam")) {
				Map<String, Object> j = team(s, t);
				j.put("win_rate", BTeamPaths.fraction(t.get("win_rate")));
				j.put("is_qualifying", where(s, "bqualifying", "home_team_id", t.get("ball_team_id")).isEmpty()
						&& where(s, "bqualifying", "guest_team_id", t.get("ball_team_id")).isEmpty() ? "0" : "1");
				out.add(j);
			}
			out.sort((a, b) -> num((String) ((Map<?, ?>) b).get("san_score")) - num((String) ((Map<?, ?>) a).get("san_score")));
			for (int i = 0; i < out.size(); i++) ((Map<String, Object>) out.get(i)).putIfAbsent("ranking", String.valueOf(i + 1));
			return "{\"code\":200,\"total\":" + out.size() + ",\"data\":" + Server.json(obj("data", BTeamPaths.page(out, f))) + ",\"msg\":\"ok\"}";
		});
		// Follows of ranking games (3) and races (4) are kept in bfollow with what the follow lists show;
		// the other types go on to the path as registered before.
		Server.Handler on = p.get("/api/user/attention"), off = p.get("/api/user/cancelAttention");
		p.put("/api/user/attention", f -> on != null && !"34".contains(f.get("type")) ? on.handle(f) : signedIn(s, me -> {
			if ("1".equals(followed(s, f.get("type"), f.get("id")))) return fail(422, "关注失败");
			Map<String, String> a = row("uid", me.get("user_id"), "type", f.get("type"), "type_id", f.get("id"), "user_id", me.get("user_id"),
					"attention_id", String.valueOf(s.rows("bfollow").size() + 1));
			Map<String, String> q = s.find("bqualifying", "qualifying_id", f.get("id")), r = s.find("brace", "race_id", f.get("id"));
			if ("3".equals(f.get("type")) && q != null) {
				q.forEach((k, v) -> a.put("qualifying.qualifying_info." + k, v));
				team(s, s.find("bteam", "ball_team_id", q.get("home_team_id"))).forEach((k, v) -> {
					if (v instanceof String) a.put("qualifying.home_team." + k, (String) v);
				});
			} else if ("4".equals(f.get("type")) && r != null) {
				a.putAll(r);
			} else {
				return fail(422, "关注失败");
			}
			s.rows("bfollow").add(a);
			return ok(f.get("id"));
		}));
		p.put("/api/user/cancelAttention", f -> off != null && !"34".contains(f.get("type")) ? off.handle(f) : signedIn(s, me ->
				s.rows("bfollow").removeIf(a -> a.get("uid").equals(me.get("user_id")) && a.get("type").equals(f.get("type"))
						&& a.get("type_id").equals(f.get("id"))) ? ok(f.get("id")) : fail(428, "取消关注失败")));
		// Another team takes up a waiting game; the order (type 3) fills in the guest side once paid (at once with coins).
		p.put("/api/order/acceptBattle", f -> signedIn(s, me -> {
			Map<String, String> q = s.find("bqualifying", "qualifying_id", f.get("qualifying_id")), t = s.find("bteam", "uid", me.get("user_id"));
			if (q == null || !"0".equals(q.get("status"))) return fail(399, "查询失败");
			if (t == null) return fail(419, "该用户不是队长，不能创建排位赛");
			if (t.get("ball_team_id").equals(q.get("home_team_id"))) return fail(400, "客户端传值错误");
			Map<String, String> o = BBookingPaths.order(s, me, "3", f.get("fee"), f.get("san_money"), f.get("pay_type"), Server.json(f));
			if (o == null) return fail(416, "用户三联币不够支付订单");
			o.putAll(f);
			o.put("ball_team_id", t.get("ball_team_id"));
			return BBookingPaths.payment(s, o);
		}));
		p.put("/api/competition/competitionList", f -> ok(BTeamPaths.page(new ArrayList<>(s.rows("bcompetition")), f)));
		p.put("/api/competition/activityList", f -> ok(BTeamPaths.page(new ArrayList<>(s.rows("bcompetition_activity")), f)));
		p.put("/api/competition/postsList", f -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> r : s.rows("bpost")) {
				out.add(obj("title", r.get("title"), "url", r.get("url"), "img", r.get("img"), "create_time", clock(r.get("create_time"), "yyyy-MM-dd")));
			}
			return ok(BTeamPaths.page(out, f));
		});
		// A race with both teams (their line-ups and the war points they had before it).
		p.put("/api/competition/raceInfo", f -> {
			Map<String, String> r = s.find("brace", "race_id", f.get("race_id"));
			if (r == null) return fail(399, "查询失败");
			Map<String, Object> m = obj("race", r, "is_attention", followed(s, "4", r.get("race_id")));
			for (String side : new String[] {"home", "guest"}) {
				Map<String, Object> t = team(s, s.find("bteam", "ball_team_id", r.get(side + "_team_id")));
				t.put("last_san_score", r.get(side + "_last_san_score"));
				m.put(side + "_team", t);
			}
			return ok(m);
		});
		// The races of the user's teams, not yet played (type 0) or played (1), 10 a page from page 1; status 1 = the team's sign-up is paid.
		p.put("/api/ticketCard/myRace", f -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> r : s.rows("brace")) {
				if (!r.get("status").equals(f.get("type")) || BTeamPaths.member(s, r.get("home_team_id"), f.get("uid")) == null
						&& BTeamPaths.member(s, r.get("guest_team_id"), f.get("uid")) == null) continue;
				boolean in = false;
				for (Map<String, String> e : where(s, "bteam_race", "competition_id", r.get("competition_id"))) {
					in |= BTeamPaths.member(s, e.get("ball_team_id"), f.get("uid")) != null;
				}
				out.add(obj("race_id", r.get("race_id"), "competition_id", r.get("competition_id"), "status", in ? "1" : "0",
						"comp_title", s.find("bcompetition", "competition_id", r.get("competition_id")).get("title"), "round_title", r.get("round_title"),
						"name", r.get("venue_name"), "star_time", clock(r.get("start_time"), "MM-dd HH:mm"), "home_name", r.get("home_team_name"),
						"home_logo", r.get("home_team_logo"), "guest_name", r.get("guest_team_name"), "guest_logo", r.get("guest_team_logo"),
						"home_goal", r.get("home_goal"), "guest_goal", r.get("guest_goal")));
			}
			int from = Math.min(out.size(), (num(f.get("page")) - 1) * 10);
			return ok(out.subList(from, Math.min(out.size(), from + 10)));
		});
		// The signed-in user's own team enters a competition: at once when free, else once its order (type 4) is paid.
		p.put("/api/order/enterCompetition", f -> signedIn(s, me -> {
			Map<String, String> old = s.find("border", "order_id", f.get("old_order_id"));
			if (old != null) return BBookingPaths.payment(s, old);
			Map<String, String> c = s.find("bcompetition", "competition_id", f.get("competition_id")), t = s.find("bteam", "uid", me.get("user_id"));
			if (c == null || t == null) return fail(400, "客户端传值错误");
			for (Map<String, String> e : where(s, "bteam_race", "competition_id", c.get("competition_id"))) {
				if (e.get("ball_team_id").equals(t.get("ball_team_id"))) return fail(600, "你的球队已报名该赛事");
			}
			Map<String, String> o = BBookingPaths.order(s, me, "4", f.get("fee"), f.get("san_money"), f.get("pay_type"), Server.json(obj("pay_type", f.get("pay_type"),
					"fee", f.get("fee"), "san_money", f.get("san_money"), "competition_id", c.get("competition_id"))));
			if (o == null) return fail(416, "用户三联币不够支付订单");
			o.put("competition_id", c.get("competition_id"));
			o.put("ball_team_id", t.get("ball_team_id"));
			String answer = BBookingPaths.payment(s, o);
			if ("1".equals(o.get("status"))) enter(s, o);
			return answer;
		}));
		Server.Handler notify = p.get("/api/order/payNotify");
		p.put("/api/order/payNotify", f -> {
			String answer = notify.handle(f);
			Map<String, String> o = s.find("border", "order_id", f.get("out_trade_no"));
			if (o != null && "4".equals(o.get("type")) && "1".equals(o.get("status"))) enter(s, o);
			return answer;
		});
		// The ranking game's court choice: venues, then a venue's courts, with a slot still free on the chosen day.
		p.putIfAbsent("/api/booking/venueListWithTime", f -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> v : s.rows("bvenue")) {
				if (!free(s, where(s, "bcourt", "venue_id", v.get("venue_id")), f).isEmpty()) out.add(BBookingPaths.venue(s, v, f));
			}
			return ok(BBookingPaths.page(BBookingPaths.nearest(out), f));
		});
		p.putIfAbsent("/api/booking/courtListWithDate", f -> ok(BBookingPaths.page(free(s, where(s, "bcourt", "venue_id", f.get("venue_id")), f), f)));
		// Kick-about cards: offers by kind (type 0 personal, 1 team), claims, issues, the user's claimed and issued cards.
		for (String kind : new String[] {"person", "team"}) {
			p.put("/api/ticketCard/" + kind, f -> signedIn(s, me -> {
				List<Object> out = new ArrayList<>();
				for (Map<String, String> c : where(s, "bcard", "type", f.get("type"))) out.add(card(s, c, me));
				return ok(out);
			}));
		}
		p.put("/api/ticketCard/getPersonCard", f -> claim(s, f, "restnum"));
		p.put("/api/ticketCard/getTeamCard", f -> claim(s, f, null));
		p.put("/api/ticketCard/startRace", f -> {
			Map<String, String> c = row("id", BTeamPaths.next(s, "bcard", "id", 1), "is_get", "0".equals(f.get("type")) ? "0" : "2",
					"end_time", f.get("start_time"), "create_time", BTeamPaths.now(), "home_name", f.getOrDefault("team_name", ""), "guest_name", "");
			c.putAll(f);
			s.rows("bcard").add(c);
			return ok(c.get("id"));
		});
		p.put("/api/ticketCard/cardDetail", f -> {
			Map<String, String> c = s.find("bcard", "id", f.get("id"));
			List<Map<String, String>> got = where(s, "bcard_get", "card_id", c.get("id"));
			Map<String, Object> m = obj("basicInfo", Collections.singletonList(card(s, c, null)), "home_name", c.get("home_name"),
					"guest_name", c.get("guest_name"));
			List<Object> all = new ArrayList<>(), home = new ArrayList<>(), guest = new ArrayList<>();
			for (Map<String, String> g : got) {
				Map<String, String> u = s.find("buser", "user_id", g.get("uid"));
				Map<String, Object> j = obj("user_id", g.get("uid"), "nickname", g.get("name"), "phone", g.get("tel"), "avatar", u == null ? null : u.get("avatar"));
				all.add(j);
				("2".equals(g.get("team_flag")) ? guest : home).add(j);
			}
			m.put("teamMember", all);
			m.put("home_member", home);
			m.put("guest_member", guest);
			return ok(m);
		});
		p.put("/api/ticketCard/teamCardDetail", f -> ok(obj("basicInfo", Collections.singletonList(card(s, s.find("bcard", "id", f.get("id")), null)))));
		// The user's claimed (myGetTicket) and issued (myPostCard) cards of one kind (card_type 0 personal, 1 team).
		p.put("/api/ticketCard/myGetTicket", f -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> g : where(s, "bcard_get", "uid", f.get("uid"))) {
				Map<String, String> c = s.find("bcard", "id", g.get("card_id"));
				if (!c.get("type").equals(f.get("card_type"))) continue;
				Map<String, Object> j = card(s, c, null);
				j.put("id", g.get("id"));
				j.put("card_id", c.get("id"));
				j.put("team_id", g.get("id"));
				out.add(j);
			}
			return ok(out);
		});
		p.put("/api/ticketCard/myPostCard", f -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> c : where(s, "bcard", "uid", f.get("uid"))) if (c.get("type").equals(f.get("card_type"))) out.add(card(s, c, null));
			return ok(out);
		});
		p.put("/api/ticketCard/returnBack", f -> s.rows("bcard_get").removeIf(g -> g.get("id").equals(f.getOrDefault("id", f.get("team_id")))
				&& g.get("uid").equals(f.get("user_id"))) ? ok(f.get("card_id")) : fail(400, "客户端传值错误"));
		p.put("/api/ticketCard/cancelCard", f -> s.rows("bcard").removeIf(c -> c.get("id").equals(f.get("id")) && c.get("uid").equals(f.get("user_id")))
				? ok(f.get("id")) : fail(400, "客户端传值错误"));
		// Entry cards (bentry: competition_id, ball_team_id, uid, avatar) that a team's captain sends its
		// players for a competition the team entered (type 1: the captain's list; 0: a player's own cards).
		p.put("/api/card/card", f -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> e : where(s, "bteam_race", "ball_team_id", f.get("ball_team_id"))) {
				List<Map<String, String>> cards = entries(s, e.get("competition_id"), e.get("ball_team_id"));
				if ("0".equals(f.get("type")) && !cards.stream().anyMatch(c -> c.get("uid").equals(f.get("uid")))) continue;
				Map<String, Object> j = new LinkedHashMap<>(e);
				Map<String, String> c = s.find("bcompetition", "competition_id", e.get("competition_id"));
				if (c != null) j.putAll(c);
				j.putIfAbsent("type", "0");
				j.put("card_num", String.valueOf(cards.size()));
				j.put("switched", Long.parseLong(e.get("start_time")) > Long.parseLong(BTeamPaths.now()) ? 1 : 0);
				out.add(j);
			}
			return ok(obj("data", out));
		});
		// The team's players, those with a card for the competition marked is_get_card.
		p.put("/api/card/competitionMembers", f -> {
			List<Object> out = new ArrayList<>();
			for (Object m : members(s, f.get("ball_team_id"))) {
				Map<String, Object> j = new LinkedHashMap<>((Map<String, String>) m);
				j.put("competition_id", f.get("competition_id"));
				for (Map<String, String> c : entries(s, f.get("competition_id"), f.get("ball_team_id"))) if (c.get("uid").equals(j.get("uid"))) j.put("is_get_card", 1);
				out.add(j);
			}
			return ok(obj("data", out));
		});
		p.put("/api/card/sendCard", f -> {
			for (String uid : f.get("uid").split(",")) {
				s.rows("bentry").add(row("competition_id", f.get("competition_id"), "ball_team_id", f.get("ball_team_id"), "uid", uid, "create_time", BTeamPaths.now()));
			}
			return ok(obj("msg", "发送成功"));
		});
		p.put("/api/card/cancelCard", f -> ok(obj("msg", s.rows("bentry").removeIf(c -> c.get("uid").equals(f.get("uid"))
				&& c.get("competition_id").equals(f.get("competition_id")) && c.get("ball_team_id").equals(f.get("ball_team_id"))) ? "已收回参赛证" : "没有该参赛证")));
		// One player's card: name, shirt number and the avatar put on it (once).
		p.put("/api/card/competitionInfo", f -> {
			Map<String, String> u = s.find("buser", "user_id", f.get("user_id")), m = BTeamPaths.member(s, f.get("ball_team_id"), f.get("user_id"));
			Map<String, String> c = entry(s, f.get("competition_id"), f.get("ball_team_id"), f.get("user_id"));
			if (u == null || m == null || c == null) return fail(399, "查询失败");
			return ok(obj("data", Collections.singletonList(obj("nickname", u.get("nickname"), "clubnumber", m.get("clubnumber"), "avatar", c.get("avatar")))));
		});
		p.put("/api/card/uploadHeadPic", f -> {
			Map<String, String> c = entry(s, f.get("competition_id"), f.get("ball_team_id"), f.get("uid"));
			if (c == null || c.get("avatar") != null) return fail(400, "客户端传值错误");
			c.put("avatar", f.get("url"));
			return ok(c);
		});
		// Ratings of teammates (bcomment: user_id rates uid with score 1-5): whom to rate (10 a page from
		// page 1), the ratings received, a new rating.
		p.put("/api/ticketCard/commentList", f -> {
			Map<String, Object> mates = new LinkedHashMap<>();
			for (Map<String, String> mine : where(s, "bmember", "uid", f.get("user_id"))) {
				for (Object o : members(s, mine.get("ball_team_id"))) {
					Map<String, Object> m = new LinkedHashMap<>((Map<String, String>) o);
					if (m.get("uid").equals(f.get("user_id")) || mates.containsKey(m.get("uid"))) continue;
					m.put("remark", m.get("nickname"));
					m.put("is_comment", rating(s, f.get("user_id"), (String) m.get("uid")) == null ? 0 : 1);
					mates.put((String) m.get("uid"), m);
				}
			}
			List<Object> out = new ArrayList<>(mates.values());
			int from = Math.min(out.size(), (num(f.get("page")) - 1) * 10);
			return ok(out.subList(from, Math.min(out.size(), from + 10)));
		});
		p.put("/api/ticketCard/myComment", f -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> c : where(s, "bcomment", "uid", f.get("user_id"))) {
				Map<String, String> u = s.find("buser", "user_id", c.get("user_id"));
				out.add(obj("user_id", c.get("user_id"), "nickname", u.get("nickname"), "avatar", u.get("avatar"), "score", c.get("score"),
						"create_time", clock(c.get("create_time"), "yyyy-MM-dd HH:mm")));
			}
			return ok(out);
		});
		p.put("/api/ticketCard/confirm", f -> {
			if (rating(s, f.get("user_id"), f.get("uid")) != null) return fail(600, "不能重复添加");
			Map<String, String> c = row("user_id", f.get("user_id"), "uid", f.get("uid"), "score", f.get("score"), "create_time", BTeamPaths.now());
			s.rows("bcomment").add(c);
			return ok(c);
		});
	}

	/** The courts (as FieldInnerBean reads them) with a slot still free on the day of select_date. */
	static List<Map<String, Object>> free(Server s, List<Map<String, String>> courts, Map<String, String> f) {
		List<Map<String, Object>> out = new ArrayList<>();
		long day = BBookingPaths.midnight(Long.parseLong(f.get("select_date")));
		for (Map<String, String> c : courts) {
			if (BBookingPaths.slots(s, c.get("court_id"), day).stream().anyMatch(o -> "0".equals(o.get("is_book")))) out.add(BBookingPaths.court(s, c, f));
		}
		return out;
	}

	static Map<String, String> rating(Server s, String from, String to) {
		for (Map<String, String> c : where(s, "bcomment", "user_id", from)) if (c.get("uid").equals(to)) return c;
		return null;
	}

	static List<Map<String, String>> entries(Server s, String competition, String team) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> c : where(s, "bentry", "competition_id", competition)) if (c.get("ball_team_id").equals(team)) out.add(c);
		return out;
	}

	static Map<String, String> entry(Server s, String competition, String team, String uid) {
		for (Map<String, String> c : entries(s, competition, team)) if (c.get("uid").equals(uid)) return c;
		return null;
	}

	/**
	 * A card as the card lists and details read it: times as text (start_time1 the start in epoch s), players
	 * (or teams) still wanted, the issuing team's logo; status: for the offers list 0 = me may claim it, for
	 * the user's own lists the seconds left to kick-off.
	 */
	static Map<String, Object> card(Server s, Map<String, String> c, Map<String, String> me) {
		Map<String, Object> j = new LinkedHashMap<>(c);
		List<Map<String, String>> got = where(s, "bcard_get", "card_id", c.get("id"));
		int rest = num(c.get("limit")) - got.size();
		boolean mine = false;
		for (Map<String, String> g : got) mine |= me != null && g.get("uid").equals(me.get("user_id"));
		Map<String, String> team = s.find("bteam", "uid", c.get("uid"));
		j.put("start_time1", c.get("start_time"));
		for (String k : new String[] {"start_time", "end_time", "create_time"}) j.put(k, clock(c.get(k), "yyyy-MM-dd HH:mm"));
		j.put("rest_card", String.valueOf(rest));
		j.put("teamNumber", String.valueOf(got.size()));
		j.put("logo", team == null ? null : team.get("logo"));
		j.put("status", me != null ? (mine || rest <= 0 ? "1" : "0") : String.valueOf(Long.parseLong(c.get("start_time")) - Long.parseLong(BTeamPaths.now())));
		return j;
	}

	/**
	 * The signed-in user claims a place on a card (a team claims a team card, becoming the away side);
	 * answers the card's title, the places left (restKey) and the time left to claim at the top level.
	 */
	static String claim(Server s, Map<String, String> f, String restKey) {
		return signedIn(s, me -> {
			Map<String, String> c = s.find("bcard", "id", f.get("card_id"));
			if (c == null) return fail(400, "客户端传值错误");
			Map<String, Object> j = card(s, c, me);
			if ("1".equals(j.get("status"))) return fail(600, "不能重复添加");
			Map<String, String> g = row("id", BTeamPaths.next(s, "bcard_get", "id", 1), "uid", me.get("user_id"), "create_time", BTeamPaths.now());
			g.putAll(f);
			s.rows("bcard_get").add(g);
			if (f.containsKey("team_name")) c.put("guest_name", f.get("team_name"));
			long left = Math.max(0, Long.parseLong(c.get("end_time")) - Long.parseLong(BTeamPaths.now()));
			return "{\"code\":200,\"data\":" + Server.json(g) + ",\"title\":" + Server.quote(c.get("title"))
					+ (restKey == null ? "" : ",\"" + restKey + "\":\"" + (num((String) j.get("rest_card")) - 1) + "\"")
					+ ",\"deadline\":\"" + left / 86400 + "天" + left % 86400 / 3600 + "小时\",\"msg\":\"ok\"}";
		});
	}

	/** The team of the paid sign-up order o enters its competition (bteam_race, as the team's competitions read it). */
	static void enter(Server s, Map<String, String> o) {
		Map<String, String> c = s.find("bcompetition", "competition_id", o.get("competition_id"));
		for (Map<String, String> e : where(s, "bteam_race", "competition_id", c.get("competition_id"))) if (e.get("ball_team_id").equals(o.get("ball_team_id"))) return;
		s.rows("bteam_race").add(row("ball_team_id", o.get("ball_team_id"), "competition_id", c.get("competition_id"), "title", c.get("title"),
				"address", c.get("address"), "ball_team_num", String.valueOf(where(s, "bteam_race", "competition_id", c.get("competition_id")).size() + 1),
				"img", c.get("img"), "start_time", c.get("start_time")));
	}

	/** Fills in the guest side of the game that the paid accept order o names. */
	static void accept(Server s, Map<String, String> o) {
		Map<String, String> q = s.find("bqualifying", "qualifying_id", o.get("qualifying_id"));
		if (!"0".equals(q.get("status"))) return;
		q.put("guest_team_id", o.get("ball_team_id"));
		q.put("guest_color", o.get("clothes_color"));
		q.put("guest_order_id", o.get("order_id"));
		q.put("guest_join_time", BTeamPaths.now());
		q.put("status", "1");
	}

	/** A ranking game as RankingGameBean reads it: the row with both teams (the guest once there is one). */
	static Map<String, Object> game(Server s, Map<String, String> q) {
		Map<String, Object> m = new LinkedHashMap<>(q);
		m.put("home_team", team(s, s.find("bteam", "ball_team_id", q.get("home_team_id"))));
		Map<String, String> g = s.find("bteam", "ball_team_id", q.get("guest_team_id"));
		if (g != null) m.put("guest_team", team(s, g));
		return m;
	}

	/** "1" when the signed-in user follows the game (type 3) or race (type 4) id. */
	static String followed(Server s, String type, String id) {
		Map<String, String> me = BUserPaths.user(s);
		for (Map<String, String> a : s.rows("bfollow")) {
			if (me != null && a.get("uid").equals(me.get("user_id")) && a.get("type").equals(type) && a.get("type_id").equals(id)) return "1";
		}
		return "0";
	}

	static String signedIn(Server s, Function<Map<String, String>, String> then) {
		Map<String, String> me = BUserPaths.user(s);
		return me == null ? fail(411, "登录已过期，请重新登陆") : then.apply(me);
	}

	/** {code, data, server_time, msg}. */
	static String timed(Object data) {
		return "{\"code\":200,\"data\":" + Server.json(data) + ",\"server_time\":" + BTeamPaths.now() + ",\"msg\":\"ok\"}";
	}

	/** Epoch seconds as text at UTC+8. */
	static String clock(String seconds, String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return f.format(new Date(Long.parseLong(seconds) * 1000));
	}
}
