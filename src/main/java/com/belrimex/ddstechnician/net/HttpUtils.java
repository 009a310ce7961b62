package com.belrimex.ddstechnician.net;

import com.belrimex.ddstechnician.bean.ApiConfig;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求。
 * 请求体由 httpmime 生成, 经 HttpURLConnection 发送: android-all 里带有旧版的
 * org.apache.http.conn / params 类, 会遮住 httpclient 4.5 的同名类, 所以不用 httpclient 发送。
 */
public class HttpUtils {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * 以 multipart/form-data 方式 POST, 每个参数一个文本段(UTF-8), 值为 null 的参数不发送。
	 * @param params 可为 null
	 * @param flag1 未使用(保留调用方的参数)
	 * @param flag2 未使用(保留调用方的参数)
	 * @return 返回内容(UTF-8), 失败时返回 null
	 */
	public static String getMultiPostResult(String url, HashMap<String, String> params, boolean flag1, boolean flag2) {
		HttpURLConnection connection = null;
		try {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(UTF_8);
			ContentType textType = ContentType.create("text/plain", UTF_8);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (entry.getValue() != null) {
						builder.addTextBody(entry.getKey(), entry.getValue(), textType);
					}
				}
			}
			HttpEntity entity = builder.build();

			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(ApiConfig.TimeoutConnection);
			connection.setReadTimeout(ApiConfig.TimeoutSocket);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
			OutputStream out = connection.getOutputStream();
			try {
				entity.writeTo(out);
			} finally {
				out.close();
			}

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
				return body.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * GET 请求, 返回内容的输入流; 失败时返回 null 或抛出异常
	 */
	public static InputStream readXMLDataFromInternet(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(ApiConfig.TimeoutConnection);
		connection.setReadTimeout(ApiConfig.TimeoutSocket);
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			return null;
		}
		return connection.getInputStream();
	}
}
