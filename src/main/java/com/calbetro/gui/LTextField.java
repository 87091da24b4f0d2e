/*
 * A text field that filters keystrokes by a type code and a maximum length, then reformats its
 * text when focus leaves. The key listener's keyPressed decides from the typed character, the type
 * and the document length whether to block the key, and keyTyped and keyReleased consume the event
 * using that stored flag, while the focus adapter calls back into focusLost. Type and length are
 * read at event time, so setType and setLength take effect on the next key or focus change.
 */
package com.calbetro.gui;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Special JTEXTFIELD
 */
public class LTextField extends JTextField {

	/**
	 * Type codes read by checkType and focusLost; NUMERIC and ZONED accept the same digits but
	 * only ZONED is zero-padded on focus loss.
	 */
	public final static int TYPE_NUMERIC = 0;
	public final static int TYPE_STRING = 1;
	public final static int TYPE_ZONED = 2;
	public final static int TYPE_DATE = 3;
	public final static int TYPE_MONEY = 4;
	public final static int TYPE_ALPHANUMERIC = 5;
	public final static int TYPE_ALPHANUMERIC_CAPSFIRST = 6;
	public final static int TYPE_ALPHANUMERIC_CAPSALL = 7;
	public final static int TYPE_ALPHANUMERIC_FORCODING = 8;

	private int wType;
	private int wLength;
	/**
	 * Only stored and returned here; nothing in this class checks it.
	 */
	private boolean wMandatory;

	/**
	 * this() runs first so both listeners exist before the type and length are set.
	 */
	public LTextField(int aLength, int aType) {
		this();
		wType = aType;
		wLength = aLength;
	}

	public LTextField() {
		addFocusListener(new LTextField_focusAdapter(this));
		addKeyListener(new KeyListener() {
			private String keyPressed = "";
			// Carries the decision made in keyPressed to keyTyped and keyReleased, which fire
			// after it for the same key.
			boolean stopEvent = false;

			private char[] numericValues = { '0', '1', '2', '3', '4', '5',
					'6', '7', '8', '9' };
			private char[] dateValues = { '0', '1', '2', '3', '4', '5', '6',
					'7', '8', '9', '/' };
			private char[] moneyValues = { '0', '1', '2', '3', '4', '5', '6',
					'7', '8', '9', ',' };
			// Allows digits, letters, space, hyphen and accented vowels; minAlphaValues below
			// drops the space, hyphen and accents.
			private char[] alphaValues = { '0', '1', '2', '3', '4', '5', '6',
					'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i',
					'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
					'z', 'y', 'x', 'k', 'j', 'w', ' ', 'A', 'B', 'C', 'D', 'E',
					'F', 'G', 'H', 'I', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
					'T', 'U', 'V', 'Z', 'Y', 'X', 'K', 'J', 'W', '-', 'à',
					'è', 'ù', 'ì', 'ò' };
			private char[] minAlphaValues = { '0', '1', '2', '3', '4', '5',
					'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
					'h', 'i', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
					'u', 'v', 'z', 'y', 'x', 'k', 'j', 'w', 'A', 'B', 'C',
					'D', 'E', 'F', 'G', 'H', 'I', 'L', 'M', 'N', 'O', 'P',
					'Q', 'R', 'S', 'T', 'U', 'V', 'Z', 'Y', 'X', 'K', 'J',
					'W' };

			@Override
			public void keyPressed(KeyEvent e) {
				keyPressed = "" + e.getKeyChar();

				// If BACKSPACE
				if (keyPressed.getBytes()[0] == 8) {
					// Backspace skips both checks, so a field already at its length can still be
					// shortened.
					stopEvent = false;
					return;
				}

				LTextField input = (LTextField) e.getSource();

				// Both checks must pass: with wLength 5 and document text "12345", typing "6"
				// gives 5 + 1 > 5 and the key is blocked.
				if (checkType() && checkLength(input)) {
					stopEvent = false;
				} else {
					stopEvent = true;
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
				if (stopEvent) {
					e.consume();
				}
			}

			@Override
			public void keyTyped(KeyEvent e) {
				// Consuming the typed event keeps the character out of the document.
				if (stopEvent) {
					e.consume();
				}
			}

			// TYPE_STRING and any unlisted code fall through to true, so only the length limit
			// applies.
			private boolean checkType() {
				if (wType == TYPE_NUMERIC || wType == TYPE_ZONED) {
					return checkNumeric();
				} else if (wType == TYPE_DATE) {
					return checkDate();
				} else if (wType == TYPE_MONEY) {
					return checkMoney();
				} else if (wType == TYPE_ALPHANUMERIC ||
						wType == TYPE_ALPHANUMERIC_CAPSFIRST
						|| wType == TYPE_ALPHANUMERIC_CAPSALL) {
					return checkAlpha();
				} else if (wType == TYPE_ALPHANUMERIC_FORCODING) {
					return checkCoding();
				}
				return true;
			}

			private boolean checkLength(LTextField aField) {
				boolean returnValue = true;

				// Counts the document's own text, not the overridden getText that reads a blank
				// NUMERIC field as "0".
				if ((aField.getDocument().getLength() + keyPressed.length()) > wLength) {
					returnValue = false;
				}

				return returnValue;
			}

			private boolean checkNumeric() {
				boolean returnValue = false;

				for (int i = 0; i < numericValues.length; i++) {
					if (keyPressed.charAt(0) == numericValues[i]) {
						returnValue = true;
					}
				}

				return returnValue;
			}

			private boolean checkDate() {
				boolean returnValue = false;

				for (int i = 0; i < dateValues.length; i++) {
					if (keyPressed.charAt(0) == dateValues[i]) {
						returnValue = true;
					}
				}
				return returnValue;
			}

			private boolean checkMoney() {
				boolean returnValue = false;

				for (int i = 0; i < moneyValues.length; i++) {
					if (keyPressed.charAt(0) == moneyValues[i]) {
						returnValue = true;
					}
				}
				return returnValue;
			}

			private boolean checkAlpha() {
				boolean returnValue = false;

				for (int i = 0; i < alphaValues.length; i++) {
					if (keyPressed.charAt(0) == alphaValues[i]) {
						returnValue = true;
					}
				}
				return returnValue;
			}

			private boolean checkCoding() {
				boolean returnValue = false;

				for (int i = 0; i < minAlphaValues.length; i++) {
					if (keyPressed.charAt(0) == minAlphaValues[i]) {
						returnValue = true;
					}
				}
				return returnValue;
			}
		});
	}

	// ===========
	// GET
	// ===========
	public int getLength() {
		return wLength;
	}

	/**
	 * A blank NUMERIC field reads as "0"; ZONED and other types return the raw text.
	 */
	@Override
	public String getText() {
		String returnValue = super.getText();
		if (returnValue.trim().length() == 0 && wType == TYPE_NUMERIC) {
			returnValue = "0";
		}
		return returnValue;
	}

	public int getType() {
		return wType;
	}

	public boolean getMandatory() {
		return wMandatory;
	}

	// ===========
	// SET
	// ===========
	public void setLength(int aLength) {
		wLength = aLength;
	}

	public void setType(int aType) {
		wType = aType;
	}

	public void setMandatory(boolean aValue) {
		wMandatory = aValue;
	}

	/**
	 * ZONED is padded only when non-blank, while DATE and MONEY are always rewritten, so a blank
	 * MONEY field becomes "0,00".
	 */
	public void focusLost(FocusEvent e) {

		if (wType == TYPE_ZONED && getText().trim().length() != 0) {
			setText(justify(getText().trim(), wLength, "0", true));
		}
		if (wType == TYPE_DATE) {
			setText(justifyDate(getText().trim()));
		}

		if (wType == TYPE_MONEY) {
			setText(justifyMoney(getText().trim()));
		}

		// ALL CAPS
		if (wType == TYPE_ALPHANUMERIC_CAPSALL) {
			setText(getText().trim().toUpperCase());
		}

		// FIRST CAPS
		if (wType == TYPE_ALPHANUMERIC_CAPSFIRST) {
			setText(capsFirst(getText().trim()));
		}
	}

	/**
	 * Adds filler until the length reaches places and never truncates: "42" with places 5 and left
	 * true gives "00042".
	 */
	private String justify(String aString, int places, String filler,
			boolean left) {
		String aReturnValue = aString;

		for (int i = aString.length(); i < places; i++) {
			if (left) {
				aReturnValue = filler + aReturnValue;
			} else {
				aReturnValue = aReturnValue + filler;
			}

		}
		return aReturnValue;
	}

	/**
	 * Upper-cases only the first character: "abc def" becomes "Abc def".
	 */
	private String capsFirst(String aString) {
		String aReturnValue = "";

		for (int i = 0; i < aString.length(); i++) {
			if (i == 0) {
				aReturnValue = aReturnValue
						+ aString.substring(i, i + 1).toUpperCase();
			} else {
				aReturnValue = aReturnValue + aString.substring(i, i + 1);
			}
		}
		return aReturnValue;
	}

	/**
	 * Splits at the first comma and right-pads the decimals to two digits: "12,5" gives "12,50",
	 * "7" gives "7,00", and "12,345" keeps its three decimals.
	 */
	public String justifyMoney(String aValue) {

		String aReturnValue = aValue;
		String decimalStr = "00";
		String integerStr = "";

		int posComma = aValue.indexOf(",");

		if (posComma != -1) {
			decimalStr = (aValue.substring(posComma + 1));
			integerStr = (aValue.substring(0, posComma));
		} else {
			integerStr = aValue;
		}

		if (integerStr.trim().equalsIgnoreCase("")) {
			integerStr = "0";
		}
		aReturnValue = integerStr + "," + justify(decimalStr, 2, "0", false);

		return aReturnValue;
	}

	/**
	 * Reads ddmmyy, ddmmyyyy, dd/mm/yy or dd-mm/yy (8 characters), or 10 characters as day,
	 * separator, month, separator, year, and returns dd/mm/yyyy; other lengths or a failed range
	 * check return null.
	 */
	public String justifyDate(String aDate) {

		String gg = "";
		String mm = "";
		String aa = "";

		// If an empty String is passed, return
		if (aDate.trim().equals("")) {
			return "";
		}

		if (aDate.length() == 6) {
			gg = aDate.substring(0, 2);
			mm = aDate.substring(2, 4);
			aa = aDate.substring(4, 6);
		}

		if (aDate.length() == 8) {

			// separator after the day, e.g. dd/mm/yy
			if (aDate.substring(2, 3).equals("-")
					|| aDate.substring(2, 3).equals("/")) {

				gg = aDate.substring(0, 2);
				mm = aDate.substring(3, 5);
				aa = aDate.substring(6, 8);
			} else {
				gg = aDate.substring(0, 2);
				mm = aDate.substring(2, 4);
				aa = aDate.substring(4, 8);
			}
		}

		if (aDate.length() == 10) {

			gg = aDate.substring(0, 2);
			mm = aDate.substring(3, 5);
			aa = aDate.substring(6, 10);
		}

		if (gg.length() != 2) {
			return null;
		}

		// Two-digit years from "50" up map to 19xx, lower ones to 20xx: "150390" gives
		// "15/03/1990", "010125" gives "01/01/2025".
		if (aa.length() == 2) {
			if (aa.compareTo("50") >= 0) {
				aa = "19" + aa;
			} else {
				aa = "20" + aa;
			}
		}

		// These checks compare two-character strings, which follow numeric order when both are
		// digits.
		if (mm.compareTo("12") > 0) {
			return null;
		}

		if (gg.compareTo("31") > 0)
			return null;
		// Day 31 is refused for February, April, June, September and November.
		if (gg.equals("31")) {
			if (mm.equals("02") || mm.equals("04") || mm.equals("06")
					|| mm.equals("09") || mm.equals("11"))
				return null;
		}

		if (gg.compareTo("29") > 0)
			if (mm.equals("02"))
				return null;

		return gg + "/" + mm + "/" + aa;
	}

	// Convert formatted text date to DB date
	public String dateToDB() {
		// Expects dd/mm/yyyy text: "15/03/1990" gives "1990/03/15"; shorter text throws
		// StringIndexOutOfBoundsException.
		return getText().substring(6, 10) + "/"
				+ getText().substring(3, 5)
				+ "/" +
				getText().substring(0, 2);
	}
	
	/**
	 * Reorders dd/mm/yyyy to mm/dd/yyyy: "15/03/1990" gives "03/15/1990".
	 */
	public String dateToInternational() {
		return getText().substring(3,5)+"/"+
		getText().substring(0,2)+ "/" +
		getText().substring(6,10); 
	}
}
