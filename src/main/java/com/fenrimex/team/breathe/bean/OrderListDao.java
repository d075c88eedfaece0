package com.fenrimex.team.breathe.bean;

/**
 * Reply of api/order/list; an empty list ends the paging.
 */
public class OrderListDao extends BaseList<OrderList> {
}
