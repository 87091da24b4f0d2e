package com.calbetro.table;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * @class ButtonRenderer
 * @stereotype
 *           The ButtonRenderer draws a cell as a button with a fixed text
 */
public class ButtonRenderer extends JButton implements TableCellRenderer {

	public ButtonRenderer(String text) {
		super(text);
	}

	/**
	 * The same button is returned for every cell. Value and state are ignored, so every cell shows
	 * the constructor's text.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		return this;
	}
}
