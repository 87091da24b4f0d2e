package com.calbetro.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableModel;

/**
 * @class VLJTable
 * @stereotype
 *           The VLJTable is a JTable whose model is wrapped in a FilterModel: each column can have a
 *           filter, fed by a text field of the filter header shown under the column header, and
 *           typing on the table selects the first row starting with the typed text
 */
public class VLJTable extends JTable {

	private boolean wFilterHeaderVisible = false;
	private boolean wPopUpSelectorEnabled = false;
	private PopUpSelector wPopUpSelector;
	/** Column header with the filter fields under it; created on first use */
	private JPanel wHeaderPanel;
	private FilterRow wFilterRow;

	public VLJTable() {
		super();
		// The selector listens for keys, and for focus loss, which closes its pop-up.
		wPopUpSelector = new PopUpSelector();
		addKeyListener(wPopUpSelector);
		addFocusListener(wPopUpSelector.wFocusListener);
	}

	/**
	 * Wraps the given model in a new FilterModel, also when the same base model is set again.
	 */
	public void setModel(TableModel aModel) {
		// JTable's own constructor also calls setModel, so even the default model ends up wrapped.
		// The FilterModel casts in this class rely on that. A FilterModel is taken as is, never
		// wrapped twice.
		if (aModel instanceof FilterModel) {
			super.setModel(aModel);
			return;
		}
		// The old wrapper stops listening to its base before it is dropped.
		if (getModel() instanceof FilterModel) {
			((FilterModel) getModel()).detach();
		}
		super.setModel(new FilterModel(aModel));
	}

	public TableModel getBaseModel() {
		return ((FilterModel) getModel()).getBaseModel();
	}

	public void installFilter(int column, VLJTableFilter aFilter) {
		((FilterModel) getModel()).installFilter(column, aFilter);
	}

	public void setFilteringEnabled(boolean enabled) {
		((FilterModel) getModel()).setFilteringEnabled(enabled);
	}

	public void setFilterHeaderVisible(boolean visible) {
		wFilterHeaderVisible = visible;
		// Outside a scroll pane this changes nothing until the table is added to one.
		configureEnclosingScrollPane();
	}

	public void setPopUpSelectorEnabled(boolean enabled) {
		wPopUpSelectorEnabled = enabled;
		if (!enabled) wPopUpSelector.close();
	}

	public PopUpSelector getPopUpSelector() {
		return wPopUpSelector;
	}

	/**
	 * Shows the filter header under the column header while it is visible.
	 */
	protected void configureEnclosingScrollPane() {
		super.configureEnclosingScrollPane();
		// This acts only when the table is the view of a scroll pane's viewport.
		if (!(getParent() instanceof JViewport) || !(getParent().getParent() instanceof JScrollPane)) return;
		JScrollPane aScrollPane = (JScrollPane) getParent().getParent();
		if (aScrollPane.getViewport().getView() != this) return;
		if (wFilterHeaderVisible) {
			if (wHeaderPanel == null) {
				wFilterRow = new FilterRow();
				wHeaderPanel = new JPanel(new BorderLayout());
			}
			// Adding the table header here moves it out of its previous parent. The else branch
			// moves it back to the scroll pane.
			wHeaderPanel.add(getTableHeader(), BorderLayout.NORTH);
			wHeaderPanel.add(wFilterRow, BorderLayout.CENTER);
			// Fields are recreated empty, one per current column.
			wFilterRow.rebuild();
			aScrollPane.setColumnHeaderView(wHeaderPanel);
		} else {
			aScrollPane.setColumnHeaderView(getTableHeader());
		}
	}

	public void columnAdded(TableColumnModelEvent e) {
		super.columnAdded(e);
		// Column changes rebuild the fields; width changes only lay them out again.
		if (wFilterRow != null) wFilterRow.rebuild();
	}

	public void columnRemoved(TableColumnModelEvent e) {
		super.columnRemoved(e);
		if (wFilterRow != null) wFilterRow.rebuild();
	}

	public void columnMarginChanged(ChangeEvent e) {
		super.columnMarginChanged(e);
		if (wFilterRow != null) wFilterRow.revalidate();
	}

	/**
	 * A text field of the filter header: its text is the filter of one column.
	 */
	public static class FilterField extends JTextField implements FilterCellEditor {
		public static final String FILTER_CHANGE = "filterValue";
		/**
		 * Tracks the last text so each change event carries both old and new values.
		 */
		private String wOldValue = "";

		public FilterField() {
			getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					valueChanged();
				}

				public void removeUpdate(DocumentEvent e) {
					valueChanged();
				}

				// Attribute changes leave the text alone, so they do not touch the filter.
				public void changedUpdate(DocumentEvent e) {
				}
			});
		}

		private void valueChanged() {
			String aOld = wOldValue;
			wOldValue = getText();
			// firePropertyChange sends nothing when old and new text are equal.
			firePropertyChange(FILTER_CHANGE, aOld, wOldValue);
		}

		public void setValue(Object value) {
			setText(value == null ? "" : String.valueOf(value));
		}

		public Object getValue() {
			return getText();
		}

		public String getFilterChangePropertyName() {
			return FILTER_CHANGE;
		}
	}

	/**
	 * The row of filter fields, one per column, each as wide as its column.
	 */
	private class FilterRow extends JPanel {
		private final List<FilterField> wFields = new ArrayList<FilterField>();

		FilterRow() {
			// There is no layout manager: doLayout places each field under its column.
			super(null);
		}

		void rebuild() {
			removeAll();
			wFields.clear();
			for (int c = 0; c < getColumnCount(); c++) {
				// The field feeds the filter of the model column taken when the row is built.
				final int aModelColumn = getColumnModel().getColumn(c).getModelIndex();
				FilterField aField = new FilterField();
				aField.addPropertyChangeListener(aField.getFilterChangePropertyName(), new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						VLJTableFilter aFilter = ((FilterModel) getModel()).getFilter(aModelColumn);
						// Typing in the field of a column with no installed filter does nothing.
						if (aFilter != null) {
							aFilter.setFilter(evt.getNewValue());
							((FilterModel) getModel()).filterChanged();
						}
					}
				});
				wFields.add(aField);
				add(aField);
			}
			revalidate();
			repaint();
		}

		public Dimension getPreferredSize() {
			int aHeight = wFields.isEmpty() ? 0 : wFields.get(0).getPreferredSize().height;
			// The width follows the columns so the row lines up with the header. The height is one
			// field's, or 0 with no columns.
			return new Dimension(getColumnModel().getTotalColumnWidth(), aHeight);
		}

		public void doLayout() {
			int x = 0;
			for (int c = 0; c < wFields.size() && c < getColumnCount(); c++) {
				int aWidth = getColumnModel().getColumn(c).getWidth();
				wFields.get(c).setBounds(x, 0, aWidth, getHeight());
				// Zero-width columns hide their field.
				wFields.get(c).setVisible(aWidth > 0);
				x += aWidth;
			}
		}
	}

	/**
	 * Typing on the table shows the typed text in a small pop-up and selects the first row whose
	 * value, in the selected column or else the first one, starts with it.
	 */
	public class PopUpSelector extends KeyAdapter {
		/**
		 * Matching is case-sensitive by default.
		 */
		private boolean wCaseSensitive = true;
		private String wTyped = "";
		private Popup wPopup;
		private final JLabel wLabel = new JLabel();
		final FocusAdapter wFocusListener = new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				close();
			}
		};

		PopUpSelector() {
			wLabel.setBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY));
		}

		public void setCaseSensitive(boolean caseSensitive) {
			wCaseSensitive = caseSensitive;
		}

		public void keyPressed(KeyEvent e) {
			// Escape is not consumed, so the table's own Escape handling still runs.
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) close();
		}

		public void keyTyped(KeyEvent e) {
			char c = e.getKeyChar();
			// Keys with Control or Alt pass through, so shortcuts still reach the table.
			if (!wPopUpSelectorEnabled || e.isControlDown() || e.isAltDown()) return;
			// Backspace removes the last character. On empty text it falls, like other control
			// characters, to the return and is left to the table.
			if (c == KeyEvent.VK_BACK_SPACE && !wTyped.isEmpty()) {
				wTyped = wTyped.substring(0, wTyped.length() - 1);
			} else if (!Character.isISOControl(c) && c != KeyEvent.CHAR_UNDEFINED) {
				wTyped += c;
			} else {
				return;
			}
			// The key is consumed so the table's key bindings, such as starting to edit the cell,
			// do not also act on it.
			e.consume();
			select();
			show();
		}

		private void select() {
			// The search runs over view rows from the top and selects only the first match; no
			// match leaves the selection alone. An empty prefix matches every value, so erasing
			// the last character selects row 0. A null cell is compared as "null".
			int aColumn = getSelectedColumn() >= 0 ? getSelectedColumn() : 0;
			String aPrefix = wCaseSensitive ? wTyped : wTyped.toLowerCase();
			// The column check also covers a table with no columns.
			for (int r = 0; r < getRowCount() && aColumn < getColumnCount(); r++) {
				String aValue = String.valueOf(getValueAt(r, aColumn));
				if ((wCaseSensitive ? aValue : aValue.toLowerCase()).startsWith(aPrefix)) {
					setRowSelectionInterval(r, r);
					scrollRectToVisible(getCellRect(r, aColumn, true));
					return;
				}
			}
		}

		private void show() {
			// A Popup cannot be moved, so the old one is hidden and a new one is made at the
			// top-left of the visible area. That corner stays on screen while scrolling.
			hidePopup();
			// Nothing is shown for empty text or while the table is not on screen.
			if (wTyped.isEmpty() || !isShowing()) return;
			wLabel.setText(" " + wTyped + " ");
			Point aPoint = getVisibleRect().getLocation();
			javax.swing.SwingUtilities.convertPointToScreen(aPoint, VLJTable.this);
			wPopup = PopupFactory.getSharedInstance().getPopup(VLJTable.this, wLabel, aPoint.x, aPoint.y);
			wPopup.show();
		}

		private void hidePopup() {
			if (wPopup != null) wPopup.hide();
			wPopup = null;
		}

		/** Closes the pop-up and forgets the typed text */
		void close() {
			// This runs on Escape, on focus loss and when the selector is disabled, so the next
			// key starts a new search.
			wTyped = "";
			hidePopup();
		}
	}
}
