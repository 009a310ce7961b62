package com.belrimex.ddstechnician.bean;

import java.util.ArrayList;

/**
 * 门店详情
 */
public class GetShopDetailsAllInfo {

	public ArrayList<ProductInfo> products;    // 门店的全部项目

	public ArrayList<ProductInfo> getProducts() {
		return products;
	}
}
