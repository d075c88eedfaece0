/*
 * Reply envelope whose data is a list of Area groups.
 */
package com.fenrimex.team.breathe.bean;

public class AreaDao extends BaseList<Area> {
}
