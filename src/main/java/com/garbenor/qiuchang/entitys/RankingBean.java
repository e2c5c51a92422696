/*
 * Holds one team's ranking row as text and int fields behind plain accessors. It also turns a
 * stored fractional win rate into a whole-number percentage when that value is read. setWin_rate
 * stores the raw text, and getWin_rate derives the percentage on every call without writing it
 * back, so the field keeps the fraction. The class implements Serializable, and all its fields are
 * Strings or ints, which Java's default serialization writes as they are.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;
import java.math.BigDecimal;

public class RankingBean implements Serializable{
	
	/**
	 * The team fields mirror TeamInfo in QualifyingAttentionBean, apart from win_rate. The two
	 * classes are separate, so a field added or renamed in one does not change the other.
	 */
	private String ball_team_id;
	private String uid;
	private String name;
	private String short_name;
	private String lead_name;
	private String build_time;
	private String type;
	private String logo;
	private String intro;
	private String is_verify;
	private String activity_num;
	private String member_num;
	private String team_id;
	private String is_handle;
	private String is_recommend;
	/**
	 * san_score and the game counters are text, so ordering rows by them needs numeric parsing by
	 * the caller.
	 */
	private String san_score;
	private String game_times;
	private String game_win;
	private String game_fail;
	private String game_draw;
	private String continuous_win;
	private String continuous_fail;
	private String province_id;
	private String city_id;
	private String county_id;
	private String is_qualifying;
	private String create_time;
	/**
	 * Holds exactly the text passed to setWin_rate, not the percentage that getWin_rate returns.
	 */
	private String win_rate;
	/**
	 * Primitive ints default to 0 when never set, so an absent hot point reads as zero.
	 */
	private int hot_point;
	private int total_hot_point;

	public int getHot_point() {
		return hot_point;
	}

	public void setHot_point(int hot_point) {
		this.hot_point = hot_point;
	}

	public int getTotal_hot_point() {
		return total_hot_point;
	}

	public void setTotal_hot_point(int total_hot_point) {
		this.total_hot_point = total_hot_point;
	}

	public String getBall_team_id() {
		return ball_team_id;
	}

	public void setBall_team_id(String ball_team_id) {
		this.ball_team_id = ball_team_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getLead_name() {
		return lead_name;
	}

	public void setLead_name(String lead_name) {
		this.lead_name = lead_name;
	}

	public String getBuild_time() {
		return build_time;
	}

	public void setBuild_time(String build_time) {
		this.build_time = build_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIs_verify() {
		return is_verify;
	}

	public void setIs_verify(String is_verify) {
		this.is_verify = is_verify;
	}

	public String getActivity_num() {
		return activity_num;
	}

	public void setActivity_num(String activity_num) {
		this.activity_num = activity_num;
	}

	public String getMember_num() {
		return member_num;
	}

	public void setMember_num(String member_num) {
		this.member_num = member_num;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public String getIs_handle() {
		return is_handle;
	}

	public void setIs_handle(String is_handle) {
		this.is_handle = is_handle;
	}

	public String getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(String is_recommend) {
		this.is_recommend = is_recommend;
	}

	public String getSan_score() {
		return san_score;
	}

	public void setSan_score(String san_score) {
		this.san_score = san_score;
	}

	public String getGame_times() {
		return game_times;
	}

	public void setGame_times(String game_times) {
		this.game_times = game_times;
	}

	public String getGame_win() {
		return game_win;
	}

	public void setGame_win(String game_win) {
		this.game_win = game_win;
	}

	public String getGame_fail() {
		return game_fail;
	}

	public void setGame_fail(String game_fail) {
		this.game_fail = game_fail;
	}

	public String getGame_draw() {
		return game_draw;
	}

	public void setGame_draw(String game_draw) {
		this.game_draw = game_draw;
	}

	public String getContinuous_win() {
		return continuous_win;
	}

	public void setContinuous_win(String continuous_win) {
		this.continuous_win = continuous_win;
	}

	public String getContinuous_fail() {
		return continuous_fail;
	}

	public void setContinuous_fail(String continuous_fail) {
		this.continuous_fail = continuous_fail;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCounty_id() {
		return county_id;
	}

	public void setCounty_id(String county_id) {
		this.county_id = county_id;
	}

	public String getIs_qualifying() {
		return is_qualifying;
	}

	public void setIs_qualifying(String is_qualifying) {
		this.is_qualifying = is_qualifying;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	// win_rate holds a fraction; it is returned as a whole percentage
	public String getWin_rate() {
		// A null win_rate is returned as null without any parsing, so callers receive null rather
		// than "0" for a missing rate.
		String win;
		if(win_rate!=null){
			// Double.parseDouble throws NumberFormatException for text that is not a number, and
			// nothing here catches it, so the getter itself throws. Truncation goes toward zero,
			// so "-0.125" becomes -12.5 and returns "-12". intValue keeps only the low 32 bits, so
			// a magnitude past the int range wraps instead of failing.
			double i = Double.parseDouble(win_rate);
			// The decimal value truncates instead of rounding. "0.666" gives "66", "1" gives "100",
			// and "0.29" gives "29".
			win = BigDecimal.valueOf(i).movePointRight(2).intValue()+"";
		}else{
			win = win_rate;
		}
		return win;
	}

	/**
	 * Stores the text unchanged, with no parsing. Because the getter scales by 100, a read
	 * followed by a write is not a round trip: "0.666" reads as "66", and storing "66" back makes
	 * the next read "6600".
	 */
	public void setWin_rate(String win_rate) {
		this.win_rate = win_rate;
	}
}
