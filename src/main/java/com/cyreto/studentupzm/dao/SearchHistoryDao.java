/*
 * Supplies BaseDao<SearchHistoryBean, Integer> with its ORMLite Dao, obtained from the helper each
 * time getDao runs; a SQLException propagates to the caller.
 */
package com.cyreto.studentupzm.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 搜索历史本地数据库存储Dao
 *
 */
public class SearchHistoryDao extends BaseDao<SearchHistoryBean, Integer>{

	public SearchHistoryDao(Context context) {
		super(context);
	}

	@Override
	public Dao<SearchHistoryBean, Integer> getDao() throws SQLException {
		return getHelper().getDao(SearchHistoryBean.class);
	}

}
