package com.belrimex.ddstechnician.bean;

/**
 * 保存健康评估的返回
 */
public class SaveHealthAssessmentInfo {

	public String money;    // 奖励金额(分)

	public String getMoney() {
		return money;
	}
}
