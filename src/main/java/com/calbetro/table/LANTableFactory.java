package com.calbetro.table;

import com.calbetro.filters.ContainsFilter;
import com.calbetro.filters.DoNothingFilter;
import com.calbetro.filters.NumberFilter;
import com.calbetro.gui.LTextField;
import com.calbetro.struct.FieldStruct;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * @class LANTableFactory
 * @stereotype
 *           The LANTableFactory is used to correctly instantiate and configure a Table
 */
public class LANTableFactory extends Container {

	/**
	 * TableModel associated to the Table
	 */
	public LANTableModel wModel = null;
	/**
	 * Table associated to the TableFactory
	 */
	public VLJTable wTable = null;
	/**
	 * Data associated to the TableModel
	 */
	private Vector wColData = null;

	/**
	 * This constructor configures the given table: it builds the model from the column data, installs filters,
	 * renderers and editors, and sizes the columns. With no data the table gets an empty model.
	 */
	public LANTableFactory(VLJTable aTable, Vector aColData, boolean filterVisible) {
		// Create the table model
		if (!aColData.isEmpty()) {
			wColData = aColData;
			wModel = new LANTableModel(aColData);

			// Create the table.
			wTable = aTable;
			wTable.setModel(wModel);

			// Create the cell filters for this table.
			setFilters((FieldStruct[]) aColData.elementAt(0), filterVisible);
			// Set the column size
			sizeColumns((FieldStruct[]) aColData.elementAt(0));
		} else {
			wTable = aTable;
			wTable.setModel(new DefaultTableModel());
		}
	}

	/**
	 * This method adds in filters to the table.
	 */
	private void setFilters(FieldStruct[] aFS, boolean filterVisible) {

		// Create the filters
		for (int i = 0; i < wTable.getModel().getColumnCount(); i++) {
			// Type codes select the cell setup: 2 checkbox editor, 5 button, 50 text with contains
			// filter, 51 to 53 numbers, 54 dates; any other code keeps the table defaults.
			switch (aFS[i].getType()) {
			case 2:
				CheckBoxEditor aCBE = new CheckBoxEditor(new JCheckBox());
				aCBE.setLTF(this);
				wTable.getColumnModel().getColumn(i).setCellEditor(aCBE);
				break;
			case 5:
				// Setup the filter.
				wTable.installFilter(i, new DoNothingFilter());
				// Change the renderer to a button one
				ButtonRenderer aBR = new ButtonRenderer(((JButton) aFS[i].getContent()).getText()) {
					public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						// Each custom renderer takes its background from the FieldStruct of the
						// cell it draws, so colors can differ per row.
						this.setBackground(LANTableFactory.this.getColor(row, column));
						return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					}
				};
				wTable.getColumnModel().getColumn(i).setCellRenderer(aBR);
				ButtonEditor aBE = new ButtonEditor(new JCheckBox());
				aBE.setLTF(this);
				wTable.getColumnModel().getColumn(i).setCellEditor(aBE);
				break;
			case 50:
				wTable.installFilter(i, new ContainsFilter(true));
				DefaultTableCellRenderer aDTCR = new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						this.setBackground(LANTableFactory.this.getColor(row, column));
						return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					}
				};
				wTable.getColumnModel().getColumn(i).setCellRenderer(aDTCR);
				break;
			case 51:
			case 52:
			case 53:
				// Setup the filter.
				wTable.installFilter(i, new NumberFilter());

				// Change the renderer to a numeric one
				if (!aFS[i].getFormat().equalsIgnoreCase("")) {
					NumericRenderer aNR = new NumericRenderer(aFS[i].getFormat()) {
						public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
								boolean hasFocus, int row, int column) {
							this.setBackground(LANTableFactory.this.getColor(row, column));
							return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
						}
					};
					wTable.getColumnModel().getColumn(i).setCellRenderer(aNR);

					// Change the editor to a numeric one
					NumericEditor aNE = new NumericEditor(new LTextField(aFS[i].getSize(), aFS[i].getType()), aFS[i]
							.getFormat());
					wTable.getColumnModel().getColumn(i).setCellEditor(aNE);
				}
				break;
			case 54:
				// Setup the filter.
				wTable.installFilter(i, new DoNothingFilter());

				// Change the renderer to a date one
				if (!aFS[i].getFormat().equalsIgnoreCase("")) {
					// Dates are shown in the column's format after parsing with the column's
					// original format.
					DateRenderer aDR = new DateRenderer(aFS[i].getFormat(), aFS[i].getOriginalFormat()) {
						public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
								boolean hasFocus, int row, int column) {
							this.setBackground(LANTableFactory.this.getColor(row, column));
							return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
						}
					};
					wTable.getColumnModel().getColumn(i).setCellRenderer(aDR);
				}
				break;
			}
		}
		// only allow one row to be selected at a time.
		wTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Show the filter header or not depending on the filterVisible boolean
		wTable.setFilteringEnabled(filterVisible);
		wTable.setFilterHeaderVisible(filterVisible);
		wTable.setPopUpSelectorEnabled(true);
		// Set case to be insensitive.
		wTable.getPopUpSelector().setCaseSensitive(false);
		// Stop cell editing when the table loses focus.
		wTable.putClientProperty("terminateEditOnFocusLost", true);
	}

	private Color getColor(int r, int c) {
		Color aReturnValue = new Color(255, 255, 255);
		if (wColData != null) {
			// The shown row is mapped to its base row, which indexes the column data.
			FieldStruct[] aFS = (FieldStruct[]) wColData.elementAt(((FilterModel) wTable.getModel()).getBaseRow(r));
			aReturnValue = aFS[c].getColor();
		}
		return aReturnValue;
	}

	private void sizeColumns(FieldStruct[] aFS) {
		// The table must already have a parent when the factory is built, or this call fails.
		int tWidth = wTable.getParent().getPreferredSize().width;
		int x;
		for (int i = 0; i < aFS.length; i++) {
			BigDecimal userSize = new BigDecimal(aFS[i].getSize());
			// Sizes are percentages of the parent's preferred width: size 25 on a 400 pixel parent
			// gives 0.25 times 400, which is 100 pixels.
			BigDecimal fraction = userSize.divide(new BigDecimal(100)).setScale(2);
			BigDecimal columnPix = fraction.multiply(new BigDecimal(tWidth)).setScale(0, RoundingMode.UP);
			x = columnPix.intValue();
			// A size that rounds to zero pixels hides the column instead of giving it a width.
			if (x == 0) {
				TableUtil.hideColumn(wTable, i);
			} else {
				wTable.getColumnModel().getColumn(i).setPreferredWidth(x);
			}
		}
	}

	public HashMap getSelectedRow() {
		HashMap selectedValues = new HashMap();
		int c;
		FilterModel model = (FilterModel) wTable.getModel();
		// With no selection the returned map is empty.
		if (wTable.getSelectedRow() != -1) { // -1 means no row is currently selected.
			for (c = 0; c < model.getColumnCount(); c++) {
				Object o = model.getValueAt(wTable.getSelectedRow(), c);
				if (o instanceof Boolean) {
					if (((Boolean) o).booleanValue()) {
						// Boolean cells are returned as "S" for true and "N" for false; other
						// values go in as they are, keyed by column name.
						o = "S";
					} else {
						o = "N";
					}
				}
				selectedValues.put(model.getColumnName(c), o);
			}
		}
		return selectedValues;
	}

	public HashMap getFilteredRow(int aRow) {
		HashMap selectedValues = new HashMap();
		int c;
		FilterModel model = (FilterModel) wTable.getModel();
		for (c = 0; c < model.getColumnCount(); c++) {
			Object o = model.getValueAt(aRow, c);
			if (o instanceof Boolean) {
				if (((Boolean) o).booleanValue()) {
					o = "S";
				} else {
					o = "N";
				}
			}
			selectedValues.put(model.getColumnName(c), o);
		}
		return selectedValues;
	}

	public HashMap getRow(int aRow) {
		HashMap selectedValues = new HashMap();
		int c;
		FilterModel model = (FilterModel) wTable.getModel();
		for (c = 0; c < model.getColumnCount(); c++) {
			Object o = model.getValueAt(aRow, c);
			if (o instanceof Boolean) {
				if (((Boolean) o).booleanValue()) {
					o = "S";
				} else {
					o = "N";
				}
			}
			selectedValues.put(model.getColumnName(c), o);
		}
		return selectedValues;
	}

	public HashMap getBaseRow(int aRow) {
		HashMap selectedValues = new HashMap();
		int c;
		// Reads from the base model, so aRow counts rows before filtering, unlike getFilteredRow
		// and getRow.
		TableModel model = wTable.getBaseModel();
		for (c = 0; c < model.getColumnCount(); c++) {
			Object o = model.getValueAt(aRow, c);
			if (o instanceof Boolean) {
				if (((Boolean) o).booleanValue()) {
					o = "S";
				} else {
					o = "N";
				}
			}
			selectedValues.put(model.getColumnName(c), o);
		}
		return selectedValues;

	}

	public VLJTable getTable() {
		return wTable;
	}

	/**
	 * Empty hooks called by the editors on click; subclasses override them to react.
	 */
	public void buttonClicked(int row, int col) {
	}

	public void checkBoxClicked(int row, int col) {
	}
}
