package com.calbetro.filters;

/**
 * Input filter of JDataField for the MONEY type: digits, minus and comma.
 */
public class CurrencyFilter extends SizeFilter
{

	public CurrencyFilter(int maxSize)
	{
		super(maxSize);
	}

	@Override
	protected boolean isAllowed(char c)
	{
		// Only single characters are checked: minus and comma may appear anywhere, repeatedly.
		return Character.isDigit(c) || c == '-' || c == ',';
	}
}
