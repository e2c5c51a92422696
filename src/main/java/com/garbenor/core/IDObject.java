/*
 * Serializable base holding one string id, set at construction and read through getId.
 */
package com.garbenor.core;

import java.io.Serializable;

public class IDObject implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String mId;

	public IDObject(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}
}
