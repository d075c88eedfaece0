/*
 * A doctor's detail: the Doctor list fields without id, plus mobile and description.
 */
package com.fenrimex.team.breathe.bean;

import java.util.ArrayList;

public class DoctorDetails {
    public String avatar;
    public String user_name;
    public String depart;
    public String level;
    public String hospital;
    public String mobile;
    public String description;
    public ArrayList<String> good_at;
}
