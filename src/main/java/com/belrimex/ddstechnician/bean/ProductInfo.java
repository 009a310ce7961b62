/*
 * Describes one product as public String fields with getters and setters that only read or assign
 * them; OrderListByDateInfo keeps a list of these for an order's products. No field has a default,
 * so each reads null until set. Prices, times and flags are text that callers must parse.
 */
package com.belrimex.ddstechnician.bean;

/**
 * Provides plain storage only, with no constructor logic, equals, hashCode or validation, so two
 * instances with the same id are still different objects.
 */
public class ProductInfo {
	/**
     * @Description : 搜索商品的信息
     */

    public String id ;          //ID
    public String o_shop_id ;   //门店ID
    public String name;         //名称
    public String pic_logo;     //图片(商品图)
    public String pic_thwartwise; //图片(正向)
    /**
     * Original and current price are kept apart; nothing here compares them or derives a discount.
     */
    public String price_before;   //价格原价
    public String price_now;      //价格现价
    /**
     * Service time and slot time are separate Strings, and this class enforces no unit or format
     * on either.
     */
    public String service_time;   //服务时间
    public String slot_time;      //插槽时间
    /**
     * The two is_ flags are independent; this class does not require either one to be set.
     */
    public String is_home;        //是否上门
    public String is_shop;        //是否到店
    public String intro;          //商品简介
    public String buy_know;       //购买须知
    /**
     * Timestamps are stored as text in whatever format the source supplies, so sorting them by
     * string comparison only works if that format sorts correctly.
     */
    public String create_time;    //产品发布时间
    public String update_time;    //最后修改时间
    public String is_del;         //是否删除

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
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
    public String getPic_logo() {
        return pic_logo;
    }
    public void setPic_logo(String pic_logo) {
        this.pic_logo = pic_logo;
    }
    public String getPic_thwartwise() {
        return pic_thwartwise;
    }
    public void setPic_thwartwise(String pic_thwartwise) {
        this.pic_thwartwise = pic_thwartwise;
    }
    public String getPrice_before() {
        return price_before;
    }
    public void setPrice_before(String price_before) {
        this.price_before = price_before;
    }
    public String getPrice_now() {
        return price_now;
    }
    public void setPrice_now(String price_now) {
        this.price_now = price_now;
    }
    public String getService_time() {
        return service_time;
    }
    public void setService_time(String service_time) {
        this.service_time = service_time;
    }
    public String getSlot_time() {
        return slot_time;
    }
    public void setSlot_time(String slot_time) {
        this.slot_time = slot_time;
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
    public String getIntro() {
        return intro;
    }
    public void setIntro(String intro) {
        this.intro = intro;
    }
    public String getBuy_know() {
        return buy_know;
    }
    public void setBuy_know(String buy_know) {
        this.buy_know = buy_know;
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
	
}
