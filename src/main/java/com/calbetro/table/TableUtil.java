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
		// Min width is set to zero before max width, since a max width below the minimum is
		// raised to the minimum.
		headerColumnModel.getColumn(aColumn).setMinWidth(0);
		headerColumnModel.getColumn(aColumn).setMaxWidth(0);

		// hide the column in the table
		columnModel.getColumn(aColumn).setMinWidth(0);
		columnModel.getColumn(aColumn).setMaxWidth(0);
	}
}
