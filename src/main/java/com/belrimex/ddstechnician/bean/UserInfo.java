package com.belrimex.ddstechnician.bean;

/**
 * 登录技师的信息(登录接口及个人信息接口返回), 也以 Json 保存在偏好 LastLogin 中
 */
public class UserInfo {

	public String token;       // 登录凭证, 未登录时为 null
	public String phone;       // 手机号
	public String password;    // 密码的MD5, 只在本地保存
	public String name;        // 姓名
	public String pic_logo;    // 头像
	public boolean login;      // 是否已登录(本地标记)

	public String getToken() {
		return token;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getName() {
		return name;
	}
	public String getPic_logo() {
		return pic_logo;
	}
	public boolean isLogin() {
		return login;
	}
	public void setLogin(boolean login) {
		this.login = login;
	}
}
