/*
 * Supplies BaseDao<PrimarySchoolBean, Integer> with the ORMLite Dao it wraps, requested from the
 * helper on each getDao call; SQLException is passed up.
 */
package com.cyreto.studentupzm.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 小学本地数据库存储Dao
 *
 */
public class PrimarySchoolDao extends BaseDao<PrimarySchoolBean, Integer>{

	public PrimarySchoolDao(Context context) {
		super(context);
	}

	@Override
	public Dao<PrimarySchoolBean, Integer> getDao() throws SQLException {
		return getHelper().getDao(PrimarySchoolBean.class);
	}

}
