/*
 * Holds one bookable time slot of a court, keyed by once_id, with its price and booking flags.
 */
package com.garbenor.qiuchang.model;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonImplementation;

@JsonImplementation(idJsonKey = "once_id")
public class TimeRange extends IDObject {

	private static final long serialVersionUID = 1L;
	/**
	 * Static, so a single checked slot is shared by all code rather than held per Course.
	 */
	public static TimeRange mCheckedOne;

	public TimeRange(String _id) {
		super(_id);
	}

	public String start_time;
	public String end_time;
	public String price;
	public String is_order;
	public boolean booked;
	
	
	@Override
	public String toString() {
		// Leaves out is_order and the inherited id.
		return "TimeRange [start_time=" + start_time + ", end_time="
				+ end_time + ", price=" + price + ", booked=" + booked + "]";
	}
	
	

}
