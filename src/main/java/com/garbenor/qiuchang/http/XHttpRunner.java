package com.garbenor.qiuchang.http;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.qiuchang.QCEventCode;

/** The app's runners: "ret" 2 (signed in elsewhere) also pushes LOCAL_RepeatLogin with the message. */
public abstract class XHttpRunner extends com.garbenor.core.http.XHttpRunner {

	@Override
	protected void onServerError(int ret, String msg) {
		if (ret == 2) {
			AndroidEventManager.getInstance().pushEvent(QCEventCode.LOCAL_RepeatLogin, msg);
		}
	}
}
