/*
 * Data holder for a response: a numeric code, a message, and a nested object of string payment
 * fields.
 */
package com.fenrimex.team.breathe.bean;

public class WePay {

    public int code;
    public String msg;
    public WePayInfo data;

    public class WePayInfo{
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
        public String pack;
    }

}
