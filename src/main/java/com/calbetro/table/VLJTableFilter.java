package com.calbetro.table;

/**
 * The interface that must be implemented by all table filters.
 */
public interface VLJTableFilter {
	/**
	 * Sets the filter value.
	 */
	public void setFilter(Object filter);

	/**
	 * Tests to see if this value matches the current filter value.
	 */
	public boolean accept(Object pValue);

	/**
	 * Compiles any information needed for testing.
	 */
	public void compile();

	/**
	 * Looks to see if the table in question has a filter set.
	 */
	public boolean isFiltering();

}
