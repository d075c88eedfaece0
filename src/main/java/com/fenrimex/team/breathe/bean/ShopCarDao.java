package com.fenrimex.team.breathe.bean;

/**
 * Reply of api/cart/list; an empty list is an empty cart.
 */
public class ShopCarDao extends BaseList<ShopCar> {
}
