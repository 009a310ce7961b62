package com.belrimex.ddstechnician.bean;

/**
 * 订单的优惠券(OrderDetailsInfo.ticket_list 的元素); 应用不读取其中任何字段
 */
public class DaDaCoupons {

}
