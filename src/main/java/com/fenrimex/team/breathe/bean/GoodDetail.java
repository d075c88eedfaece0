package com.fenrimex.team.breathe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A product with its pictures, colours, sizes and stock. color[i] names inventory[i], and
 * size[j] names inventory[i].size[j]. Passed to the detail fragments as a Serializable argument.
 */
public class GoodDetail implements Serializable {

    public String id;
    public String goods_name;
    public String goods_unit;
    public String sell_price;
    public String shipping_fee;
    public String inventory_total;
    public String goods_sn;
    public String goods_style;
    public List<String> goods_img;
    public List<Color> color;
    public List<Size> size;
    public List<Inventory> inventory;

    public static class Color implements Serializable {
        public String attr_name;
    }

    public static class Size implements Serializable {
        public String attr_name;
    }

    /** The sizes on offer in one colour. */
    public static class Inventory implements Serializable {
        public String color_name;
        public List<Stock> size;
    }

    /** Price and stock of one colour and size. */
    public static class Stock implements Serializable {
        public String price;
        public String inventory;
        public String size_name;
    }
}
