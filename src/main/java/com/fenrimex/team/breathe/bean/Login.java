package com.fenrimex.team.breathe.bean;

/**
 * Entity of api/login and api/ologin: the token, the profile and the default address. login is the
 * bound phone number ("" when a third-party account has none).
 */
public class Login {

    public String token;
    public String login;
    public String alias;
    public String age;
    public String id;
    public String avatar;
    public String bm_use_alias;
    public String relation;
    public String gender;
    public String gender_name;
    public String birthday;
    public String height;
    public String weight;
    public String invite_code;
    public String cart_has_goods;
    public String receive_flag;
    public String receive_treatment;
    /** Never null: empty strings when the user has no default address. */
    public Address address;

    public static class Address {
        public String id;
        public String consignee;
        public String address;
        public String city;
        public String district;
        public String mobile;
        public String province;
    }
}
