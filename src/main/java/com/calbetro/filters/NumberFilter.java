/*
 * Matches table values against a filter string by exact numeric equality, and a null or empty
 * filter accepts everything. The string is parsed again on each accept call, so compile has
 * nothing to do, and setFilter(Object) casts its argument to String.
 */
package com.calbetro.filters;

import com.calbetro.table.VLJTableFilter;

public class NumberFilter implements VLJTableFilter
{
	protected String filter = null;
	
	public NumberFilter()
	{
	}

	public NumberFilter(String filter)
	{
		this.filter = filter;
	}


	/////////////////////////////////////////////////////////////////////////////////////////////////
	// methods for interacting with this Filter

	public void setFilter(String aFilter)
	{
		filter = aFilter;
	}

	public String getFilter()
	{
		return filter;
	}


	/////////////////////////////////////////////////////////////////////////////////////////////////
	// implement methods of VLJTableFilter interface

	public boolean accept(Object value)
	{
		if (filter == null || filter.equals(""))
		{
			return true;
		}

		try
		{
			if (value instanceof Integer)
			{
				// For example, filter "3" accepts Integer 3, but filter "3.0" makes parseInt
				// throw, so the value is rejected.
				return ((Integer) value).intValue() == Integer.parseInt(filter);
			}

			if (value instanceof Double)
			{
				return ((Double) value).doubleValue() == Double.parseDouble(filter);
			}

			if (value instanceof Float)
			{
				return ((Float) value).floatValue() == Float.parseFloat(filter);
			}

			// While a filter is set, values of any other type, null included, are rejected.
			return false;
		}
		catch (NumberFormatException _NFE)
		{
			return false;
		}
	}

	public void compile()
	{
	}

	public void setFilter(Object filter)
	{
		setFilter((String) filter);
	}

	public boolean isFiltering()
	{
		return filter != null && !filter.equals("");
	}


}
