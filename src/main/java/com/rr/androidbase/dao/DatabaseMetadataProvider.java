package com.rr.androidbase.dao;

import java.util.List;

/**
 * The interface to the global database setup settings.
 *
 */
public interface DatabaseMetadataProvider {
	/**
	 * The list of entity classes for this application
	 * @return the list of entity classes
	 */
	List<Class<?>> getTables();

	/**
	 * Returns the database name for the application
	 * @return the database name
	 */
	String getDatabaseName();

	/**
	 * Returns the database version for the application
	 * @return the database version
	 */
	int getDatabaseVersion();

    /**
     * Returns the list of upgrade sql strings for the
     * application's entity classes.
     * @param oldVersion to upgrade from
     * @return the sql scripts needed to do the upgrade
     */
    List<String> getUpgradeSqlQueries(int oldVersion);
}
