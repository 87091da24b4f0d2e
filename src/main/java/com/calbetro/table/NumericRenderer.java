package com.calbetro.table;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * @class NumericRenderer
 * @stereotype
 *           The renderer to display a Double value. The format can be set to be displayed in the desidered way
 */
public class NumericRenderer extends DefaultTableCellRenderer {
	/**
	 * Number format to apply
	 */
	private String wFormat;

	/**
	 * Initializes the Renderer with the format to use
	 * 
	 * @param aFormat
	 *            the String representing the format to use
	 */
	public NumericRenderer(String aFormat) {
		wFormat = aFormat;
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
		String newValue = "";
		if (value != null) {
			newValue = formatValue(value.toString());
		}
		setHorizontalAlignment(SwingConstants.RIGHT);
		return super.getTableCellRendererComponent(table, newValue, isSelected, hasFocus, row, col);
	}

	/**
	 * This method is used to format a "number" (as String) into the required format
	 * 
	 * @param aValue
	 *            the value to format
	 * @return the formatted value
	 */
	private String formatValue(String aValue) {
		String aReturnValue = "";
		// Blank text is shown as zero in the given format.
		if (aValue.trim().equalsIgnoreCase("")) {
			aValue = "0";
		}
		// Commas are read as decimal points: "1234,5" is parsed as 1234.5.
		aValue = aValue.replaceAll(",", ".");
		DecimalFormat formatter = new DecimalFormat(wFormat);
		formatter.applyPattern(wFormat);
		// Text that is still not a number after this throws NumberFormatException while the cell
		// is drawn.
		Double d = Double.parseDouble(aValue);
		aReturnValue = formatter.format(d);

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
