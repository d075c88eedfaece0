package com.fenrimex.team.breathe.bean;

import java.util.ArrayList;

/**
 * One page of articles; stime is sent back with the next page so later articles do not shift it.
 */
public class Kepu {
    public ArrayList<KepuList> list;
    public String stime;

    public static class KepuList {
        public String id;
        public String title;
        public String description;
        public String image;
        public String created_at;
    }
}
