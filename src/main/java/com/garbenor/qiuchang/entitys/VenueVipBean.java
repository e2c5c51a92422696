/*
 * Groups one venue record, one VIP-level record and a float value into a single object that can be
 * passed around or serialized as a unit. The outer bean only holds references: its getters return
 * the stored objects and its setters replace them. Nothing is validated or computed. Because Vip
 * and Venue are non-static inner classes, an instance of either can only be made through an
 * existing outer object, as outer.new Vip(). Each one keeps a hidden link to that outer object.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping fields changes it and breaks reading older serialized forms.
 */
public class VenueVipBean implements Serializable{
	
	/**
	 * Null until setVenue is called. The setter stores the given reference without copying, so
	 * later changes to that Venue show through this bean.
	 */
	private Venue venue;
	private Vip vip;
	/**
	 * A primitive float, so it reads 0.0 when never set and cannot signal "absent". No range is
	 * enforced.
	 */
	private float venue_vip;

	public Venue getVenue() {
		return venue;
	}
	public void setVenue(Venue venue) {
		this.venue = venue;
	}
	public Vip getVip() {
		return vip;
	}
	public void setVip(Vip vip) {
		this.vip = vip;
	}
	public float getVenue_vip() {
		return venue_vip;
	}
	public void setVenue_vip(float venue_vip) {
		this.venue_vip = venue_vip;
	}

	/**
	 * Being an inner class, serializing a Vip also writes its enclosing VenueVipBean, which must
	 * itself be serializable. Every field is a String that stays null until its setter runs.
	 */
	public class Vip implements Serializable{
		
		private String id;
		private String name;
		private String type;
		private String level;
		private String is_show;
		private String is_order_vip;
		/**
		 * Both discounts are kept as raw text, so any arithmetic needs a parse, and a null or
		 * non-numeric value fails at that point.
		 */
		private String idle_time_discount;
		private String busy_time_discount;
		private String pre_order_day;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getLevel() {
			return level;
		}
		public void setLevel(String level) {
			this.level = level;
		}
		public String getIs_show() {
			return is_show;
		}
		public void setIs_show(String is_show) {
			this.is_show = is_show;
		}
		public String getIs_order_vip() {
			return is_order_vip;
		}
		public void setIs_order_vip(String is_order_vip) {
			this.is_order_vip = is_order_vip;
		}
		public String getIdle_time_discount() {
			return idle_time_discount;
		}
		public void setIdle_time_discount(String idle_time_discount) {
			this.idle_time_discount = idle_time_discount;
		}
		public String getBusy_time_discount() {
			return busy_time_discount;
		}
		public void setBusy_time_discount(String busy_time_discount) {
			this.busy_time_discount = busy_time_discount;
		}
		public String getPre_order_day() {
			return pre_order_day;
		}
		public void setPre_order_day(String pre_order_day) {
			this.pre_order_day = pre_order_day;
		}

	}
	
	/**
	 * Like Vip, each Venue carries a hidden reference to the enclosing bean. That bean is
	 * serialized along with it and can differ from the one whose venue field points here.
	 */
	public class Venue implements Serializable{
		
		private String venue_id;
		private String name;
		private String address;
		/**
		 * Coordinates are held as strings, so they must be parsed before any distance or map
		 * calculation.
		 */
		private String lat;
		private String lng;
		private String image_thumb;
		private String phone;
		private String intro;
		private String is_freeze;
		private String end_time;
		private String is_sanlian;
		private String is_referee;
		private String is_park;
		private String is_rest;
		private String is_camera;
		private String set_pos;
		/**
		 * The rating count and grade are strings with no format check. Parsing "" or null throws
		 * NumberFormatException or NullPointerException.
		 */
		private String appraise_num;
		private String appraise_grade;
		private String bus_line;
		
		public String getVenue_id() {
			return venue_id;
		}
		public void setVenue_id(String venue_id) {
			this.venue_id = venue_id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getLat() {
			return lat;
		}
		public void setLat(String lat) {
			this.lat = lat;
		}
		public String getLng() {
			return lng;
		}
		public void setLng(String lng) {
			this.lng = lng;
		}
		public String getImage_thumb() {
			return image_thumb;
		}
		public void setImage_thumb(String image_thumb) {
			this.image_thumb = image_thumb;
		}
		public String getPhone() {
			return phone;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public String getIntro() {
			return intro;
		}
		public void setIntro(String intro) {
			this.intro = intro;
		}
		public String getIs_freeze() {
			return is_freeze;
		}
		public void setIs_freeze(String is_freeze) {
			this.is_freeze = is_freeze;
		}
		public String getEnd_time() {
			return end_time;
		}
		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
		public String getIs_sanlian() {
			return is_sanlian;
		}
		public void setIs_sanlian(String is_sanlian) {
			this.is_sanlian = is_sanlian;
		}
		public String getIs_referee() {
			return is_referee;
		}
		public void setIs_referee(String is_referee) {
			this.is_referee = is_referee;
		}
		public String getIs_park() {
			return is_park;
		}
		public void setIs_park(String is_park) {
			this.is_park = is_park;
		}
		public String getIs_rest() {
			return is_rest;
		}
		public void setIs_rest(String is_rest) {
			this.is_rest = is_rest;
		}
		public String getIs_camera() {
			return is_camera;
		}
		public void setIs_camera(String is_camera) {
			this.is_camera = is_camera;
		}
		public String getSet_pos() {
			return set_pos;
		}
		public void setSet_pos(String set_pos) {
			this.set_pos = set_pos;
		}
		public String getAppraise_num() {
			return appraise_num;
		}
		public void setAppraise_num(String appraise_num) {
			this.appraise_num = appraise_num;
		}
		public String getAppraise_grade() {
			return appraise_grade;
		}
		public void setAppraise_grade(String appraise_grade) {
			this.appraise_grade = appraise_grade;
		}
		public String getBus_line() {
			return bus_line;
		}
		public void setBus_line(String bus_line) {
			this.bus_line = bus_line;
		}
	}

}
