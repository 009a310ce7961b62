package com.belrimex.ddstechnician.bean;

/**
 * 首页排单
 */
public class ScheduleListInfo {

	public String order_id;              // 订单ID
	public String user_type_id;          // 用户类型 1,2,3
	public String service_start_time;    // 服务开始时间 yyyy-MM-dd HH:mm:ss
	public String service_end_time;      // 服务结束时间 yyyy-MM-dd HH:mm:ss
	public String service_time;          // 服务时长(秒)
	public String product_name;          // 项目名称

	public String getOrder_id() {
		return order_id;
	}
	public String getUser_type_id() {
		return user_type_id;
	}
	public String getService_start_time() {
		return service_start_time;
	}
	public String getService_end_time() {
		return service_end_time;
	}
	public String getService_time() {
		return service_time;
	}
	public String getProduct_name() {
		return product_name;
	}
}
