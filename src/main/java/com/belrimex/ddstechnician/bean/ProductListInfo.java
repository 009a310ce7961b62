package com.belrimex.ddstechnician.bean;

import java.io.Serializable;

/**
 * 技师的服务项目
 */
public class ProductListInfo implements Serializable {

	public String id;              // 项目ID
	public String product_id;      // 项目ID
	public String product_name;    // 项目名称

	public String getId() {
		return id;
	}
	public String getProduct_id() {
		return product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
}
