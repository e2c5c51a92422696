/*
 * Carries one match as shown on the events page. It holds ids, times, goal and card counts, team
 * names and logos, the round and venue, and four integer score fields. Almost every accessor reads
 * or writes a single field. The exceptions are the two colour getters, which fill in "red" when
 * their field is null or empty and store that default back into the bean. Because the class is
 * Serializable, a whole match can be handed to another screen as one object.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;

//赛事页面赛事的实体类
public class BallRaceBean implements Serializable {

    /**
     * Ids, times and counts are all strings exactly as received. Comparing or adding them, such as
     * two goal counts, needs parsing by the caller.
     */
    private String race_id;//赛事id
    private String competition_id;//联赛id
    private String round_id;//比赛轮id
    private String home_team_id;//主队id
    private String guest_team_id;//客队id
    private String start_time;//比赛开始时间
    private String end_time;//比赛结束时间
    private String court_id;//场地
    private String home_goal;//主队进球
    private String guest_goal;//客队进球
    private String home_yellow_card;//主队黄牌
    private String guest_yellow_card;//客队黄牌
    private String home_red_card;//主队红牌
    private String guest_red_card;//客队红牌
    private String home_score;//主队得分
    private String guest_score;//客队得分
    private String home_support;//主队支持
    private String guest_support;//客队支持
    private String battle_report;//战报
    private String collection;//收藏
    private String is_recommend;//是否推荐
    private String create_time;//创建时间
    private String race_start_time;//赛事开始时间

    private String home_team_name;//主队名称
    private String home_team_logo;//主队标志
    private String guest_team_name;//客队名称
    private String guest_team_logo;//客队标志

    private String round_title;//轮次标题
    private String round_date;//日期、时间

    private String venue_name;//场馆

    private String url;//跳转地址

    private String home_color;//主队颜色
    private String guest_color;//客队颜色

    /**
     * These four are primitives, so a bean whose value was never set reads 0. A missing score
     * cannot be told apart from a real score of zero.
     */
    private int home_team_san_score;//主队本场得分 默认0分
    private int guest_team_san_score;//客队本场得分 默认0分
    private int home_san_score;//主队本场胜负分 默认0分
    private int guest_san_score;//客队本场胜负分 默认0分


    /**
     * Independent of home_score and home_goal: setting one of those strings never changes this
     * int, and the reverse is also true.
     */
    public int getHome_team_san_score() {
        return home_team_san_score;
    }

    public void setHome_team_san_score(int home_team_san_score) {
        this.home_team_san_score = home_team_san_score;
    }

    public int getGuest_team_san_score() {
        return guest_team_san_score;
    }

    public void setGuest_team_san_score(int guest_team_san_score) {
        this.guest_team_san_score = guest_team_san_score;
    }

    public int getHome_san_score() {
        return home_san_score;
    }

    public void setHome_san_score(int home_san_score) {
        this.home_san_score = home_san_score;
    }

    public int getGuest_san_score() {
        return guest_san_score;
    }

    public void setGuest_san_score(int guest_san_score) {
        this.guest_san_score = guest_san_score;
    }

    public String getHome_color() {
        // Only null and the empty string trigger the fallback. A value of " " has length 1, so it
        // is returned unchanged.
        if(this.home_color ==null||this.home_color.length()==0){
            // The default is written back into the field, so even a read changes the bean. After
            // one call the field holds "red", and a serialized copy carries "red" rather than
            // null.
            this.home_color="red";
        }
        return home_color;
    }

    /**
     * Null or "" is accepted here without error. The next getHome_color call then turns it into
     * "red".
     */
    public void setHome_color(String home_color) {
        this.home_color = home_color;
    }

    public String getGuest_color() {
        // Handled separately from the home colour. For example, home "blue" with guest null
        // returns "blue" and "red".
        if(this.guest_color ==null||this.guest_color.length()==0){
            this.guest_color="red";
        }
        return guest_color;
    }

    /**
     * Like the home setter, this takes null or empty without complaint, and getGuest_color later
     * replaces it with "red".
     */
    public void setGuest_color(String guest_color) {
        this.guest_color = guest_color;
    }

    public String getRace_id() {
        return race_id;
    }

    public void setRace_id(String race_id) {
        this.race_id = race_id;
    }

    public String getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(String competition_id) {
        this.competition_id = competition_id;
    }

    public String getRound_id() {
        return round_id;
    }

    public void setRound_id(String round_id) {
        this.round_id = round_id;
    }

    public String getHome_team_id() {
        return home_team_id;
    }

    public void setHome_team_id(String home_team_id) {
        this.home_team_id = home_team_id;
    }

    public String getGuest_team_id() {
        return guest_team_id;
    }

    public void setGuest_team_id(String guest_team_id) {
        this.guest_team_id = guest_team_id;
    }

    /**
     * start_time and race_start_time are separate fields with no link between them. Setting one
     * leaves the other as it was.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCourt_id() {
        return court_id;
    }

    public void setCourt_id(String court_id) {
        this.court_id = court_id;
    }

    /**
     * Returned as stored, with no default. Unlike the colours, a missing goal count comes back as
     * null.
     */
    public String getHome_goal() {
        return home_goal;
    }

    public void setHome_goal(String home_goal) {
        this.home_goal = home_goal;
    }

    public String getGuest_goal() {
        return guest_goal;
    }

    public void setGuest_goal(String guest_goal) {
        this.guest_goal = guest_goal;
    }

    public String getHome_yellow_card() {
        return home_yellow_card;
    }

    public void setHome_yellow_card(String home_yellow_card) {
        this.home_yellow_card = home_yellow_card;
    }

    public String getGuest_yellow_card() {
        return guest_yellow_card;
    }

    public void setGuest_yellow_card(String guest_yellow_card) {
        this.guest_yellow_card = guest_yellow_card;
    }

    public String getHome_red_card() {
        return home_red_card;
    }

    public void setHome_red_card(String home_red_card) {
        this.home_red_card = home_red_card;
    }

    public String getGuest_red_card() {
        return guest_red_card;
    }

    public void setGuest_red_card(String guest_red_card) {
        this.guest_red_card = guest_red_card;
    }

    /**
     * This String score and the int home_team_san_score and home_san_score are three separate
     * values. None is derived from another here.
     */
    public String getHome_score() {
        return home_score;
    }

    public void setHome_score(String home_score) {
        this.home_score = home_score;
    }

    public String getGuest_score() {
        return guest_score;
    }

    public void setGuest_score(String guest_score) {
        this.guest_score = guest_score;
    }

    public String getHome_support() {
        return home_support;
    }

    public void setHome_support(String home_support) {
        this.home_support = home_support;
    }

    public String getGuest_support() {
        return guest_support;
    }

    public void setGuest_support(String guest_support) {
        this.guest_support = guest_support;
    }

    public String getBattle_report() {
        return battle_report;
    }

    public void setBattle_report(String battle_report) {
        this.battle_report = battle_report;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * No fallback is applied, so it is null until the setter runs.
     */
    public String getRace_start_time() {
        return race_start_time;
    }

    public void setRace_start_time(String race_start_time) {
        this.race_start_time = race_start_time;
    }

    public String getHome_team_name() {
        return home_team_name;
    }

    public void setHome_team_name(String home_team_name) {
        this.home_team_name = home_team_name;
    }

    public String getHome_team_logo() {
        return home_team_logo;
    }

    public void setHome_team_logo(String home_team_logo) {
        this.home_team_logo = home_team_logo;
    }

    public String getGuest_team_name() {
        return guest_team_name;
    }

    public void setGuest_team_name(String guest_team_name) {
        this.guest_team_name = guest_team_name;
    }

    public String getGuest_team_logo() {
        return guest_team_logo;
    }

    public void setGuest_team_logo(String guest_team_logo) {
        this.guest_team_logo = guest_team_logo;
    }

    public String getRound_title() {
        return round_title;
    }

    public void setRound_title(String round_title) {
        this.round_title = round_title;
    }

    public String getRound_date() {
        return round_date;
    }

    public void setRound_date(String round_date) {
        this.round_date = round_date;
    }

    public String getVenue_name() {
        return venue_name;
    }

    public void setVenue_name(String venue_name) {
        this.venue_name = venue_name;
    }

    /**
     * Returned as stored, with no check, so it may be null or empty.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
