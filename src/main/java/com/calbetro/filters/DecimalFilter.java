package com.calbetro.filters;

/** Filtro di input di JDataField per il tipo DECIMAL: cifre, meno, punto e virgola. */
public class DecimalFilter extends SizeFilter {

	public DecimalFilter(int maxSize) {
		super(maxSize);
	}

	@Override
	protected boolean isAllowed(char c) {
		return Character.isDigit(c) || c == '-' || c == '.' || c == ',';
	}
}
