package com.fenrimex.team.breathe.bean;

/**
 * A catalogue medicine; checked is the picker's own state.
 */
public class MedicalList {
    public String id;
    public String name;
    public String remark;
    public boolean checked;
}
