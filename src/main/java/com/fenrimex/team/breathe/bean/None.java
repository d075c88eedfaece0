package com.fenrimex.team.breathe.bean;

/**
 * Reply envelope with no entity; data carries the Alipay order string where a payment is started.
 */
public class None {

    public int code;
    public String msg;
    public String data;
}
