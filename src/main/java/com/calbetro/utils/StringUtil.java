package com.calbetro.utils;

/**
 * Metodi di supporto sulle stringhe.
 */
public class StringUtil {

	/** Stringa di aCount caratteri aChar. */
	public static String getRepeatedCharString(char aChar, int aCount) {
		// A negative count gives an empty string instead of an exception from repeat.
		return String.valueOf(aChar).repeat(Math.max(aCount, 0));
	}

	/** Raddoppia gli apici, per il testo SQL. */
	public static String duplicaApici(String aValue) {
		// For example, "l'uomo" becomes "l''uomo". aValue must not be null.
		return aValue.replace("'", "''");
	}
}
