/*
 * Wraps ORMLite's SQLite open helper as a single process-wide instance whose database name and
 * version come from the system properties db_name and db_version. On first creation it builds one
 * table per registered entity class, and it hands schema upgrades to an optional listener. Callers
 * get the instance through getHelper, where only the first call's context, tables, queries and
 * listener take effect. DAOs are then fetched through getApplicationDao, which keeps one per
 * entity class. getIsFirstInstall turns true only after onCreate has created the tables in this
 * process.
 */
package com.rr.androidbase.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Database Creation Layer
 *
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Entity classes passed to TableUtils.createTable in onCreate, in list order.
     */
    private List<Class<?>> tableClasses;
    private static DatabaseHelper mInstance;

    /**
     * Static and assigned only when the first instance is built; while it is null, onUpgrade does
     * nothing.
     */
    private static MigrateDbOnAppLaunch mListener;
    private Map<String, List<String>> upgradeQueries;
    /**
     * Per-entity DAO cache wrapped in a synchronized map, so single get and put calls are
     * thread-safe.
     */
    private Map<Class<?>, Dao<? extends Object, Integer>> daos;

    public interface MigrateDbOnAppLaunch {
        void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
                       int newVersion);
    }

    public static final String _DB_PATH = "/data/data/com.rr.consultants/databases/";

    public static Context ctx;
	/**
	 *
	 * @param context the application context
	 * @param tableClasses tables to create
	 */
	private DatabaseHelper(Context context, List<Class<?>> tableClasses,
                           Map<String, List<String>> upgradeQueries) {
        // Integer.parseInt throws NumberFormatException when db_version is missing or not numeric,
        // so both properties must be set before the first getHelper call.
        super(context, System.getProperty("db_name"), null,
                Integer.parseInt(System.getProperty("db_version")));
		this.tableClasses = tableClasses;
        this.upgradeQueries = upgradeQueries;
        daos = Collections.synchronizedMap(new HashMap<Class<? extends Object>, Dao<? extends Object, Integer>> ());
    }

	/**
	 * Returns a singleton instance
	 *
	 * @param context the application context
	 * @param tableClasses tables to create
	 */
	public static synchronized DatabaseHelper getHelper(Context context,
                                                        List<Class<?>> tableClasses, Map<String, List<String>> upgradeQueries,
                                                        MigrateDbOnAppLaunch listener) {
		// The check runs under the class lock, so concurrent first calls build only one helper,
		// and arguments to any later call, including a different listener, are ignored.
		if (mInstance == null){
            mInstance = new DatabaseHelper(context, tableClasses, upgradeQueries);
            ctx = context;
            mListener = listener;
        }
		return mInstance;
	}

    /**
     * Returns a singleton instance
     *
     * @param context the application context
     * @param tableClasses tables to create
     */
    public static synchronized DatabaseHelper getHelper(Context context,
                                                        List<Class<?>> tableClasses, Map<String, List<String>> upgradeQueries) {
        // This variant never sets the listener, so if it creates the instance, upgrades go
        // unhandled for the life of the process.
        if (mInstance == null){
            mInstance = new DatabaseHelper(context, tableClasses, upgradeQueries);
            ctx = context;
        }
        return mInstance;
    }

    @Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        try
        {
            // If a table fails part-way, the tables before it stay created. SQLException from
            // either package is rethrown as RuntimeException, while any other exception is only
            // printed and leaves isFirstInstall false.
            for (Class<?> tableClazz : tableClasses)
            {
                TableUtils.createTable(connectionSource, tableClazz);
            }
            // Reached only after every table was created without an exception.
            isFirstInstall = true;
        }
        catch (SQLException e)
        {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
        catch (java.sql.SQLException e)
        {
            throw new RuntimeException(e);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private boolean isFirstInstall = false;

    public boolean getIsFirstInstall()
    {
        return isFirstInstall;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVersion, int newVersion)
    {
        // With no listener, the schema keeps its old layout while Android still records the new
        // version.
        if (mListener != null) {
            mListener.onUpgrade(db, connectionSource, oldVersion, newVersion);
        }
    }

    /**
     * Returns an instance of a library dao
     */
    @SuppressWarnings("unchecked")
    public <T extends Object> Dao<T, Integer> getApplicationDao(Class<T> clazz) {
        Dao<T, Integer> dao = (Dao<T, Integer>)daos.get(clazz);
        // Check-then-put is not atomic, so two threads that miss at once may both call getDao, and
        // the later put replaces the earlier entry.
        if (dao == null) {
            try {
                dao = getDao(clazz);
            } catch (java.sql.SQLException e) {
                throw new RuntimeException(e);
            }
            daos.put(clazz, dao);
        }
        return dao;
    }
}
