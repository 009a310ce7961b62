/*
 * Carries every field of one order's details: amounts, service place, product, shop, consumer,
 * technician, state, plus lists of coupons, package items and assessment records. All scalar
 * values are kept as Strings exactly as received, with no parsing, defaults or validation, so null
 * or empty values reach callers unchanged. Each field is public and also has a plain getter and
 * setter over the same storage. The class does not implement Serializable, so Java serialisation
 * of an instance throws NotSerializableException.
 */
package com.belrimex.ddstechnician.bean;

import java.util.ArrayList;

public class OrderDetailsInfo {

	/**
	 * Identifiers and money values are text, so any arithmetic needs parsing by the caller, which
	 * fails on null or non-numeric input.
	 */
	public String order_id;
	public String order_name;
	/**
	 * No relation between price_total and the voucher, balance, online and cash parts is enforced
	 * here; each can be set on its own.
	 */
	public String price_total;
	public String price_voucher;
	public String price_balance;
	public String price_online;
	public String price_cash;
	/**
	 * amount is text as well; reading it as a number is left to callers, together with handling
	 * null.
	 */
	public String amount;
	/**
	 * Stored as received; nothing here parses it or checks it against service_time or the shop's
	 * opening hours.
	 */
	public String service_start_time;
	/**
	 * Place type and each area level come as an id and a name; setting one never updates the
	 * other, so callers keep each pair consistent.
	 */
	public String service_place_type_id;
	public String service_place_type_name;
	public String service_district_id;
	public String service_district_name;
	public String service_city_id;
	public String service_city_name;
	public String service_province_id;
	public String service_province_name;
	public String service_address;
	/**
	 * user_type_id and user_type_name form another id and name pair with no link kept between
	 * them.
	 */
	public String user_type_id;
	public String user_type_name;

	/**
	 * product_* fields describe the ordered product; both picture fields are plain strings, and no
	 * URL is built from them here.
	 */
	public String product_id;
	public String product_name;
	public String product_pic_logo;
	public String product_pic_thwartwise;
	public String product_price_before;
	public String product_price_now;
	/**
	 * service_time is text with no unit or parsing applied here.
	 */
	public String service_time;
	public String product_intro;
	public String product_buy_know;
	/**
	 * shop_* fields repeat the shop's id, location, contact and type; they are separate from the
	 * service_* place fields, and an order can carry different values in each.
	 */
	public String shop_id;
	public String shop_name;
	public String shop_pic_logo;
	public String shop_pic_thwartwise;
	public String shop_province_id;
	public String shop_province_name;
	public String shop_city_id;
	public String shop_city_name;
	public String shop_district_id;
	public String shop_district_name;
	public String shop_address;
	public String shop_tel;
	public String shop_phone;
	public String shop_type_id;
	public String shop_type_name;
	/**
	 * Opening times are text, so comparing them with service_start_time means parsing both first.
	 */
	public String shop_start_time;
	public String shop_end_time;
	/**
	 * The shop's home and in-shop flags are Strings, stored apart from technician_is_home and
	 * technician_is_shop; nothing here combines the two sets.
	 */
	public String shop_is_home;
	public String shop_is_shop;
	public String shop_recommend_level;//门店推荐度
	/**
	 * Coordinates are text; building a map position needs Double.parseDouble on both, which throws
	 * on null or malformed values.
	 */
	public String lng;
	public String lat;
	public String shop_is_recommend;
	/**
	 * The consumer's id and phone number are held as given, with no format check.
	 */
	public String consumer_id;
	public String consumer_phone;
	/**
	 * technician_* fields carry the assigned technician's profile, including a sex id and name
	 * pair that is not kept consistent here.
	 */
	public String technician_id;
	public String technician_name;
	public String technician_sex_id;
	public String technician_sex_name;
	public String technician_pic_logo;
	public String technician_is_home;
	public String technician_is_shop;
	public String technician_is_star;
	/**
	 * health_assessment is a single String, while the detail records sit in
	 * health_assessment_detail; nothing here keeps the two in step.
	 */
	public String health_assessment;
	/**
	 * Null until set; callers must test it before iterating.
	 */
	public ArrayList<DaDaCoupons> ticket_list;
	
	/**
	 * Holds whatever list was assigned; a missing list stays null rather than empty.
	 */
	public ArrayList<ProductInsidePackageListInfo> product_package_list;
	
	public String technician_order_state_id;//订单状态
	/**
	 * Compare state ids with equals, since they are Strings; the name is a separate field and is
	 * not derived from the id.
	 */
	public String technician_order_state_name;
	
	/**
	 * Each element is a GetHealthAssessmentInfo, which is Serializable, but this list sits inside
	 * a class that is not.
	 */
	public ArrayList<GetHealthAssessmentInfo> health_assessment_detail;
	
	
	
	/**
	 * Returns the stored list itself, so adding or removing elements changes this object.
	 */
	public ArrayList<GetHealthAssessmentInfo> getHealth_assessment_detail() {
		return health_assessment_detail;
	}
	/**
	 * Stores the caller's list reference without copying; later changes to that list show through
	 * this object.
	 */
	public void setHealth_assessment_detail(
			ArrayList<GetHealthAssessmentInfo> health_assessment_detail) {
		this.health_assessment_detail = health_assessment_detail;
	}
	
	/**
	 * State accessors read and write the field directly, so a value set through the public field
	 * is the same one returned here.
	 */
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
	 * From here down, each accessor reads or writes its field directly, with no checks, trimming
	 * or conversion.
	 */
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_name() {
		return order_name;
	}
	public void setOrder_name(String order_name) {
		this.order_name = order_name;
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
	
	/**
	 * The user type accessors sit between the place type pair; the order of accessors has no
	 * effect.
	 */
	public String getUser_type_id() {
		return user_type_id;
	}
	public void setUser_type_id(String user_type_id) {
		this.user_type_id = user_type_id;
	}
	public String getUser_type_name() {
		return user_type_name;
	}
	public void setUser_type_name(String user_type_name) {
		this.user_type_name = user_type_name;
	}
	public String getService_place_type_name() {
		return service_place_type_name;
	}
	public void setService_place_type_name(String service_place_type_name) {
		this.service_place_type_name = service_place_type_name;
	}
	public String getService_district_id() {
		return service_district_id;
	}
	public void setService_district_id(String service_district_id) {
		this.service_district_id = service_district_id;
	}
	public String getService_district_name() {
		return service_district_name;
	}
	public void setService_district_name(String service_district_name) {
		this.service_district_name = service_district_name;
	}
	public String getService_city_id() {
		return service_city_id;
	}
	public void setService_city_id(String service_city_id) {
		this.service_city_id = service_city_id;
	}
	public String getService_city_name() {
		return service_city_name;
	}
	public void setService_city_name(String service_city_name) {
		this.service_city_name = service_city_name;
	}
	public String getService_province_id() {
		return service_province_id;
	}
	public void setService_province_id(String service_province_id) {
		this.service_province_id = service_province_id;
	}
	public String getService_province_name() {
		return service_province_name;
	}
	public void setService_province_name(String service_province_name) {
		this.service_province_name = service_province_name;
	}
	public String getService_address() {
		return service_address;
	}
	public void setService_address(String service_address) {
		this.service_address = service_address;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getProduct_pic_logo() {
		return product_pic_logo;
	}
	public void setProduct_pic_logo(String product_pic_logo) {
		this.product_pic_logo = product_pic_logo;
	}
	public String getProduct_pic_thwartwise() {
		return product_pic_thwartwise;
	}
	public void setProduct_pic_thwartwise(String product_pic_thwartwise) {
		this.product_pic_thwartwise = product_pic_thwartwise;
	}
	public String getProduct_price_before() {
		return product_price_before;
	}
	public void setProduct_price_before(String product_price_before) {
		this.product_price_before = product_price_before;
	}
	public String getProduct_price_now() {
		return product_price_now;
	}
	public void setProduct_price_now(String product_price_now) {
		this.product_price_now = product_price_now;
	}
	public String getService_time() {
		return service_time;
	}
	public void setService_time(String service_time) {
		this.service_time = service_time;
	}
	public String getProduct_intro() {
		return product_intro;
	}
	public void setProduct_intro(String product_intro) {
		this.product_intro = product_intro;
	}
	public String getProduct_buy_know() {
		return product_buy_know;
	}
	public void setProduct_buy_know(String product_buy_know) {
		this.product_buy_know = product_buy_know;
	}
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
	public String getShop_pic_logo() {
		return shop_pic_logo;
	}
	public void setShop_pic_logo(String shop_pic_logo) {
		this.shop_pic_logo = shop_pic_logo;
	}
	public String getShop_pic_thwartwise() {
		return shop_pic_thwartwise;
	}
	public void setShop_pic_thwartwise(String shop_pic_thwartwise) {
		this.shop_pic_thwartwise = shop_pic_thwartwise;
	}
	public String getShop_district_id() {
		return shop_district_id;
	}
	public void setShop_district_id(String shop_district_id) {
		this.shop_district_id = shop_district_id;
	}
	public String getShop_district_name() {
		return shop_district_name;
	}
	public void setShop_district_name(String shop_district_name) {
		this.shop_district_name = shop_district_name;
	}
	public String getShop_city_id() {
		return shop_city_id;
	}
	public void setShop_city_id(String shop_city_id) {
		this.shop_city_id = shop_city_id;
	}
	public String getShop_city_name() {
		return shop_city_name;
	}
	public void setShop_city_name(String shop_city_name) {
		this.shop_city_name = shop_city_name;
	}
	public String getShop_province_id() {
		return shop_province_id;
	}
	public void setShop_province_id(String shop_province_id) {
		this.shop_province_id = shop_province_id;
	}
	public String getShop_province_name() {
		return shop_province_name;
	}
	public void setShop_province_name(String shop_province_name) {
		this.shop_province_name = shop_province_name;
	}
	public String getShop_address() {
		return shop_address;
	}
	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}
	public String getShop_tel() {
		return shop_tel;
	}
	public void setShop_tel(String shop_tel) {
		this.shop_tel = shop_tel;
	}
	public String getShop_phone() {
		return shop_phone;
	}
	public void setShop_phone(String shop_phone) {
		this.shop_phone = shop_phone;
	}
	public String getShop_type_id() {
		return shop_type_id;
	}
	public void setShop_type_id(String shop_type_id) {
		this.shop_type_id = shop_type_id;
	}
	public String getShop_type_name() {
		return shop_type_name;
	}
	public void setShop_type_name(String shop_type_name) {
		this.shop_type_name = shop_type_name;
	}
	public String getShop_start_time() {
		return shop_start_time;
	}
	public void setShop_start_time(String shop_start_time) {
		this.shop_start_time = shop_start_time;
	}
	public String getShop_end_time() {
		return shop_end_time;
	}
	public void setShop_end_time(String shop_end_time) {
		this.shop_end_time = shop_end_time;
	}
	public String getShop_is_home() {
		return shop_is_home;
	}
	public void setShop_is_home(String shop_is_home) {
		this.shop_is_home = shop_is_home;
	}
	public String getShop_is_shop() {
		return shop_is_shop;
	}
	public void setShop_is_shop(String shop_is_shop) {
		this.shop_is_shop = shop_is_shop;
	}
	public String getShop_recommend_level() {
		return shop_recommend_level;
	}
	public void setShop_recommend_level(String shop_recommend_level) {
		this.shop_recommend_level = shop_recommend_level;
	}
	/**
	 * Returns the raw text; a null here means no coordinate was set.
	 */
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	
	/**
	 * shop_is_recommend is a flag distinct from shop_recommend_level; neither is derived from the
	 * other.
	 */
	public String getShop_is_recommend() {
		return shop_is_recommend;
	}
	public void setShop_is_recommend(String shop_is_recommend) {
		this.shop_is_recommend = shop_is_recommend;
	}
	public String getConsumer_id() {
		return consumer_id;
	}
	public void setConsumer_id(String consumer_id) {
		this.consumer_id = consumer_id;
	}
	public String getConsumer_phone() {
		return consumer_phone;
	}
	public void setConsumer_phone(String consumer_phone) {
		this.consumer_phone = consumer_phone;
	}
	public String getTechnician_id() {
		return technician_id;
	}
	public void setTechnician_id(String technician_id) {
		this.technician_id = technician_id;
	}
	public String getTechnician_name() {
		return technician_name;
	}
	public void setTechnician_name(String technician_name) {
		this.technician_name = technician_name;
	}
	public String getTechnician_sex_id() {
		return technician_sex_id;
	}
	public void setTechnician_sex_id(String technician_sex_id) {
		this.technician_sex_id = technician_sex_id;
	}
	public String getTechnician_sex_name() {
		return technician_sex_name;
	}
	public void setTechnician_sex_name(String technician_sex_name) {
		this.technician_sex_name = technician_sex_name;
	}
	public String getTechnician_pic_logo() {
		return technician_pic_logo;
	}
	public void setTechnician_pic_logo(String technician_pic_logo) {
		this.technician_pic_logo = technician_pic_logo;
	}
	public String getTechnician_is_home() {
		return technician_is_home;
	}
	public void setTechnician_is_home(String technician_is_home) {
		this.technician_is_home = technician_is_home;
	}
	public String getTechnician_is_shop() {
		return technician_is_shop;
	}
	public void setTechnician_is_shop(String technician_is_shop) {
		this.technician_is_shop = technician_is_shop;
	}
	public String getTechnician_is_star() {
		return technician_is_star;
	}
	public void setTechnician_is_star(String technician_is_star) {
		this.technician_is_star = technician_is_star;
	}
	public String getHealth_assessment() {
		return health_assessment;
	}
	public void setHealth_assessment(String health_assessment) {
		this.health_assessment = health_assessment;
	}
	/**
	 * Shares the list reference with callers, as the health assessment accessors do.
	 */
	public ArrayList<DaDaCoupons> getTicket_list() {
		return ticket_list;
	}
	public void setTicket_list(ArrayList<DaDaCoupons> ticket_list) {
		this.ticket_list = ticket_list;
	}
	public ArrayList<ProductInsidePackageListInfo> getProduct_package_list() {
		return product_package_list;
	}
	/**
	 * Takes the list by reference; passing null clears it and leaves later getters returning null.
	 */
	public void setProduct_package_list(
			ArrayList<ProductInsidePackageListInfo> product_package_list) {
		this.product_package_list = product_package_list;
	}

	
	
	
}
