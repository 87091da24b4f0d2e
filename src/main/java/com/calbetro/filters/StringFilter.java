package com.calbetro.filters;

/**
 * Input filter of JDataField for the ONLYSTRING type: letters and blanks.
 */
public class StringFilter extends SizeFilter
{

	public StringFilter(int maxSize)
	{
		super(maxSize);
	}

	@Override
	protected boolean isAllowed(char c)
	{
		// No digits or punctuation. Unicode letters such as accented ones pass.
		return Character.isLetter(c) || c == ' ';
	}
}
