package com.fenrimex.team.breathe.bean;

/**
 * Outcome of a cart spec change. When the new spec matches another line, delete_id is the edited
 * line (now gone) and line modify_id holds modify_number; otherwise delete_id is "".
 */
public class EditResult {

    public String delete_id;
    public String modify_id;
    public String modify_number;
}
