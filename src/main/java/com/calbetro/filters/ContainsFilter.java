package com.calbetro.filters;

import com.calbetro.table.VLJTableFilter;

/**
 * Filtro di colonna: accetta i valori che contengono il testo digitato; senza testo accetta tutto.
 */
public class ContainsFilter implements VLJTableFilter
{
	protected final boolean ignoreCase;

	protected String filter = null;

	public ContainsFilter(boolean ignoreCase)
	{
		this.ignoreCase = ignoreCase;
	}

	public void setFilter(Object filter)
	{
		// A null filter stays null and any other object becomes its text. compile() runs on every
		// change so that subclasses rebuild their state.
		this.filter = (filter == null) ? null : String.valueOf(filter);
		compile();
	}

	public boolean isFiltering()
	{
		// A null or empty filter accepts every value.
		return filter != null && !filter.equals("");
	}

	public boolean accept(Object value)
	{
		// A null value is tested as the text "null".
		return !isFiltering() || matches(String.valueOf(value));
	}

	public void compile()
	{
	}

	/** true se il valore soddisfa il testo del filtro */
	protected boolean matches(String value)
	{
		return ignoreCase ? value.toLowerCase().contains(filter.toLowerCase()) : value.contains(filter);
	}
}
