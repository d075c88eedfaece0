/*
 * One doctor in a list; good_at holds any number of speciality texts.
 */
package com.fenrimex.team.breathe.bean;

import java.util.ArrayList;

public class Doctor {
    public String id;
    public String user_name;
    public String avatar;
    public String depart;
    public String level;
    public String hospital;
    public ArrayList<String> good_at;
}
