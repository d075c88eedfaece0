package com.fenrimex.team.breathe.bean;

import java.util.ArrayList;

/**
 * Diary of one day. symptom[0] is the "none" entry; checked is 1 when ticked.
 */
public class Rizhi {
    public ArrayList<Symptom> symptom;
    public ArrayList<Symptom> medicine;

    public static class Symptom {
        public String id;
        public String name;
        public int checked;
    }
}
