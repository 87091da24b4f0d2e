package com.calbetro.filters;

/** Filtro di input di JDataField per il tipo NUMERICSTRING, NUMERIC, NUMERICNOZERO: cifre. */
public class FieldNumberFilter extends SizeFilter {

	public FieldNumberFilter(int maxSize) {
		super(maxSize);
	}

	@Override
	protected boolean isAllowed(char c) {
		return Character.isDigit(c);
	}
}
