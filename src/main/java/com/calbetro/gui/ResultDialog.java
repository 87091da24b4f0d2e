package com.calbetro.gui;

import com.calbetro.filters.DoNothingFilter;
import com.calbetro.filters.NumberFilter;
import com.calbetro.filters.RegExpFilter;
import com.calbetro.table.FilterModel;
import com.calbetro.table.TableUtil;
import com.calbetro.table.VLJTable;
import com.calbetro.utils.DateTimeUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Fill with desc and data record selected in a VLJTable and display all its
 * entries Double-clicking a row will add the set of value associated to the
 * record in a HashMap Use a singleton pattern in order to be reused an
 * instantiation of this class for each investigatable page.
 */
public class ResultDialog extends JDialog implements MouseListener {

	private DefaultTableModel wModel = null;
	private VLJTable wTable = null;
	private final JPanel wTablePanel = new JPanel();
	private final JScrollPane wTableScrollPane = new JScrollPane();
	private final SimpleDateFormat wDateFormat = new SimpleDateFormat(
			"dd/MM/yyyy");

	/**
	 * Maps each column name to the double-clicked row's value; cleared and refilled on every
	 * double click.
	 */
	private final HashMap wSelectedValues = new HashMap();

	private Vector columnNames = null;

	private Object[][] wDataValues;

	private boolean wIsClicked = false;
	private Dimension wScreenSize = null;

	/**
	 * Width 0 means size from the columns in fillData; height 0 is replaced by 480 in the
	 * constructors.
	 */
	private int DIALOG_DIMENSION_WIDTH = 0;
	private int DIALOG_DIMENSION_HEIGHT = 0;
	private final int MIN_WIDTH = 480;

	public String myTitle = "";

	// ===================
	// CONSTRUCTOR
	// ===================
	public ResultDialog(Frame parent, boolean modal, int height, int width,
			String title) {
		super(parent, modal);
		myTitle = title;
		DIALOG_DIMENSION_WIDTH = width;

		if (height != 0) {
			DIALOG_DIMENSION_HEIGHT = height;
		} else {
			DIALOG_DIMENSION_HEIGHT = 480;
		}

		// initComponents reads the table scroll pane, so the table must be built first.
		initTable();
		initComponents();
	}

	public ResultDialog(Dialog parent, boolean modal, int height, int width,
			String title) {
		super(parent, modal);
		myTitle = title;
		DIALOG_DIMENSION_WIDTH = width;
		if (height != 0) {
			DIALOG_DIMENSION_HEIGHT = height;
		} else {
			DIALOG_DIMENSION_HEIGHT = 480;
		}
		initTable();
		initComponents();
	}

	// ===================
	// PRIVATE METHODS
	// ===================
	/** Method to create the table where to fill record obtained by query / SP */
	private void initTable() {
		wModel = new DefaultTableModel() {

			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};

		wTable = new VLJTable() {
			@Override
			public Class getColumnClass(int column) {
				// Column class is taken from row 0; a null cell there gives Object.
				Object aValue = getValueAt(0, column);
				return (aValue != null) ? aValue.getClass() : Object.class;
			}
		};

		wTable.addMouseListener(this);
		wTableScrollPane.setViewportView(wTable);

		wTable.setModel(wModel);
		wTable.getTableHeader().setReorderingAllowed(false);
	}

	// ================================================
	// MAIN METHOD
	// ------------------------------------------------
	/*
	 * Fills the table with the rows of the ResultSet, sizes the dialog and
	 * shows it; warns when there are no rows.
	 */

	public void fillData(ResultSet aRS, Vector aColumnDescs) {
		ResultSetMetaData rsmd = null;
		wIsClicked = false;

		Vector data = null;
		columnNames = new Vector();
		Vector columnDescs = null;

		try {
			rsmd = aRS.getMetaData();

			int numCol = rsmd.getColumnCount();

			String[] columnTypes = new String[numCol];
			int[] columnScales = new int[numCol];

			for (int curCol = 0; curCol < numCol; curCol++) {
				columnNames.add(rsmd.getColumnName(curCol + 1));
				// Fill in also database type information for each column
				// It will be used to better set type of column
				columnTypes[curCol] = rsmd.getColumnTypeName(curCol + 1);

				columnScales[curCol] = rsmd.getScale(curCol + 1);
			}

			// Short description lists are padded with "" in place, which hides those columns; the
			// caller's Vector is modified.
			if (aColumnDescs == null || aColumnDescs.isEmpty()) {
				columnDescs = columnNames;
			} else {
				if (aColumnDescs.size() < numCol) {
					while (aColumnDescs.size() < numCol) {
						aColumnDescs.add("");
					}
				}
				columnDescs = (Vector) aColumnDescs.clone();
			}

			// Get the Vector of Data ready to be used by the table
			data = getVectorOfData(aRS, numCol, columnTypes, columnScales);

			if (data.isEmpty()) {
				JOptionPane
						.showMessageDialog(
								this,
								ResourceBundle.getBundle("com/calbetro/gui/Lang")
										.getString("NESSUN RISULTATO."),
								ResourceBundle.getBundle("com/calbetro/gui/Lang")
										.getString("ATTENZIONE!"),
								JOptionPane.WARNING_MESSAGE);
			} else {
				// Filtering and the popup selector are switched off while the model is replaced
				// and back on after the filters are installed.
				wTable.setFilteringEnabled(false);
				wTable.setFilterHeaderVisible(false);
				wTable.setPopUpSelectorEnabled(false);
				wModel.setDataVector(data, columnDescs);
				wTable.setModel(wModel);
				int totSize = 0;

				// Install a filter on each column according to its SQL type
				for (int c = 0; c < numCol; c++) {
					if (rsmd.getColumnType(c + 1) == Types.VARCHAR
							|| rsmd.getColumnType(c + 1) == Types.NVARCHAR) {
						wTable.installFilter(
								c,
								new RegExpFilter(
										true));

					} else if (rsmd.getColumnType(c + 1) == Types.DECIMAL
							|| rsmd.getColumnType(c + 1) == Types.DOUBLE
							|| rsmd.getColumnType(c + 1) == Types.FLOAT
							|| rsmd.getColumnType(c + 1) == Types.INTEGER
							|| rsmd.getColumnType(c + 1) == Types.SMALLINT) {
						wTable.installFilter(
								c,
								new NumberFilter());
					} else {
						wTable.installFilter(c,
								new DoNothingFilter());
					}

					// decides how much space to use for a column,
					// starting from the column precision
					int size = rsmd.getPrecision(c + 1) * 3;

					// the column is hidden if its description is empty or
					// starts with "_"
					String colDesc = (String) columnDescs.elementAt(c);
					if (colDesc.length() == 0 || colDesc.startsWith("_")) {
						// Hide the associated Column
						TableUtil.hideColumn(wTable, c);
					} else if (colDesc.length() > size) {
						// if the length of the description is greater than
						// the size from precision

						size = colDesc.length();
					}

					// minimum 30
					if (size < 30)
						size = 30;
					totSize += size;
				}

				// Get PopUp Selector enabled
				wTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				wTable.setFilteringEnabled(true);
				wTable.setFilterHeaderVisible(true);

				wTable.setPopUpSelectorEnabled(true);
				wTable.getPopUpSelector().setCaseSensitive(false);

				if (totSize < MIN_WIDTH)
					totSize = MIN_WIDTH;
				// wScreenSize is set in initComponents, which every constructor runs before
				// fillData can be called.
				if (totSize >= wScreenSize.width)
					totSize = wScreenSize.width - 20;

				// A width set once here is kept for later fills, as the dialog instance is reused
				// by ResultDialogFactory.
				if (DIALOG_DIMENSION_WIDTH == 0)
					DIALOG_DIMENSION_WIDTH = totSize;

				setBounds((wScreenSize.width - DIALOG_DIMENSION_WIDTH) / 2,
						(wScreenSize.height - DIALOG_DIMENSION_HEIGHT) / 2,
						DIALOG_DIMENSION_WIDTH,
						DIALOG_DIMENSION_HEIGHT);

				// set the preferred column widths using the column value
				// precision
				for (int c = 0; c < numCol; c++) {
					// decides how much space to use for a column,
					// starting from the column precision
					int size = rsmd.getPrecision(c + 1) * 2;

					// the column is hidden if its description is empty or
					// starts with "_"
					String colDesc = (String) columnDescs.elementAt(c);
					if (colDesc.length() == 0 || colDesc.startsWith("_")) {
						// Hide the associated Column
						TableUtil.hideColumn(wTable, c);
					}

					else if (colDesc.length() > size) {
						// if the length of the description is greater than
						// the size from precision

						size = colDesc.length();
					}

					// between 30 and 200
					if (size < 30)
						size = 30;
					if (size > 200)
						size = 200;

					totSize += size;
					wTable.getColumnModel().getColumn(c)
							.setPreferredWidth(size);

				}

				// For a modal dialog this blocks until the user double-clicks a row or closes it.
				setVisible(true);
			}
			// The ResultSet is closed on success but not when an SQLException is thrown.
			aRS.close();
		} catch (SQLException _SQLEx) {
			_SQLEx.printStackTrace();
		}
	}

	/**
	 * Used to convert a jdbc ResultSet to a Vector of Data ready to be set
	 * by a Table model as data vector.
	 */
	private Vector getVectorOfData(ResultSet aRS, int numCol,
			String[] columnTypes, int[] columnScales) throws SQLException {

		Vector data = new Vector();

		while (aRS.next()) {
			Vector v = new Vector();
			for (int curCol = 0; curCol < numCol; curCol++) {
				if (columnTypes[curCol].equalsIgnoreCase("CHAR")
						|| columnTypes[curCol].equalsIgnoreCase("VARCHAR")
						|| columnTypes[curCol].equalsIgnoreCase("NVARCHAR")) {

					Object aValue = aRS.getString(curCol + 1);

					if (aValue != null) {
						// Text in yyyy/mm/dd form is converted through DateTimeUtil.dateForPanel
						// before display.
						if (Pattern.matches("\\d{4}+/\\d{2}+/\\d{2}+",
								((String) aValue).trim())) {
							aValue = DateTimeUtil.dateForPanel(((String) aValue)
									.trim());
						} else

						/*
						 * (Y,N) and (S,N) values are handled here as Boolean
						 */
						if (aRS.getMetaData().getPrecision(curCol + 1) == 1) {
							/*
							 * When a 1 char value is returned which is just a
							 * Boolean field
							 */

							if (((String) aValue).equals("N")) {
								aValue = false;
							} else if (((String) aValue).equals("S")
									|| ((String) aValue).equals("Y")) {
								aValue = true;
							}

						}
					}

					v.add(aValue);

				} else if (columnTypes[curCol].equalsIgnoreCase("DATETIME")) {
					String aValue = null;
					Timestamp ts = aRS.getTimestamp(curCol + 1);
					if (ts != null) {
						aValue = wDateFormat.format(ts.getTime());
					}
					v.add(aValue);

				} else if (columnTypes[curCol].equalsIgnoreCase("DECIMAL")
						|| columnTypes[curCol].equalsIgnoreCase("INT")
						|| columnTypes[curCol].equalsIgnoreCase("SMALLINT")
						|| columnTypes[curCol].equalsIgnoreCase("NUMERIC")
						|| columnTypes[curCol].equalsIgnoreCase("INTEGER")) {

					// Zero-scale numerics become Integer, others Double; SQL NULL turns into 0 or
					// 0.0 here.
					if (columnScales[curCol] == 0) {// so it is an int
						v.add(aRS.getInt(curCol + 1));
					} else {// here I handle decimal
						v.add(aRS.getDouble(curCol + 1));

					}
				} else if (columnTypes[curCol].equalsIgnoreCase("FLOAT")
						|| columnTypes[curCol].equalsIgnoreCase("DOUBLE")) {
					v.add(aRS.getDouble(curCol + 1));
				} else {
					// Any other type (DATE, BIGINT, BIT, ...) keeps its JDBC value in its column.
					v.add(aRS.getObject(curCol + 1));
				}

			}

			data.add(v);
		}

		return data;
	}

	// ================================================
	// GETTER METHODS
	// ------------------------------------------------
	public boolean isClicked() {
		return this.wIsClicked;
	}

	public HashMap getSelectedRow() {
		return wSelectedValues;
	}

	public JTable getTable() {
		return this.wTable;
	}

	// ================================================
	// INIT GUI
	// ------------------------------------------------
	private void initComponents() {
		setTitle(myTitle);

		wTablePanel.setLayout(new BorderLayout());
		wTableScrollPane
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		wTableScrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		wTableScrollPane.setMaximumSize(new Dimension(32000, 32000));
		wTablePanel.add(wTableScrollPane, BorderLayout.CENTER);
		getContentPane().add(wTablePanel, BorderLayout.CENTER);

		wScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Initial bounds are full screen width and 537 pixels high; fillData resets them when rows
		// exist.
		setBounds(0, (wScreenSize.height - 537) / 2, wScreenSize.width, 537);
	}

	// ================================================
	// EVENT METHODS
	// ------------------------------------------------
	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			FilterModel model = (FilterModel) wTable.getModel();
			wSelectedValues.clear();
			for (int c = 0; c < model.getColumnCount(); c++) {
				// Reads the model with a view row index, so the value comes from the row at that
				// index in the model.
				Object o = model.getValueAt(wTable.getSelectedRow(), c);
				if (o instanceof Boolean) {
					if (((Boolean) o).booleanValue()) {
						// Booleans go back to the "S"/"N" form rather than "Y".
						o = "S";
					} else {
						o = "N";
					}
				}
				// Keys are the database column names, not the displayed descriptions.
				wSelectedValues.put(columnNames.elementAt(c), o);
			}
			wIsClicked = true;

			dispose();
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

}
