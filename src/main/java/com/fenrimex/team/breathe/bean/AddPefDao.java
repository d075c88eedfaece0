/*
 * Binds Base to AddPef, so the reply to a new PEF record is parsed with its payload typed.
 */
package com.fenrimex.team.breathe.bean;

public class AddPefDao extends Base<AddPef> {
}
