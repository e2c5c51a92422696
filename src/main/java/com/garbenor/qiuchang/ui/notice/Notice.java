/*
 * Holds one notice parsed from JSON, with its id read from the "notice_id" key and every other
 * field kept as a string; it is Serializable, so it can travel in a Bundle to the detail screen.
 */
package com.garbenor.qiuchang.ui.notice;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonImplementation;

@JsonImplementation(idJsonKey = "notice_id")   
public class Notice extends IDObject {

	private static final long serialVersionUID = 1L;
	public String title;
	public String intro;
	public String image;
	public String is_delete;
	public String read_num;
	public String content;
	public String create_time;
	
	public Notice(String id) {
		super(id);
	}
}
