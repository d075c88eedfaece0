package com.fenrimex.team.breathe.bean;

/**
 * Reply to a new PEF record: the value, its zone colour "#RRGGBB" and a one-line verdict.
 */
public class AddPef {
    public String pef;
    public String pef_color;
    public String pef_result;
}
