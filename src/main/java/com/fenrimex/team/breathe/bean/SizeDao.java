package com.fenrimex.team.breathe.bean;

/**
 * The specs of one medicine.
 */
public class SizeDao extends BaseList<String> {
}
