/*
 * Holds one contact with a getter and setter for the name and the number. Sort key, photo id and
 * lookup key have setters only, so they can be written here but not read back.
 */
package com.fenrimex.team.breathe.bean;

/**
 * One phone-book contact read by PickContactActivity.
 */
public class TongXunLu {

    private String desplayName;
    private String phoneNum;
    private String sortKey;
    /**
     * A boxed Long, so it can hold null as well as a number.
     */
    private Long photoId;
    private String lookUpKey;

    public String getDesplayName() {
        return desplayName;
    }

    public void setDesplayName(String desplayName) {
        this.desplayName = desplayName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public void setLookUpKey(String lookUpKey) {
        this.lookUpKey = lookUpKey;
    }
}
