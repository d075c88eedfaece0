/*
 * Holds total, color and content of a test result, all as Strings.
 */
package com.fenrimex.team.breathe.bean;

public class TestResult {
    public String total;
    public String color;
    public String content;
}
