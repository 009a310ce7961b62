package com.belrimex.base;

import java.io.Serializable;

/**
 * 接口返回的数据包: {"status":…, "message":…, "data":…}。
 * command 不来自服务器, 只在本地设置(无网络时为 "error")。
 */
public class DataResult<T> implements Serializable {

	private String status;
	private String message;
	private T data;
	private String command;

	public DataResult() {
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public T getData() {
		return data;
	}
	public String getCommand() {
		return command;
	}
	public void setCommand(String command) {
		this.command = command;
	}
}
