package com.fenrimex.team.breathe.bean;

import java.io.Serializable;

/**
 * A medication plan; type "0" is a catalogue medicine, "1" one of the user's own.
 */
public class CureList implements Serializable {
    public String id;
    public String type;
    public String goods_id;
    public String goods_name;
    public String spec;
    public String frequence;
    public String remind;
}
