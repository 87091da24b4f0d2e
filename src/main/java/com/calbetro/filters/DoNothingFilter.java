/*
 * A table filter that never filters: accept passes every value, isFiltering reports false, and
 * compile and setFilter ignore their input, so the filter field stays null.
 */
package com.calbetro.filters;

import com.calbetro.table.VLJTableFilter;

public class DoNothingFilter implements VLJTableFilter
{
	protected String filter = null;
	
	public DoNothingFilter()
	{
	}


	/////////////////////////////////////////////////////////////////////////////////////////////////
	// implement methods of VLJTableFilter interface

	public boolean accept(Object value)
	{
		return true;
	}

	public void compile()
	{
	}

	public void setFilter(Object filter)
	{
	}

	public boolean isFiltering()
	{
		return false;
	}


}
