/*
 * Holds one contact's name and mobile number plus a chosen flag that starts false; the indexable
 * list reads its index text from the name field and hands it a pinyin value.
 */
package com.fenrimex.team.breathe.contact;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A contact row of PickContactActivity, indexed by its name; is_choose marks it for the invitation.
 */
public class UserEntity implements IndexableEntity {

    private String name;
    private String mobile;
    private String pinyin;
    private boolean is_choose;

    public UserEntity(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean is_choose() {
        return is_choose;
    }

    public void setIs_choose(boolean is_choose) {
        this.is_choose = is_choose;
    }

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // Writing the index field overwrites name, because getFieldIndexBy and getName read the
        // same field.
        this.name = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
