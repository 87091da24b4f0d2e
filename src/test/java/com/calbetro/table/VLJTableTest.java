/*
 * Tests the type-to-select popup of VLJTable by sending key events straight to the table's key
 * listeners. Typing does nothing until the selector is enabled; after that typed characters add up
 * to a prefix, and the first row whose value in the searched column starts with it is selected.
 * Escape clears the typed prefix, and selecting another column moves the search there.
 */
package com.calbetro.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class VLJTableTest {

    /**
     * Codes are "C" plus the row index, so "C3" is row 3.
     */
    static VLJTable table(String... names) {
        DefaultTableModel model = new DefaultTableModel(new String[] {"Nome", "Codice"}, 0);
        for (int i = 0; i < names.length; i++) model.addRow(new Object[] {names[i], "C" + i});
        VLJTable table = new VLJTable();
        table.setModel(model);
        return table;
    }

    static void type(VLJTable table, String text) {
        for (char c : text.toCharArray()) {
            KeyEvent e = new KeyEvent(table, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
            for (KeyListener l : table.getKeyListeners()) l.keyTyped(e);
        }
    }

    static void escape(VLJTable table) {
        KeyEvent e = new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : table.getKeyListeners()) l.keyPressed(e);
    }

    @Test
    void popUpSelectorSelectsTheFirstRowStartingWithTheTypedText() {
        VLJTable table = table("Alfa", "beta", "Beta2", "gamma");
        type(table, "b");
        // The selector is off, so typing selects nothing.
        assertEquals(-1, table.getSelectedRow());

        table.setPopUpSelectorEnabled(true);
        table.getPopUpSelector().setCaseSensitive(false);
        // Ignoring case, "BE" first matches "beta" at row 1; adding "x" matches nothing and the
        // selection stays.
        type(table, "BE");
        assertEquals(1, table.getSelectedRow());
        type(table, "x");
        assertEquals(1, table.getSelectedRow());

        escape(table);
        table.getPopUpSelector().setCaseSensitive(true);
        // After escape, case-sensitive "B" skips "beta" and picks "Beta2" at row 2.
        type(table, "B");
        assertEquals(2, table.getSelectedRow());

        escape(table);
        // With the Codice column selected, "C3" is matched there.
        table.setColumnSelectionInterval(1, 1);
        type(table, "C3");
        assertEquals(3, table.getSelectedRow());
    }
}
