package com.fenrimex.team.breathe.bean;

import java.util.ArrayList;

/**
 * Home summary. am and pm hold three rows each (today, yesterday, the day before; "" where no
 * record) and are empty when the user has no record at all; current describes the latest record.
 */
public class AddRecord {
    public ArrayList<recordList> am;
    public ArrayList<recordList> pm;
    public Current current;
    public boolean show_warn;
    public String show_warn_msg;

    public static class recordList {
        public String pef;
        public String pef_percent;
        public String pefr;
    }

    /**
     * Percents are integer text without the sign; colours are "#RRGGBB"; pefr and its colour are
     * "" when the day lacks an AM or a PM value.
     */
    public static class Current {
        public String pef_actual;
        public String pef_percent;
        public String pef_color;
        public String pef_grade;
        public String pefr;
        public String pefr_color;
        public String pefr_grade;
    }
}
