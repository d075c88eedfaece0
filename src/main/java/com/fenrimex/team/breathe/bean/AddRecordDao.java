/*
 * Reply envelope with code, msg and an AddRecord as data, read through getEntity.
 */
package com.fenrimex.team.breathe.bean;

public class AddRecordDao extends Base<AddRecord> {
}
