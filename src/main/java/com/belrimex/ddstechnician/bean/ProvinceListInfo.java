package com.belrimex.ddstechnician.bean;

/**
 * 省份
 */
public class ProvinceListInfo {

	public String province_id;      // 省ID
	public String province_name;    // 省名称

	public String getProvince_id() {
		return province_id;
	}
	public String getProvince_name() {
		return province_name;
	}
}
