/*
 * Shows the rows of an SQL query in a single-selection table inside a dialog and, when the user
 * picks a row, copies that row into the caller's map and closes. Each constructor stores its
 * arguments, then builds the components, then fills the grid, in that order. The grid fill runs
 * the query twice: once for column metadata and once for the data. The dialog is sized from the
 * column sizes and centered on the caller. When a seek button is given and a matching row exists
 * in LAN_CrossProgramsReference, an extra button opens a linked program by reflection. That
 * program is reused if TreeMenu already holds an instance of it.
 */
package com.calbetro.utils;

import com.calbetro.struct.FieldStruct;
import com.calbetro.struct.InstanceInfo;
import com.calbetro.table.LANTableFactory;
import com.calbetro.table.VLJTable;

import core.TreeMenu;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DataBrowser extends javax.swing.JDialog {

	private String wQuery;
	private int wHeight = 300;
	/**
	 * Stays -1 until the first non-empty selection arrives.
	 */
	private int selectedRow = -1;
	/**
	 * Map owned by the caller and filled on selection as column name to String.valueOf(cell), so a
	 * null cell is stored as "null" and existing keys are overwritten.
	 */
	private HashMap recordSelected; 
	private JButton wSeekButton = null;
	/**
	 * Used three ways: as the centering reference, as the Caller key in the program lookup (its
	 * class name), and for finding the owner window of the linked program.
	 */
	private Component wCaller = null;
	
	/**
	 * When non-null, entry i replaces the name, type, size, format and editable flag of query
	 * column i, so it needs at least as many entries as the query has columns.
	 */
	private FieldStruct[] wColumns;

	/**
	 * The shorter constructors delegate with a null seek button and/or null columns.
	 */
	public DataBrowser( JFrame aFrame, String aTitle, boolean isModal, 
			String aQuery, int aHeight, HashMap selection) {
		this(aFrame, aTitle, isModal, aQuery, aHeight, selection, null, null);
	}

	public DataBrowser( JFrame aFrame, String aTitle, boolean isModal, 
			String aQuery, int aHeight, HashMap selection, JButton aSeekButton) {
		this(aFrame, aTitle, isModal, aQuery, aHeight, selection, aSeekButton, null);
	}

	public DataBrowser( JFrame aFrame, String aTitle, boolean isModal, 
			String aQuery, int aHeight, HashMap selection, FieldStruct[] columns) {
		this(aFrame, aTitle, isModal, aQuery, aHeight, selection, null, columns);
	}

	public DataBrowser( JFrame aFrame, String aTitle, boolean isModal, 
			String aQuery, int aHeight, HashMap selection, JButton aSeekButton, 
			FieldStruct[] columns) {
		// Fields must be set before createComponents, because it reads wSeekButton and, through
		// getClassName, wCaller. createComponents must run before showGrid, which uses vLJTable1
		// and sizes bAssociated.
		super(aFrame, aTitle, isModal);
		wCaller = aFrame;
		wQuery = aQuery;
		wHeight = aHeight;
		recordSelected = selection;
		wSeekButton = aSeekButton;

		wColumns = columns;

		createComponents();
		showGrid();
	} //DataBrowser


	public DataBrowser( JDialog aDialog, String aTitle, boolean isModal, 
			String aQuery, int aHeight, HashMap selection) {
		this(aDialog, aTitle, isModal, aQuery, aHeight, selection, null, null);
	}

	public DataBrowser( JDialog aDialog, String aTitle, boolean isModal, 
			String aQuery, int aHeight, HashMap selection, JButton aSeekButton) {
		this(aDialog, aTitle, isModal, aQuery, aHeight, selection, aSeekButton, null);
	}

	public DataBrowser( JDialog aDialog, String aTitle, boolean isModal, 
			String aQuery, int aHeight, HashMap selection, FieldStruct[] columns) {
		this(aDialog, aTitle, isModal, aQuery, aHeight, selection, null, columns);
	}

	public DataBrowser( JDialog aDialog, String aTitle, boolean isModal, 
			String aQuery, int aHeight, HashMap selection, JButton aSeekButton, 
			FieldStruct[] columns) {
		super(aDialog, aTitle, isModal);
		wCaller = aDialog;
		wQuery = aQuery;
		wHeight = aHeight;
		recordSelected = selection;
		wSeekButton = aSeekButton;

		wColumns = columns;

		createComponents();
		showGrid();
	} //DataBrowser

	
	/**
	 * Meaningful only after construction, since the constructor is what fills the table.
	 */
	public boolean haveRow(){
		if (vLJTable1.getRowCount()> 0){
			return true;
		}
		return false;
	} //haveRow
	
	/**
	 * metodo di visualizzazione dei dati della griglia
	 */
	private void showGrid() {
		// Each result row becomes one FieldStruct array, and every value is read by the column
		// name taken from the metadata model.
		Vector tempVector = new Vector();
		try (Statement aSTMT = ConnectionManager.getConnection().createStatement()) {
			FieldStruct[] modelFS = getQueryModel();
			ResultSet aRS = aSTMT.executeQuery(wQuery);
			while (aRS.next()) {
				FieldStruct[] aFS = new FieldStruct[modelFS.length];
				for (int i = 0; i < modelFS.length; i++) {
					if (wColumns == null) {
						// With no column overrides, each column gets type 50 and its JDBC display
						// size.
						aFS[i] = new FieldStruct(modelFS[i].getName(), 
								false, 
								aRS.getString(modelFS[i].getName()), 
								50, 
								modelFS[i].getSize(), 
								"", 
								false); //tipo default = 50
					}
					else {
						aFS[i] = new FieldStruct(wColumns[i].getName(), 
								false, 
								aRS.getString(modelFS[i].getName()), 
								wColumns[i].getType(), 
								wColumns[i].getSize(), 
								wColumns[i].getFormat(), 
								wColumns[i].getEditable()); 
					}
				} //for
				tempVector.add(aFS);
			} //while
			new LANTableFactory(vLJTable1, tempVector, true);
			vLJTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// Width is derived from the first row only; an empty result falls back to a fixed
			// width of 300.
			if (tempVector.size() > 0)
				computeWidth((FieldStruct[])tempVector.elementAt(0));
			else
				sizeComponents(300);
		} catch (SQLException _SQLE) {
			_SQLE.printStackTrace();
		}
	} //showGrid()


	/**
	 * metodo per prendere il model della query
	 */
	private FieldStruct[] getQueryModel() {
		// Executes wQuery only to read its metadata. JDBC columns are 1-based and are stored from
		// index 0. Returns null if an SQLException is raised.
		FieldStruct[] aReturnValue = null;
		try (Statement aSTMT = ConnectionManager.getConnection().createStatement()) {
			ResultSet aRS = aSTMT.executeQuery(wQuery);
			ResultSetMetaData aRSMD = aRS.getMetaData();

			aReturnValue = new FieldStruct[aRSMD.getColumnCount()];

			for (int i = 1; i <= aRSMD.getColumnCount(); i++)
				aReturnValue[i-1] = new FieldStruct(aRSMD.getColumnName(i), 
							false, 
							"", 
							50, 
							aRSMD.getColumnDisplaySize(i), 
							"", 
							false);
		} catch (SQLException _SQLE) {
			_SQLE.printStackTrace();
		}

		return aReturnValue;
	} //getQueryModel()

	/**
	 * metodo di ridimensionamento della finestra e dell'oggetto grafico
	 */
	private void computeWidth(FieldStruct[] aFS) {
		// Twelve pixels per unit of size; for example, sizes 10 and 20 give 360, which becomes the
		// preferred width of the scroll pane.
		int aW = 0;
		if (wColumns == null) {
			for (int i = 0; i < aFS.length; i++)
				aW += aFS[i].getSize() * 12;
		}
		else {
			for (int i = 0; i < aFS.length; i++)
				aW += wColumns[i].getSize() * 12;
		}

		sizeComponents(aW);
	} //computeWidth()


	private JScrollPane jScrollPane1;
	private VLJTable vLJTable1;
	private JButton bAssociated;

	private void createComponents() {
		jScrollPane1 = new javax.swing.JScrollPane();
		vLJTable1 = new com.calbetro.table.VLJTable();
		bAssociated = new JButton();
		bAssociated.setText(ResourceBundle.getBundle("com/calbetro/utils/Lang").getString("PROGRAMMA ASSOCIATO"));
		bAssociated.setName("bAssociated");
		bAssociated.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bAssociatedActionPerformed(evt);
			}
		});
		bAssociated.setVisible(false);
		// Shown only when a seek button was passed and the lookup table has a row for it; this
		// performs a database query.
		if (wSeekButton != null && getClassName() != null) {
			bAssociated.setVisible(true);
		}
		ListSelectionModel rowSM = vLJTable1.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				//Ignore extra messages.
				if (e.getValueIsAdjusting()) return;

				ListSelectionModel lsm =
					(ListSelectionModel)e.getSource();
				if (lsm.isSelectionEmpty()) {
					//no rows are selected
				} 
				else {
					// Only the lowest selected index is used. Choosing a row closes the dialog at
					// once, so a single click both selects and confirms.
					selectedRow = lsm.getMinSelectionIndex();
					for (int k = 0; k < vLJTable1.getModel().getColumnCount(); k++) {
						recordSelected.put(vLJTable1.getModel().getColumnName(k), 
								String.valueOf(vLJTable1.getModel().getValueAt(
										selectedRow, k)));
					}
					dispose();
				}
			}
		});

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		jScrollPane1.setViewportView(vLJTable1);
	}

	private void sizeComponents(int width) {
		// The scroll pane uses the computed width and wHeight as preferred sizes and can stretch.
		// The button sits after a fixed 557-pixel horizontal gap, below the table.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);

		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE,width, Short.MAX_VALUE)
				.addGroup(layout.createSequentialGroup()
						.addGap(557, 557, 557)
						.addComponent(bAssociated, GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
					.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, wHeight, Short.MAX_VALUE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(bAssociated, GroupLayout.DEFAULT_SIZE,
							GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addContainerGap()));
		// pack must run before getSize so that mySize holds the laid-out size.
		pack();
		//centro la pagina
		Component myParent = wCaller;
		Point topLeft = myParent.getLocationOnScreen();
		Dimension parentSize = myParent.getSize();
		Dimension mySize = getSize();

		int x;
		// Example: a parent at x 100 with width 800 and a dialog 400 wide give x = 200 + 100 =
		// 300. A dialog wider than its parent is aligned to the parent's left edge.
		if (parentSize.width > mySize.width) 
			x = ((parentSize.width - mySize.width)/2) + topLeft.x;
		else    
			x = topLeft.x;

		int y;
		if (parentSize.height > mySize.height) 
			y = ((parentSize.height - mySize.height)/2) + topLeft.y;
		else    
			y = topLeft.y;

		// When the linked-program button is shown, the dialog is placed 30 pixels below the top of
		// the seek button instead of being centered vertically.
		if (wSeekButton != null && getClassName() != null) {
			y = wSeekButton.getLocationOnScreen().y + 30;
		}

		//verifico se le dimensioni sono contenute nello schermo
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Moves the dialog up so its bottom edge does not pass the screen height.
		if (mySize.height + y > screenSize.height) {
			y = screenSize.height - mySize.height;
		}

		setLocation(x, y);
	}

	/**
	 * Metodo per l'apertura del programma associato
	 * @param evt
	 */
	private void bAssociatedActionPerformed(ActionEvent evt) {
		callAssociatedProgram();
	} //bAssociatedActionPerformed()

	/**
	 * metodo per l'attivazione della classe associata al bottone di ricerca
	 * attraverso l'uso del database
	 */
	public void callAssociatedProgram() {
		// The target class needs a public constructor taking (JFrame, boolean). Any failure,
		// including a missing class or constructor, is caught and printed, and this dialog stays
		// open.
		String[] className;
		className = getClassName();
		if (className != null) {
			try {
				Class aClass = Class.forName(className[0]);
				Constructor aConstructor = null;
				//       	 OK ORMAI DEVO FARE DA TUTTI I CREATORI DEVONO MANDARE QUESTI PARAMETRI  

				aConstructor = aClass.getConstructor(new Class[] {JFrame.class, boolean.class});

				//provo a vedere se l'istanza esiste già
				boolean found = false;
				JDialog instancePointer;
				// Matching compares constructor names, which are the class names, ignoring case.
				// On a match this dialog closes and the registered window is packed and shown
				// again.
				for (int i = 0; i < TreeMenu.instanceVector.size(); i++) {
					InstanceInfo anInstance = (InstanceInfo)TreeMenu.instanceVector.elementAt(i);
					if (anInstance.getConstructor().getName().equalsIgnoreCase(aConstructor.getName())) {
						dispose();
						anInstance.getPointer().pack();
						anInstance.getPointer().setVisible(true);
						found = true;
						break;
					}
				}

				if (!found) {
					instancePointer = null;
					// With a live tree menu, the new window is owned by it and is non-modal.
					// Otherwise it is owned by the caller's window ancestor and is modal.
					if (TreeMenu.wTreeMenu != null && TreeMenu.wTreeMenu.tree != null) {
						instancePointer = 
							(JDialog)aConstructor.newInstance(new Object[] {TreeMenu.wTreeMenu, Boolean.FALSE});
					}
					else {
						instancePointer = 
							(JDialog)aConstructor.newInstance(new Object[] {
									(JFrame)SwingUtilities.getWindowAncestor(wCaller), 
									Boolean.TRUE});
					}

					instancePointer.setTitle(className[1]);

					instancePointer.repaint();

					//daiamo meccanismo di movimentazione finestra
					Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					// This centered position is replaced by the cascade position set a few lines
					// below.
					instancePointer.setLocation(
							(screenSize.width - instancePointer.getWidth()) / 2, 
							(screenSize.height - instancePointer.getHeight()) / 2);
					//fine movimentazione
					//metto il meccanismo per visualizzare le finestre in cascata
					Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
					// Each registered instance shifts the new window 35 pixels; with 2 instances
					// it goes to (380, 100). If that would overrun the screen width, the window is
					// placed 10 pixels in from the right edge, at y 5.
					int normalPosition = 310 + (TreeMenu.instanceVector.size() * 35);
					int lowResPosition = 
						(int) (screenDim.getWidth() - instancePointer.getWidth());
					if ((normalPosition + instancePointer.getWidth()) > screenDim.getWidth())
						instancePointer.setLocation(lowResPosition - 10, 5);
					else
						instancePointer.setLocation(normalPosition, 30 + (TreeMenu.instanceVector.size() * 35));
					//fine messa in cascata delle finestre
					dispose();

					instancePointer.pack();
					instancePointer.setVisible(true);

					// Registration happens after setVisible returns, so a modal window is added to
					// instanceVector only once it has been closed.
					TreeMenu.instanceVector.addElement(new InstanceInfo(aConstructor, instancePointer, false));
				}
			} catch (Exception _Ex) {
				_Ex.printStackTrace();
			}
		}
	}

	/**
	 * metodo per la lettura del nome della classe
	 */
	private String[] getClassName() {
		// Looks up the first row whose Caller equals the caller's class name and whose SeekButton
		// equals the seek button's component name. It returns the trimmed Class and Title values,
		// or null if there is no row or an SQLException occurs. wSeekButton must be non-null here.
		String[] aReturnValue = null;
		try (Statement selStatement = ConnectionManager.getConnection().createStatement()) {
			String aSQLStmt = 
				"SELECT * FROM LAN_CrossProgramsReference WHERE " +
				"Caller = '" + wCaller.getClass().getName() + "' AND " +
				"SeekButton = '" + wSeekButton.getName() + "'";
			ResultSet aRS = selStatement.executeQuery(aSQLStmt);

			if (aRS.next()) {
				aReturnValue = new String[2];
				aReturnValue[0] = aRS.getString("Class").trim();
				aReturnValue[1] = aRS.getString("Title").trim();
			}
			aRS.close();
		} catch (SQLException _SQLE) {
			_SQLE.printStackTrace();
		}
		return aReturnValue;
	}

}
