package com.calbetro.struct.lformattedfield;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.DocumentFilter;
import javax.swing.text.MaskFormatter;

/**
 * Metodi di supporto per i campi formattati (JDataField).
 */
public class CommonUtil {

	/** Installa il filtro di input sul documento del campo. */
	public static void setDocumentFilter(JFormattedTextField aField, DocumentFilter aFilter) {
		((AbstractDocument) aField.getDocument()).setDocumentFilter(aFilter);
	}

	/**
	 * Installa una maschera con segnaposto blank: una data vuota si legge "  /  /    ", un'ora
	 * vuota "  :  ".
	 */
	public static void setMaskFormatter(JFormattedTextField aField, String aMask) throws ParseException {
		MaskFormatter aFormatter = new MaskFormatter(aMask);
		aFormatter.setPlaceholderCharacter(' ');
		aField.setFormatterFactory(new DefaultFormatterFactory(aFormatter));
	}

	/** Importo con il punto decimale e aDecimals cifre decimali: "1,5" con 2 da' "1.50". */
	public static String checkDecimalFormat(String aValue, int aDecimals) {
		// HALF_UP on the cleaned number: "2,345" with 2 decimals gives "2.35", and text with no
		// digits gives "0.00".
		return cleanNumber(aValue).setScale(aDecimals, RoundingMode.HALF_UP).toPlainString();
	}

	/** Importo con la virgola e due decimali: "1234.5" da' "1234,50". */
	public static String checkCurrencyFormat(String aValue) {
		return checkDecimalFormat(aValue, 2).replace('.', ',');
	}

	/**
	 * Tiene le cifre, un meno iniziale e il primo separatore decimale (virgola o punto).
	 */
	private static BigDecimal cleanNumber(String aValue) {
		StringBuilder aNumber = new StringBuilder();
		boolean hasSeparator = false;
		// aValue must not be null. Other characters are dropped and only the first separator
		// counts: "1.234,5" reads 1.2345. A minus after anything else is dropped: "5-3" reads 53.
		for (char c : aValue.trim().toCharArray()) {
			if (Character.isDigit(c)) {
				aNumber.append(c);
			} else if (c == '-' && aNumber.length() == 0) {
				aNumber.append(c);
			} else if ((c == ',' || c == '.') && !hasSeparator) {
				aNumber.append('.');
				hasSeparator = true;
			}
		}
		// An empty result, a lone "-" or a lone "." does not parse and reads as zero.
		try {
			return new BigDecimal(aNumber.toString());
		} catch (NumberFormatException _NFE) {
			return BigDecimal.ZERO;
		}
	}
}
