package com.calbetro.filters;

/**
 * Input filter of JDataField for the NUMERICSTRING, NUMERIC and NUMERICNOZERO types: digits.
 */
public class FieldNumberFilter extends SizeFilter
{

	public FieldNumberFilter(int maxSize)
	{
		super(maxSize);
	}

	@Override
	protected boolean isAllowed(char c)
	{
		// Character.isDigit accepts any Unicode digit, not only ASCII 0-9.
		return Character.isDigit(c);
	}
}
