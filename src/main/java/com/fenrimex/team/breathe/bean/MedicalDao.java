package com.fenrimex.team.breathe.bean;

/**
 * Reply to a plan update: the plan as stored.
 */
public class MedicalDao extends BaseList<CureList> {
}
