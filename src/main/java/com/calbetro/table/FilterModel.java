/*
 * Keeps an index array of the base rows that pass the installed column filters, and routes every
 * read, edit and column query through it to the base model. refilter rebuilds that array from
 * scratch; filterChanged and base-model events both call it before firing an event, so listeners
 * never read counts from the old array. The model registers itself on the base model when built,
 * and detach removes that listener.
 */
package com.calbetro.table;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * @class FilterModel
 * @stereotype
 *           The FilterModel shows the rows of a base model that every filtering column filter accepts
 */
public class FilterModel extends AbstractTableModel implements TableModelListener {
	private final TableModel wBase;
	private final Map<Integer, VLJTableFilter> wFilters = new HashMap<Integer, VLJTableFilter>();
	private boolean wFilteringEnabled = true;
	/** Base row of each shown row */
	private int[] wRows = new int[0];

	public FilterModel(TableModel aBase) {
		wBase = aBase;
		wBase.addTableModelListener(this);
		// Built here so the row count is already right before any view asks for it.
		refilter();
	}

	public TableModel getBaseModel() {
		return wBase;
	}

	/** Stops following the base model */
	void detach() {
		wBase.removeTableModelListener(this);
	}

	public void installFilter(int column, VLJTableFilter aFilter) {
		wFilters.put(column, aFilter);
		filterChanged();
	}

	public VLJTableFilter getFilter(int column) {
		return wFilters.get(column);
	}

	public void setFilteringEnabled(boolean enabled) {
		wFilteringEnabled = enabled;
		filterChanged();
	}

	/** Recomputes the shown rows after a filter text changed */
	public void filterChanged() {
		refilter();
		fireTableDataChanged();
	}

	private void refilter() {
		int[] rows = new int[wBase.getRowCount()];
		int n = 0;
		for (int r = 0; r < rows.length; r++) {
			// Example: with base rows 0 to 4 and only rows 1 and 3 accepted, wRows becomes {1, 3},
			// so shown row 1 reads base row 3.
			if (accept(r)) rows[n++] = r;
		}
		wRows = Arrays.copyOf(rows, n);
	}

	private boolean accept(int baseRow) {
		if (!wFilteringEnabled) return true;
		for (Map.Entry<Integer, VLJTableFilter> anEntry : wFilters.entrySet()) {
			VLJTableFilter aFilter = anEntry.getValue();
			// A filter keyed to a column the base model no longer has, or one with no text, is
			// skipped instead of rejecting rows.
			if (anEntry.getKey() < wBase.getColumnCount() && aFilter.isFiltering()
					&& !aFilter.accept(wBase.getValueAt(baseRow, anEntry.getKey()))) {
				return false;
			}
		}
		return true;
	}

	/** Base row of a shown row */
	public int getBaseRow(int row) {
		return wRows[row];
	}

	public int getRowCount() {
		return wRows.length;
	}

	public int getColumnCount() {
		return wBase.getColumnCount();
	}

	public String getColumnName(int column) {
		return wBase.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return wBase.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		return wBase.getValueAt(wRows[row], column);
	}

	public boolean isCellEditable(int row, int column) {
		return wBase.isCellEditable(wRows[row], column);
	}

	public void setValueAt(Object value, int row, int column) {
		wBase.setValueAt(value, wRows[row], column);
	}

	public void tableChanged(TableModelEvent e) {
		refilter();
		// A header-row event is passed on as a structure change so the table rebuilds its columns;
		// any other event becomes a full data change, since every shown index may have moved.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			fireTableStructureChanged();
		} else {
			fireTableDataChanged();
		}
	}
}
