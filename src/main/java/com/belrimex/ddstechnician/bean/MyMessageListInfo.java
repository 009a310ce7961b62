package com.belrimex.ddstechnician.bean;

/**
 * 我的消息
 */
public class MyMessageListInfo {

	public String type_id;    // 类型 1:系统通知 2:店铺活动
	public String title;      // 标题
	public String content;    // 内容

	public String getType_id() {
		return type_id;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
}
