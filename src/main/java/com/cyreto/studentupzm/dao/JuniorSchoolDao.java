/*
 * Supplies BaseDao<JuniorSchoolBean, Integer> with the ORMLite Dao it wraps, fetched from the
 * helper on each getDao call; any SQLException reaches the caller.
 */
package com.cyreto.studentupzm.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 初中本地数据库存储Dao
 *
 */
public class JuniorSchoolDao extends BaseDao<JuniorSchoolBean, Integer>{

	public JuniorSchoolDao(Context context) {
		super(context);
	}

	@Override
	public Dao<JuniorSchoolBean, Integer> getDao() throws SQLException {
		return getHelper().getDao(JuniorSchoolBean.class);
	}

}
