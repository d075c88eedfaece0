/*
 * Reply envelope whose data is a list of Doctor entries.
 */
package com.fenrimex.team.breathe.bean;

public class DoctorDao extends BaseList<Doctor> {
}
