package com.fenrimex.team.breathe.bean;

/**
 * Reply envelope {"code":int,"msg":String,"data":T}. Code 1 is success, 2 an expired token.
 */
public class Base<T> {

    public int code;
    public String msg;
    public T data;

    public T getEntity() {
        return data;
    }
}
