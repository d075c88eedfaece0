package com.fenrimex.team.breathe.bean;

import java.util.ArrayList;

/**
 * A named group with its entries: a province and its cities, or a doctor filter and its tags.
 */
public class Area {
    public String name;
    public ArrayList<String> children;
}
