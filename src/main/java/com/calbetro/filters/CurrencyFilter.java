package com.calbetro.filters;

/** Filtro di input di JDataField per il tipo MONEY: cifre, meno e virgola. */
public class CurrencyFilter extends SizeFilter {

	public CurrencyFilter(int maxSize) {
		super(maxSize);
	}

	@Override
	protected boolean isAllowed(char c) {
		return Character.isDigit(c) || c == '-' || c == ',';
	}
}
