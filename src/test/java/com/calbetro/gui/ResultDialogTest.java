/*
 * Tests ResultDialog, which shows a JDBC result set as a table and gives back the row chosen with
 * a double-click. fillData blocks until the dialog closes, so each test runs it on a thread from
 * TestSupport.start, waits for the window, acts on the Swing thread through onEdt and then joins
 * that thread. The tables RD_Prova and RD_Tipi live in the shared test database, created before
 * the tests that read them.
 */
package com.calbetro.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.TestSupport.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ResultDialogTest {

    @BeforeAll
    static void rows() throws Exception {
        sql("CREATE TABLE RD_Prova (Codice VARCHAR(10), Attivo CHAR(1), Quantita INTEGER, Prezzo DECIMAL(10, 2), Data VARCHAR(10))");
        // Two rows; B2 has an empty Data string so the selected row can show it unchanged.
        sql("INSERT INTO RD_Prova VALUES (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)",
            "A1", "S", 3, new BigDecimal("1.50"), "2024/03/15", "B2", "N", 5, new BigDecimal("2.25"), "");
    }

    static ResultSet query(String where) throws Exception {
        // Sorting by Codice fixes A1 as row 0 and B2 as row 1.
        return db().createStatement().executeQuery("SELECT Codice, Attivo, Quantita, Prezzo, Data FROM RD_Prova " + where + " ORDER BY Codice");
    }

    @Test
    void rowsAreShownByTypeAndADoubleClickGivesTheRowBack() throws Exception {
        JFrame parent = new JFrame();
        // The factory hands back the same dialog for the same parent whatever position and title
        // are passed, and a new one for another parent.
        ResultDialog dialog = ResultDialogFactory.getResultDialog(parent, 0, 0, true, "Prova");
        assertSame(dialog, ResultDialogFactory.getResultDialog(parent, 300, 300, false, "Altro"));
        assertNotSame(dialog, ResultDialogFactory.getResultDialog(new JFrame(), 0, 0, true, "Prova"));

        ResultSet rows = query("");
        // Codice, "_Attivo" and Quantita are listed; the test expects Attivo shown as a boolean
        // ("S" gives true) yet hidden, and Prezzo and Data, absent from the list, hidden as well,
        // while Quantita keeps a width.
        Thread shown = start(() -> dialog.fillData(rows, new Vector<>(List.of("Codice", "_Attivo", "Quantita", ""))));
        waitForWindow(ResultDialog.class, w -> w == dialog);
        JTable table = dialog.getTable();
        // Data "2024/03/15" is shown as "15/03/2024" and Prezzo 1.50 as the double 1.5.
        assertEquals(List.of(true, 3, 1.5, "15/03/2024"), List.of(table.getValueAt(0, 1), table.getValueAt(0, 2),
            table.getValueAt(0, 3), table.getValueAt(0, 4)));
        assertEquals(0, table.getColumnModel().getColumn(1).getMaxWidth());
        assertEquals(0, table.getColumnModel().getColumn(3).getMaxWidth());
        assertEquals(0, table.getColumnModel().getColumn(4).getMaxWidth());
        assertTrue(table.getColumnModel().getColumn(2).getWidth() > 0);

        // Row 1 is selected first and only a MOUSE_CLICKED with a click count of 2 is sent, so the
        // selection stays on B2 even though the point lies in row 0.
        MouseEvent doubleClick = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 2, false, MouseEvent.BUTTON1);
        onEdt(() -> {
            table.setRowSelectionInterval(1, 1);
            table.dispatchEvent(doubleClick);
        });
        // The join returns once fillData ends after the double-click closes the dialog.
        shown.join(20000);
        assertTrue(dialog.isClicked());
        // The row comes back with the stored values, not the shown ones: Attivo stays "N" and Data
        // stays "".
        assertEquals(Map.of("Codice", "B2", "Attivo", "N", "Quantita", 5, "Prezzo", 2.25, "Data", ""), dialog.getSelectedRow());
    }

    @Test
    void otherColumnTypesAndANullInTheFirstRowKeepTheirColumns() throws Exception {
        sql("CREATE TABLE RD_Tipi (Codice VARCHAR(10), Giorno DATE, Numero BIGINT, Note VARCHAR(20))");
        // A DATE, a BIGINT and a null in the first row, to check each column keeps its Java type.
        sql("INSERT INTO RD_Tipi VALUES (?, ?, ?, ?)", "A1", java.sql.Date.valueOf("2024-03-15"), 7L, null);
        ResultDialog dialog = ResultDialogFactory.getResultDialog(new JFrame(), 0, 0, true, "Tipi");
        ResultSet rows = db().createStatement().executeQuery("SELECT * FROM RD_Tipi");
        // A null column list shows every column.
        Thread shown = start(() -> dialog.fillData(rows, null));
        waitForWindow(ResultDialog.class, w -> w == dialog);
        JTable table = dialog.getTable();
        assertEquals(Arrays.asList("A1", java.sql.Date.valueOf("2024-03-15"), 7L, null), Arrays.asList(table.getValueAt(0, 0),
            table.getValueAt(0, 1), table.getValueAt(0, 2), table.getValueAt(0, 3)));
        // The null in the first row leaves the Note column with class Object.
        assertEquals(Object.class, table.getColumnClass(3));
        // Disposing the dialog lets the blocked fillData return.
        onEdt(dialog::dispose);
        shown.join(20000);
    }

    @Test
    void anEmptyResultGivesTheWarning() throws Exception {
        ResultDialog dialog = ResultDialogFactory.getResultDialog(new JFrame(), 0, 0, true, "Vuoto");
        ResultSet rows = query("WHERE 1 = 0");
        Thread shown = start(() -> dialog.fillData(rows, null));
        // An empty result shows only a message with the Lang text; closeMessage closes it and
        // returns that text, and the dialog itself is never shown.
        assertEquals(java.util.ResourceBundle.getBundle("com/calbetro/gui/Lang").getString("NESSUN RISULTATO."), closeMessage());
        shown.join(20000);
        assertFalse(dialog.isClicked());
        assertFalse(dialog.isShowing());
    }
}
