package com.fenrimex.team.breathe.bean;

/**
 * Number of goods in the cart, as text for the badge.
 */
public class ShopCount {

    public String number;
}
