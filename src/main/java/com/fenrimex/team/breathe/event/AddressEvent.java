/*
 * Carries one address record as ten public, non-final strings set once by the constructor, which
 * receivers read directly.
 */
package com.fenrimex.team.breathe.event;

/**
 * The address picked in AddressActivity, handed to EnsureOrderActivity with all its fields.
 */
public class AddressEvent {
    public String id;
    public String user_id;
    public String consignee;
    public String mobile;
    public String province;
    public String city;
    public String district;
    public String address;
    public String is_default;
    public String created;

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile; callers
     * must keep this exact order.
     */
    public AddressEvent(String id, String user_id, String consignee, String mobile, String province,
                        String city, String district, String address, String is_default, String created) {
        this.id = id;
        this.user_id = user_id;
        this.consignee = consignee;
        this.mobile = mobile;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.is_default = is_default;
        this.created = created;
    }
}
