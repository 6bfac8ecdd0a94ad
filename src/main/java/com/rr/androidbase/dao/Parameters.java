/*
 * Holds a query, its module and optional paging, cache, credential and access-check values as
 * strings, all fixed at construction except checkAccess, which also has a setter.
 */
package com.rr.androidbase.dao;

/**
 * Contains the query parameters
 * 
 *
 */
public class Parameters {
	private String query;
	private String queryModule;
	/**
	 * Paging values are kept as strings, so any numeric parsing happens wherever they are read.
	 */
	private String pageSize;
	private String currentPage;
	private String filtersToSkip;
	private String cacheMode;
	private String password;
	private String userName;
	private String checkAccess;
	
	/**
	 * Leaves every other field, checkAccess included, null.
	 */
	public Parameters(String query, String queryModule) {
		this.query = query;
		this.queryModule = queryModule;
	}

	/**
	 * Paging, cache and credential fields stay null here.
	 */
	public Parameters(String query, String queryModule, String checkAccess) {
		this.query = query;
		this.queryModule = queryModule;
		this.checkAccess = checkAccess;
	}


	/**
	 * A collection of query parameters
	 */
	public Parameters(String query, String queryModule, String pageSize, String currentPage, String filtersToSkip, String cacheMode, String userName, String password){
		// Arguments take userName before password, and swapped strings would compile silently;
		// checkAccess becomes an empty string rather than null.
		this.query = query;
		this.queryModule = queryModule;
		this.pageSize = pageSize;
		this.currentPage = currentPage;
		this.filtersToSkip = filtersToSkip;
		this.cacheMode = cacheMode;
		this.userName = userName;
		this.password = password;
		checkAccess = "";
	}

	/**
	 * Same as the eight-argument form but takes checkAccess from the caller.
	 */
	public Parameters(String query, String queryModule, String pageSize, String currentPage,
					  String filtersToSkip, String cacheMode, String userName, String password,
					  String checkAccess){

		this.query = query;
		this.queryModule = queryModule;
		this.pageSize = pageSize;
		this.currentPage = currentPage;
		this.filtersToSkip = filtersToSkip;
		this.cacheMode = cacheMode;
		this.userName = userName;
		this.password = password;
		this.checkAccess = checkAccess;
	}

	public String getQuery() {return query;}
	public String getQueryModule() {return queryModule;}
	public String getPageSize() {return pageSize;}
	public String getCurrentPage() {return currentPage;}
	public String getFiltersToSkip() {return filtersToSkip;}
	public String getCacheMode() {return cacheMode;}
	public String getUserName() {return userName;}
	public String getPassword() {return password;}
	public String getCheckAccess() {return checkAccess;}
	/**
	 * The only mutator, so checkAccess can be replaced after any constructor.
	 */
	public void setCheckAccess(String checkAccess) { this.checkAccess = checkAccess; }
}
