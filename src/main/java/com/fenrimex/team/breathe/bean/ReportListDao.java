/*
 * Reply envelope whose data is a list of ReportList records.
 */
package com.fenrimex.team.breathe.bean;

public class ReportListDao extends BaseList<ReportList> {
}
