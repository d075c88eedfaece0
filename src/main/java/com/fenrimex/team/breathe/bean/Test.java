package com.fenrimex.team.breathe.bean;

import java.util.ArrayList;
import java.util.List;

public class Test {
    public List<Question> questions;

    public static class Question {
        public String title;
        public ArrayList<Options> options;
        /**
         * Index of the picked option, kept on the client; the first option until another is
         * picked (submit shows on the last page before it is answered and counts this one).
         */
        public int current_click = 0;

        public static class Options {
            public String content;
            public String score;
        }
    }
}
