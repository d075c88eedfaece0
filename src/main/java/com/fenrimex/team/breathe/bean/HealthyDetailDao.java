/*
 * Reply envelope whose single data entity is a HealthyDetail.
 */
package com.fenrimex.team.breathe.bean;

public class HealthyDetailDao extends Base<HealthyDetail> {
}
