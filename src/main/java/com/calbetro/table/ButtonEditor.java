package com.calbetro.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * @class ButtonEditor
 * @stereotype
 *           The ButtonEditor shows a button in the cell and notifies the LANTableFactory when clicked
 */
public class ButtonEditor extends DefaultCellEditor {
	private final JButton wButton = new JButton();
	private LANTableFactory wLTF;
	private Object wValue;
	/**
	 * These stay -1 until the table first asks for the editor. A click reports the view row and
	 * column saved then.
	 */
	private int saveRow = -1;
	private int saveCol = -1;

	public ButtonEditor(JCheckBox checkBox) {
		super(checkBox);
		wButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Editing stops before the factory is told, so the table is out of edit mode when
				// buttonClicked runs. setLTF must have been called before any click.
				fireEditingStopped();
				wLTF.buttonClicked(saveRow, saveCol);
			}
		});
	}

	public void setLTF(LANTableFactory aLTF) {
		wLTF = aLTF;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		saveRow = row;
		saveCol = column;
		wValue = value;
		// A JButton value lends its text. Any other value, null included, shows as String.valueOf.
		wButton.setText(value instanceof JButton ? ((JButton) value).getText() : String.valueOf(value));
		return wButton;
	}

	/** The cell keeps its value: the button only reports the click. */
	public Object getCellEditorValue() {
		return wValue;
	}
}
