/*
 * One order line whose constructor copies its nine arguments, in order, into the same-named
 * fields. It is Serializable so a list of them can travel in an Intent extra.
 */
package com.fenrimex.team.breathe.bean;

import java.io.Serializable;

/**
 * One line of an order being placed, handed to EnsureOrderActivity in the "list" extra.
 */
public class Good implements Serializable {

    public String id;
    public String good_size;
    public String good_color;
    public String good_name;
    public String good_price;
    public String good_number;
    public String shiipping_fee;
    public String good_img;
    public String good_unit;

    /**
     * All nine parameters are Strings, so swapping two arguments still compiles but fills the
     * wrong fields; keep the call sites in this order.
     */
    public Good(String id, String good_size, String good_color, String good_name, String good_price,
                String good_number, String shiipping_fee, String good_img, String good_unit) {
        this.id = id;
        this.good_size = good_size;
        this.good_color = good_color;
        this.good_name = good_name;
        this.good_price = good_price;
        this.good_number = good_number;
        this.shiipping_fee = shiipping_fee;
        this.good_img = good_img;
        this.good_unit = good_unit;
    }
}
