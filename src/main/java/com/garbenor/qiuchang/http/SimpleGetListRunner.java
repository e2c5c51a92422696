package com.garbenor.qiuchang.http;

import com.garbenor.core.Event;
import com.garbenor.utils.JsonParseUtils;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/** Param 0: Map of form fields. Return param 0: List of the item class from the answer's "list". */
public class SimpleGetListRunner extends SimpleItemBaseRunner {

	public SimpleGetListRunner(String url, Class<?> cls) {
		super(url, cls);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEventRun(Event event) throws Exception {
		RequestParams params = new RequestParams((Map<String, String>) event.getParamAtIndex(0));
		event.addReturnParam(JsonParseUtils.parseArrays(doPost(event, mUrl, params), "list", mItemClass));
		event.setSuccess(true);
	}
}
