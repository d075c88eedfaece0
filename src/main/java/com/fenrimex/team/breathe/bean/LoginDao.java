/*
 * Reply envelope whose data is the Login entity with its token.
 */
package com.fenrimex.team.breathe.bean;

public class LoginDao extends Base<Login> {
}
