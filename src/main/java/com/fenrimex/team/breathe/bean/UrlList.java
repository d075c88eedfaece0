package com.fenrimex.team.breathe.bean;

/**
 * One entry of api/user/time; the callers read the entries by position.
 */
public class UrlList {

    public String value;
}
