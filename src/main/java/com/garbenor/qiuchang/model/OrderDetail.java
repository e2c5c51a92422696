/*
 * Plain holder for one order's detail values: a SubOrder plus course phone, address and type,
 * order date and time, price, refund, team and contact phone. Every value is a String except the
 * SubOrder, and none is parsed or checked here. Fields start out null and change only through
 * their setters.
 */
package com.garbenor.qiuchang.model;

public class OrderDetail {

	/**
	 * The only non-String field; the getter returns the same reference that was set.
	 */
	private SubOrder mCourse;
	private String mCourseTel;
	private String mCourseAddr;
	private String mCourseType;
	private String mOrderDate;
	private String mOrderTime;
	private String mPrice;
	private String mRefund;
	private String mTeam;
	private String mPhone;
	
	public SubOrder getmCourse() {
		return mCourse;
	}
	public void setmCourse(SubOrder mCourse) {
		this.mCourse = mCourse;
	}
	public String getmCourseTel() {
		return mCourseTel;
	}
	public void setmCourseTel(String mCourseTel) {
		this.mCourseTel = mCourseTel;
	}
	public String getmCourseAddr() {
		return mCourseAddr;
	}
	public void setmCourseAddr(String mCourseAddr) {
		this.mCourseAddr = mCourseAddr;
	}
	public String getmCourseType() {
		return mCourseType;
	}
	public void setmCourseType(String mCourseType) {
		this.mCourseType = mCourseType;
	}
	public String getmOrderDate() {
		return mOrderDate;
	}
	public void setmOrderDate(String mOrderDate) {
		this.mOrderDate = mOrderDate;
	}
	public String getmOrderTime() {
		return mOrderTime;
	}
	public void setmOrderTime(String mOrderTime) {
		this.mOrderTime = mOrderTime;
	}
	public String getmPrice() {
		return mPrice;
	}
	public void setmPrice(String mPrice) {
		this.mPrice = mPrice;
	}
	public String getmRefund() {
		return mRefund;
	}
	public void setmRefund(String mRefund) {
		this.mRefund = mRefund;
	}
	public String getmTeam() {
		return mTeam;
	}
	public void setmTeam(String mTeam) {
		this.mTeam = mTeam;
	}
	public String getmPhone() {
		return mPhone;
	}
	public void setmPhone(String mPhone) {
		this.mPhone = mPhone;
	}
	
	
}
