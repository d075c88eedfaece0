package com.fenrimex.team.breathe.bean;

/**
 * Reply of api/order/detail (an order, or with type "1" a refund request).
 */
public class OrderDetailDao extends Base<OrderDetail> {
}
