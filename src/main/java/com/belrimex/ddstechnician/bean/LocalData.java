package com.belrimex.ddstechnician.bean;

/**
 * 保存当前登录的技师信息
 */
public class LocalData {

	private static final LocalData instance = new LocalData();
	private UserInfo userInfo;

	private LocalData() {
	}

	public static LocalData getInstance() {
		return instance;
	}

	/**
	 * 未登录时返回一个空的 UserInfo, 不会返回 null
	 */
	public UserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
