/*
 * Reply envelope whose single data entity is a DoctorDetails object.
 */
package com.fenrimex.team.breathe.bean;

public class DoctorDetailsDao extends Base<DoctorDetails> {
}
