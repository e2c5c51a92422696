// Stand-in for the Baidu map SDK (renderer not rebuilt): keeps the map type, markers and status it is given.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public int mapType;
	public final List<OverlayOptions> overlays = new ArrayList<>();
	public MapStatus mapStatus;

	public void setMapType(int type) {
		mapType = type;
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update.status;
	}
}
