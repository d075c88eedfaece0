/*
 * Reply envelope whose data is one Kepu page of articles.
 */
package com.fenrimex.team.breathe.bean;

public class KepuDao extends Base<Kepu> {
}
