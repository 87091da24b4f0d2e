package com.calbetro.filters;

/** Filtro di input di JDataField per il tipo ONLYSTRING: lettere e spazi. */
public class StringFilter extends SizeFilter {

	public StringFilter(int maxSize) {
		super(maxSize);
	}

	@Override
	protected boolean isAllowed(char c) {
		return Character.isLetter(c) || c == ' ';
	}
}
