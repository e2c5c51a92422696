package com.garbenor.qiuchang.http;

import com.garbenor.core.Event;
import com.garbenor.utils.JsonParseUtils;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/** Param 0: Map of form fields, or a String user_id. Return param 0: the item class built from the answer. */
public class SimpleGetDetailRunner extends SimpleItemBaseRunner {

	public SimpleGetDetailRunner(String url, Class<?> cls) {
		super(url, cls);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEventRun(Event event) throws Exception {
		Object p = event.getParamAtIndex(0);
		RequestParams params = p instanceof String ? new RequestParams("user_id", (String) p)
				: new RequestParams((Map<String, String>) p);
		event.addReturnParam(JsonParseUtils.buildObject(mItemClass, doPost(event, mUrl, params)));
		event.setSuccess(true);
	}
}
