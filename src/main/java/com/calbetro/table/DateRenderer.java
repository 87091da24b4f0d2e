package com.calbetro.table;

import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * @class DateRenderer
 * @stereotype
 *           The renderer to display a date value, converted from its original format into the required format
 */
public class DateRenderer extends DefaultTableCellRenderer {
	/**
	 * Date format to set
	 */
	private String wFormat;

	/**
	 * Date format of original value
	 */
	private String wOriginalFormat;

	/**
	 * Initializes the Renderer with the format
	 * 
	 * @param aFormat
	 *            the String representing the format to use
	 */
	public DateRenderer(String aFormat) {
		// With one argument the value is parsed with the default original pattern "yyyyMMdd".
		this(aFormat, "yyyyMMdd");
	}

	/**
	 * Initializes the Renderer with the format and original format
	 * 
	 * @param aFormat
	 *            the String representing the format to use
	 * @param originalFormat
	 *            the String representing the original format of the Date
	 */
	public DateRenderer(String aFormat, String originalFormat) {
		wFormat = aFormat;
		wOriginalFormat = originalFormat;
	}

	/**
	 * This method return the component rendered in the Table
	 * 
	 * @param table
	 *            JTable to draw the component on
	 * @param value
	 *            Object value to draw
	 * @param isSelected
	 *            boolean denoting if the cell is selected
	 * @param hasFocus
	 *            boolean denoting if the cell has the focus
	 * @return Component to draw
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		String newDate = "";
		if (value != null) {
			newDate = formatValue(value.toString());
			// Right alignment is set only for non-null values, so a null cell keeps whatever
			// alignment the renderer last had.
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return super.getTableCellRendererComponent(table, newDate, isSelected, hasFocus, row, col);
	}

	/**
	 * This method format a Date (as a String) into the required format
	 * 
	 * @param aValue
	 *            the value to format
	 * @return the formatted value
	 */
	private String formatValue(String aValue) {
		String aReturnValue = aValue;
		if (aValue == null) {
			return "";
		}
		if (aValue.trim().equalsIgnoreCase("")) {
			// Blank text is returned unchanged rather than parsed.
			return aValue;
		}
		// Both formats are built on each call, since SimpleDateFormat instances keep state and are
		// not shared here.
		DateFormat originalFormat = new SimpleDateFormat(wOriginalFormat);
		DateFormat returnFormat = new SimpleDateFormat(wFormat);
		try {
			Date aDate = originalFormat.parse(aValue);
			aReturnValue = returnFormat.format(aDate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return aReturnValue;
	}

	/**
	 * Overridden to do nothing
	 */
	public void validate() {
	}

	/**
	 * Overridden to do nothing
	 */
	public void revalidate() {
	}

	/**
	 * Overridden to do nothing
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	}

	/**
	 * Overridden to do nothing
	 */
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
	}

}
