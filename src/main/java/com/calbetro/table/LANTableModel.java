package com.calbetro.table;

import com.calbetro.struct.FieldStruct;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * @class LANTableModel
 * @stereotype
 *           The LANTableModel is used to buildup and manage data in Table
 */
public class LANTableModel extends AbstractTableModel {
	/**
	 * Data to display in the Table
	 */
	private Object wColData[][] = null;
	/**
	 * Original Vector Of FieldStruct
	 */
	private Vector wDataVector = null;

	public LANTableModel(Vector aColData) {
		wDataVector = aColData;
		wColData = getTableData(aColData);
	}

	public int getColumnCount() {
		// Column count and names come from the first FieldStruct row, so every row must have at
		// least as many fields.
		return ((FieldStruct[]) wDataVector.elementAt(0)).length;
	}

	public int getRowCount() {
		return wColData.length;
	}

	public String getColumnName(int col) {
		return ((FieldStruct[]) wDataVector.elementAt(0))[col].getName();
	}

	public Object getValueAt(int row, int col) {
		return wColData[row][col];
	}

	/**
	 * Define the class of the column based on the value in the first row
	 */
	public Class getColumnClass(int c) {
		// The first row decides the column class; an empty model or a null first value fails here.
		return getValueAt(0, c).getClass();
	}

	/**
	 * Editability is taken from the FieldStruct of the cell.
	 */
	public boolean isCellEditable(int row, int col) {
		// Editability is read per cell, so the same column can be editable in one row and not in
		// another.
		return ((FieldStruct[]) wDataVector.elementAt(row))[col].getEditable();
	}

	/*
	 * Stores the value and notifies listeners that the data changed.
	 */
	public void setValueAt(Object value, int row, int col) {
		wColData[row][col] = value;
		// Any single edit reports the whole table as changed.
		fireTableDataChanged();
	}

	/**
	 * Method to create the data to show in the Table
	 */
	public Object[][] getTableData(Vector aDataVector) {
		Object aReturnValue[][] = null;
		FieldStruct[] aFS;
		int cols, rows;
		if (aDataVector != null) {
			// Assumes at least one row; an empty Vector throws on elementAt(0).
			cols = ((FieldStruct[]) aDataVector.elementAt(0)).length;
			rows = aDataVector.size();
			aReturnValue = new Object[rows][cols];
			for (int i = 0; i < aDataVector.size(); i++) {
				aFS = (FieldStruct[]) aDataVector.elementAt(i);
				for (int j = 0; j < aFS.length; j++) {
					aReturnValue[i][j] = aFS[j].getContent();
				}
			}
		}

		return aReturnValue;
	}
}
