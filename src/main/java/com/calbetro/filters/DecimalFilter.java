package com.calbetro.filters;

/**
 * Input filter of JDataField for the DECIMAL type: digits, minus, point and comma.
 */
public class DecimalFilter extends SizeFilter
{

	public DecimalFilter(int maxSize)
	{
		super(maxSize);
	}

	@Override
	protected boolean isAllowed(char c)
	{
		// Only single characters are checked: minus and separators may appear anywhere,
		// repeatedly.
		return Character.isDigit(c) || c == '-' || c == '.' || c == ',';
	}
}
