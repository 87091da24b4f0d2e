package com.calbetro.table;

import com.calbetro.gui.LTextField;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

/**
 * @class NumericEditor
 * @stereotype
 *           The NumericEditor edits numeric cells with a LTextField and returns the value as a BigDecimal
 */
public class NumericEditor extends DefaultCellEditor {

	private LTextField wField;
	private int wSize = -1;
	private int wType = -1;

	/**
	 * Construct a NumericEditor with a TextField and the format
	 * 
	 * @param aField
	 *            a LTextField
	 * @param aFormat
	 *            String with the number format
	 */
	public NumericEditor(LTextField aField, String aFormat) {
		super(aField);
		// Length and type are copied from the field passed in so each new LTextField made for
		// editing gets the same limits.
		wSize = aField.getLength();
		wType = aField.getType();
	}

	/**
	 * Returns a new LTextField holding the value; zero is shown as empty
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		String aValue = "";
		if (value instanceof BigDecimal) {
			BigDecimal aBD = (BigDecimal) value;
			// A zero value opens as an empty field rather than showing "0".
			if (aBD.compareTo(new BigDecimal("0")) != 0) {
				aValue = aBD.toPlainString();
			}
		} else if (value instanceof String) {
			aValue = (String) value;
		}
		// A new field is made for every edit, so getCellEditorValue reads this one, not the field
		// given to the constructor.
		wField = new LTextField();
		wField.setType(wType);
		wField.setLength(wSize);
		wField.setText(aValue);
		return wField;
	}

	/**
	 * Retrieve the value of the LTextField
	 */
	public Object getCellEditorValue() {
		BigDecimal aReturnValue = new BigDecimal("0");
		// An empty field gives 0; commas are turned into dots so "1,5" becomes 1.5, and text that
		// is still not a number throws (stopCellEditing refuses it first).
		if (!wField.getText().trim().equalsIgnoreCase("")) {
			aReturnValue = new BigDecimal(wField.getText().trim().replaceAll(",", "."));
		}
		return aReturnValue;
	}

	/**
	 * Stops editing; text that is not a number keeps the edit open
	 */
	public boolean stopCellEditing() {
		try {
			getCellEditorValue();
		} catch (NumberFormatException _NFEx) {
			return false;
		}
		return super.stopCellEditing();
	}

	/**
	 * Fire an EditingStopped Event
	 */
	protected void fireEditingStopped() {
		super.fireEditingStopped();
	}
}
