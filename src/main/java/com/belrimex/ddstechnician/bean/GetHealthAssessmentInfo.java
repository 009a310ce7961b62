/*
 * Holds one assessment record for an order and technician as plain Strings with matching
 * accessors. It is Serializable, and every field is a String, so the whole record serialises with
 * no extra handling.
 */
package com.belrimex.ddstechnician.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so new instances start with every field null.
 */
public class GetHealthAssessmentInfo implements Serializable{
	public String o_order_id;
	public String o_technician_id;
	/**
	 * These short-named values are stored exactly as given, with no parsing, range or format
	 * check.
	 */
	public String sy;
	public String jbs;
	public String lqx;
	public String czx;
	public String ngx;
	public String smx;
	public String wzx;
	public String xhx;
	public String tsx;
	public String jjx;
	public String discription;
	/**
	 * Timestamps and is_del stay as text; nothing here parses them or tests them for deletion.
	 */
	public String create_time;
	public String update_time;
	public String is_del;
	/**
	 * Accessors read and write fields directly, so null stays null and empty strings are kept as
	 * they are.
	 */
	public String getO_order_id() {
		return o_order_id;
	}
	public void setO_order_id(String o_order_id) {
		this.o_order_id = o_order_id;
	}
	public String getO_technician_id() {
		return o_technician_id;
	}
	public void setO_technician_id(String o_technician_id) {
		this.o_technician_id = o_technician_id;
	}
	public String getSy() {
		return sy;
	}
	public void setSy(String sy) {
		this.sy = sy;
	}
	public String getJbs() {
		return jbs;
	}
	public void setJbs(String jbs) {
		this.jbs = jbs;
	}
	public String getLqx() {
		return lqx;
	}
	public void setLqx(String lqx) {
		this.lqx = lqx;
	}
	public String getCzx() {
		return czx;
	}
	public void setCzx(String czx) {
		this.czx = czx;
	}
	public String getNgx() {
		return ngx;
	}
	public void setNgx(String ngx) {
		this.ngx = ngx;
	}
	public String getSmx() {
		return smx;
	}
	public void setSmx(String smx) {
		this.smx = smx;
	}
	public String getWzx() {
		return wzx;
	}
	public void setWzx(String wzx) {
		this.wzx = wzx;
	}
	public String getXhx() {
		return xhx;
	}
	public void setXhx(String xhx) {
		this.xhx = xhx;
	}
	public String getTsx() {
		return tsx;
	}
	public void setTsx(String tsx) {
		this.tsx = tsx;
	}
	public String getJjx() {
		return jjx;
	}
	public void setJjx(String jjx) {
		this.jjx = jjx;
	}
	public String getDiscription() {
		return discription;
	}
	public void setDiscription(String discription) {
		this.discription = discription;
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
