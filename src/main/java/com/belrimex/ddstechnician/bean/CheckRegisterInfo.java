/*
 * Carries one shop-related result that extends DataResult and is Serializable, with a product
 * list. Each field is public and also wrapped by plain accessors, so both paths read and write the
 * same state.
 */
package com.belrimex.ddstechnician.bean;

import com.belrimex.base.DataResult;

import java.io.Serializable;
import java.util.ArrayList;

//门店的数据
public class CheckRegisterInfo extends DataResult implements Serializable {

	public String shop_id;
	public String shop_name;//技师所属门店名称
	public String is_home ;
	public String is_shop ;
	/**
	 * Null until it is set; the getter returns this same list, so changes a caller makes to it
	 * alter this object.
	 */
	public ArrayList<ProductListInfo> product_list;
	
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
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
	public ArrayList<ProductListInfo> getProduct_list() {
		return product_list;
	}
	public void setProduct_list(ArrayList<ProductListInfo> product_list) {
		this.product_list = product_list;
	}

	
	
}
