package com.calbetro.table;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

/**
 * @class TableUtil
 * @stereotype
 *           TableUtil is a static container to collect important methods for manipulation
 */
public class TableUtil implements SwingConstants {
	private TableUtil() {
		// Throwing here keeps the class from being created even through reflection.
		throw new Error("TableUtil is just a container for static methods");
	}

	/**
	 * Method to hide a particular column of the JTable by setting its width to zero
	 */
	public static void hideColumn(JTable aTable, int aColumn) {
		TableColumnModel columnModel = aTable.getColumnModel();
		TableColumnModel headerColumnModel = aTable.getTableHeader().getColumnModel();

		// hide the column in the header
		headerColumnModel.getColumn(aColumn).setMaxWidth(0);
		// Max width is set to zero before min width so the width can drop to zero without the
		// minimum holding it open.
		headerColumnModel.getColumn(aColumn).setMinWidth(0);

		// hide the column in the table
		columnModel.getColumn(aColumn).setMaxWidth(0);
		columnModel.getColumn(aColumn).setMinWidth(0);
	}
}
