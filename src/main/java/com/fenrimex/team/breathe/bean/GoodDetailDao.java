package com.fenrimex.team.breathe.bean;

/**
 * Reply of api/goods.
 */
public class GoodDetailDao extends Base<GoodDetail> {
}
