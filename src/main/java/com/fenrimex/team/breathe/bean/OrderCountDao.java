/*
 * Reply envelope whose data is the OrderCount of order counts.
 */
package com.fenrimex.team.breathe.bean;

public class OrderCountDao extends Base<OrderCount> {
}
