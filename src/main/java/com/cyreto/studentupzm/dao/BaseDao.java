package com.cyreto.studentupzm.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

/**
 * Base of the local-table DAOs; subclasses name their ORMLite Dao in getDao().
 */
public abstract class BaseDao<T, ID> {

    private final Context context;

    public BaseDao(Context context) {
        this.context = context;
    }

    protected DatabaseHelper getHelper() {
        return DatabaseHelper.getHelper(context);
    }

    public abstract Dao<T, ID> getDao() throws SQLException;

    public void save(T t) throws SQLException {
        getDao().create(t);
    }

    public void delete(T t) throws SQLException {
        getDao().delete(t);
    }

    public void deleteAll() throws SQLException {
        getDao().deleteBuilder().delete();
    }

    /** Deletes the rows whose column equals value. */
    public void deleteById(String column, Object value) throws SQLException {
        DeleteBuilder<T, ID> deleteBuilder = getDao().deleteBuilder();
        deleteBuilder.where().eq(column, new SelectArg(value));
        deleteBuilder.delete();
    }

    /** Whether a row has column equal to value; as in SQL, no row equals null. */
    public boolean isExist(String column, Object value) throws SQLException {
        if (value == null) {
            return false;
        }
        return getDao().queryBuilder().where().eq(column, new SelectArg(value)).countOf() > 0;
    }

    public long countOf() throws SQLException {
        return getDao().countOf();
    }

    /** All rows, or null when the table can't be read. */
    public List<T> queryAll() {
        try {
            return getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
