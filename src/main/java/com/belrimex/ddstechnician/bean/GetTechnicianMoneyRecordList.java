package com.belrimex.ddstechnician.bean;

/**
 * 佣金记录
 */
public class GetTechnicianMoneyRecordList {

	public String type_id;        // 类型 1:评估客户 2:提现
	public String create_time;    // 时间
	public String income;         // 金额(分), 提现为负

	public String getType_id() {
		return type_id;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getIncome() {
		return income;
	}
}
