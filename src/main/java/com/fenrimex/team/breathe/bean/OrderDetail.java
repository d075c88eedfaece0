package com.fenrimex.team.breathe.bean;

import java.util.List;

/**
 * An order with its goods and address; the back_* fields, order_date and complain_remark fill
 * the refund detail.
 */
public class OrderDetail {

    public String order_id;
    public String order_status;
    public List<Good_list> goods_list;
    public String true_amount;
    public String shipping_fee;
    public String remark;
    public String tip;
    public String consignee;
    public String mobile;
    public String address;
    public String back_money;
    public String back_content;
    public String order_date;
    public String back_time;
    public String complain_remark;

    public static class Good_list {
        public String goods_img;
        public String goods_price;
        public String goods_attribute;
        public String goods_name;
        public String goods_number;
        /** "0" none, "6" refund requested, "7" refunded, "8" refused. */
        public String goods_status;
        public String order_goods_id;
        public String back_order_id;
    }
}
