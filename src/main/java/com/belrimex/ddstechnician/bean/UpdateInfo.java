/*
 * Carries update details and builds them from a Gson JsonObject, reading each field through
 * JsonUtils.
 */
package com.belrimex.ddstechnician.bean;

import com.belrimex.util.JsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class UpdateInfo {
	
	String verName;
	/**
	 * Starts at 0, which is also the value getFromJsonObject leaves when reading fails before this
	 * field is set.
	 */
	int lastVerCode = 0;
	String apkUrl;
	String updateContent;

	public String getVerName() {
		return verName;
	}
	public void setVerName(String verName) {
		this.verName = verName;
	}
	public int getLastVerCode() {
		return lastVerCode;
	}
	public void setLastVerCode(int lastVerCode) {
		this.lastVerCode = lastVerCode;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	public String getUpdateContent() {
		return updateContent;
	}
	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}
	
	/**
	 * Returns null for null input and otherwise a new instance, even if reading fails. Fields are
	 * set in the order shown and exceptions are swallowed, so if reading lastVerCode throws,
	 * apkUrl keeps its value while the other fields stay null or 0.
	 */
	public static UpdateInfo getFromJsonObject(JsonObject jsonObject) {
		UpdateInfo updateInfo = null;
		if(jsonObject != null) {
			updateInfo = new UpdateInfo();
			try {
				updateInfo.setApkUrl(JsonUtils.getJsonString(jsonObject.get("apkUrl")));
				updateInfo.setLastVerCode(JsonUtils.getJsonInt(jsonObject.get("lastVerCode")));
				updateInfo.setUpdateContent(JsonUtils.getJsonString(jsonObject.get("updateContent")));
				updateInfo.setVerName(JsonUtils.getJsonString(jsonObject.get("verName")));
			} catch (JsonParseException jpe) {
			} catch (Exception e) {
			}
		}
		return updateInfo;
	}
}
