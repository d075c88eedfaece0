/*
 * Holds one delivery address read from a reply. Only id is public; the other fields are private
 * and have getters but no setters, so callers can read them but cannot change them.
 */
package com.fenrimex.team.breathe.bean;

/**
 * A delivery address; is_default "0" is not the default one.
 */
public class AddressList {

    /**
     * Public, unlike the other fields, so callers can read or assign it directly as well as
     * through getId.
     */
    public String id;
    private String user_id;
    private String consignee;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;
    private String is_default;
    private String created;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getCreated() {
        return created;
    }
}
