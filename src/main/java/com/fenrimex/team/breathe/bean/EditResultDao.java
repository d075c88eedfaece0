package com.fenrimex.team.breathe.bean;

/**
 * Reply of api/cart/spec.
 */
public class EditResultDao extends Base<EditResult> {
}
