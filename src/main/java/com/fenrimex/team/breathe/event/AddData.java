/*
 * Holds a public int type paired with a public string value.
 */
package com.fenrimex.team.breathe.event;

public class AddData {
    public int  type;
    public String value;

    public AddData(int type,String value){
        this.type=type;
        this.value=value;
    }
}
