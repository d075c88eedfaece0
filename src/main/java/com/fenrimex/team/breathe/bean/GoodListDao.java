package com.fenrimex.team.breathe.bean;

/**
 * Reply of api/goods/list; an empty goods list ends the paging.
 */
public class GoodListDao extends Base<GoodList> {
}
