package com.fenrimex.team.breathe.bean;

/**
 * Profile returned by api/user/update. relation is null while the user has never chosen one.
 */
public class Use {

    public String login;
    public String alias;
    public String age;
    public String id;
    public String avatar;
    public String bm_use_alias;
    public String relation;
    public String gender;
    public String gender_name;
    public String birth;
    public String height;
    public String weight;
}
