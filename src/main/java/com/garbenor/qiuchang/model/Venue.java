/*
 * Holds one venue keyed by venue_id: its name, thumbnail, address, distance and coordinates, all
 * kept as Strings.
 */
package com.garbenor.qiuchang.model;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonImplementation;

@JsonImplementation(idJsonKey="venue_id")
public class Venue extends IDObject{

	private static final long serialVersionUID = 1L;

	public Venue(String _id) {
		super(_id);
	}
	
	public String name;
	public String image_thumb;
	public String address;
	public String distance;
	/**
	 * lat and lng are Strings, so they must be parsed before any numeric use.
	 */
	public String lat;
	public String lng;
	
	@Override
	public String toString() {
		// Prints every declared field but not the inherited id.
		return "Venue{" +
				"name='" + name + '\'' +
				", image_thumb='" + image_thumb + '\'' +
				", address='" + address + '\'' +
				", distance='" + distance + '\'' +
				", lat='" + lat + '\'' +
				", lng='" + lng + '\'' +
				'}';
	}
}
