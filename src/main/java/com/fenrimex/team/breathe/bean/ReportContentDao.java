/*
 * Reply envelope whose data is one ReportContent week report.
 */
package com.fenrimex.team.breathe.bean;

public class ReportContentDao extends Base<ReportContent> {
}
