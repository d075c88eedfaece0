package com.fenrimex.team.breathe.bean;

import java.util.ArrayList;

/**
 * One page of messages; stime is sent back with the next page.
 */
public class MessageList {
    public ArrayList<Message> list;
    public String stime;

    public static class Message {
        public String id;
        public String title;
        public String content;
        public String created_at;
    }
}
