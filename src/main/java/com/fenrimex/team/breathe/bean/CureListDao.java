/*
 * Reply envelope whose data is a list of CureList medication plans.
 */
package com.fenrimex.team.breathe.bean;

public class CureListDao extends BaseList<CureList> {
}
