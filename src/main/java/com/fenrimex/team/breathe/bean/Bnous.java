package com.fenrimex.team.breathe.bean;

/**
 * A coupon: money off when the goods total is above total.
 */
public class Bnous {

    public String id;
    public String name;
    public String money;
    public String total;
    public String end_time;
}
