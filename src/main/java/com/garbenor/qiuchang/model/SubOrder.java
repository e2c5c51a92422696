/*
 * Holds one child order keyed by son_order_id, with the court's name, type, address, phone and
 * coordinates next to the booking times, status and cancellation details.
 */
package com.garbenor.qiuchang.model;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonImplementation;

@JsonImplementation(idJsonKey="son_order_id")
public class SubOrder extends IDObject{

	public SubOrder(String _id) {
		super(_id);
	}
	
	public String image_thumb;
	public String name;//场地名称
	public String type;//场地类型
	public String price;//费用
	public String start_time;//开始时间
	public String end_time;//结束时间
	public String status;//预定状态
	public String court_id;
	public String phone;//场地电话
	public String address;//场地地址
	public String time_limit;//退订时间界限
	public String team_name;//对战队名
	public String user_phone;//预定人手机号
	/**
	 * This flag is a real boolean, unlike the String fields around it, so it stays false until
	 * assigned.
	 */
	public boolean is_return;//是否可退定
	public String lat;
	public String lng;
	
	@Override
	public String toString() {
		// Leaves out lat, lng and the inherited id.
		return "SubOrder [image_thumb=" + image_thumb + ", name=" + name
				+ ", type=" + type + ", price=" + price + ", start_time="
				+ start_time + ", end_time=" + end_time + ", status=" + status
				+ ", court_id=" + court_id + ", phone=" + phone + ", address="
				+ address + ", time_limit=" + time_limit + ", team_name="
				+ team_name + ", user_phone=" + user_phone + ", is_return="
				+ is_return + "]";
	}
	
	
	

}
