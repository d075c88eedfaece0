/*
 * Reply envelope whose data is one Rizhi diary of a day.
 */
package com.fenrimex.team.breathe.bean;

public class RizhiDao extends Base<Rizhi> {
}
