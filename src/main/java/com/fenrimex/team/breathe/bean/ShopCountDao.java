package com.fenrimex.team.breathe.bean;

/**
 * Reply of api/cart/total.
 */
public class ShopCountDao extends Base<ShopCount> {
}
