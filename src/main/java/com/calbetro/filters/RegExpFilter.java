package com.calbetro.filters;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Filtro di colonna: accetta i valori in cui si trova l'espressione regolare digitata; un'espressione
 * che non compila vale come testo semplice.
 */
public class RegExpFilter extends ContainsFilter
{
	private Pattern pattern = null;

	public RegExpFilter(boolean ignoreCase)
	{
		super(ignoreCase);
	}

	public void compile()
	{
		// The pattern is reset first, so an empty filter leaves it null. matches() is reached only
		// through accept() while filtering, so it never sees a null pattern.
		pattern = null;
		if (!isFiltering()) return;
		int flags = ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
		try
		{
			pattern = Pattern.compile(filter, flags);
		}
		catch (PatternSyntaxException _PSE)
		{
			// An invalid expression is searched literally: "a(" looks for the text "a(".
			pattern = Pattern.compile(Pattern.quote(filter), flags);
		}
	}

	protected boolean matches(String value)
	{
		// find() matches anywhere in the value, not the whole value.
		return pattern.matcher(value).find();
	}
}
