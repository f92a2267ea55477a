package com.cyreto.studentupzm.dao;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A school of schoolType "2" kept in the local compare list.
 */
@DatabaseTable(tableName = "junior_school")
public class JuniorSchoolBean extends CompareSchoolBean {

	private static final long serialVersionUID = 1L;
}
