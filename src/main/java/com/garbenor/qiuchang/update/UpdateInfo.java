/*
 * Holds a version-check reply and serves it through UpdateVersionProtocol, which UpdateManager
 * reads to decide between notifying and downloading. Being Serializable through that interface, it
 * can travel as an Intent extra. The time field appears only in toString.
 */
package com.garbenor.qiuchang.update;

import com.garbenor.utils.JsonParseUtils;

import org.json.JSONObject;

public class UpdateInfo implements UpdateManager.UpdateVersionProtocol{
	
	public String version;
	public boolean need_update;
	public boolean is_force;
	public String title;
	public String content;
	public String url;
	public String time;
	
	public UpdateInfo(JSONObject jo){
		// JsonParseUtils.parse fills the fields from the reply object.
		JsonParseUtils.parse(jo, this);
	}

	@Override
	public boolean isUpdate() {
		return need_update;
	}

	@Override
	public boolean isMust() {
		return is_force;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "UpdateInfo{" +
				"version='" + version + '\'' +
				", need_update=" + need_update +
				", is_force=" + is_force +
				", title='" + title + '\'' +
				", content='" + content + '\'' +
				", url='" + url + '\'' +
				", time='" + time + '\'' +
				'}';
	}
}
