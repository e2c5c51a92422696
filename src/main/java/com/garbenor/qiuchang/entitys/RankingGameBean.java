/*
 * Holds one match record: ids, times, money fields, scores and card counts as text, two float
 * prices and two team objects, each behind a getter and setter. The two colour getters are the
 * only accessors that do more than return a field. Each replaces a null or empty colour with "red"
 * and writes that back, so reading a colour can change the stored state. The class implements
 * Serializable. Under default Java serialization, a non-null home_team or guest_team must itself
 * be serializable, or writing the object throws NotSerializableException.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;

public class RankingGameBean implements Serializable{

	/**
	 * The text fields match those of Qualifying_Info in QualifyingAttentionBean. The classes are
	 * separate, so a change to one is not carried over to the other.
	 */
	private String qualifying_id;
	private String home_team_id;
	private String guest_team_id;
	private String home_order_id;
	private String guest_order_id;
	private String home_color;
	private String guest_color;
	private String court_id;
	private String referee_id;
	private String cameraman_id;
	private String start_time;
	private String end_time;
	/**
	 * fee, pay_num and refund_num are text; any sum or comparison needs parsing, with null or
	 * non-numeric input handled by the caller.
	 */
	private String fee;
	private String pay_num;
	private String refund_num;
	/**
	 * status is stored as free text, and no set of allowed values is checked here.
	 */
	private String status;
	/**
	 * Scores, goals and card counts are Strings, so comparing them as text misorders values: "10"
	 * sorts before "9".
	 */
	private String home_score;
	private String guest_score;
	private String home_goal;
	private String guest_goal;
	private String home_yellow_card;
	private String guest_yellow_card;
	private String home_red_card;
	private String guest_red_card;
	private String guest_join_time;
	private String create_time;
	private String court_type;
	private String title;
	private String date;
	private String start_hour;
	private String end_hour;
	/**
	 * Both sides use the HomeTeamBean type. These objects are held separately from home_team_id
	 * and guest_team_id, and nothing checks that each object's id matches the matching string.
	 */
	private HomeTeamBean home_team;
	private HomeTeamBean guest_team;
	
	/**
	 * Primitive floats default to 0.0f, so a price that was never set cannot be told apart from a
	 * zero price.
	 */
	private float referee_price;
	private float court_price;

	public float getReferee_price() {
		return referee_price;
	}
	
	public void setReferee_price(float referee_price) {
		this.referee_price = referee_price;
	}
	public float getCourt_price() {
		return court_price;
	}
	public void setCourt_price(float court_price) {
		this.court_price = court_price;
	}
	public String getQualifying_id() {
		return qualifying_id;
	}
	public void setQualifying_id(String qualifying_id) {
		this.qualifying_id = qualifying_id;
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
	public String getHome_order_id() {
		return home_order_id;
	}
	public void setHome_order_id(String home_order_id) {
		this.home_order_id = home_order_id;
	}
	public String getGuest_order_id() {
		return guest_order_id;
	}
	public void setGuest_order_id(String guest_order_id) {
		this.guest_order_id = guest_order_id;
	}
	public String getHome_color() {
		// Only null or a zero-length string triggers the default, so a colour of " " is returned
		// as is. After the first read the field really holds "red", until setHome_color replaces
		// it.
		if(home_color==null||home_color.length()==0){
			home_color = "red";
		}
		return home_color;
	}
	/**
	 * Accepts null or empty text, and the next getHome_color call turns either into "red".
	 */
	public void setHome_color(String home_color) {
		this.home_color = home_color;
	}
	public String getGuest_color() {
		// The fallback is the same "red" as for the home side, so a match with neither colour set
		// reports two identical colours.
		if(guest_color==null||guest_color.length()==0){
			guest_color = "red";
		}
		return guest_color;
	}
	/**
	 * Accepts null or empty text, and the next getGuest_color call stores and returns "red".
	 */
	public void setGuest_color(String guest_color) {
		this.guest_color = guest_color;
	}
	public String getCourt_id() {
		return court_id;
	}
	public void setCourt_id(String court_id) {
		this.court_id = court_id;
	}
	public String getReferee_id() {
		return referee_id;
	}
	public void setReferee_id(String referee_id) {
		this.referee_id = referee_id;
	}
	public String getCameraman_id() {
		return cameraman_id;
	}
	public void setCameraman_id(String cameraman_id) {
		this.cameraman_id = cameraman_id;
	}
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
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getPay_num() {
		return pay_num;
	}
	public void setPay_num(String pay_num) {
		this.pay_num = pay_num;
	}
	public String getRefund_num() {
		return refund_num;
	}
	public void setRefund_num(String refund_num) {
		this.refund_num = refund_num;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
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
	public String getGuest_join_time() {
		return guest_join_time;
	}
	public void setGuest_join_time(String guest_join_time) {
		this.guest_join_time = guest_join_time;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCourt_type() {
		return court_type;
	}
	public void setCourt_type(String court_type) {
		this.court_type = court_type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getStart_hour() {
		return start_hour;
	}
	public void setStart_hour(String start_hour) {
		this.start_hour = start_hour;
	}
	public String getEnd_hour() {
		return end_hour;
	}
	public void setEnd_hour(String end_hour) {
		this.end_hour = end_hour;
	}
	/**
	 * Returns the stored object itself rather than a copy, so changes made through it show up in
	 * this match record.
	 */
	public HomeTeamBean getHome_team() {
		return home_team;
	}
	public void setHome_team(HomeTeamBean home_team) {
		this.home_team = home_team;
	}
	public HomeTeamBean getGuest_team() {
		return guest_team;
	}
	public void setGuest_team(HomeTeamBean guest_team) {
		this.guest_team = guest_team;
	}
}
