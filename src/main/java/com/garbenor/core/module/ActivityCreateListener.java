package com.garbenor.core.module;

import com.garbenor.core.BaseActivity;

/** A manager given to XApplication.addManager that hears of each BaseActivity created. */
public interface ActivityCreateListener {
	void onActivityCreate(BaseActivity activity);
}
