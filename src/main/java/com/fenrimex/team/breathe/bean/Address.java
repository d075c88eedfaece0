package com.fenrimex.team.breathe.bean;

/**
 * One address as the edit form reads it.
 */
public class Address {

    public String consignee;
    public String mobile;
    public String province;
    public String city;
    public String district;
    public String address;
}
