/*
 * Reply envelope whose data is a Test with its questions.
 */
package com.fenrimex.team.breathe.bean;

public class TestDao extends Base<Test> {
}
