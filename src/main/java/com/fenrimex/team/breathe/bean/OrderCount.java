package com.fenrimex.team.breathe.bean;

/**
 * Entity of api/order/statistical: orders waiting for payment, shipping, receipt, and refunds.
 */
public class OrderCount {

    public int pay;
    public int send;
    public int receive;
    public int back;
}
