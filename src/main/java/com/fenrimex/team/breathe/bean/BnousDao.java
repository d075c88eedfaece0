package com.fenrimex.team.breathe.bean;

/**
 * Reply of api/bnous.
 */
public class BnousDao extends BaseList<Bnous> {
}
