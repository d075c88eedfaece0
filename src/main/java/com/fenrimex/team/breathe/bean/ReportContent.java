package com.fenrimex.team.breathe.bean;

import java.util.ArrayList;

/**
 * Week report: pefp and pef have an AM and a PM slot per day (0 where no record), pefr one value
 * per day; medicine holds the controller then the reliever count.
 */
public class ReportContent {
    public ArrayList<Float> pefp;
    public ArrayList<Float> pefr;
    public ArrayList<Float> pef;
    public User user;
    public ArrayList<Medicine> medicine;
    public ArrayList<Health> health;
    public ActTest test;

    public static class User {
        public String bm_use_alias;
        public String gender_name;
        public String age;
        public String height;
        public String avatar;
    }

    public static class Medicine {
        public String name;
        public String count;
    }

    public static class Health {
        public String name;
        public String count;
    }

    /**
     * The latest self-test; id is null when there is none.
     */
    public static class ActTest {
        public String id;
        public String name;
        public String control;
        public String created_at;
        public String total;
    }
}
