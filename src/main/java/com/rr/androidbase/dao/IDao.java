package com.rr.androidbase.dao;

import com.rr.androidbase.service.remote.RemoteServiceCallback;

import java.util.List;
import java.util.Map;

/**
 * The main Dao interface
 * 
 *
 * @param <T> a domain object type
 */
public interface IDao<T> {
	
	/**
	 * Returns the POJO parameter class
	 */
	public Class<T> getPojo();
	
	/**
	 * The name of the dao
	 */
	public String getName();
	
	/**
	 * Executes a select query
	 * @param parms are parameters for the query
	 */
	public List<T> select(final Parameters parms, RemoteServiceCallback cb);

	/**
	 * Insert an entity
	 * @param entity to insert
	 */
	public int insert(T entity, RemoteServiceCallback cb);

	/**
	 * Update an entity
	 * @param entity to update
	 * @param parms is needed for the query string when updating on the server side
	 */
    public int update(T entity, Parameters parms, RemoteServiceCallback cb);

	/**
	 * Generic method for removing ORM objects from db
	 */
	void delete(final String column, RemoteServiceCallback callback);
	
	
	/**
	 * Executes a select query
	 */
	public List<T> select(RemoteServiceCallback callback);

	/**
	 * Insert a List of entities into local data store
	 * @param entities to insert
	 */
	public int insert(List<T> entities, RemoteServiceCallback callback);
	
	
	/**
	 * Executes a type select query from the cache.
	 */
	public List<T> selectForBatch(Parameters parms, RemoteServiceCallback callback) throws Exception;

	public long selectForTotalCount(final Map<String,Object> map, RemoteServiceCallback callback);

	public long selectForTotalContactCount(final Map<String,Object> map, RemoteServiceCallback callback);

	public long selectTotalCountForActivity(Map<String, Object> params, RemoteServiceCallback callback);

	public long selectTotalCountForLeads(Map<String,Object> params, RemoteServiceCallback callback);
}
