package com.calbetro.table;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * @class CheckBoxEditor
 * @stereotype
 *           The CheckBoxEditor edits boolean cells with a JCheckBox and notifies the LANTableFactory when clicked
 */
public class CheckBoxEditor extends DefaultCellEditor implements ItemListener {
	/**
	 * JCheckBox to display
	 */
	private JCheckBox wCB;
	/**
	 * LANTableFactory associated
	 */
	private LANTableFactory wLTF;
	/**
	 * Row saved
	 */
	private int saveRow = -1;
	/**
	 * Column saved
	 */
	private int saveCol = -1;

	/**
	 * Construct a CheckBoxEditor with a CheckBox and an ItemListener
	 * 
	 * @param checkBox
	 *            a JCheckBox
	 */
	public CheckBoxEditor(JCheckBox checkBox) {
		super(checkBox);
		wCB = checkBox;
		// Registering this editor as its own item listener means every toggle of the box ends the
		// edit and reports the click to the factory.
		wCB.addItemListener(this);
	}

	/**
	 * Associate a LANTableFactory with the CheckBoxEditor
	 * 
	 * @param aLTF
	 *            a LANTableFactory
	 */
	public void setLTF(LANTableFactory aLTF) {
		wLTF = aLTF;
	}

	/**
	 * Returns the JCheckBox modified
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		saveRow = row;
		saveCol = column;
		// The cell value must be a Boolean; null or any other type fails here. The listener is off
		// while the box takes the cell's value, so only a user's toggle ends the edit.
		wCB.removeItemListener(this);
		wCB.setSelected(((Boolean) value).booleanValue());
		wCB.addItemListener(this);
		return wCB;
	}

	public void itemStateChanged(ItemEvent e) {
		// Editing is stopped before the factory is told, so the new value is already in the model
		// when checkBoxClicked runs.
		fireEditingStopped(); // Make the renderer reappear.
		// Uses the row and column saved by the last getTableCellEditorComponent call; setLTF must
		// have been called first.
		wLTF.checkBoxClicked(saveRow, saveCol);
	}

}
