package com.cyreto.studentupzm.dao;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A school of schoolType "3" kept in the local compare list.
 */
@DatabaseTable(tableName = "senior_school")
public class SeniorSchoolBean extends CompareSchoolBean {

	private static final long serialVersionUID = 1L;
}
