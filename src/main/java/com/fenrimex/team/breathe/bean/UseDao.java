/*
 * Reply envelope whose single data entity is the Use profile.
 */
package com.fenrimex.team.breathe.bean;

public class UseDao extends Base<Use> {
}
