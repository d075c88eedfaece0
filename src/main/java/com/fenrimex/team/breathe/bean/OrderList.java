package com.fenrimex.team.breathe.bean;

import java.util.List;

/**
 * An order (or, in the refund list, a refund request) with its goods.
 */
public class OrderList {

    public String order_id;
    public String order_sn;
    public String order_amount;
    public String shipping_fee;
    public String order_status;
    public String back_money;
    public List<Good_list> goods_list;

    public static class Good_list {
        public String goods_img;
        public String goods_price;
        public String goods_attribute;
        public String goods_name;
        public String goods_number;
    }
}
