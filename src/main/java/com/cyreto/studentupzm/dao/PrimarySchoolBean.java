package com.cyreto.studentupzm.dao;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A school of schoolType "1" kept in the local compare list.
 */
@DatabaseTable(tableName = "primary_school")
public class PrimarySchoolBean extends CompareSchoolBean {

	private static final long serialVersionUID = 1L;
}
