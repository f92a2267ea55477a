/*
 * Opens the single SQLite file of the app and creates its eight ORMLite tables. These hold board
 * history, search and post history, and the compare lists. The compare list has one table each for
 * primary, junior and senior schools, none for their abstract parent. getHelper returns one shared
 * helper per application context. Changing the version throws away every table and recreates it
 * empty.
 */
package com.cyreto.studentupzm.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite helper of the local database: history, comparison and forum tables.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name under the app's database folder. Renaming it starts a new empty database and
     * leaves the old file in place.
     */
    private static final String DATABASE_NAME = "studentupzm.db";
    /**
     * Raising this number makes SQLite call onUpgrade on the next open. That drops all eight
     * tables, so every stored history and compare row is lost.
     */
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    private final Context appContext;

    private DatabaseHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /** One helper per application. */
    public static synchronized DatabaseHelper getHelper(Context context) {
        // Only the application context is kept, so the helper never holds on to the activity that
        // asked for it.
        Context appContext = context.getApplicationContext();
        // A helper is replaced only when the application context changes; calls from different
        // screens share one instance.
        if (instance == null || instance.appContext != appContext) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // If any createTable fails, the tables after it are never created.
        try {
            TableUtils.createTable(connectionSource, BBSHomelBean.class);
            TableUtils.createTable(connectionSource, BBSSeniorSchoolBean.class);
            TableUtils.createTable(connectionSource, CommunityBean.class);
            TableUtils.createTable(connectionSource, JuniorSchoolBean.class);
            TableUtils.createTable(connectionSource, PostHistoryBean.class);
            TableUtils.createTable(connectionSource, PrimarySchoolBean.class);
            TableUtils.createTable(connectionSource, SearchHistoryBean.class);
            TableUtils.createTable(connectionSource, SeniorSchoolBean.class);
        } catch (SQLException e) {
            // onCreate cannot declare SQLException, so a failure is rethrown unchecked and opening
            // the database fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors while dropping, so a table that does not exist yet does
            // not stop the others from being dropped.
            TableUtils.dropTable(connectionSource, BBSHomelBean.class, true);
            TableUtils.dropTable(connectionSource, BBSSeniorSchoolBean.class, true);
            TableUtils.dropTable(connectionSource, CommunityBean.class, true);
            TableUtils.dropTable(connectionSource, JuniorSchoolBean.class, true);
            TableUtils.dropTable(connectionSource, PostHistoryBean.class, true);
            TableUtils.dropTable(connectionSource, PrimarySchoolBean.class, true);
            TableUtils.dropTable(connectionSource, SearchHistoryBean.class, true);
            TableUtils.dropTable(connectionSource, SeniorSchoolBean.class, true);
            // Recreates the same eight tables, empty, after all of them are dropped.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
