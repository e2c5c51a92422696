/*
 * Holds the fields of one court as read from JSON, including its image list and its bookable time
 * slots, each of which is a TimeRange.
 */
package com.garbenor.qiuchang.model;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation names court_id as the id key.
 */
@JsonImplementation(idJsonKey = "court_id")
public class Course extends IDObject {

	private static final long serialVersionUID = 1L;

	public Course(String _id) {
		super(_id);
	}

	public String image_thumb;
	public String name;
	public String type;	
	public String address;
	@JsonAnnotation(listItem = String.class)
	/** 场地图片, */
	public List<String> image = new ArrayList<String>();
	public String intro;// 场地简介,
	public String time_limit;// 预定时间界限
	public String phone;// 场地电话

	/**
	 * Slots are read under the key list rather than time_range, and each entry becomes a
	 * TimeRange.
	 */
	@JsonAnnotation(jsonKey = "list", listItem = TimeRange.class)
	public List<TimeRange> time_range = new ArrayList<TimeRange>();
	public String price;

	public String distance;
	public String lat;
	public String lng;
	
	public String once_id;
	
	@Override
	public String toString() {
		// Prints price under the label mPrice and the id from the inherited mId; distance, lat,
		// lng and once_id are left out.
		return "Course [image_thumb=" + image_thumb + ", name=" + name
				+ ", type=" + type + ", address=" + address + ", image="
				+ image.toString() + ", intro=" + intro + ", time_limit="
				+ time_limit + ", phone=" + phone + ", time_range="
				+ time_range.toString() + ", mPrice=" + price + ", mId=" + mId
				+ "]";
	}

}
