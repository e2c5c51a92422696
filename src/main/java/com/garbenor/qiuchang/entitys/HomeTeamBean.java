/*
 * Carries one team's profile and record as a serializable value object: identity, naming, region,
 * verification flags, match statistics and popularity points, each with a plain getter and setter.
 * Nearly all fields are Strings, including counts such as wins, losses and member totals, while
 * hot_point and total_hot_point are ints. No method validates or derives anything, so relations
 * such as wins plus losses plus draws equalling the match count are not enforced here. Getters
 * return exactly what was last set, and unset String fields read as null.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;

public class HomeTeamBean implements Serializable {
	/**
	 * Two identifiers, team_id and ball_team_id, are kept side by side; nothing in this class
	 * links or checks one against the other.
	 */
	private String team_id;
	private String ball_team_id;
	private String uid;
	private String name;
	private String short_name; // 简称
	private String lead_name;// 负责人
	private String build_time;// 建队时间
	private String type;// 类型
	private String logo;
	private String intro;// 简介
	private String create_time;// 创建时间
	private String is_verify;// 是否认证
	private String is_handle;
	private String is_recommend; //是否推荐
	private String san_score;//三联分
	private String activity_num;// 活动量
	private String member_num;// 成员数量
	/**
	 * Match counters are text, so summing game_win, game_fail and game_draw requires parsing each
	 * one, and the caller must handle a null or non-numeric value.
	 */
	private String game_times;//比赛场次
	private String game_win;//胜
	private String game_fail;//负
	private String game_draw;//平
	/**
	 * Streak counters are set independently of the win and loss totals; updating one does not
	 * touch the other.
	 */
	private String continuous_win;//连胜数
	private String continuous_fail;//连败数
	
	/**
	 * Region ids are stored as opaque strings; no lookup and no consistency check between
	 * province, city and county happens here.
	 */
	private String province_id;// 省
	private String city_id;// 市
	private String county_id;// 县
	/**
	 * Because it is a primitive int, hot_point starts at 0 rather than null when never set, unlike
	 * the String fields around it.
	 */
	private int hot_point;
	private String is_qualifying;
	
	/**
	 * total_hot_point is a separately stored value and is not computed from hot_point, so both
	 * must be set to keep them in step.
	 */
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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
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

	/**
	 * @return game_times
	 */
	public String getGame_times() {
		return game_times;
	}

	/**
	 * @param game_times game_times
	 */
	public void setGame_times(String game_times) {
		this.game_times = game_times;
	}

	/**
	 * @return game_win
	 */
	public String getGame_win() {
		return game_win;
	}

	/**
	 * @param game_win game_win
	 */
	public void setGame_win(String game_win) {
		this.game_win = game_win;
	}

	/**
	 * @return game_fail
	 */
	public String getGame_fail() {
		return game_fail;
	}

	/**
	 * @param game_fail game_fail
	 */
	public void setGame_fail(String game_fail) {
		this.game_fail = game_fail;
	}

	/**
	 * @return game_draw
	 */
	public String getGame_draw() {
		return game_draw;
	}

	/**
	 * @param game_draw game_draw
	 */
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

	/**
	 * @return province_id
	 */
	public String getProvince_id() {
		return province_id;
	}

	/**
	 * @param province_id province_id
	 */
	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	/**
	 * @return city_id
	 */
	public String getCity_id() {
		return city_id;
	}

	/**
	 * @param city_id city_id
	 */
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	/**
	 * @return county_id
	 */
	public String getCounty_id() {
		return county_id;
	}

	/**
	 * @param county_id county_id
	 */
	public void setCounty_id(String county_id) {
		this.county_id = county_id;
	}

	/**
	 * Returns the stored flag unchanged; like the other is_ fields it has no default, so null
	 * means it was never set.
	 */
	public String getIs_qualifying() {
		return is_qualifying;
	}

	public void setIs_qualifying(String is_qualifying) {
		this.is_qualifying = is_qualifying;
	}
	
	
	
}
