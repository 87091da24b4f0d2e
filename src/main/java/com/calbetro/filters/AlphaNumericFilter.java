package com.calbetro.filters;

/**
 * Input filter of JDataField for the ALPHANUMERICSTRING type: letters, digits and blanks.
 */
public class AlphaNumericFilter extends SizeFilter
{

	public AlphaNumericFilter(int maxSize)
	{
		super(maxSize);
	}

	@Override
	protected boolean isAllowed(char c)
	{
		// Character.isLetterOrDigit accepts Unicode letters and digits, so accented letters pass.
		return Character.isLetterOrDigit(c) || c == ' ';
	}
}
