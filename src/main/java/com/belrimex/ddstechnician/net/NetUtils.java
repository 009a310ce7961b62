/*
 * Fetches command data from the server by POST or from the application cache, and turns the reply
 * text into typed objects with Gson. getData checks the network first, then reads the cache under
 * a key from getACacheKey when not refreshing, and otherwise posts the params to the command's
 * URL. The reply goes through fromJson, which retries a failed parse on a reduced envelope of only
 * status and message. The overloads taking a trailing test string repeat this flow, print the raw
 * reply while DEBUG is set, and parse cached text without the recovery.
 */
package com.belrimex.ddstechnician.net;

import com.belrimex.application.BaseApplication;
import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.UserInfo;
import com.belrimex.ui.JsonMethed;
import com.belrimex.util.CommonUtils;
import com.belrimex.util.NetworkUtils;
import com.belrimex.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
*<p>描述: 客户端工具类</p>
*/
public class NetUtils {
	/**
	 * 获取缓存键值
	 * 
	 * @param command
	 * @param params
	 * @return
	 */
	public static String getACacheKey(String command, HashMap<String, String> params) {
		// The key is the command followed by each entry's name and value with no separator, in the
		// map's iteration order; e.g. command "login" with {user=a} gives "loginusera" before
		// hashing. A null params map throws at entrySet().
		String key = command;
		Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String name = entry.getKey();
			String value = entry.getValue();
			key = key + name + value;
		}
		
		return CommonUtils.toMD5(key);
	}
	
	/**
	 * Same key form as the two-argument overload, without the command prefix.
	 */
	public static String getACacheKey(HashMap<String, String> params) {
		String key = "";
		Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String name = entry.getKey();
			String value = entry.getValue();
			key = key + name + value;
		}
		return CommonUtils.toMD5(key);
	}
	
	/** 默认的Json日期/时间字段的格式化模式 */
	public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * Empty json returns null, and an empty datePattern falls back to DEFAULT_DATE_PATTERN. When
	 * parsing fails, the reply is rebuilt from only its status and message, so the caller receives
	 * the envelope without data, or null when the reply is not a JSON object.
	 */
	public static <T> T fromJson(String json, Type classtype, String datePattern) {
		if (StringUtils.isEmpty(json)) return null;
		// A new Gson is built on each call, so the date pattern applies only to this parse.
		GsonBuilder builder = new GsonBuilder();
		if (StringUtils.isEmpty(datePattern)) datePattern = DEFAULT_DATE_PATTERN;
        builder.setDateFormat(datePattern);
        Gson gson=builder.create();
        try {
			return gson.fromJson(json, classtype);
		} catch (JsonParseException e) {
			// First fallback: when data is an empty array, the reply is replaced by status and
			// message spliced in unquoted, so this reparse works only if both are valid JSON
			// values; a non-empty data array leaves the reply unchanged. Any exception here goes
			// to the inner catch.
			try {
				e.printStackTrace();
				System.out.println("111111111111111111111111111");
				JsonElement jsonelement=JsonMethed.getJsonElement(json);
				JsonObject jsonobject=JsonMethed.getJsonObject(jsonelement);
				JsonArray jsonarray=JsonMethed.getJsonArray(jsonobject.get("data"));
				String status=JsonMethed.getJsonString(jsonobject.get("status"));
				String message=JsonMethed.getJsonString(jsonobject.get("message"));
				if(jsonarray.size()==0){
					json="{\"status\":"+status+",\"message\":"+message+"}";
				}
				return gson.fromJson(json, classtype);
			} catch (Exception e1) {
				e1.printStackTrace();
				System.out.println("3333333333333333333333333333333");
				// json may now hold the text rebuilt above rather than the original reply, so
				// status and message are read from whichever text failed last.
				JsonElement jsonelement=JsonMethed.getJsonElement(json);
				JsonObject jsonobject=JsonMethed.getJsonObject(jsonelement);
				if (jsonobject == null) return null;//不是Json对象, 没有可重建的内容
				JsonArray jsonarray=JsonMethed.getJsonArray(jsonobject.get("data"));
				String status=JsonMethed.getJsonString(jsonobject.get("status"));
				String message=JsonMethed.getJsonString(jsonobject.get("message"));
				// This is the last resort. It quotes and escapes status and message as strings and
				// drops data whatever its size. A reply that is not a JSON object gives null.
				json="{\"status\":"+gson.toJson(String.valueOf(status))+",\"message\":"+gson.toJson(String.valueOf(message))+"}";
				return gson.fromJson(json, classtype);
			}
		}catch(Exception e){
			try {
				e.printStackTrace();
				System.out.println("2222222222222222222222222222222");
				JsonElement jsonelement=JsonMethed.getJsonElement(json);
				JsonObject jsonobject=JsonMethed.getJsonObject(jsonelement);
				JsonArray jsonarray=JsonMethed.getJsonArray(jsonobject.get("data"));
				String status=JsonMethed.getJsonString(jsonobject.get("status"));
				String message=JsonMethed.getJsonString(jsonobject.get("message"));
				if(jsonarray.size()==0){
					json="{\"status\":"+status+",\"message\":"+message+"}";
				}
				return gson.fromJson(json, classtype);
			} catch (Exception e1) {
				e1.printStackTrace();
				System.out.println("3333333333333333333333333333333");
				JsonElement jsonelement=JsonMethed.getJsonElement(json);
				JsonObject jsonobject=JsonMethed.getJsonObject(jsonelement);
				if (jsonobject == null) return null;//不是Json对象, 没有可重建的内容
				JsonArray jsonarray=JsonMethed.getJsonArray(jsonobject.get("data"));
				String status=JsonMethed.getJsonString(jsonobject.get("status"));
				String message=JsonMethed.getJsonString(jsonobject.get("message"));
				// Same last resort as the JsonParseException branch: status and message are quoted
				// as strings and data is dropped.
				json="{\"status\":"+gson.toJson(String.valueOf(status))+",\"message\":"+gson.toJson(String.valueOf(message))+"}";
				return gson.fromJson(json, classtype);
			}
		}
	}

	/**
	 * 获取指令数据,采用Post方式获取
	 * 
	 * @param command
	 *            指令名称
	 * @param classtype
	 *            数据类型
	 * @param params
	 *            String参数名与值
	 * @param isRefresh
	 *            是否刷新
	 * @return
	 */
	public static <T> T getData(String command, Type classtype
			, HashMap<String, String> params, boolean isRefresh) {
		// With no network, no request is made and a DataResult with status "200", command "error"
		// and a message is returned. The cast to T is unchecked, so it holds only where T is
		// DataResult or a supertype of it.
		if (!NetworkUtils.isNetworkAvailable()) {
			DataResult result = new DataResult();
			result.setStatus("200");
			result.setCommand("error");
			result.setMessage("当前无网络，请设置网络!");
			return (T) result;
		}
		
		// When not refreshing, a cached string under this command and params is parsed and
		// returned. A null lookup result falls through to the POST.
		if (!isRefresh) {
			String cacheConfigString = BaseApplication.getInstance().getACache().getAsString(NetUtils.getACacheKey(command, params));
			if (cacheConfigString != null) {
				return fromJson(cacheConfigString, classtype,DEFAULT_DATE_PATTERN);
			}
		}
		
		String content = HttpUtils.getMultiPostResult(ApiConfig.getApiPostUrl(command), params, false, true);
		
		
		// An empty reply yields null here, through the first check in fromJson.
		return fromJson(content, classtype, DEFAULT_DATE_PATTERN);
	}
	
	/**
	 * While true, the test overload of getData prints every fresh reply.
	 */
	private static boolean DEBUG=true;
	/**
	 * Test variant: it parses once into a DataResult<UserInfo> to print its data, then parses
	 * again and returns that result. Any exception prints a stack trace and yields null, with no
	 * envelope recovery.
	 */
	public static Object fromJson(String json, Type classtype, String datePattern,String test) {
		if (StringUtils.isEmpty(json)) return null;
		GsonBuilder builder = new GsonBuilder();
		if (StringUtils.isEmpty(datePattern)) datePattern = DEFAULT_DATE_PATTERN;
		builder.setDateFormat(datePattern);
        Gson gson=builder.create();

		try {
			DataResult<UserInfo> userinfo=gson.fromJson(json, classtype);
		    System.out.println(userinfo.getData());
		    return gson.fromJson(json, classtype);
		} catch (JsonParseException e) {
			try {
				e.printStackTrace();
				return null;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}catch(Exception e){
			try {
				e.printStackTrace();
				return null;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	
	public static Object getData(String command, Type classtype
			, HashMap<String, String> params, boolean isRefresh,String test) {

		if (!NetworkUtils.isNetworkAvailable()) {
			DataResult result = new DataResult();
			result.setStatus("200");
			result.setCommand("error");
			result.setMessage("当前无网络，请设置网络!");
			return result;
		}
		
		if (!isRefresh) {
			String cacheConfigString = BaseApplication.getInstance().getACache().getAsString(NetUtils.getACacheKey(command, params));
			if (cacheConfigString != null) {
				// Cached text goes through the test parser, but fresh replies, below, use the
				// three-argument fromJson with its recovery.
				return fromJson(cacheConfigString, classtype,DEFAULT_DATE_PATTERN,"");
			}
		}
        String content = HttpUtils.getMultiPostResult(ApiConfig.getApiPostUrl(command), params, false, true);
		if(DEBUG){
			System.out.println("HttpUtils result-->"+content);
		}
		return fromJson(content, classtype, DEFAULT_DATE_PATTERN);
	}
}
