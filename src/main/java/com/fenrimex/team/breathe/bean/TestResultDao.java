/*
 * Reply envelope whose single data entity is a TestResult.
 */
package com.fenrimex.team.breathe.bean;

public class TestResultDao extends Base<TestResult> {
}
