/*
 * Holds one order record as plain public String fields, each with a getter and setter that only
 * read or assign it, plus a list of ProductInfo entries for the order's products. Nothing is
 * initialized, validated or converted, so every field stays null until set. Prices, counts, times,
 * flags and ids all arrive as text that callers must parse themselves. The public fields and the
 * accessors share the same storage, so a value written either way is seen through both.
 */
package com.belrimex.ddstechnician.bean;

import java.util.ArrayList;

/**
 * 根据日期查询订单列表
 */
public class OrderListByDateInfo {

	public String id;              //当前订单ID
	public String o_user_id;       //用户编号（下单用户ID）
	public String o_product_id;    //产品ID
	public String o_technician_id; //技师（服务人员）
	public String o_shop_id;       //门店
	public String name;            //产品名称
	/**
	 * The total and the four per-method amounts below are stored separately; nothing in this class
	 * computes or checks one from the others.
	 */
	public String price_total;     //总支付价格
	public String price_voucher;   //代金劵支付的金额
	public String price_balance;   //余额支付的金额
	public String price_online;    //线上支付的金额
	public String price_cash;      //现金支付的金额
	/**
	 * Kept as a String like the prices, so any arithmetic with it needs parsing first.
	 */
	public String amount;          //服务数量
	public String service_start_time; //用户期望服务时间
	public String service_place_type_id; //服务地点类型
	public String o_district_id;   //用户所在地区ID
	public String address;         //用户详细地址
	public String user_type_id;    //用户类型
	public String pay_state_id;    //支付状态
	public String pay_method_id;   //支付方式
	public String paid_time;       //用户支付时间
	public String create_time;     //本条信息创建时间
	public String update_time;     //本条信息修改时间
	/**
	 * A String, not a boolean; this class attaches no meaning to its values.
	 */
	public String is_del;          //本条信息是否被删除

	/**
	 * Technician-side order state is stored as an id and a display name in two independent fields,
	 * so setting one does not update the other.
	 */
	public String technician_order_state_id;
 	public String technician_order_state_name;
	/**
	 * Null until setProduct is called; no empty list is created by default.
	 */
	public ArrayList<ProductInfo> product;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getO_user_id() {
		return o_user_id;
	}

	public void setO_user_id(String o_user_id) {
		this.o_user_id = o_user_id;
	}

	public String getO_product_id() {
		return o_product_id;
	}

	public void setO_product_id(String o_product_id) {
		this.o_product_id = o_product_id;
	}

	public String getO_technician_id() {
		return o_technician_id;
	}

	public void setO_technician_id(String o_technician_id) {
		this.o_technician_id = o_technician_id;
	}

	public String getO_shop_id() {
		return o_shop_id;
	}

	public void setO_shop_id(String o_shop_id) {
		this.o_shop_id = o_shop_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice_total() {
		return price_total;
	}

	public void setPrice_total(String price_total) {
		this.price_total = price_total;
	}

	public String getPrice_voucher() {
		return price_voucher;
	}

	public void setPrice_voucher(String price_voucher) {
		this.price_voucher = price_voucher;
	}

	public String getPrice_balance() {
		return price_balance;
	}

	public void setPrice_balance(String price_balance) {
		this.price_balance = price_balance;
	}

	public String getPrice_online() {
		return price_online;
	}

	public void setPrice_online(String price_online) {
		this.price_online = price_online;
	}

	public String getPrice_cash() {
		return price_cash;
	}

	public void setPrice_cash(String price_cash) {
		this.price_cash = price_cash;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getService_start_time() {
		return service_start_time;
	}

	public void setService_start_time(String service_start_time) {
		this.service_start_time = service_start_time;
	}

	public String getService_place_type_id() {
		return service_place_type_id;
	}

	public void setService_place_type_id(String service_place_type_id) {
		this.service_place_type_id = service_place_type_id;
	}

	public String getO_district_id() {
		return o_district_id;
	}

	public void setO_district_id(String o_district_id) {
		this.o_district_id = o_district_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUser_type_id() {
		return user_type_id;
	}

	public void setUser_type_id(String user_type_id) {
		this.user_type_id = user_type_id;
	}

	public String getPay_state_id() {
		return pay_state_id;
	}

	public void setPay_state_id(String pay_state_id) {
		this.pay_state_id = pay_state_id;
	}

	public String getPay_method_id() {
		return pay_method_id;
	}

	public void setPay_method_id(String pay_method_id) {
		this.pay_method_id = pay_method_id;
	}

	public String getPaid_time() {
		return paid_time;
	}

	public void setPaid_time(String paid_time) {
		this.paid_time = paid_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getIs_del() {
		return is_del;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public String getTechnician_order_state_id() {
		return technician_order_state_id;
	}

	public void setTechnician_order_state_id(String technician_order_state_id) {
		this.technician_order_state_id = technician_order_state_id;
	}

	public String getTechnician_order_state_name() {
		return technician_order_state_name;
	}

	public void setTechnician_order_state_name(String technician_order_state_name) {
		this.technician_order_state_name = technician_order_state_name;
	}

	/**
	 * Returns the stored list itself, so adding or removing entries through it changes this
	 * object's products.
	 */
	public ArrayList<ProductInfo> getProduct() {
		return product;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list show up here too. Passing null clears the products.
	 */
	public void setProduct(ArrayList<ProductInfo> product) {
		this.product = product;
	}
}
