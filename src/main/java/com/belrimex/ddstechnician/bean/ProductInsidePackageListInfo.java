package com.belrimex.ddstechnician.bean;

/**
 * 订单套餐内的项目
 */
public class ProductInsidePackageListInfo {

	public String name;            // 名称
	public String times;           // 次数
	public String service_time;    // 服务时长(秒)

	public String getName() {
		return name;
	}
	public String getTimes() {
		return times;
	}
	public String getService_time() {
		return service_time;
	}
}
