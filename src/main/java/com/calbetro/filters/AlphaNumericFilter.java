package com.calbetro.filters;

/** Filtro di input di JDataField per il tipo ALPHANUMERICSTRING: lettere, cifre e spazi. */
public class AlphaNumericFilter extends SizeFilter {

	public AlphaNumericFilter(int maxSize) {
		super(maxSize);
	}

	@Override
	protected boolean isAllowed(char c) {
		return Character.isLetterOrDigit(c) || c == ' ';
	}
}
