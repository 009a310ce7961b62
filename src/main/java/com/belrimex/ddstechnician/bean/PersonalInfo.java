/*
 * Holds a technician's profile as public String fields with matching getters and setters that only
 * read or assign them, plus two lists: pictures as TechnicianPicListInfo entries and products as
 * ProductListInfo entries. No field is initialized, so each reads null until set. Numeric or
 * yes/no values such as age, money and the is_ flags are kept as text for callers to interpret.
 */
package com.belrimex.ddstechnician.bean;

import java.util.ArrayList;

/** 
 * @Description:个人详细信息
 */
public class PersonalInfo {
	/**
	 * Shop code and shop id are separate fields; neither is derived from the other here.
	 */
	public String o_shop_code;                  // 店铺编号
	public String id;                           // 技师id
	public String phone;                        // 手机号
	public String name;                         // 姓名
	/**
	 * Sex and province each come as an id plus a name that are set independently, so keeping each
	 * pair in agreement is up to whoever fills this object.
	 */
	public String sex_id;                       // 性别id
	public String sex_name;                     // 性别名称
	public String o_shop_id;                    // 门店Id
	public String o_shop_name;                  // 门店名称
	public String age;                          // 年龄
	public String o_province_id; 				 // 所在省Id
	public String o_province_name; 			 // 所在省名称
	public String title;                        // 职位
	public String intro;                        // 简介
	public String pic_logo;                     // logo图片
	/**
	 * Kept as a String, so any sum or comparison needs parsing first.
	 */
	public String money;                        // 提成
	/**
	 * The three is_ flags are independent Strings; nothing here stops, for example, both is_home
	 * and is_shop from being set.
	 */
	public String is_home;                      // 是否上门
	public String is_shop;                      // 是否到店
	public String is_star;                      // 是否推荐
	
	/**
	 * Both lists are null until their setters run.
	 */
	public ArrayList<TechnicianPicListInfo> technician_pic_list;
	public ArrayList<ProductListInfo> technician_product_list;
	
	public String getO_shop_code() {
		return o_shop_code;
	}
	public void setO_shop_code(String o_shop_code) {
		this.o_shop_code = o_shop_code;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex_id() {
		return sex_id;
	}
	public void setSex_id(String sex_id) {
		this.sex_id = sex_id;
	}
	public String getSex_name() {
		return sex_name;
	}
	public void setSex_name(String sex_name) {
		this.sex_name = sex_name;
	}
	public String getO_shop_id() {
		return o_shop_id;
	}
	public void setO_shop_id(String o_shop_id) {
		this.o_shop_id = o_shop_id;
	}
	public String getO_shop_name() {
		return o_shop_name;
	}
	public void setO_shop_name(String o_shop_name) {
		this.o_shop_name = o_shop_name;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getO_province_id() {
		return o_province_id;
	}
	public void setO_province_id(String o_province_id) {
		this.o_province_id = o_province_id;
	}
	public String getO_province_name() {
		return o_province_name;
	}
	public void setO_province_name(String o_province_name) {
		this.o_province_name = o_province_name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getPic_logo() {
		return pic_logo;
	}
	public void setPic_logo(String pic_logo) {
		this.pic_logo = pic_logo;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getIs_home() {
		return is_home;
	}
	public void setIs_home(String is_home) {
		this.is_home = is_home;
	}
	public String getIs_shop() {
		return is_shop;
	}
	public void setIs_shop(String is_shop) {
		this.is_shop = is_shop;
	}
	public String getIs_star() {
		return is_star;
	}
	public void setIs_star(String is_star) {
		this.is_star = is_star;
	}
	public ArrayList<TechnicianPicListInfo> getTechnician_pic_list() {
		return technician_pic_list;
	}
	/**
	 * Stores the given list reference without copying, so the caller and this object share one
	 * list.
	 */
	public void setTechnician_pic_list(
			ArrayList<TechnicianPicListInfo> technician_pic_list) {
		this.technician_pic_list = technician_pic_list;
	}
	public ArrayList<ProductListInfo> getTechnician_product_list() {
		return technician_product_list;
	}
	/**
	 * Shares the product list the same way as the picture list: the list passed in is kept by
	 * reference, and getTechnician_product_list returns that same list.
	 */
	public void setTechnician_product_list(
			ArrayList<ProductListInfo> technician_product_list) {
		this.technician_product_list = technician_product_list;
	}
}
