/*
 * Holds one entry of a venue list as plain text values, each exposed through a getter and setter
 * pair named after its field, so bean-style property names such as venue_id match the field names
 * exactly. Every field is a String, including the coordinates and the is_ flags, so callers must
 * parse any numeric or yes/no meaning themselves. Instances implement Serializable and hold no
 * state beyond these fields.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;

public class FieldListBean implements Serializable {
	private String venue_id;
	private String name;
	private String address;
	/**
	 * Kept exactly as received, with no unit or formatting applied here, so sorting by distance
	 * needs parsing first.
	 */
	private String distance;//距离
	/**
	 * Latitude and longitude stay as strings; a caller needing numbers must parse both and handle
	 * null, since neither getter supplies a default.
	 */
	private String lat;
	private String lng;
	private String image_thumb;//封面图
	private String phone;//电话
	/**
	 * The is_ flags are Strings with no default, so an unset flag reads as null rather than as
	 * false.
	 */
	private String is_park;
	private String is_rest;// 休息区
	private String end_time;
	private String is_sanlian;// 是否提供三联		
	private String is_freeze;// 冻结		
	private String is_discount;// 优惠
	
	
	private String intro;
	private String is_camera;// 摄像机
	private String is_referee;// 裁判
	private String set_pos;// 设置位置
	/**
	 * Appraisal count, grade and text are independent strings; nothing here keeps the count
	 * consistent with the text.
	 */
	private String appraise_num;
	private String appraise_grade;
	private String appraise;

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
		// A null cover image is replaced with the string "0" and stored, so later calls and
		// serialization also see "0", while an explicit empty string is returned unchanged. This
		// is the only getter in the class that alters a value.
		if(image_thumb == null){
			image_thumb="0";
		}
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

	/**
	 * @return is_park
	 */
	public String getIs_park() {
		return is_park;
	}

	/**
	 * @param is_park is_park
	 */
	public void setIs_park(String is_park) {
		this.is_park = is_park;
	}

	/**
	 * @return is_rest
	 */
	public String getIs_rest() {
		return is_rest;
	}

	/**
	 * @param is_rest is_rest
	 */
	public void setIs_rest(String is_rest) {
		this.is_rest = is_rest;
	}

	/**
	 * @return is_camera
	 */
	public String getIs_camera() {
		return is_camera;
	}

	/**
	 * @param is_camera is_camera
	 */
	public void setIs_camera(String is_camera) {
		this.is_camera = is_camera;
	}

	/**
	 * @return set_pos
	 */
	public String getSet_pos() {
		return set_pos;
	}

	/**
	 * @param set_pos set_pos
	 */
	public void setSet_pos(String set_pos) {
		this.set_pos = set_pos;
	}

	/**
	 * @return appraise_num
	 */
	public String getAppraise_num() {
		return appraise_num;
	}

	/**
	 * @param appraise_num appraise_num
	 */
	public void setAppraise_num(String appraise_num) {
		this.appraise_num = appraise_num;
	}

	/**
	 * @return appraise_grade
	 */
	public String getAppraise_grade() {
		return appraise_grade;
	}

	/**
	 * @param appraise_grade appraise_grade
	 */
	public void setAppraise_grade(String appraise_grade) {
		this.appraise_grade = appraise_grade;
	}

	/**
	 * @return appraise
	 */
	public String getAppraise() {
		return appraise;
	}

	/**
	 * @param appraise appraise
	 */
	public void setAppraise(String appraise) {
		this.appraise = appraise;
	}

	/**
	 * @return distance
	 */
	public String getDistance() {
		return distance;
	}

	/**
	 * @param distance distance
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * @return is_discount
	 */
	public String getIs_discount() {
		return is_discount;
	}

	/**
	 * @param is_discount is_discount
	 */
	public void setIs_discount(String is_discount) {
		this.is_discount = is_discount;
	}

	
	
	

}
