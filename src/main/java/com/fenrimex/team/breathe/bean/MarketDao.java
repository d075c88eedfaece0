package com.fenrimex.team.breathe.bean;

/**
 * Reply of api/category: banners and the categories of the market tab.
 */
public class MarketDao extends Base<Market> {
}
