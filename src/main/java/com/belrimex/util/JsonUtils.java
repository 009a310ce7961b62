/*
 * Thin static wrappers that parse JSON text into a Gson JsonElement and read an object, a string
 * or an int from it. The first three pass straight through to JsonMethed.
 */
package com.belrimex.util;

import com.belrimex.ui.JsonMethed;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Json 工具, 前三个方法同 JsonMethed
 */
public class JsonUtils {

	public static JsonElement getJsonElement(String json) {
		return JsonMethed.getJsonElement(json);
	}

	public static JsonObject getJsonObject(JsonElement jsonElement) {
		return JsonMethed.getJsonObject(jsonElement);
	}

	public static String getJsonString(JsonElement jsonElement) {
		return JsonMethed.getJsonString(jsonElement);
	}

	/**
	 * 不是数字(或为 null)时抛出异常
	 */
	public static int getJsonInt(JsonElement jsonElement) {
		// A JSON string holding a whole number, such as "12", also converts.
		return jsonElement.getAsInt();
	}
}
