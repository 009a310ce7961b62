package com.belrimex.ui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Gson 工具, 参数为 null 或类型不符时返回 null
 */
public class JsonMethed {

	/**
	 * 解析字符串, null 或无法解析时返回 null
	 */
	public static JsonElement getJsonElement(String json) {
		if (json == null) {
			return null;
		}
		try {
			return JsonParser.parseString(json);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public static JsonObject getJsonObject(JsonElement jsonElement) {
		if (jsonElement != null && jsonElement.isJsonObject()) {
			return jsonElement.getAsJsonObject();
		}
		return null;
	}

	public static JsonArray getJsonArray(JsonElement jsonElement) {
		if (jsonElement != null && jsonElement.isJsonArray()) {
			return jsonElement.getAsJsonArray();
		}
		return null;
	}

	/**
	 * 基本类型取其字符串, 对象或数组取其 Json 文本, null 或 JsonNull 返回 null
	 */
	public static String getJsonString(JsonElement jsonElement) {
		if (jsonElement == null || jsonElement.isJsonNull()) {
			return null;
		}
		if (jsonElement.isJsonPrimitive()) {
			return jsonElement.getAsString();
		}
		return jsonElement.toString();
	}
}
