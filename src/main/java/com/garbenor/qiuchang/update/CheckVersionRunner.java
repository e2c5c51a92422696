/*
 * Posts to "/ver/get" with no parameters, wraps the JSON reply in an UpdateInfo and returns it as
 * the event's successful result.
 */
package com.garbenor.qiuchang.update;

import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;

import org.json.JSONObject;

public class CheckVersionRunner extends XHttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		JSONObject jo = doPost(event, "/ver/get", null);
		UpdateInfo updateInfo = new UpdateInfo(jo);
		event.addReturnParam(updateInfo);
		event.setSuccess(true);
	}

	

}
