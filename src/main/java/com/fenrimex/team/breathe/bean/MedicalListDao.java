/*
 * Reply envelope whose data is a list of MedicalList catalogue entries.
 */
package com.fenrimex.team.breathe.bean;

public class MedicalListDao extends BaseList<MedicalList> {
}
