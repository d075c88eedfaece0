package com.fenrimex.team.breathe.bean;

import java.util.List;

/**
 * Reply envelope whose data is a list; an empty list means there is no more data.
 */
public class BaseList<T> {

    public int code;
    public String msg;
    public List<T> data;

    public List<T> getEntity() {
        return data;
    }
}
