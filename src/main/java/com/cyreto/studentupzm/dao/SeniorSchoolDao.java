/*
 * Supplies BaseDao<SeniorSchoolBean, Integer> with the ORMLite Dao it wraps, fetched from the
 * helper per getDao call; any SQLException reaches the caller.
 */
package com.cyreto.studentupzm.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 高中本地数据库存储Dao
 *
 */
public class SeniorSchoolDao extends BaseDao<SeniorSchoolBean, Integer>{

	public SeniorSchoolDao(Context context) {
		super(context);
	}

	@Override
	public Dao<SeniorSchoolBean, Integer> getDao() throws SQLException {
		return getHelper().getDao(SeniorSchoolBean.class);
	}

}
