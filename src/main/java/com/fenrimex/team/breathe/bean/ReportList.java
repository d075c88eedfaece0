package com.fenrimex.team.breathe.bean;

/**
 * One PEF record of the record list; period is "AM" or "PM".
 */
public class ReportList {
    public String id;
    public String date;
    public String time;
    public String period;
    public String pef;
    public String pef_percent;
    public String pef_color;
    public String pef_grade;
}
