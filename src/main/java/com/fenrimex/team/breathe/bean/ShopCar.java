package com.fenrimex.team.breathe.bean;

import java.util.List;

/**
 * A cart line with the product's colours, sizes and stock for the spec popup.
 */
public class ShopCar {

    /** Cart line id. */
    public String id;
    public String goods_id;
    public String goods_name;
    public String goods_price;
    public int goods_number;
    public String goods_color;
    public String goods_size;
    public String shipping_fee;
    public String goods_img;
    public String goods_unit_name;
    public List<Attr> color;
    public List<Attr> size;
    public List<Inventory> inventory;
    /** Selection on screen only; not sent by the server. */
    public boolean is_checked;

    public static class Attr {
        public String attr_name;
    }

    public static class Inventory {
        public String color_name;
        public List<Stock> size;
    }

    public static class Stock {
        public String price;
        public String inventory;
        public String size_name;
    }
}
