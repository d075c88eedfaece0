package com.fenrimex.team.breathe.bean;

import java.util.ArrayList;
import java.util.List;

public class Test {
    public List<Question> questions;

    public static class Question {
        public String title;
        public ArrayList<Options> options;
        /**
         * Index of the picked option, kept on the client; -1 until one is picked.
         */
        public int current_click = -1;

        public static class Options {
            public String content;
            public String score;
        }
    }
}
